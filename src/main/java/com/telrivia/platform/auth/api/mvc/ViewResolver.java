/*
 * Chooses the View that renders an auth result for a given request and response.
 */
package com.telrivia.platform.auth.api.mvc;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public interface ViewResolver {

	public View resolveView(HttpServletRequest request, HttpServletResponse response);
}
