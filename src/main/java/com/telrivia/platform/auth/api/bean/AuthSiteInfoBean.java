/*
 * Serializable holder for one site's settings: codes, name, address, status, sort order, type, SKU
 * flag and remarks. Values are read and written only through plain getters and setters, with no
 * checks and no defaults beyond Java's own.
 */
package com.telrivia.platform.auth.api.bean;

import java.io.Serializable;

public class AuthSiteInfoBean implements Serializable {

	/**
	 * Fixed serial id, so serialized copies stay readable as long as the set of fields stays
	 * compatible.
	 */
	private static final long serialVersionUID = -6429112383413281269L;

	/**
	 * 系统粒度的编码
	 */
	private String siteCode;
	
	/**
	 * 系统类型
	 */
	private String prefixCode;
	
	/**
	 * 系统名称
	 */
	private String siteName;
	
	/**
	 * 系统地址
	 */
	private String wapUrl;
	
	/**
	 * 状态
	 */
	private int status;
	
	/**
	 * 顺序
	 */
	private int sort;
	
	/**
	 * 分类
	 */
	private int siteType;
	
	/**
	 * 是否启用SKU
	 */
	private int isEnableSku;
	
	/**
	 * 说明
	 */
	private String remarks;
	

	public String getSiteCode() {
		return siteCode;
	}

	public void setSiteCode(String siteCode) {
		this.siteCode = siteCode;
	}

	public String getPrefixCode() {
		return prefixCode;
	}

	public void setPrefixCode(String prefixCode) {
		this.prefixCode = prefixCode;
	}

	public String getSiteName() {
		return siteName;
	}

	public void setSiteName(String siteName) {
		this.siteName = siteName;
	}

	public String getWapUrl() {
		return wapUrl;
	}

	public void setWapUrl(String wapUrl) {
		this.wapUrl = wapUrl;
	}

	/**
	 * status, sort, siteType and isEnableSku are primitive ints, so an unset value reads as 0
	 * rather than null, and callers cannot tell "unset" from 0.
	 */
	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getSort() {
		return sort;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	public int getSiteType() {
		return siteType;
	}

	public void setSiteType(int siteType) {
		this.siteType = siteType;
	}

	public int getIsEnableSku() {
		return isEnableSku;
	}

	public void setIsEnableSku(int isEnableSku) {
		this.isEnableSku = isEnableSku;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}
	
	
}
