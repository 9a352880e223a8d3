/*
 * Serializable type carrying no data; only its serialization version is fixed.
 */
package com.telrivia.platform.auth.api.bean;

import java.io.Serializable;

public class AuthRoleBean implements Serializable {

	private static final long serialVersionUID = 7731029442173560214L;
}
