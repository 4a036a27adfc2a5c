package warrantyweb;

import android.content.Context;
import android.content.Intent;
import android.webkit.CookieManager;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.warranty.Warranty;
import de.veldalin.bosch.toolbox2.warranty.WarrantyBrowserView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Answer of the warranty login for the portal web view. The header "DW-Invalid-Credentials: true"
 * or a failed call reopens the login with its error; otherwise the session cookies go to the web
 * view, which shows the page the login returned.
 */
public class LoginCallback implements Callback<String> {
    public final WarrantyBrowserView view;
    public final String login;
    public final String password;

    public LoginCallback(WarrantyBrowserView view, String login, String password) {
        this.view = view;
        this.login = login;
        this.password = password;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        if ("true".equals(response.headers().get("DW-Invalid-Credentials")) || !response.isSuccessful()) {
            showLoginFailed();
            return;
        }
        Context context = view.getContext();
        String loginUrl = context.getString(R.string.warranty_base_url) + context.getString(R.string.warranty_login_URL);
        CookieManager cookieManager = CookieManager.getInstance();
        for (String cookie : response.headers().values("Set-Cookie")) {
            cookieManager.setCookie(loginUrl, cookie);
        }
        String page = response.body() != null ? response.body() : "";
        view.getWebView().loadDataWithBaseURL(loginUrl, page, "text/html", "UTF-8", null);
    }

    @Override
    public void onFailure(Call<String> call, Throwable e) {
        showLoginFailed();
    }

    public void showLoginFailed() {
        Intent intent = new Intent(view.getContext(), Warranty.class);
        intent.putExtra("loginFailed", true);
        view.getContext().startActivity(intent);
    }
}
