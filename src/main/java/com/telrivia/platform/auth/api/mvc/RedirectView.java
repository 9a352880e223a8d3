/*
 * Answers an auth failure with a browser redirect to the auth center: FORBIDDEN goes to its
 * out-of-permission page, and every other status, including a missing one, goes to its login page,
 * with a returnUrl pointing back here.
 */
package com.telrivia.platform.auth.api.mvc;

import com.telrivia.platform.auth.api.constants.AuthStatusCode;
import com.telrivia.platform.auth.api.utils.Config;

import java.net.URLEncoder;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class RedirectView extends AbstractView {
	
	@Override
	protected void renderView(Map<String, ?> model, HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		
		AuthStatusCode authStatus = (AuthStatusCode)model.get("authStatus");
		if(authStatus == null)
			authStatus = AuthStatusCode.INTERNAL_SERVER_ERROR;
		
		String path = null;
		if(authStatus == AuthStatusCode.UNAUTHORIZED) { // 认证失败
			path = "/login.do";
		}
		else if(authStatus == AuthStatusCode.FORBIDDEN) { // 授权失败
			path = "/outofpermission.do";
		}
		else { // 未知错误，返回登录页
			path = "/login.do";
		}
		
		String returnUrl = "#";
		if(Config.getGlobalReturnUrl() != null) {
			returnUrl = Config.getGlobalReturnUrl();
		}
		else {
			returnUrl = request.getRequestURL().toString();
		}
		String path_url  = Config.getAuthCenterUrl()+ path +"?" + "returnUrl"+"=" + URLEncoder.encode(returnUrl, "utf-8");
        // The cross-origin headers are set before sendRedirect, which commits the response.
        response.setHeader("Access-Control-Allow-Headers","Origin, No-Cache, X-Requested-With, If-Modified-Since, Pragma, Last-Modified, Cache-Control, Expires, Content-Type, X-E4M-With");
        response.setHeader("Access-Control-Allow-Origin","*");
        response.setHeader("Access-Control-Allow-Credentials","true");
		response.sendRedirect(path_url);
	}

	@Override
	protected String getDefaultContentType() {
		return "text/html;charset=UTF-8";
	}

}
