package app.warranty2;

import de.veldalin.bosch.toolbox2.R;

import app.warrantyapi.ApiResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Answer of the warranty server to "forgot password" from WarrantyLoginFragment: "success" means
 * a new password was mailed, "not_authorized" an unknown e-mail address, any other result or no
 * body a failed request.
 */
public final class PasswordRequestCallback implements Callback<ApiResponse<String>> {
    public final WarrantyLoginFragment fragment;

    public PasswordRequestCallback(WarrantyLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Call<ApiResponse<String>> call, Response<ApiResponse<String>> response) {
        // The fragment may be detached by the time the answer arrives.
        if (fragment.getActivity() == null) {
            return;
        }
        ApiResponse<String> apiResponse = response.body();
        String result = apiResponse != null ? apiResponse.result() : null;
        if (result == null) {
            fragment.showErrorDialog(fragment.getString(R.string.warranty_register_failed));
        } else if (result.equals("success")) {
            fragment.showAlert(fragment.getString(R.string.warranty_request_password), fragment.getString(R.string.warranty_forgot_password_success));
        } else if (result.equals("not_authorized")) {
            fragment.showErrorDialog(fragment.getString(R.string.warranty_forgot_password_unknown_email));
        } else {
            fragment.showErrorDialog(fragment.getString(R.string.warranty_register_failed) + " (" + result + ")");
        }
    }

    @Override
    public void onFailure(Call<ApiResponse<String>> call, Throwable e) {
        if (fragment.getActivity() != null) {
            fragment.showErrorDialog(fragment.getString(R.string.warranty_register_failed));
        }
    }
}
