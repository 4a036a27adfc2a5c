/*
 * Creates the Retrofit WarrantyServices for the warranty server, whose base URL is read from the
 * string resources. The login helpers build their calls through it, and nothing is sent until the
 * caller runs the returned Call.
 */
package app.warrantyapi;

import android.content.Context;

import app.network.RetrofitClient;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.warranty.retrofit.WarrantyServices;

import retrofit2.Call;

/**
 * Login at the warranty server. The answer carries the header "DW-Invalid-Credentials: true"
 * when login or password are wrong.
 */
public class AuthService {
    public static WarrantyServices getServices(Context context) {
        // The client is created on first use and then kept in the static field for later calls.
        if (RetrofitClient.instance == null) {
            RetrofitClient.instance = new RetrofitClient();
        }
        return RetrofitClient.instance.getRetrofit(context.getString(R.string.warranty_base_url)).create(WarrantyServices.class);
    }

    public static Call<String> login(Context context, String login, String password) {
        return getServices(context).loginWarranty(login, password);
    }

    /**
     * Returns the same unexecuted Call as login; the caller must enqueue or execute it.
     */
    public static Call<String> createLoginCall(Context context, String login, String password) {
        return login(context, login, password);
    }
}
