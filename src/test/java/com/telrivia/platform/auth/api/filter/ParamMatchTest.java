/*
 * Runs one table of pattern, path and expected-result cases through the static paramMatch of both
 * filters, so the two stay in step. In these cases "*" matches any run of characters, slashes
 * included, and also matches nothing, while every other character must match exactly.
 */
package com.telrivia.platform.auth.api.filter;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ParamMatchTest {

	@Test
	public void bothFiltersMatchWildcards() {
		Object[][] cases = {
				{ "/auth/allowed.html", "/auth/allowed.html", true },
				{ "/auth/*", "/auth/page.html", true },
				{ "/auth/*", "/auth/", true },
				{ "/auth/*/edit.do", "/auth/user/edit.do", true },
				{ "/auth/*/edit.do", "/auth/user/7/edit.do", true },
				{ "/auth/*/edit.do", "/auth/user/view.do", false },
				{ "/auth/*", "/scm/page.html", false },
				{ "/auth/page.html", "/auth/page.html.bak", false },
				{ "", "", true },
				{ "", "/auth/page.html", false },
				{ "*", "", true } };
		for (Object[] c : cases) {
			String what = c[0] + " ~ " + c[1];
			assertEquals("AuthFilter " + what, c[2], AuthFilter.paramMatch((String) c[0], (String) c[1]));
			assertEquals("ScmFilter " + what, c[2], ScmFilter.paramMatch((String) c[0], (String) c[1]));
		}
	}
}
