/*
 * Servlet filter that makes sure each request has a user and, unless the path is exempt, that the
 * user holds a matching permission before the chain runs. init loads Config from authConfigFile
 * and compiles the skip patterns. doFilter resolves the user from an ST parameter through the
 * remote auth center, or else from cookies, and redirects to the login page when none is found. It
 * then writes the user back to cookies and checks the request path against the permission URLs the
 * auth center returns, clearing UserStore's temporary user once the chain finishes or the request
 * is rejected.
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
import java.util.HashMap;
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

import org.apache.commons.lang.StringUtils;

/**
 * URL处理 <br>
 * 跳过拦截 <br>
 * 有ST参数 从认证中心获取user对象<br>
 * 无ST参数 从cookie里面获取user对象<br>
 * 
 * @ClassName: AuthFilter
 * 
 */
public class AuthFilter extends BaseFilter {

	private String authConfigFile;
	/**
	 * Compiled once in init and read on every request; a path is exempt only if some pattern
	 * matches the whole context-relative URI.
	 */
	private List<Pattern> skipAuthList = new ArrayList<Pattern>();

	public void setAuthConfigFile(String authConfigFile) {
		this.authConfigFile = authConfigFile;
	}

	public String getAuthCenterURL() {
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

	public void init(FilterConfig filterConfig) throws ServletException {
		// super.init must run first: it injects authConfigFile from init parameters, and
		// Config.init reads that value on the next line.
		super.init(filterConfig);
		try {
			Config.init(this.authConfigFile);
		} catch (Exception exception) {
			throw new ServletException("AuthFilter init error.", exception);
		}

		// A null or empty list leaves skipAuthList empty, so no path is exempt.
		List<String> skipAuthPattern = Config.getSkipAuthList();
		if ((skipAuthPattern == null) || (skipAuthPattern.size() <= 0))
			return;
		for (String patternStr : skipAuthPattern) {
			this.skipAuthList.add(Pattern.compile(patternStr));
		}
	}

	public void doFilter(ServletRequest servletRequest, ServletResponse servletResponse, FilterChain chain)
			throws IOException, ServletException {
		HttpServletRequest request = (HttpServletRequest) servletRequest;
		HttpServletResponse response = (HttpServletResponse) servletResponse;

		AuthUserBean auth_user_bean = null;
		// A new Hessian proxy is built on every request; if building it fails, a ServletException
		// is thrown before any user lookup.
		AuthCenterService auth_center_service = getAuthCenter();

		// 设置用户信息,支持单点登录
		String serviceTicket = request.getParameter("ST");
		// A ticket takes priority over cookies, and the user it yields is also put in UserStore's
		// temporary slot, which the later branches clear.
		if (serviceTicket != null) {
			auth_user_bean = auth_center_service.validateServiceTicket(serviceTicket);
			UserStore.setUserIntemp(auth_user_bean);
		} else {
			auth_user_bean = getUserFromCookies(request);
		}

		if (auth_user_bean == null) {
			String returnUrl = "#";
			if (Config.getGlobalReturnUrl() != null) {
				returnUrl = Config.getGlobalReturnUrl();
			} else {
				returnUrl = request.getRequestURL().toString();
				String queryurl = request.getQueryString();
				if (queryurl != null) {
					returnUrl = returnUrl + "?" + queryurl;
				}
			}
			response.setHeader("Access-Control-Allow-Origin", "*");
			response.sendRedirect(
					Config.getAuthCenterUrl() + "/login.do" + "?" + "returnUrl" + "=" + URLEncoder.encode(returnUrl, "utf-8"));
			return;
		}
		// Reached only with a user, so each request that gets this far refreshes the user's
		// cookies before any permission check.
		this.setUserToCookies(response, auth_user_bean);

		if (!isSkipAuth(request)) {
			// Strips the context path so the URI can be compared with permission URLs; for example
			// /app/order/list.do under context /app becomes /order/list.do.
			String requestURL = request.getRequestURI().substring(request.getContextPath().length());
			// With aclLevel set to parameter, sorted query parameters are appended, so a
			// permission URL can include parameter values.
			if (isAclLevelParameter()) {
				requestURL = buildFullURL(requestURL, request.getParameterMap());
			}

			AuthUserBean role = null;
			try {
				// Fetches the user's permissions for the configured system id; the first
				// permission URL that matches lets the chain run, and the method then returns.
				role = auth_center_service.validateActionPermission(auth_user_bean.getUserName(), Config.getSystemId(), 0);
				List<AuthPermissionBean> per_list = role.getPermission();
				if (null != per_list && !per_list.isEmpty()) {
					for (AuthPermissionBean temp : per_list) {
						if (paramMatch(temp.getPermissionUrl(), requestURL)) {
							try {
								chain.doFilter(request, response);
							} finally {
								UserStore.cleanUserIntemp();
							}
							return;
						}
					}
				}
			} catch (UnAuthException e) {
				// The exception is only printed; control falls through to the denial response
				// below, the same as when no permission matches.
				e.printStackTrace();
			}

			// Any non-blank X-Requested-With header is treated as an AJAX call and gets a JSON
			// error body; other requests are redirected to the auth center's no-permission page.
			String requestType = request.getHeader("X-Requested-With");
			if (StringUtils.isNotBlank(requestType)) {
				Map<String, Object> result_bean = new HashMap<String, Object>();
				result_bean.put("message", "您没有相应的权限,如有需要请联系管理员!");
				result_bean.put("status", "error");
				AuthFilter.writeString2Front(response, result_bean);
			} else {
				response.sendRedirect(Config.getAuthCenterUrl() + "/views/noAuth.jsp");
			}
			// Denied requests never reach the chain, so the temporary user is cleared here rather
			// than in a finally.
			UserStore.cleanUserIntemp();
			return;
		}

		// Exempt paths run the chain after only the login check; the finally clears the temporary
		// user even if the chain throws.
		try {
			chain.doFilter(request, response);
		} finally {
			UserStore.cleanUserIntemp();
		}
	}

	/**
	 * Serializes obj with fastjson, with circular-reference detection off so repeated objects are
	 * written in full rather than as $ref pointers. Closes the writer afterwards, so nothing more
	 * can be written to the response; an IOException is only printed.
	 */
	public static void writeString2Front(HttpServletResponse response, Object obj) {
		response.setCharacterEncoding("UTF-8");
		response.setContentType("text/html;charset=UTF-8");
		response.addHeader("CacheControl", "no-cache");

		PrintWriter print = null;
		try {
			print = response.getWriter();
			print.print(JSON.toJSONString(obj, SerializerFeature.DisableCircularReferenceDetect));
			print.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (print != null) {
				print.close();
			}
		}
	}

	/**
	 * Returns true at the first pattern whose matches() covers the whole context-relative URI; a
	 * partial match does not count.
	 */
	private boolean isSkipAuth(HttpServletRequest request) {
		boolean isSkipAuth = false;
		if ((this.skipAuthList != null) && (this.skipAuthList.size() > 0)) {
			String requestURL = request.getRequestURI().substring(request.getContextPath().length());
			for (Pattern skipPattern : this.skipAuthList) {
				isSkipAuth = skipPattern.matcher(requestURL).matches();

				if (isSkipAuth)
					break;
			}
		}

		return isSkipAuth;
	}

	/**
	 * Builds the ACL key from the URI and the first value of each parameter in sorted key order,
	 * skipping ST and dropping a trailing slash. Example: /order/ with b=2, a=1, ST=x gives
	 * /order?a=1&b=2; a map holding only ST returns /order/ unchanged.
	 */
	private String buildFullURL(String requestURL, Map<String, String[]> parameterMap) {
		if ((parameterMap == null) || (parameterMap.size() == 0)
				|| ((parameterMap.size() == 1) && (parameterMap.containsKey("ST")))) {
			return requestURL;
		}

		StringBuffer buffer = new StringBuffer();
		if (requestURL.endsWith("/")) {
			requestURL = requestURL.substring(0, requestURL.length() - 1);
		}
		buffer.append(requestURL).append("?");
		List<String> keyList = new ArrayList<String>(parameterMap.keySet());
		Collections.sort(keyList);

		for (String key : keyList) {
			if ("ST".equals(key))
				continue;
			buffer.append(key).append("=").append(parameterMap.get(key)[0]).append("&");
		}

		String result = buffer.toString();
		if (result.endsWith("&")) {
			result = result.substring(0, result.length() - 1);
		}

		return result;
	}

	private String joinParams(Map<String, String[]> parameterMap) {
		List<String> keyList = new ArrayList<String>(parameterMap.keySet());

		Collections.sort(keyList);
		StringBuffer buffer = new StringBuffer();
		for (String key : keyList) {
			if ("ST".equals(key))
				continue;
			for (Object object : parameterMap.get(key)) {
				buffer.append(key).append("=").append(String.valueOf(object)).append("&");
			}
		}
		String result = buffer.toString();
		if (result.endsWith("&")) {
			result = result.substring(0, result.length() - 1);
		}

		return result;
	}

	/**
	 * Case-insensitive, and a null or any other aclLevel means permissions are matched against the
	 * bare path only.
	 */
	private boolean isAclLevelParameter() {
		return "parameter".equalsIgnoreCase(Config.getAclLevel());
	}

	/**
	 * Read and connect timeouts come from Config; the service address is the auth center URL plus
	 * the Hessian service path.
	 */
	private AuthCenterService getAuthCenter() throws ServletException {
		HessianProxyFactory factory = new HessianProxyFactory();
		factory.setReadTimeout(getHessainReadTimeout());
		factory.setConnectTimeout(getHessianConnectTimeout());
		try {
			return (AuthCenterService) factory.create(getAuthCenterURL() + "/hessian/authCenterService");
		} catch (Exception e) {
			throw new ServletException(e);
		}
	}

	protected void setUserToCookies(HttpServletResponse response, AuthUserBean user_bean) {
		UserStore.put(response, user_bean);
	}

	protected AuthUserBean getUserFromCookies(HttpServletRequest request) {
		return UserStore.get(request);
	}

	/**
	 * 通配符匹配.
	 */
	public static boolean paramMatch(String pattern, String str) {
		int pattern_length = pattern.length();
		int idx = 0;
		int key_length = str.length();
		for (int i = 0; i < pattern_length; ++i) {
			char ch = pattern.charAt(i);
			if (ch == '*') {
				while (idx < key_length) {
					if (paramMatch(pattern.substring(i + 1), str.substring(idx))) {
						return true;
					}
					++idx;
				}
				continue;
			}

			if (idx < key_length && ch == str.charAt(idx)) {
				++idx;
				continue;
			}

			return false;
		}

		if (idx == key_length) {
			return true;
		}
		return false;
	}

}
