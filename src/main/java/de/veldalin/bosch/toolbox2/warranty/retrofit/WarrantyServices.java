/*
 * Declares the Retrofit endpoints for warranty login, customer registration and password requests.
 * Every method sends the header CV-Mobile-Agent:true. Each endpoint has two forms: a plain one,
 * and an Auth one that also sends the given token as the Authorization header. Retrofit builds the
 * implementation, and each method returns a Call that has not yet run.
 */
package de.veldalin.bosch.toolbox2.warranty.retrofit;

import app.warrantyapi.ApiResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface WarrantyServices {
    /**
     * Posts login and password as form-encoded fields and returns the raw response body as a
     * String.
     */
    @FormUrlEncoded
    @Headers(value = "CV-Mobile-Agent:true")
    @POST("warranty/mobilelogin.do")
    Call<String> loginWarranty(
            @Field("login") String login,
            @Field("password") String password
    );

    @FormUrlEncoded
    @Headers(value = "CV-Mobile-Agent:true")
    @POST("warranty/mobilelogin.do")
    Call<String> loginWarrantyAuth(
            @Header("Authorization") String token,
            @Field("login") String login,
            @Field("password") String password
    );

    /**
     * The login argument is sent under the form field name username, together with password and
     * localeCode, and the reply is read as an ApiResponse holding a list of strings.
     */
    @FormUrlEncoded
    @Headers(value = "CV-Mobile-Agent:true")
    @POST("warranty/rest/customer.do")
    Call<ApiResponse<List<String>>> registerWarranty(
            @Field("username") String login,
            @Field("password") String password,
            @Field("localeCode") String locale

    );

    @FormUrlEncoded
    @Headers(value = "CV-Mobile-Agent:true")
    @POST("warranty/rest/customer.do")
    Call<ApiResponse<List<String>>> registerWarrantyAuth(
            @Header("Authorization") String token,
            @Field("username") String login,
            @Field("password") String password,
            @Field("localeCode") String locale
    );

    /**
     * Has no FormUrlEncoded annotation, so the email is sent as a URL query parameter of the POST
     * rather than in a form body.
     */
    @Headers(value = "CV-Mobile-Agent:true")
    @POST("warranty/rest/requestpassword.do")
    Call<ApiResponse<String>> requestPassword(
            @Query("email") String email
    );

    @Headers(value = "CV-Mobile-Agent:true")
    @POST("warranty/rest/requestpassword.do")
    Call<ApiResponse<String>> requestPasswordAuth(
            @Header("Authorization") String token,
            @Query("email") String email
    );
}
