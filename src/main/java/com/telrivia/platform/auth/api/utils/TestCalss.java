/*
 * A command-line client that calls getUserSite on a local auth center through a Hessian proxy and
 * prints each result as JSON. It also has two helpers that measure a string by treating non-ASCII
 * characters as double width.
 */
package com.telrivia.platform.auth.api.utils;

import com.alibaba.fastjson.JSON;
import com.caucho.hessian.client.HessianProxyFactory;
import com.telrivia.platform.auth.api.bean.AuthSiteInfoBean;
import com.telrivia.platform.auth.api.exception.UnAuthException;
import com.telrivia.platform.auth.api.service.AuthCenterService;

import java.io.IOException;
import java.util.List;

public class TestCalss {
	/**
	 * c / 0x80 is zero only for code units below 128, so this is true just for ASCII characters.
	 */
	public   static boolean isChar(char c){
		int k = 0x80;
        return c/k ==0;
    }
       
  /**
   * Counts one for each ASCII character and two for any other. For example "ab" plus one CJK
   * character gives 1+1+2 = 4; null gives 0.
   */
  public  static int length(String s){
    	if(s==null){
    		return 0;
    	}
        char[] c = s.toCharArray();
        int len = 0;
        for (int i = 0; i < c.length; i++) {
            len++;
            if (!isChar(c[i])) {
                len++;
            }
        }
        return len;
    }


  	public static void main(String args[]) throws IOException, UnAuthException{
  		String url = "http://localhost:8080/platform_auth_center/hessian/authCenterService";
    	HessianProxyFactory hessianFactory = new HessianProxyFactory();
		// Overload mode lets Hessian tell methods with the same name apart by their argument
		// types.
		hessianFactory.setOverloadEnabled(true);// 开启重载模式
  		AuthCenterService authCenterService = (AuthCenterService) hessianFactory.create(AuthCenterService.class,url);	

  		// Both lookups use system id 55 with different user names.
  		List<AuthSiteInfoBean> resultList = authCenterService.getUserSite("test.user1",55);
  		System.out.println(JSON.toJSON(resultList));

  		List<AuthSiteInfoBean> resultList1 = authCenterService.getUserSite("test.user2", 55);
  		System.out.println(JSON.toJSON(resultList1));
  	}

}
