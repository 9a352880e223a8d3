/*
 * Sets a String bean property by calling its public setter through reflection.
 */
package com.telrivia.platform.auth.api.utils;

public class IntrospectionUtils {

	/**
	 * 调用bean的公共setter（如 authConfigFile → setAuthConfigFile(String)）
	 * @return 没有该setter时返回false
	 */
	public static boolean setProperty(Object bean, String name, String value) {
		// An empty name throws StringIndexOutOfBoundsException here, outside the catch.
		String setter = "set" + name.substring(0, 1).toUpperCase() + name.substring(1);
		try {
			bean.getClass().getMethod(setter, String.class).invoke(bean, value);
			return true;
		} catch (ReflectiveOperationException e) {
			// Also reached when the setter itself throws, wrapped as InvocationTargetException.
			return false;
		}
	}
}
