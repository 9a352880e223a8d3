/*
 * Checks how AuthFilter and ScmFilter take their settings at init. Context parameters prefixed
 * "auth:" and filter init parameters both reach the filter, and unknown names stop start-up. The
 * named properties file is loaded by Config, whose static state (system id, view resolver, auth
 * center client) later calls read. Because Config is global, each test calls Config.init or a
 * filter's init itself rather than relying on test order.
 */
package com.telrivia.platform.auth.api.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import authcenter.AuthCenterStub;
import com.telrivia.platform.auth.api.mvc.HttpHeaderViewResolver;
import com.telrivia.platform.auth.api.mvc.JsonView;
import com.telrivia.platform.auth.api.mvc.View;
import com.telrivia.platform.auth.api.mvc.ViewResolver;
import com.telrivia.platform.auth.api.utils.Config;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.servlet.Filter;
import javax.servlet.ServletException;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockFilterConfig;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletContext;

public class FilterSettingsTest {

	/**
	 * Smallest working settings; tests append a key or replace a value, as GOOD.replace("55", "7")
	 * gives sys_id=7.
	 */
	private static final String GOOD = "auth_center_url=http://localhost:8080/platform_auth_center\nsys_id=55\n";

	@BeforeClass
	public static void startAuthCenter() throws Exception {
		AuthCenterStub.start();
	}

	/** Writes a properties file onto the test classpath and returns its name. */
	private static String props(String name, String body) throws Exception {
		Files.write(Paths.get("target/test-classes", name), body.getBytes(StandardCharsets.UTF_8));
		return name;
	}

	@Test
	public void contextParamAndInitParamReachTheSetter() throws Exception {
		MockServletContext context = new MockServletContext();
		// The auth: prefix is stripped to give authConfigFile, while the unprefixed "unrelated"
		// parameter is ignored without error.
		context.addInitParameter("auth:authConfigFile", props("settings_sys7.properties", GOOD.replace("55", "7")));
		context.addInitParameter("unrelated", "not for the filter");
		new AuthFilter().init(new MockFilterConfig(context));
		assertEquals(7, Config.getSystemId());

		MockFilterConfig config = new MockFilterConfig(context);
		// The filter's own init parameter wins over the context's auth:authConfigFile, which is
		// why the missing file is reported.
		config.addInitParameter("authConfigFile", "missing.properties");
		ServletException e = assertThrows(ServletException.class, () -> new ScmFilter().init(config));
		assertEquals("AuthFilter init error.", e.getMessage());
		assertTrue(e.getCause().getMessage().startsWith("missing.properties cannot be opened"));
	}

	@Test
	public void unknownSettingStopsStartUp() {
		MockFilterConfig config = new MockFilterConfig();
		config.addInitParameter("colour", "red");
		ServletException e = assertThrows(ServletException.class, () -> new AuthFilter().init(config));
		// Any init parameter with no matching setting fails init, naming the parameter.
		assertEquals("Filterbase noSuchProperty:colour", e.getMessage());

		MockServletContext context = new MockServletContext();
		// Context parameters are checked the same way, and the message carries the name without
		// the auth: prefix.
		context.addInitParameter("auth:size", "3");
		e = assertThrows(ServletException.class, () -> new ScmFilter().init(new MockFilterConfig(context)));
		assertEquals("Filterbase noSuchProperty:size", e.getMessage());
	}

	@Test
	public void badNumbersAndUnreachableAuthCenterStopConfig() throws Exception {
		// Each bad line is appended after GOOD, and Properties keeps the last value of a repeated
		// key, so sys_id=abc replaces sys_id=55. The key is the text before '=', giving files such
		// as settings_bad_sys_id.properties.
		for (String bad : new String[] { "sys_id=abc", "hessian_read_timeout=0", "app_id=-3" }) {
			String key = bad.substring(0, bad.indexOf('='));
			String file = props("settings_bad_" + key + ".properties", GOOD + bad);
			Exception e = assertThrows(Exception.class, () -> Config.init(file));
			// The expected message has two spaces before "in".
			assertEquals("Config error.Please check " + key + "  in " + file, e.getMessage());
		}
		MockFilterConfig config = new MockFilterConfig();
		// Port 1 has nothing listening, so filter init is expected to fail when the auth center
		// cannot be reached.
		config.addInitParameter("authConfigFile",
				props("settings_down.properties", "auth_center_url=http://localhost:1/platform_auth_center"));
		ServletException e = assertThrows(ServletException.class, () -> new AuthFilter().init(config));
		assertEquals("AuthFilter init error.", e.getMessage());
	}

	@Test
	public void viewResolverFollowsTheSetting() throws Exception {
		Config.init(props("settings_view.properties", GOOD + "view_resolver_class_name=" + JsonOnly.class.getName()));
		assertTrue(Config.getViewResolver() instanceof JsonOnly);
		// Reloading the shared test settings brings back the default HttpHeaderViewResolver for
		// later tests.
		Config.init("auth_test.properties");
		assertTrue(Config.getViewResolver() instanceof HttpHeaderViewResolver);
	}

	@Test
	public void aclLevelParameterChecksTheParameters() throws Exception {
		// With acl_level=parameter, the ST parameter is expected to be ignored, while any other
		// parameter makes the request miss the /auth/allowed.html permission.
		Config.init(props("settings_acl.properties", GOOD + "acl_level=parameter"));
		for (Filter filter : new Filter[] { new AuthFilter(), new ScmFilter() }) {
			assertTrue(passes(filter, "ST", "ST-USER1"));
			assertFalse(passes(filter, "a", "1"));
		}
	}

	/** Whether the filter lets test.user1, whose permission is /auth/allowed.html, through to it with one parameter. */
	private static boolean passes(Filter filter, String name, String value) throws Exception {
		MockHttpServletRequest request = new MockHttpServletRequest("GET", "/app/auth/allowed.html");
		request.setContextPath("/app");
		request.setCookies(new Cookie("user_userName", "test.user1"));
		request.addParameter(name, value);
		MockFilterChain chain = new MockFilterChain();
		filter.doFilter(request, new MockHttpServletResponse(), chain);
		// MockFilterChain records the request only when doFilter is called on it, so a non-null
		// request means the filter let it through.
		return chain.getRequest() != null;
	}

	@Test
	public void configHandsOutAWorkingAuthCenterClient() throws Exception {
		Config.init("auth_test.properties");
		// The client Config builds must reach the running server over Hessian and map ST-USER1 to
		// its user.
		assertEquals("test.user1", Config.getAuthCenterService().validateServiceTicket("ST-USER1").getUserName());
	}

	/**
	 * A public static nested class, so getName yields the FilterSettingsTest$JsonOnly binary name
	 * that the setting refers to.
	 */
	public static class JsonOnly implements ViewResolver {
		@Override
		public View resolveView(HttpServletRequest request, HttpServletResponse response) {
			return new JsonView();
		}
	}
}
