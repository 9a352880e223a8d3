/*
 * STAND-IN of the remote auth center, which is not part of this project.
 * It serves AuthCenterService over Hessian at
 * http://localhost:8080/platform_auth_center/hessian/authCenterService,
 * answering from a properties file (default stubs/auth_center_stub.properties,
 * overridden with -Dauthcenter.data=FILE). Test code only; never shipped.
 */
package authcenter;

import com.caucho.hessian.server.HessianServlet;
import com.telrivia.platform.auth.api.bean.AuthPermissionBean;
import com.telrivia.platform.auth.api.bean.AuthRoleBean;
import com.telrivia.platform.auth.api.bean.AuthSiteInfoBean;
import com.telrivia.platform.auth.api.bean.AuthUserBean;
import com.telrivia.platform.auth.api.bean.OrgUserBean;
import com.telrivia.platform.auth.api.exception.UnAuthException;
import com.telrivia.platform.auth.api.service.AuthCenterService;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;

public class AuthCenterStub implements AuthCenterService {

	private static Server server;

	private final Properties data;

	public AuthCenterStub(Properties data) {
		this.data = data;
	}

	public static void main(String[] args) throws Exception {
		start().join();
	}

	/**
	 * Starts the stand-in on port 8080 once per JVM.
	 */
	public static synchronized Server start() throws Exception {
		if (server != null)
			return server;
		Properties data = new Properties();
		try (Reader in = new InputStreamReader(Files.newInputStream(
				Paths.get(System.getProperty("authcenter.data", "stubs/auth_center_stub.properties"))),
				StandardCharsets.UTF_8)) {
			data.load(in);
		}
		HessianServlet servlet = new HessianServlet();
		servlet.setHomeAPI(AuthCenterService.class);
		servlet.setHome(new AuthCenterStub(data));
		ServletContextHandler context = new ServletContextHandler();
		context.setContextPath("/platform_auth_center");
		context.addServlet(new ServletHolder(servlet), "/hessian/authCenterService");
		Server started = new Server(8080);
		started.setHandler(context);
		started.start();
		server = started;
		return server;
	}

	private AuthUserBean user(String userName) {
		String value = userName == null ? null : data.getProperty("user." + userName);
		if (value == null)
			return null;
		String[] idAndEmpNo = value.split(",");
		AuthUserBean user = new AuthUserBean();
		user.setUserName(userName);
		user.setId(Integer.parseInt(idAndEmpNo[0].trim()));
		user.setEmpNo(idAndEmpNo[1].trim());
		return user;
	}

	private String[] entries(String kind, String userName, int sysId) {
		String value = data.getProperty(kind + "." + sysId + "." + userName, "").trim();
		return value.isEmpty() ? new String[0] : value.split(";");
	}

	@Override
	public AuthUserBean validateServiceTicket(String serviceTicket) {
		return user(data.getProperty("ticket." + serviceTicket));
	}

	@Override
	public boolean validateUserLogin(String sessionId, String userName) {
		return userName != null && userName.equals(data.getProperty("ticket." + sessionId));
	}

	@Override
	public AuthUserBean validateActionPermission(String userName, int sysId, int menuId) throws UnAuthException {
		AuthUserBean user = user(userName);
		if (user == null)
			throw new UnAuthException("unknown user " + userName);
		List<AuthPermissionBean> permissions = new ArrayList<AuthPermissionBean>();
		for (String url : entries("permission", userName, sysId)) {
			AuthPermissionBean permission = new AuthPermissionBean();
			permission.setPermissionUrl(url.trim());
			permissions.add(permission);
		}
		user.setPermission(permissions);
		return user;
	}

	@Override
	public List<AuthSiteInfoBean> getUserSite(String userName, int sysId) {
		List<AuthSiteInfoBean> sites = new ArrayList<AuthSiteInfoBean>();
		for (String entry : entries("site", userName, sysId)) {
			String[] codeAndName = entry.split(":", 2);
			AuthSiteInfoBean site = new AuthSiteInfoBean();
			site.setSiteCode(codeAndName[0].trim());
			site.setSiteName(codeAndName.length > 1 ? codeAndName[1].trim() : null);
			sites.add(site);
		}
		return sites;
	}

	@Override
	public AuthUserBean validateMenuPermission(String sessionId, int sysId) {
		throw new UnsupportedOperationException();
	}

	@Override
	public OrgUserBean getUserOrg(String userName, int sysId) {
		throw new UnsupportedOperationException();
	}

	@Override
	public List<AuthRoleBean> queryUserRole(String userName, int sysId) {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean validateUnlockUser(String userName) {
		throw new UnsupportedOperationException();
	}

	@Override
	public AuthUserBean validateMenuPermissionNew(String sessionId, int sysId, String urlPath) {
		throw new UnsupportedOperationException();
	}
}
