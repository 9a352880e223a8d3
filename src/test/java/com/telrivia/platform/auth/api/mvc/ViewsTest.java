/*
 * Renders a model holding an AuthStatusCode and a user name through the view that Config's
 * resolver picks for the auth_result_format request header. It then checks the XML and JSON bodies
 * and the redirects. contentType is static so the anonymous wrapper can record it from inside
 * render, and each render overwrites it.
 */
package com.telrivia.platform.auth.api.mvc;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;

import authcenter.AuthCenterStub;
import com.telrivia.platform.auth.api.constants.AuthStatusCode;
import com.telrivia.platform.auth.api.utils.Config;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

public class ViewsTest {

	/** What the view set; MockHttpServletResponse would parse it with spring-web, which the tests don't have. */
	private static String contentType;

	@BeforeClass
	public static void configure() throws Exception {
		AuthCenterStub.start();
		Config.init("auth_test.properties");
	}

	private static MockHttpServletResponse render(String format, AuthStatusCode status) throws Exception {
		MockHttpServletRequest request = new MockHttpServletRequest("GET", "/app/page");
		if (format != null)
			request.addHeader("auth_result_format", format);
		MockHttpServletResponse response = new MockHttpServletResponse();
		Map<String, Object> model = new LinkedHashMap<String, Object>();
		// A LinkedHashMap keeps insertion order, so any walk over the model sees the status before
		// user, matching the expected strings.
		model.put(AuthStatusCode.AUTH_STATUS, status);
		model.put("user", "张三");
		HttpServletResponse view = new HttpServletResponseWrapper(response) {
			@Override
			public void setContentType(String type) {
				contentType = type;
			}
		};
		// The resolver and the view both get the wrapper, so setContentType is captured while the
		// body and redirect still reach the mock.
		Config.getViewResolver().resolveView(request, view).render(model, request, view);
		return response;
	}

	@Test
	public void xmlAndJsonRenderTheStatus() throws Exception {
		// "XML" here and "json" below show the header value is expected to match regardless of
		// case.
		MockHttpServletResponse xml = render("XML", AuthStatusCode.FORBIDDEN);
		assertEquals("text/xml;charset=UTF-8", contentType);
		assertEquals("<?xml version=\"1.0\" encoding=\"UTF-8\"?><keti_auth><code>403</code>"
				+ "<message>Access Denied</message><user>张三</user></keti_auth>", xml.getContentAsString(UTF_8));

		// A null status is expected to render as code 500 with Internal_Server_Error.
		MockHttpServletResponse json = render("json", null);
		assertEquals("application/json;charset=UTF-8", contentType);
		assertEquals("{\"keti_auth\":{\"code\":500,\"message\":\"Internal_Server_Error\",\"user\":\"张三\"}}",
				json.getContentAsString(UTF_8));
	}

	@Test
	public void otherRequestsAreRedirectedToTheAuthCenter() throws Exception {
		String returnUrl = "?returnUrl=http%3A%2F%2Flocalhost%2Fapp%2Fpage";
		// With no format header the view redirects: FORBIDDEN goes to outofpermission.do, and
		// UNAUTHORIZED with "html" goes to login.do.
		assertEquals("http://localhost:8080/platform_auth_center/outofpermission.do" + returnUrl,
				render(null, AuthStatusCode.FORBIDDEN).getRedirectedUrl());
		assertEquals("http://localhost:8080/platform_auth_center/login.do" + returnUrl,
				render("html", AuthStatusCode.UNAUTHORIZED).getRedirectedUrl());
	}
}
