/*
 * Captures System.out into a UTF-8 buffer while TestCalss.main runs, expecting exactly two lines
 * of site JSON, one per user, then checks how length counts characters.
 */
package com.telrivia.platform.auth.api.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import authcenter.AuthCenterStub;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class TestCalssTest {

	@Test
	public void mainPrintsBothUsersSites() throws Exception {
		AuthCenterStub.start();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream console = System.out;
		System.setOut(new PrintStream(out, true, "UTF-8"));
		try {
			TestCalss.main(new String[0]);
		} finally {
			// Restoring in finally keeps a failing main from leaving System.out redirected for
			// other tests.
			System.setOut(console);
		}
		String[] lines = out.toString("UTF-8").trim().split("\\R");
		assertEquals(2, lines.length);
		assertTrue(lines[0].contains("\"siteCode\":\"SH01\"") && lines[0].contains("\"siteName\":\"北京站\""));
		assertTrue(lines[1].contains("\"siteCode\":\"GZ01\"") && !lines[1].contains("SH01"));
	}

	@Test
	public void lengthCountsNonAsciiAsTwo() {
		// "ab上海c" counts 3 ASCII characters as 1 each plus 2 Chinese characters as 2 each, giving
		// 7; null gives 0.
		assertEquals(7, TestCalss.length("ab上海c"));
		assertEquals(0, TestCalss.length(null));
	}
}
