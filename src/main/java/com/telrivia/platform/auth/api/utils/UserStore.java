/*
 * Stores the logged-in user's name, employee number and id in cookies and reads them back into an
 * AuthUserBean. A per-thread slot serves as a fallback when the request carries no user-name
 * cookie. It can also check a session against the auth center over Hessian, using short timeouts
 * of its own instead of Config's.
 */
package com.telrivia.platform.auth.api.utils;

import com.caucho.hessian.client.HessianProxyFactory;
import com.telrivia.platform.auth.api.bean.AuthUserBean;
import com.telrivia.platform.auth.api.service.AuthCenterService;

import javax.servlet.ServletException;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;

public class UserStore  {

	/**
	 * Holds one user per thread until it is removed, so a value set during one request stays
	 * visible to any later request handled by the same thread.
	 */
	private static ThreadLocal<AuthUserBean> tempStore = new ThreadLocal<AuthUserBean>();
	
	
	// 登陆成功后，添加cookie信息
	public static void put(HttpServletResponse response, AuthUserBean auth_user_bean){
		
		String cookieDomain = Config.getCookieDomain();

		// All three cookies use path "/" and the configured domain when one is set, so every path
		// under that domain receives them.
		Cookie cookie = new Cookie("user_userName", auth_user_bean.getUserName());
		cookie.setPath("/");
		if (StringUtils.isNotBlank(cookieDomain))
			cookie.setDomain(cookieDomain);
		response.addCookie(cookie);
		
		cookie = new Cookie("user_empNo", auth_user_bean.getEmpNo());
		cookie.setPath("/");
		if (StringUtils.isNotBlank(cookieDomain))
			cookie.setDomain(cookieDomain);
		response.addCookie(cookie);
		
		cookie = new Cookie("user_id", auth_user_bean.getId() + "");
		cookie.setPath("/");
		if (StringUtils.isNotBlank(cookieDomain))
			cookie.setDomain(cookieDomain);
		response.addCookie(cookie);
	}
	
	// 获取cookie中的信息，如果有返回，没有则返回当前线程临时存储的用户
	public static AuthUserBean get(HttpServletRequest request) {
		AuthUserBean auth_user_bean = new AuthUserBean();
		
		Cookie[] cookies = request.getCookies();
		if(cookies!=null&&cookies.length>0){
			for(Cookie cookie:cookies){
				// A cookie named user_name is skipped; the user name comes only from
				// user_userName.
				if("user_name".equals(cookie.getName())){
					continue ;
				} else if("user_empNo".equals(cookie.getName())){
					auth_user_bean.setEmpNo(cookie.getValue());
				} else if("user_userName".equals(cookie.getName())){
					auth_user_bean.setUserName(cookie.getValue());
				} else if("user_id".equals(cookie.getName())){
					// Integer.valueOf throws NumberFormatException when the user_id cookie is not
					// numeric.
					auth_user_bean.setId(Integer.valueOf(cookie.getValue()));
				}
			}
		}
		// Without a user-name cookie, any employee number or id read above is discarded.
		if(StringUtils.isBlank(auth_user_bean.getUserName())){
			auth_user_bean = null;
		}
		
		if(auth_user_bean!=null){
			// A user found in cookies clears this thread's stored user; otherwise the stored user,
			// possibly null, is returned.
			cleanUserIntemp();
		}else{
			auth_user_bean = getUserIntemp();
		}
		
		return auth_user_bean;
	}
	

	/**
	 * Returns false when either argument is blank or when the remote call throws; otherwise it
	 * returns the auth center's answer.
	 */
	public static boolean newGetUserData(String sessionIDStr,String userIdStr){
		boolean flag= false;
		try {
			if(StringUtils.isNotBlank(sessionIDStr)&&StringUtils.isNotBlank(userIdStr) ){
				AuthCenterService authCenterService = getAuthCenter();
				return authCenterService.validateUserLogin(sessionIDStr, userIdStr);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
       
		return flag;
	}
	
	
	/**
	 * Creates a new proxy on each call, with 1000 ms read and connect timeouts, and wraps any
	 * creation failure in a ServletException.
	 */
	private static AuthCenterService getAuthCenter() throws  ServletException {
		HessianProxyFactory factory = new HessianProxyFactory();
		factory.setReadTimeout(1000);
		factory.setConnectTimeout(1000);
		try {
			return (AuthCenterService) factory.create(Config.getAuthCenterUrl() + "/hessian/authCenterService" );
		}catch(Exception e){
			throw new ServletException(e);
		}
	}
	
	
	public static void cleanUserIntemp() {
		tempStore.remove();
	}
	
	public static void setUserIntemp(AuthUserBean user_bean){
		tempStore.set(user_bean);
	}
	
	private static AuthUserBean getUserIntemp(){
		return tempStore.get();
	}
}
