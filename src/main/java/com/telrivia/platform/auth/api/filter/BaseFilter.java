/*
 * Base servlet filter that copies configuration into the filter's own bean properties by
 * reflection. Servlet context parameters whose names start with "auth:" are applied first, with
 * the prefix removed, and the filter's own init parameters are applied after them. Any name with
 * no matching property stops startup with a ServletException.
 */
package com.telrivia.platform.auth.api.filter;

import com.telrivia.platform.auth.api.bean.AuthUserBean;
import com.telrivia.platform.auth.api.utils.IntrospectionUtils;
import com.telrivia.platform.auth.api.utils.UserStore;

import java.util.Enumeration;

import javax.servlet.Filter;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public abstract class BaseFilter implements Filter {
	public static final String PARAM_PERFIX = "auth:";

	public void init(FilterConfig filterConfig) throws ServletException {
		Enumeration<String> paramNames = filterConfig.getServletContext()
				.getInitParameterNames();
		while (paramNames.hasMoreElements()) {
			String contextParamName = paramNames.nextElement();
			if (!contextParamName.startsWith(PARAM_PERFIX))
				continue;
			// replaceFirst takes a regex, but "auth:" has no special characters, so only the
			// leading prefix is removed; for example auth:authConfigFile becomes authConfigFile.
			String paramName = contextParamName.replaceFirst(PARAM_PERFIX, "");
			if (!IntrospectionUtils.setProperty(this, paramName,
					filterConfig.getServletContext().getInitParameter(contextParamName))) {
				throw new ServletException("Filterbase noSuchProperty:"
						+ paramName);
			}
		}

		// Filter init parameters carry no prefix, and each one must name a property, so an unknown
		// parameter fails init.
		paramNames = filterConfig.getInitParameterNames();
		while (paramNames.hasMoreElements()) {
			String paramName = paramNames.nextElement();
			if (!IntrospectionUtils.setProperty(this, paramName,
					filterConfig.getInitParameter(paramName))) {
				throw new ServletException("Filterbase noSuchProperty:"
						+ paramName);
			}
		}
	}

	public void destroy() {
	}

	/**
	 * Default user storage through UserStore; AuthFilter overrides both hooks with the same calls.
	 */
	protected void setUserToCookies(HttpServletResponse response,
			AuthUserBean user_bean) {
		UserStore.put(response, user_bean);
	}

	protected AuthUserBean getUserFromCookies(HttpServletRequest request) {
		return UserStore.get(request);
	}
}
