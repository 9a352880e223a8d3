/*
 * Base for auth-result views: render sets the response content type, then calls the subclass's
 * renderView to write the body.
 */
package com.telrivia.platform.auth.api.mvc;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public abstract class AbstractView implements View {
	private String contentType;
	
	public void setContentType(String contentType) {
		this.contentType = contentType;
	}
	
	@Override
	public String getContentType() {
		// An explicit setContentType value wins; otherwise the subclass default is used.
		if(this.contentType == null)
			return this.getDefaultContentType();
		else
			return this.contentType;
	}

	@Override
	public void render(Map<String, ?> model, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		// Set before renderView writes, since the content type can't change once the body is
		// committed.
		response.setContentType(getContentType());
		this.renderView(model, request, response);
	}
	
	protected abstract void renderView(Map<String, ?> model, HttpServletRequest request, HttpServletResponse response) throws Exception;

	protected abstract String getDefaultContentType();

}
