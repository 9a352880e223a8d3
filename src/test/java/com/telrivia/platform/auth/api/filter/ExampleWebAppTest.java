/*
 * Runs the example web app in an embedded Jetty server and drives it over real HTTP to check two
 * things: how protected pages send unknown visitors to the auth center login, and how permission
 * failures are answered. A known ST ticket must set the user cookies, while ScmFilter rebuilds the
 * return URL and denies inside the app. startApp must run before any test, because get builds
 * every URL from base, and the auth center server is started first so ticket and permission
 * lookups can be answered.
 */
package com.telrivia.platform.auth.api.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import authcenter.AuthCenterStub;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Scanner;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * AuthFilter and ScmFilter end to end, through the example web app's own web.xml, against the auth center stand-in.
 */
public class ExampleWebAppTest {

	private static final String LOGIN = "http://localhost:8080/platform_auth_center/login.do?returnUrl=";
	private static final String NO_AUTH = "http://localhost:8080/platform_auth_center/views/noAuth.jsp";

	private static Server app;
	private static String base;

	@BeforeClass
	public static void startApp() throws Exception {
		AuthCenterStub.start();
		WebAppContext context = new WebAppContext("example", "/app");
		// Puts the compiled filter classes and the example's config folder on the web app's
		// classpath as a semicolon-separated list.
		context.setExtraClasspath("target/classes;example/WEB-INF/config");
		// Port 0 asks for any free port; the port actually bound is read back from the first
		// connector once the server has started.
		app = new Server(0);
		app.setHandler(context);
		app.start();
		base = "http://localhost:" + ((ServerConnector) app.getConnectors()[0]).getLocalPort() + "/app";
	}

	@AfterClass
	public static void stopApp() throws Exception {
		app.stop();
	}

	private static HttpURLConnection get(String path, String cookie, boolean ajax) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(base + path).openConnection();
		// Redirects are not followed, so tests can assert the 302 and read its Location header
		// instead of landing on the target page.
		connection.setInstanceFollowRedirects(false);
		if (cookie != null)
			connection.setRequestProperty("Cookie", cookie);
		if (ajax)
			connection.setRequestProperty("X-Requested-With", "XMLHttpRequest");
		return connection;
	}

	private static String redirect(String path, String cookie) throws Exception {
		HttpURLConnection connection = get(path, cookie, false);
		assertEquals(302, connection.getResponseCode());
		return connection.getHeaderField("Location");
	}

	private static String encode(String url) throws Exception {
		return URLEncoder.encode(url, "utf-8");
	}

	@Test
	public void authFilterLogsInWithATicketOrSendsToLogin() throws Exception {
		assertEquals(LOGIN + encode(base + "/auth/allowed.html?x=1"), redirect("/auth/allowed.html?x=1", null));
		// A ticket the auth center does not know is treated like no ticket: the request goes to
		// login, and ST=nope stays in the return URL.
		assertEquals(LOGIN + encode(base + "/auth/allowed.html?ST=nope"), redirect("/auth/allowed.html?ST=nope", null));

		HttpURLConnection connection = get("/auth/allowed.html?ST=ST-USER1", null, false);
		assertEquals(200, connection.getResponseCode());
		List<String> cookies = connection.getHeaderFields().get("Set-Cookie");
		// The user's name, employee number and id each come back as a separate cookie on path /.
		assertTrue(cookies.toString(), cookies.contains("user_userName=test.user1; Path=/"));
		assertTrue(cookies.toString(), cookies.contains("user_empNo=E0001; Path=/"));
		assertTrue(cookies.toString(), cookies.contains("user_id=1; Path=/"));
	}

	@Test
	public void authFilterChecksPermissions() throws Exception {
		String user1 = "user_userName=test.user1; user_empNo=E0001; user_id=1";
		assertEquals(200, get("/auth/allowed.html", user1, false).getResponseCode());
		assertEquals(NO_AUTH, redirect("/auth/denied.html", user1));
		// A user name with no matching account is sent to the no-permission page, not to login.
		assertEquals(NO_AUTH, redirect("/auth/allowed.html", "user_userName=ghost"));
		assertEquals(200, get("/auth/public.html", "user_userName=test.user3", false).getResponseCode());
		assertEquals(NO_AUTH, redirect("/auth/app/public.html", "user_userName=test.user3"));
		assertEquals(NO_AUTH, redirect("/auth/app/allowed.html", "user_userName=test.user2"));

		HttpURLConnection ajax = get("/auth/denied.html", user1, true);
		assertEquals(200, ajax.getResponseCode());
		// The \A delimiter makes the whole body a single token, so next() returns it entire.
		try (Scanner body = new Scanner(ajax.getInputStream(), "UTF-8")) {
			assertEquals("{\"message\":\"您没有相应的权限,如有需要请联系管理员!\",\"status\":\"error\"}",
					body.useDelimiter("\\A").next());
		}
	}

	@Test
	public void scmFilterKeepsSortedParametersAndDeniesLocally() throws Exception {
		// ScmFilter drops the ST parameter and sorts the rest by name, so b=2&ST=bad&a=1 returns
		// as a=1&b=2.
		assertEquals(LOGIN + encode(base + "/scm/allowed.html?a=1&b=2"), redirect("/scm/allowed.html?b=2&ST=bad&a=1", null));
		assertEquals(200, get("/scm/allowed.html", "user_userName=test.user1", false).getResponseCode());
		assertEquals(200, get("/scm/public.html", "user_userName=test.user3", false).getResponseCode());
		// ScmFilter denies through the app's own /custom/api/noAuth.do instead of the auth
		// center's noAuth.jsp.
		assertEquals(base + "/custom/api/noAuth.do", redirect("/scm/allowed.html", "user_userName=test.user2"));
		assertEquals(base + "/custom/api/noAuth.do", redirect("/scm/app/public.html", "user_userName=test.user3"));
	}
}
