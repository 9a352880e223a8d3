/*
 * Renders the model as a JSON body: authStatus supplies code and message inside a keti_auth
 * object, and every other entry is added as a string field.
 */
package com.telrivia.platform.auth.api.mvc;

import com.telrivia.platform.auth.api.constants.AuthStatusCode;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class JsonView extends AbstractView {

	@Override
	protected void renderView(Map<String, ?> model, HttpServletRequest request, HttpServletResponse response) throws Exception {
		AuthStatusCode authStatus = (AuthStatusCode)model.get("authStatus");
		if(authStatus == null)
			authStatus = AuthStatusCode.INTERNAL_SERVER_ERROR;
		
		StringBuffer resp = new StringBuffer();
		// A missing authStatus falls back to INTERNAL_SERVER_ERROR. Example: {authStatus=S,
		// user=bob} gives {"keti_auth":{"code":<S code>,"message":"<S message>","user":"bob"}};
		// field order follows the model's key order.
		resp.append("{\"keti_auth\":{\"code\":").append(authStatus.getCode()).append(",\"message\":\"").append(authStatus.getMessage()).append("\"");

		Set<String> keySet = model.keySet(); 
		Iterator<String> iterator = keySet.iterator(); 
		while (iterator.hasNext()) 
		{ 
			String key = iterator.next(); 
			if("authStatus".equals(key)) {
				continue;				
			}
			resp.append(",\"").append(key).append("\":\"").append(model.get(key)).append("\"");
		}		
		
		resp.append("}}");
		response.getOutputStream().write(resp.toString().getBytes("UTF-8"));
		response.getOutputStream().flush();
	}
	
	@Override
	protected String getDefaultContentType() {
		return "application/json;charset=UTF-8";
	}

}
