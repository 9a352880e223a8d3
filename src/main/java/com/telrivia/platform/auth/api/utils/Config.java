/*
 * Holds the client-side authentication settings as static state, filled by init from a classpath
 * properties file. init must run first: until then the getters return their built-in defaults
 * (60000 ms read timeout, 30000 ms connect timeout, -999 for both ids) or null. init also builds
 * the ViewResolver and a Hessian proxy to the auth center from the settings it has just read.
 * Callers then read the settings through the static getters, and getAuthCenterService rebuilds the
 * proxy on demand if it is still null.
 */
package com.telrivia.platform.auth.api.utils;

import com.caucho.hessian.client.HessianProxyFactory;
import com.telrivia.platform.auth.api.mvc.HttpHeaderViewResolver;
import com.telrivia.platform.auth.api.mvc.ViewResolver;
import com.telrivia.platform.auth.api.service.AuthCenterService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

public class Config {
	
	/**
	 * Used when init is given a null or blank file name.
	 */
	private final static String DEFAULT_CONFIG_FILE="auth_center.properties";
	
	/**
	 * String类型，认证中心服务器的地址，不包含服务名称 例：Http://127.0.0.1:8080
	 */
	public final static String AUTH_CENTER_URL = "auth_center_url";

	/**
	 * Int类型    Hessian读取服务端返回数据的最大等待时间(毫秒)
	 */
	public final static String HESSIAN_READ_TIMEOUT = "hessian_read_timeout";
	
	/**
	 * Int类型    Hessian连接服务超时时间(毫秒)
	 */
	public final static String HESSIAN_CONNECT_TIMEOUT = "hessian_connect_timeout";

	/**
	 * List<String>类型，不需要认证的url正则表达式，多个表达式以';'隔开
	 */
	public final static String SKIP_AUTH_PATTERNS = "skip_auth_patterns";

	/**
	 * String类型，登陆URL
	 */
	public final static String CONFIRM_LOGIN_URL = "confirm_login_url";
	
	/**
	 * 页面跳转实现类
	 */
	public final static String VIEW_RESOLVER_CLASS_NAME = "view_resolver_class_name";
	
	/**
	 * Int类型， APPID
	 */
	public final static String APP_ID = "app_id";
	
	/**
	 * Int类型， 系统ID
	 */
	public final static String SYSTEM_ID = "sys_id";
	
	/**
	 * String类型，Cookie域名
	 */
	public final static String COOKIE_DOMAIN = "cookie_domain";
	
	/**
	 * String类型，ACL权限控制安全级别，既按照菜单授权还是按照按钮授权（parameter:按钮授权   url:菜单授权）
	 */
	public final static String ACL_LEVEL = "acl_level";
	
	/**
	 * 按钮授权
	 */
	public final static String ACL_LEVEL_PARAMETER = "parameter";
	
	/**
	 * 菜单授权
	 */
	public final static String ACL_LEVEL_URL = "url";
	
	/**
	 * 统一配置全局 URL 地址
	 */
	public final static String GLOBAL_RETURN_URL = "global_return_url";

	/**
	 * 表示配置项未设置的标记值
	 */
	private static final long NOT_SET = -987654321;

	/**
	 * 不需要认证的文件正则表达式
	 */
	private static List<String> skipAuthList = null;

	/**
	 * Kept so that getLong can name the file in its error messages.
	 */
	private static String configFileName = null;

	/**
	 * 认证中心URL
	 */
	private static String authCenterUrl = null;

	/**
	 * 登陆页URL
	 */
	private static String confirmLoginUrl = null;

	/**
	 * hessian远程调用读取超时时间（毫秒）
	 */
	private static long hessianReadTimeout = 60000;

	/**
	 * hessian远程调用连接超时时间（毫秒）
	 */
	private static long hessianConnectTimeout = 30000;
	
	/***
	 * APPID
	 */
	private static int appId = -999;
	
	/**
	 * 系统标识
	 */
	private static int systemId = -999;
	
	/**
	 * Cookie DOMAIN对象
	 */
	private static String cookieDomain = null;
	
	/**
	 * ViewResolver
	 */
	private static ViewResolver viewResolver = null;
	
	/**
	 * 认证中心Service对象
	 */
	private static AuthCenterService authCenterService = null;
	
	/**
	 * ACL权限级别
	 */
	private static String aclLevel = null;
	
	private static String globalReturnUrl = null;

	
	/**
	 * 加载配置文件
	 * 
	 * @param cfgFile
	 * @throws Exception
	 */
	public static void init(String cfgFile) throws Exception {

		// A blank argument falls back to the default file; any other name is trimmed before the
		// classpath lookup.
		if (cfgFile == null || cfgFile.trim().length() == 0) {
			cfgFile = DEFAULT_CONFIG_FILE;
		}else{
			cfgFile = cfgFile.trim();
		}
		
		configFileName = cfgFile;
		ClassPathPropertiesLoader propLoader = new ClassPathPropertiesLoader(cfgFile, Config.class);
		Properties prop = propLoader.load();
		authCenterUrl = getConfig(prop, AUTH_CENTER_URL);
		// getLong parses the value again on each call; an empty or absent key keeps the default,
		// so with no hessian_read_timeout entry the timeout stays at 60000 ms.
		if(getLong(prop, HESSIAN_READ_TIMEOUT)!=NOT_SET) hessianReadTimeout = getLong(prop, HESSIAN_READ_TIMEOUT);
		if(getLong(prop, HESSIAN_CONNECT_TIMEOUT)!=NOT_SET) hessianConnectTimeout = getLong(prop, HESSIAN_CONNECT_TIMEOUT);
		skipAuthList = getAsList(prop, SKIP_AUTH_PATTERNS);
		
		// An absent key leaves the previous value in place instead of resetting it to null.
		if(getConfig(prop, CONFIRM_LOGIN_URL)!=null) confirmLoginUrl = getConfig(prop, CONFIRM_LOGIN_URL);
		
		// The cast cannot lose digits, because getLong parses with Integer.parseInt and so only
		// returns int-range values or the marker.
		if(getLong(prop, APP_ID)!=NOT_SET) appId = (int)getLong(prop, APP_ID);
		if(getLong(prop, SYSTEM_ID)!=NOT_SET) systemId = (int)getLong(prop, SYSTEM_ID);

		String viewResolverClassName = getConfig(prop, VIEW_RESOLVER_CLASS_NAME);
		if(viewResolverClassName!=null&&viewResolverClassName.trim().length()>0){
			// The named class needs a no-argument constructor and must implement ViewResolver; a
			// loading or instantiation failure is thrown out of init.
			viewResolver  = (ViewResolver)Class.forName(viewResolverClassName).newInstance();
		}else{
			viewResolver = new HttpHeaderViewResolver();
		}
		
		cookieDomain = getConfig(prop, COOKIE_DOMAIN);
		aclLevel = getConfig(prop, ACL_LEVEL);
		
		// This has to run after the URL and both timeouts above are read, because getAuthCenter
		// takes them from the static fields.
		authCenterService = getAuthCenter();
		
		globalReturnUrl = getConfig(prop, GLOBAL_RETURN_URL);
	}

	/**
	 * Builds a fresh Hessian proxy from the current URL and timeouts; the endpoint is the base URL
	 * with /hessian/authCenterService appended.
	 */
	private static AuthCenterService getAuthCenter() throws Exception {
		HessianProxyFactory factory = new HessianProxyFactory();
		factory.setReadTimeout(Config.getHessainReadTimeout());
		factory.setConnectTimeout(Config.getHessianConnectTimeout());
		return (AuthCenterService) factory.create(Config.getAuthCenterUrl() + "/hessian/authCenterService" );
	}
	
	/**
	 * 获取AuthCenterService
	 */
	public static AuthCenterService getAuthCenterService(){
		// If the proxy cannot be created, the stack trace is printed and null is returned, so the
		// next call tries again.
		if(authCenterService==null){
			try {
				authCenterService =  getAuthCenter();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return authCenterService;
	}

	/**
	 * Splits on ';', so "^/static/.*;^/login" gives two entries; a blank or absent value gives an
	 * empty list. Trailing empty pieces are dropped by String.split.
	 */
	private static List<String> getAsList(Properties prop, String key) {
		String strPattern = getConfig(prop, SKIP_AUTH_PATTERNS);
		if (strPattern == null || strPattern.trim().length() == 0) {
			return new ArrayList<String>();
		} else {
			return Arrays.asList(strPattern.split(";"));
		}
	}

	/**
	 * Returns NOT_SET for an absent or blank value. Otherwise it accepts only a positive int, so
	 * "0", "-5" and "abc" all throw an Exception naming the key and the file. A valid value can
	 * therefore never equal the negative marker.
	 */
	private static long getLong(Properties prop, String key) throws Exception {
		String valueStr = prop.getProperty(key);
		if (valueStr == null || valueStr.trim().length()==0) {
			return NOT_SET;
		}
		else {
			int result = 0;

			try {
				result = Integer.parseInt(valueStr);
			} catch (Exception e) {
				throw new Exception("Config error.Please check " + key + "  in " + configFileName);
			}

			if (result <= 0) {
				throw new Exception("Config error.Please check " + key + "  in " + configFileName);
			}

			return result;
		}
	}

	private static String getConfig(Properties prop, String key) {
		// Returns the raw, untrimmed string, or null when the key is absent.
		return (String) prop.get(key);
	}

	/**
	 * 获取认证中心URL
	 * @return
	 */
	public static String getAuthCenterUrl() {
		return authCenterUrl;
	}

	/**
	 * 获取Hessian远程调用读取超时时间（毫秒）
	 * @return
	 */
	public static long getHessainReadTimeout() {
		return hessianReadTimeout;
	}

	/**
	 * 获取Hessian远程调用连接超时时间（毫秒）
	 * @return
	 */
	public static long getHessianConnectTimeout() {
		return hessianConnectTimeout;
	}

	/**
	 * 获取不需要认证的url正则表达式列表
	 * @return
	 */
	public static List<String> getSkipAuthList() {
		return skipAuthList;
	}
	
	/**
	 * 获取登陆URL
	 * @return
	 */
	public static String getConfirmLoginUrl() {
		return confirmLoginUrl;
	}
	/**
	 * 获取ViewResolver
	 * @return
	 */
	public static ViewResolver getViewResolver() {
		return viewResolver;
	}

	public static int getAppId() {
		return appId;
	}

	public static int getSystemId() {
		return systemId;
	}
	
	/**
	 * 获取cookie作用域
	 * @return
	 */
	public static String getCookieDomain() {
		return cookieDomain;
	}

	public static String getAclLevel() {
		return aclLevel;
	}
	
	/**
	 * 获取统一配置 URL
	 */
	public static String getGlobalReturnUrl() {
		return globalReturnUrl;
	}
}
