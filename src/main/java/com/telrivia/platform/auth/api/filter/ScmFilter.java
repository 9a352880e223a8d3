/*
 * Servlet filter that authenticates each request against a remote auth center over Hessian, then
 * checks URL permissions before passing the request on. A request carrying an ST parameter is
 * validated remotely; otherwise the user is read back from cookies through UserStore. A found user
 * is written back to cookies. With no user the browser is sent to the auth center's login page.
 * Otherwise, unless the path matches a skip pattern compiled in init, the user's permission URLs
 * are matched against the path with paramMatch. Config must be loaded by init before any request
 * arrives.
 */
package com.telrivia.platform.auth.api.filter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.caucho.hessian.client.HessianProxyFactory;
import com.telrivia.platform.auth.api.bean.AuthPermissionBean;
import com.telrivia.platform.auth.api.bean.AuthUserBean;
import com.telrivia.platform.auth.api.exception.UnAuthException;
import com.telrivia.platform.auth.api.mvc.ViewResolver;
import com.telrivia.platform.auth.api.service.AuthCenterService;
import com.telrivia.platform.auth.api.utils.Config;
import com.telrivia.platform.auth.api.utils.UserStore;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ScmFilter extends BaseFilter
{
	/**
	 * Config file name handed to Config.init; it must be set through the setter before init runs,
	 * since init reads it once.
	 */
	private String authConfigFile;

	/**
	 * Skip patterns are compiled once in init and afterwards only read by isSkipAuth; an empty
	 * list means every path gets a permission check.
	 */
	private List<Pattern> skipAuthList = new ArrayList<Pattern>();

	
	public void setAuthConfigFile(String authConfigFile) {
		this.authConfigFile = authConfigFile;
	}

	public String getAuthCenterURL()
	{
		return Config.getAuthCenterUrl();
	}

	public long getHessainReadTimeout() {
		return Config.getHessainReadTimeout();
	}

	public long getHessianConnectTimeout() {
		return Config.getHessianConnectTimeout();
	}

	public ViewResolver getViewResolver() {
		return Config.getViewResolver();
	}

	@Override
	public void init(FilterConfig filterConfig) throws ServletException
	{
		super.init(filterConfig);
		try {
			// Config is loaded after the base filter's init, and any failure aborts filter
			// start-up as a ServletException; doFilter and the getters above all read from it.
			Config.init(authConfigFile);
		} catch (Exception e) {
			throw new ServletException("AuthFilter init error.", e);
		}

		List<String> skipAuthPattern = Config.getSkipAuthList();
		if (skipAuthPattern != null && skipAuthPattern.size() > 0) {
			for (String patternStr : skipAuthPattern) {
				skipAuthList.add(Pattern.compile(patternStr));
			}
		}
	}

	public void doFilter(ServletRequest servletRequest, ServletResponse servletResponse, FilterChain chain)
			throws IOException, ServletException
	{
		HttpServletRequest request = (HttpServletRequest) servletRequest;
		HttpServletResponse response = (HttpServletResponse) servletResponse;
		
		AuthUserBean auth_user_bean = null;
		// A fresh remote proxy is built per request; if the proxy can't be created, a
		// ServletException is thrown before any auth work.
		AuthCenterService auth_center_service = getAuthCenter();

		
		// The ST parameter, from query string or form body, marks the first hit after login at the
		// auth center; it is validated remotely and the result is kept in UserStore's temp slot
		// for this request.
		String serviceTicket = request.getParameter("ST");
		
		if (serviceTicket != null)
		{	// 第一次访问落地页时，携带了ST
			auth_user_bean = auth_center_service.validateServiceTicket(serviceTicket);
			UserStore.setUserIntemp(auth_user_bean);
		} else
		{	// 之后的请求使用了cookie里保存的信息
			auth_user_bean = getUserFromCookies(request);
		}
		
		if (auth_user_bean == null)
		{
			// 认证失败，到登陆中心登陆
			String returnUrl = "#";
			// The return URL is the configured global URL if set, else this request's URL without
			// its query; buildFullURL then appends the current parameters minus ST, e.g.
			// .../app/list?b=2&a=1&ST=x gives .../app/list?a=1&b=2, which is URL-encoded into the
			// returnUrl value.
			if(Config.getGlobalReturnUrl() != null)
			{
				returnUrl = Config.getGlobalReturnUrl();
			} else
			{
				returnUrl = request.getRequestURL().toString();
			}
			returnUrl = buildFullURL(returnUrl, request.getParameterMap());
			
			response.setHeader("Access-Control-Allow-Origin","*"); 

			//跳转登录
			response.sendRedirect(Config.getAuthCenterUrl()+ "/login.do" +"?" + "returnUrl"+"=" + URLEncoder.encode(returnUrl, "utf-8"));
			
			return;
		} 
		// 认证成功后存到cookie里
		setUserToCookies(response, auth_user_bean);
		
		// A user was found and has just been refreshed into cookies; paths matching a skip pattern
		// go straight to the chain at the end, and every other path needs a matching permission.
		if (!isSkipAuth(request))
		{	// 是否跳过验证权限，默认权限验证都进行权限判断
			// 直接进到受保护的应用中，先验证权限
			// 取出URL作为服务入口
			String requestURL = request.getRequestURI().substring(request.getContextPath().length());

			// With ACL level parameter, the sorted query parameters without ST become part of the
			// string the permissions must match, e.g. /order/list.do?type=1.
			if (isAclLevelParameter())
			{
				requestURL = buildFullURL(requestURL, request.getParameterMap());
			}
	
			// 验证权限
      AuthUserBean role = null;
      boolean hasPermissions = false;
      try
      {
				// The user's permissions for this system are fetched remotely; the first
				// permission URL that paramMatch accepts grants access, and an UnAuthException
				// leaves access denied.
				role = auth_center_service.validateActionPermission(auth_user_bean.getUserName(), Config.getSystemId(), 0);
				List<AuthPermissionBean> per_list = role.getPermission();
				if((per_list != null) && !per_list.isEmpty()){
					for (AuthPermissionBean temp : per_list) {
					/**
					 * 校验 路径（含'*'）与 requestURL 是否匹配
					 */
					if(paramMatch(temp.getPermissionUrl(), requestURL)){
						hasPermissions = true;
						break;
					}
				}
			}
		} catch (UnAuthException e) {  
				e.printStackTrace();
		}
		 
		// The temp user is cleared in finally, so it is gone even if the rest of the chain throws.
		if (hasPermissions) {  
			//验证通过，放行
				try {
					chain.doFilter(request, response);
				} finally {
					UserStore.cleanUserIntemp();
				}
				return;
			} 
		 
		// 验证不通过跳转非法访问路由
	          String basePath = request.getScheme() + "://"  + request.getServerName() + ":" + request.getServerPort() +request.getContextPath()+ "/";
	          response.sendRedirect(basePath+"custom/api/noAuth.do");   
			
		UserStore.cleanUserIntemp();
		return;  
	}
		// 跳过权限验证的地址直接放行
		try {
			// Skipped paths reach the chain without a permission call, but only after a user was
			// authenticated above.
			chain.doFilter(request, response);
		} finally {
			UserStore.cleanUserIntemp();
		}
	}

	/***
	 * json格式信息响应给前端
	 * @param response
	 * @param obj
	 */
	public static void writeString2Front(HttpServletResponse response, Object obj) {
		// Writes obj as UTF-8 JSON; DisableCircularReferenceDetect makes fastjson write repeated
		// objects in full instead of as $ref references. The writer is closed afterwards, and an
		// IOException is printed and swallowed, so the caller gets no error.
		response.setCharacterEncoding("UTF-8");
		response.setContentType("text/html;charset=UTF-8");
		response.addHeader("CacheControl", "no-cache");
		
		PrintWriter print=null;
		try {
			print = response.getWriter();
			print.print(
				      JSON.toJSONString(obj, 
							  SerializerFeature.DisableCircularReferenceDetect)
					);
			print.flush();
		} catch (IOException e) {
			e.printStackTrace();
			return;
		} finally {
			if(print != null) {
				print.close();	
			}
		}
	}
		
	
	//验证是否访问短路地址
	private boolean isSkipAuth(HttpServletRequest request)
	{
		boolean isSkipAuth = false;
		String requestURL = request.getRequestURI().substring(request.getContextPath().length());
		
		if (skipAuthList != null && skipAuthList.size() > 0)
		{
			for (Pattern skipPattern : skipAuthList)
			{
				// Each pattern must match the whole context-relative path (matches, not find), and
				// the first hit ends the loop.
				isSkipAuth = skipPattern.matcher(requestURL).matches();
				if (isSkipAuth)
				{	// 如果匹配了一个就返回
					break;
				}
			}
		}
		
		return isSkipAuth;
	}
	
	private String buildFullURL(String requestURL, Map<String, String[]> parameterMap)
	{
		// No parameters, or only ST, returns the URL untouched. Otherwise a trailing slash is
		// dropped, keys are sorted so the same query always yields the same string, and only the
		// first value of each key is used: /a/ with {b=[2,3], a=[1]} gives /a?a=1&b=2.
		if (parameterMap == null || parameterMap.size() == 0
				|| (parameterMap.size() == 1 && parameterMap.containsKey("ST")))
		{	// 只有一个参数ST或根本没有参数，直接返回URL
			return requestURL;
		}
		
		StringBuffer buffer = new StringBuffer();
		if (requestURL.endsWith("/"))
		{	// 如果requestURL以/结尾，省略掉
			requestURL = requestURL.substring(0, requestURL.length()-1);
		}
		buffer.append(requestURL).append("?");
		List<String> keyList = new ArrayList<String>(parameterMap.keySet());
		Collections.sort(keyList);
		for(String key : keyList)
		{
			if("ST".equals(key))
			{
				continue;
			}
			buffer.append(key).append("=").append(parameterMap.get(key)[0]).append("&");
		}
		String result = buffer.toString();
		if (result.endsWith("&"))
		{	// 去掉多余的&
			result = result.substring(0, result.length()-1);
		}
		return result;
	}
	
	private String joinParams(Map<String, String[]> parameterMap)
	{
		List<String> keyList = new ArrayList<String>(parameterMap.keySet());
		Collections.sort(keyList);
		
		StringBuffer buffer = new StringBuffer();
		for (String key : keyList)
		{
			if ("ST".equals(key))
			{
				continue;
			}
			for(Object object : parameterMap.get(key))
			{
				buffer.append(key).append("=").append(String.valueOf(object)).append("&");
			}
		}
		String result = buffer.toString();
		if (result.endsWith("&"))
		{	// 去掉多余的&
			result = result.substring(0, result.length()-1);
		}
		return result;
	}
	private boolean isAclLevelParameter()
	{
		// Only the configured value parameter, in any case, turns on matching with query
		// parameters.
		return "parameter".equalsIgnoreCase(Config.getAclLevel());
	}
	

	private AuthCenterService getAuthCenter() throws ServletException
	{

		// The client uses the configured read and connect timeouts and targets the auth center's
		// /hessian/authCenterService endpoint; creation errors become ServletException.
		HessianProxyFactory factory = new HessianProxyFactory();
		factory.setReadTimeout(getHessainReadTimeout());
		factory.setConnectTimeout(getHessianConnectTimeout());

		try
		{
			return (AuthCenterService) factory.create(getAuthCenterURL() + "/hessian/authCenterService");
		} catch (Exception e)
		{
			throw new ServletException(e);
		}
	}

	@Override
	protected void setUserToCookies(HttpServletResponse response, AuthUserBean user_bean)
	{
		// Cookie storage is delegated to UserStore; doFilter calls this after each successful
		// authentication.
		UserStore.put(response, user_bean);
	}

	@Override
	protected AuthUserBean getUserFromCookies(HttpServletRequest request)
	{
		return UserStore.get(request);
	}



	/**
	 *匹配权限路径方法
	 * @method paramMatch
	 * @param pattern '*'泛型路径
	 * @param source requestURL 校验路径
	 * @return 返回是否匹配
	 */
	public static boolean paramMatch(String pattern,String source) { 
	    
	    int index_str = 0; // 字符串的索引
	    int length_str = source.length();
	    int length_ptn = pattern.length();
	    
	    for(int index_ptn = 0; index_ptn < length_ptn; index_ptn ++) {
  	 
	     char ch = pattern.charAt(index_ptn); 
	     
	     if(ch == '*') { 
	         /*
	          * 遇到*号 继续匹配
	          */
	    	 
	         for(;index_str< length_str; index_str ++) { 
	             // Each possible start of the rest of source is tried recursively. If none
	             // matches, index_str ends at the source length, so a trailing '*' still succeeds
	             // at the final check, while any literal left in the pattern fails.
	             if(paramMatch(pattern.substring(index_ptn+1),source.substring(index_str)))
	                 return true;    /*因为*可以出现在路径的任意部分，所以要判断后面的匹配情况*/  	              
	         } 
	     } 	  	
	    
	    else {	  
	        /*
	         * 当前pattern未匹配结束，source已经结束
	         */
	    	 
	        if (index_str >= length_str)
	            return false;	        	          
	        else {
	            if(ch == source.charAt(index_str))
	                index_str++;    //当前字符匹配成功
	            else
	                return false;    
	        }
	    }
  	 }
  	// 判断字符串遍历是否结束,结束则返回true，否则返回false。
	    if(index_str == length_str)
	        return true;
	    else
	        return false;
	}

}
