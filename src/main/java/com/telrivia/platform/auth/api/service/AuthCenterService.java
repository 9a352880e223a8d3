package com.telrivia.platform.auth.api.service;

import com.telrivia.platform.auth.api.bean.AuthRoleBean;
import com.telrivia.platform.auth.api.bean.AuthSiteInfoBean;
import com.telrivia.platform.auth.api.bean.AuthUserBean;
import com.telrivia.platform.auth.api.bean.OrgUserBean;
import com.telrivia.platform.auth.api.exception.UnAuthException;

import java.util.List;

/**
 * Remote contract called through Hessian proxies that Config and UserStore build at the auth
 * center URL plus /hessian/authCenterService. Those proxies are created without overload mode, so
 * each method here keeps a distinct name. Signatures must match what the server exposes, or calls
 * fail at run time rather than at compile time.
 */
public interface AuthCenterService {

	/**
	 *  验证Ticket（登录）同时返回用户完整信息，包括用户角色，即用户可操作菜单信息。
	 * @param serviceTicket
	 * @return
	 */
	public AuthUserBean validateServiceTicket(String serviceTicket);
	
	/**
	 *  验证Session（已登录）
	 * @param sessionId
	 * @param userName 
	 * @return boolean
	 */
	public boolean validateUserLogin(String sessionId, String userName);
	
	/**
	 *  验证菜单权限
	 * @param sessionId
	 * @param sysId
	 * @return user
	 */
	public AuthUserBean validateMenuPermission(String sessionId, int sysId) throws UnAuthException;
	
	
	/**
	 *  验证操作权限
	 * @param sessionId
	 * @param sysId
	 * @param menuId
	 * @return user
	 */
	public AuthUserBean validateActionPermission(String sessionId, int sysId, int menuId) throws UnAuthException;
	

	/**
	 *  获取用户Org信息
	 * @param userName 
	 * @param sysId
	 * @return user
	 */
	public OrgUserBean getUserOrg(String userName, int sysId);

	
	/**
	 * 获取角色信息
	 * @param userName
	 * @param sysId
	 * @return
	 */
	public List<AuthRoleBean> queryUserRole(String userName, int sysId);
	
	/**
	 * 解锁
	 * @param userName
	 * @return boolean
	 */
	public boolean validateUnlockUser(String userName);
	
	
	/**
	 * 新的菜单方法
	 * @param sessionId
	 * @param sysId
	 * @param urlPath
	 * @return
	 */
	public AuthUserBean validateMenuPermissionNew(String sessionId, int sysId, String urlPath) throws UnAuthException;


	/**
	 * 获取用户权限站点信息，进行过滤
	 * @param userName
	 * @param sysId
	 * @return
	 */
	public List<AuthSiteInfoBean> getUserSite(String userName, int sysId);
}
