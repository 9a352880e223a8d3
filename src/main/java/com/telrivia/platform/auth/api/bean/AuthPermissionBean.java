/*
 * Serializable holder for one permission path, as listed in AuthUserBean's accessible permissions.
 */
package com.telrivia.platform.auth.api.bean;

import java.io.Serializable;

public class AuthPermissionBean implements Serializable {

	private static final long serialVersionUID = -3902180524217652071L;

	/**
	 * 权限路径，可含'*'通配符
	 */
	private String permissionUrl;

	public String getPermissionUrl() {
		return permissionUrl;
	}

	/**
	 * Stores the path unchanged; no wildcard validation happens here.
	 */
	public void setPermissionUrl(String permissionUrl) {
		this.permissionUrl = permissionUrl;
	}
}
