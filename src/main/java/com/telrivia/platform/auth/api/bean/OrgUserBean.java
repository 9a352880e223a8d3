/*
 * Serializable type holding no state beyond a fixed serialization version.
 */
package com.telrivia.platform.auth.api.bean;

import java.io.Serializable;

public class OrgUserBean implements Serializable {

	private static final long serialVersionUID = -1820468133712890546L;
}
