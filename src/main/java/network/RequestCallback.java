package network;

import android.content.Intent;
import android.os.Bundle;

import app.warranty2.RegisterView;
import app.warranty2.WarrantyLoginFragment;
import app.warrantyapi.ApiResponse;
import app.warrantyapi.Credentials;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.warranty.RegistrationSuccessfulActivity;
import de.veldalin.bosch.toolbox2.warranty.Warranty;
import de.veldalin.bosch.toolbox2.warranty.WarrantyBrowser;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Answers of the warranty server to the phone's Warranty pager: kind 4 is the login of
 * WarrantyLoginFragment, kind 5 the registration of RegisterView. Progress is always hidden
 * before an error is shown.
 */
public final class RequestCallback implements Callback {
    public final Warranty activity;
    public final Object view;
    public final String login;
    public final String password;
    public final int kind;

    public RequestCallback(Warranty activity, Object view, String login, String password, int kind) {
        this.activity = activity;
        this.view = view;
        this.login = login;
        this.password = password;
        this.kind = kind;
    }

    @Override
    public void onFailure(Call call, Throwable e) {
        activity.loginProgress.hideLoading();
        if (kind == 4) {
            e.printStackTrace();
            ((WarrantyLoginFragment) view).showLoginError(activity.getString(R.string.warranty_login_failed));
        } else {
            ((RegisterView) view).showError(activity.getString(R.string.warranty_register_failed));
        }
    }

    @Override
    public void onResponse(Call call, Response response) {
        activity.loginProgress.hideLoading();
        if (kind == 4) {
            // Only the header value "true" counts as rejected credentials.
            if ("true".equals(response.headers().get("DW-Invalid-Credentials"))) {
                ((WarrantyLoginFragment) view).showLoginError(activity.getString(R.string.warranty_login_failed));
                return;
            }
            Warranty.getUserCredentialsViewModel(activity).save(activity.getApplicationContext(), new Credentials(login, password));
            Intent intent = new Intent(activity, WarrantyBrowser.class);
            Bundle bundle = new Bundle();
            bundle.putString("login", login);
            bundle.putString("password", password);
            intent.putExtras(bundle);
            activity.startActivity(intent);
            return;
        }
        RegisterView registerView = (RegisterView) view;
        ApiResponse<?> apiResponse = (ApiResponse<?>) response.body();
        // Only the first element of the result list is read.
        if (apiResponse == null || !(apiResponse.result() instanceof List) || ((List<?>) apiResponse.result()).isEmpty()) {
            registerView.showError(activity.getString(R.string.warranty_register_failed));
            return;
        }
        String result = (String) ((List<?>) apiResponse.result()).get(0);
        switch (result) {
            case "success":
                Warranty.getCredentialsViewModel(activity).save(activity.getApplicationContext(), new Credentials(login, password));
                activity.startActivity(new Intent(activity, RegistrationSuccessfulActivity.class));
                break;
            case "email_already_in_use":
                registerView.showError(activity.getString(R.string.warranty_error_email_in_use));
                break;
            case "localeCode_format_must_be_xx_YY":
                registerView.showError(activity.getString(R.string.warranty_error_localeCode_invalid));
                break;
            case "missing_localeCode":
                registerView.showError(activity.getString(R.string.warranty_error_localeCode_missing));
                break;
            case "missing_password":
                registerView.showError(activity.getString(R.string.warranty_error_password_missing));
                break;
            case "missing_username":
                registerView.showError(activity.getString(R.string.warranty_error_username_missing));
                break;
            case "password_must_be_at_least_6_digits":
                registerView.showError(activity.getString(R.string.warranty_error_password_too_short));
                break;
            case "unsupported_locale":
                registerView.showError(activity.getString(R.string.warranty_error_localeCode_unsupported));
                break;
            case "username_must_be_email_address":
                registerView.showError(activity.getString(R.string.warranty_error_email_invalid));
                break;
            default:
                // "foo" gives "<register failed> (foo)".
                registerView.showError(activity.getString(R.string.warranty_register_failed) + " (" + result + ")");
                break;
        }
    }
}
