/*
 * Shared names for the auth center: a session key, request parameter and header names, cookie
 * keys, and page paths that are resolved against the auth center URL.
 */
package com.telrivia.platform.auth.api.constants;

public class Constants {
	public static final String SESSION_KEY_AUTH_CENTER_USER = "SESSION_KEY_AUTH_CENTER_USER";

	/**
	 * AuthFilter writes "ST", "/login.do", "returnUrl" and "/hessian/authCenterService" as
	 * literals instead of using these constants, so changing a value here does not change what the
	 * filter sends or reads.
	 */
	public static final String REQUEST_PARAM_NAME_SERVICE_TICKET = "ST";

	public static final String AUTH_CENTER_LOGIN_PAGE = "/login.do";

	public static final String AUTH_CENTER_LOGOUT_PAGE = "/logout.do";

	public static final String AUTH_CENTER_CHANGEPWD_PAGE = "/changepwd.do";

	public static final String AUTH_CENTER_HOME_PAGE = "/home.do";

	public static final String AUTH_CENTER_OUT_OF_PERMISSION_PAGE = "/outofpermission.do";

	public static final String AUTH_CENTER_UNITED_ERROR_PAGE = "/error.do";

	public static final String AUTH_CENTER_OPEN_API = "/hessian/authCenterService";

	public static final String AUTH_CENTER_RETURN_URL = "returnUrl";

	public static final String COOKIE_USER_USER_NAME = "user_userName";

	public static final String COOKIE_USER_NAME = "user_name";

	public static final String COOKIE_USER_EMPNO = "user_empNo";

	// 用户存储的cookie key
	public static final String COOKIE_USER_ID = "user_id";

	public static final String HTTP_HEADER_FORMAT = "auth_result_format";

	/**
	 * 添加authcode过滤器controller特殊权限校验key
	 */
	public static final String DP_APP_SYSTEM_ADMIN = "app_system_admin";

}
