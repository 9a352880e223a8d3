/*
 * Serializable user record pairing identity fields with AuthPermissionBean paths; accessors store
 * and return values directly, without checks.
 */
package com.telrivia.platform.auth.api.bean;

import java.io.Serializable;
import java.util.List;

public class AuthUserBean implements Serializable {

	private static final long serialVersionUID = 5140693251843716428L;

	/**
	 * 用户ID
	 */
	private int id;

	/**
	 * 用户名
	 */
	private String userName;

	/**
	 * 工号
	 */
	private String empNo;

	/**
	 * 用户可访问的权限路径
	 */
	private List<AuthPermissionBean> permission;

	/**
	 * An unset ID reads as 0, the primitive int default.
	 */
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getEmpNo() {
		return empNo;
	}

	public void setEmpNo(String empNo) {
		this.empNo = empNo;
	}

	public List<AuthPermissionBean> getPermission() {
		return permission;
	}

	/**
	 * The list is kept by reference, so later caller changes show through getPermission.
	 */
	public void setPermission(List<AuthPermissionBean> permission) {
		this.permission = permission;
	}
}
