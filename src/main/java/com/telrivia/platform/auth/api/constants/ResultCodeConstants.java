package com.telrivia.platform.auth.api.constants;

/**
 * CODE_NAME, MSG_NAME and RESULT_NAME are JSON field names; the int constants below are values for
 * such fields.
 */
public class ResultCodeConstants {
	
	/**
	 * 返回文件。json 字符串 错误码 属性名
	 */
	public static final String CODE_NAME= "isOk";
	
	/**
	 * 返回文件。json 字符串 错误码 具体 属性 描述 
	 */
	public static final String MSG_NAME= "msg";
	
	/**
	 * 返回文件。json 字符串 错误码 具体 属性value所在属性名
	 */
	public static final String RESULT_NAME= "result";
	
	public static final String RESULT_USER_NAME= "Data";
	
	public static final String RESULT_DATA= "resultData";
	
	public static final int PLAN_COUNT_DOMAIN_MORE = 10;
	  /** 激活 
	   * 属性:未激活**/
	public static final int ISACTIVE_CODE_INVALID = 0;
	  /** 激活 属性: 激活**/
	public static final int ISACTIVE_CODE_OK = 1;
	  /** 激活 属性: 移除 **/
	public static final int REMOVE_STATUS_CODE = 2;
	
	  /** 激活 属性: 普通**/
	public static final int THE_NORMAL_STAR = 0;
	  /** 激活 属性: 一颗星**/
	public static final int THE_ONE_STAR = 1;
	
	/** 激活 属性: 两颗星**/
	public static final int THE_TWO_STAR = 2;
	
	/** 激活 属性: 三颗星**/
	public static final int THE_THREE_STAR = 3;
	
	/** 激活 属性: 四颗星**/
	public static final int THE_FOUR_STAR = 4;
	
	/**		消息状态		**/
	/** 激活 属性: 消息未读**/
	public static final int THE_MESSAGE_STATUS_UNREAD = 0;
	/** 激活 属性: 消息已读**/
	public static final int THE_MESSAGE_STATUS_READ = 1;
	/** 激活 属性: 回复消息**/
	public static final int THE_MESSAGE_STATUS_FEEDBACK = 2;
	/** 激活 属性: 移除消息**/
	public static final int THE_MESSAGE_STATUS_REMOVE = 3;
	
	/**		消息状态		**/
	/** 激活 属性: 消息状态正常**/
	public static final int THE_MESSAGE_BACK_STATUS_NORMAL = 0;
	/** 激活 属性: 消息状态已删除**/
	public static final int THE_MESSAGE_BACK_STATUS_REMOVE = 1;
	
	
	/** 属性: 服务层返回成功码**/
	public static final String SUCCESS_MSG = "success";
	
	public static final String FAIL_MSG = "您的操作太快了,服务端获取不到数据噢";
	
	public static final String ORDER_FAIL_MSG = "订单服务异常,我们会尽快处理,请稍后再试";
	
	/** 共用 返回码: 成功**/
	public static final int SUCCESS = 1;
	
	/** 共用 返回码: 错误**/
	public static final int ERROR = 0;
	
	/** 共用 返回码: 错误----未登录**/
	public static final int USER_NOT_LOGIN_ERROR = 1005;
		
	/** 共用 返回码: 错误----请求参数为空**/
	public static final int WARN_EMPTY_PARAMTER = 100;
	
	/** 共用 返回码: 错误----请求参数无效**/
	public static final int WARN_INVALID_PARAMTER = 200;
	
	/** 共用 返回码: 错误----请求参数验证错误**/
	public static final int WARN_ERROR_PARAMTER = 300;
	
	/** 共用 返回码: 错误----必须要有一个或多个参数**/
	public static final int WARN_MUST_OTHER_ONE_PARAMTER = 400;
	
	//API SERVICE

	/**  RPC-Service 调用返回码 失败: -1 **/
	public static final String SERVICE_API_FAIL_CODE = "-1";
	
	/**  RPC-Service Product 调用返回码 成功: 1 **/
	public static final int PRODUCT_SERVICE_API_SUCCESS_CODE = 1;
	
	/**  RPC-Service Cart 调用返回码 成功: 0 **/
	public static final int CART_SERVICE_API_SUCCESS_CODE = 0;
	
	/**  RPC-Service Stock 调用返回码 成功: 1 **/ 
	public static final String STOCK_SERVICE_API_SUCCESS_CODE = "1";
	
	/**  RPC-Service Stock 调用返回码 失败: 0 **/
	public static final String STOCK_SERVICE_API_FAIL_CODE = "0";
	
	/**
	 * Page numbers start at 1, not 0.
	 */
	public static final int DEDEAULT_MIN_PAGE = 1;
	
	public static final int CARD_DEFAULT_MAX_PAGE_SIZE = 5;
	
	public static final int DEFAULT_MAX_PAGE_SIZE = 10;
	
	public static final int MEDIUM_PAGE_SIZE = 5;
	
	public static final int PROVINCE_MAX_PAGE_SIZE = 40;
	
	public static final String MSG_PREX = "【示例品牌】";
	
	public static final int DEFAULT_CONTACT_PERSON = 1;
	
	public static final String WECHAT_NEWS = "news";
	
	public static final String WECHAT_TEXT = "text";

	/**  AuthCode系统对应的系统编码 **/
	public static final  String SITE_CODE="SCM";


	/**  AuthCode系统，公司对应的状态 正常 **/
	public static final  int COMPANY_STATUS_OK=1;
	/**  AuthCode系统，公司对应的状态 默认 **/
	public static final  int COMPANY_STATUS_DEFAULT=2;

	/**  AuthCode系统，角色对应的状态正常 **/
	public static final  int ROLE_STATUS_OK=1;
	/**  AuthCode系统，角色对应的状态 默认 **/
	public static final  int ROLE_STATUS_DEFAULT=2;

	/**  AuthCode系统，权限对应的状态正常 **/
	public static final  int PERMISSON_STATUS_OK=1;
	/**  AuthCode系统，权限对应的状态 默认 **/
	public static final  int PERMISSION_STATUS_DEFAULT=2;

}
