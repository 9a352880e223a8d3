/*
 * Auth result states, each pairing an HTTP-style numeric code with a fixed English message, read
 * through getCode and getMessage; AUTH_STATUS is a separate string constant shared by all values.
 */
package com.telrivia.platform.auth.api.constants;

public enum AuthStatusCode {

	OK(200, "OK"), FORBIDDEN(403, "Access Denied"), UNAUTHORIZED(401,
			"UnAuthorized"), INVALID_USERNAME_PASSWORD(421,
			"Invalid User Name Or Password"), BUSINESS_ERROR(520,
			"Business error"), INTERNAL_SERVER_ERROR(500,
			"Internal_Server_Error");

	int code;
	String message;
	public static final String AUTH_STATUS = "authStatus";

	private AuthStatusCode(int code, String message) {
		this.code = code;
		this.message = message;
	}

	public String getMessage() {
		return this.message;
	}

	public int getCode() {
		return this.code;
	}
}
