package de.veldalin.bosch.toolbox2.warranty.retrofit;

import app.warrantyapi.ApiResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface WarrantyServices {
    @Headers(value = "CV-Mobile-Agent:true")
    @GET("warranty/mobilelogin.do")
    Call<String> loginWarranty(
            @Query("login") String login,
            @Query("password") String password
    );

    @Headers(value = "CV-Mobile-Agent:true")
    @GET("warranty/mobilelogin.do")
    Call<String> loginWarrantyAuth(
            @Header("Authorization") String token,
            @Query("login") String login,
            @Query("password") String password
    );

    @Headers(value = "CV-Mobile-Agent:true")
    @POST("warranty/rest/customer.do")
    Call<ApiResponse<List<String>>> registerWarranty(
            @Query("username") String login,
            @Query("password") String password,
            @Query("localeCode") String locale

    );

    @Headers(value = "CV-Mobile-Agent:true")
    @POST("warranty/rest/customer.do")
    Call<ApiResponse<List<String>>> registerWarrantyAuth(
            @Header("Authorization") String token,
            @Query("username") String login,
            @Query("password") String password,
            @Query("localeCode") String locale
    );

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
