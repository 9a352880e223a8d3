/*
 * Declares remote lookups of systems, either all systems for a session or one by its id.
 */
package com.telrivia.platform.auth.api.service;

import com.telrivia.platform.auth.api.bean.AuthSystemBean;

import java.util.List;

public interface AuthSysService {

	public List<AuthSystemBean> queryAllSys(String sessionId);
	
	public AuthSystemBean getSysById(int sysId);
}
