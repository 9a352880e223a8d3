package com.telrivia.platform.auth.api.mvc;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Contract for writing an auth result to the response.
 */
public interface View {

	/**
	 * Return the content type of the view, if predetermined.
	 */
	public String getContentType();

	/**
	 * Render the view given the specified model.
	 */
	public void render(Map<String, ?> model, HttpServletRequest request, HttpServletResponse response) throws Exception;
}
