/*
 * Serializable type with no fields; it declares only its serialization version.
 */
package com.telrivia.platform.auth.api.bean;

import java.io.Serializable;

public class AuthSystemBean implements Serializable {

	private static final long serialVersionUID = 2974501623154809132L;
}
