/*
 * Picks a view from the auth_result_format request header: xml or json, in any case, give XmlView
 * or JsonView; anything else, including no header, gives RedirectView. Each call makes a new view.
 */
package com.telrivia.platform.auth.api.mvc;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class HttpHeaderViewResolver implements ViewResolver {

	@Override
	public View resolveView(HttpServletRequest request, HttpServletResponse response) {
		View view = null;
		String format = request.getHeader("auth_result_format");
		if("xml".equalsIgnoreCase(format)) {
			view = new XmlView();
		}
		else if("json".equalsIgnoreCase(format)) {
			view = new JsonView();
		}
		else {
			view = new RedirectView();
		}
		
		return view;
	}

}
