/*
 * Checked exception for denied authorization; AuthFilter catches it from validateActionPermission
 * and answers with its no-permission response.
 */
package com.telrivia.platform.auth.api.exception;

public class UnAuthException extends Exception {
	private static final long serialVersionUID = -7124840179603136285L;

	public UnAuthException() {

	}

	public UnAuthException(String msg) {
		super(msg);
	}

	public UnAuthException(Throwable t) {
		super(t);
	}

}
