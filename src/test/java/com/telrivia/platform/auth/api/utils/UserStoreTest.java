/*
 * Checks UserStore's two sources for the current user: cookies written to a response and read back
 * from a request, and a holder set with setUserIntemp that get falls back to when there are no
 * cookies. It also drives both filters through a page that throws, expecting the held user to be
 * gone for the next request. Config.init runs once first so UserStore and the filters have
 * settings to read.
 */
package com.telrivia.platform.auth.api.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import authcenter.AuthCenterStub;
import com.telrivia.platform.auth.api.bean.AuthUserBean;
import com.telrivia.platform.auth.api.filter.AuthFilter;
import com.telrivia.platform.auth.api.filter.ScmFilter;

import javax.servlet.Filter;
import javax.servlet.ServletException;
import javax.servlet.http.Cookie;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

public class UserStoreTest {

	@BeforeClass
	public static void configure() throws Exception {
		AuthCenterStub.start();
		Config.init("auth_test.properties");
	}

	private static AuthUserBean roundTrip(AuthUserBean user) {
		MockHttpServletResponse response = new MockHttpServletResponse();
		UserStore.put(response, user);
		// Every cookie written must be for path / and the domain example.com.
		for (Cookie cookie : response.getCookies()) {
			assertEquals("/", cookie.getPath());
			assertEquals("example.com", cookie.getDomain());
		}
		MockHttpServletRequest request = new MockHttpServletRequest();
		// Copies the written cookies onto a fresh request, as a browser would send them on its
		// next call.
		request.setCookies(response.getCookies());
		return UserStore.get(request);
	}

	@Test
	public void userComesBackFromCookies() {
		AuthUserBean user = new AuthUserBean();
		user.setUserName("test.user1");
		user.setEmpNo("E0001");
		user.setId(1);
		AuthUserBean back = roundTrip(user);
		assertEquals("test.user1", back.getUserName());
		assertEquals("E0001", back.getEmpNo());
		assertEquals(1, back.getId());

		user.setUserName("no.id.yet");
		// A new bean's getId is the default id, so this user goes round without a real id, and
		// only the name is checked.
		user.setId(new AuthUserBean().getId());
		assertEquals("no.id.yet", roundTrip(user).getUserName());
	}

	@Test
	public void withoutCookiesTheRequestsUserIsUsed() {
		AuthUserBean user = new AuthUserBean();
		UserStore.setUserIntemp(user);
		assertSame(user, UserStore.get(new MockHttpServletRequest()));
		UserStore.cleanUserIntemp();
		// Once the holder is cleared, a request with no cookies yields null.
		assertNull(UserStore.get(new MockHttpServletRequest()));
	}

	@Test
	public void aPageThatFailsLeavesNoUserForTheNextRequest() throws Exception {
		for (Filter filter : new Filter[] { new AuthFilter(), new ScmFilter() }) {
			MockHttpServletRequest login = new MockHttpServletRequest("GET", "/auth/allowed.html");
			login.addParameter("ST", "ST-USER1");
			// The ticket logs the user in before the chain throws. The next request has no ticket
			// and no cookies, so it must still be sent to login; it would pass instead if the
			// filter kept the user after the exception.
			assertThrows(ServletException.class, () -> filter.doFilter(login, new MockHttpServletResponse(),
					(request, response) -> { throw new ServletException("page failed"); }));

			MockHttpServletResponse next = new MockHttpServletResponse();
			filter.doFilter(new MockHttpServletRequest("GET", "/auth/allowed.html"), next, new MockFilterChain());
			assertEquals("http://localhost:8080/platform_auth_center/login.do?returnUrl=http%3A%2F%2Flocalhost%2Fauth%2Fallowed.html",
					next.getRedirectedUrl());
		}
	}

	@Test
	public void newGetUserDataAsksTheAuthCenter() {
		// True only when the ticket belongs to the named user; a blank ticket gives false.
		assertTrue(UserStore.newGetUserData("ST-USER1", "test.user1"));
		assertFalse(UserStore.newGetUserData("ST-USER1", "test.user2"));
		assertFalse(UserStore.newGetUserData(" ", "test.user1"));
	}
}
