/*
 * Retrofit interface listing the server calls. Each method maps to a relative path joined to the
 * base URL of the Retrofit instance that creates it, and returns a Call that the caller runs with
 * execute or enqueue. The login and registration calls send no header. The other user calls pass
 * the key string in an authorization header on every request. Several paths serve two methods: a
 * GET that reads and a POST that sends a body.
 */
package com.braledor.fast_speed.NetworkService;

import com.braledor.fast_speed.ChatItems.CreateTicketModel;
import com.braledor.fast_speed.ChatItems.MessagesModel;
import com.braledor.fast_speed.ChatItems.SendMessageModel;
import com.braledor.fast_speed.ChatItems.TicketsModel;
import com.braledor.fast_speed.Models.ChangeProfileResponse;
import com.braledor.fast_speed.Models.ChargeModel;
import com.braledor.fast_speed.Models.DashboardModel;
import com.braledor.fast_speed.Models.DataProfiles;
import com.braledor.fast_speed.Models.DialyUsageModel;
import com.braledor.fast_speed.Models.ExtensionsModel;
import com.braledor.fast_speed.Models.Licence.LicenceModel;
import com.braledor.fast_speed.Models.PayloadBody;
import com.braledor.fast_speed.Models.PaymentsModel;
import com.braledor.fast_speed.Models.ServiceDataModel;
import com.braledor.fast_speed.Models.SignUpModel;
import com.braledor.fast_speed.Models.UserDataModel;
import com.braledor.fast_speed.Models.UserKeyModel;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface APIService {

    /**
     * Two overloads share the name getKey: this one POSTs a PayloadBody to the login path, and the
     * other GETs the autoLogin path with no body or header.
     */
    @POST("user/api/index.php/api/auth/login")
    Call<UserKeyModel> getKey(@Body PayloadBody payload);


    /**
     * The admin calls sit under a different path prefix and, like the user logins, send no
     * authorization header.
     */
    @POST("admin/api/index.php/api/login")
    Call<UserKeyModel> getLicenceKey(@Body PayloadBody payload);

    @GET("admin/api/index.php/api/resources/login")
    Call<LicenceModel> getLicence();

    @GET("user/api/index.php/api/auth/autoLogin")
    Call<UserKeyModel> getKey();


    @GET("user/api/index.php/api/dashboard")
    Call<DashboardModel> getDashboard(@Header("authorization") String key);


    @GET("user/api/index.php/api/user")
    Call<UserDataModel> getUserData(@Header("authorization") String key);


    /**
     * Same path as changeProfile: this GET returns ServiceDataModel, while the POST variant sends
     * a body and returns ChangeProfileResponse.
     */
    @GET("user/api/index.php/api/service")
    Call<ServiceDataModel> getServiceData(@Header("authorization") String key);


    @POST("user/api/index.php/api/traffic")
    Call<DialyUsageModel> getDialyUsage(@Body PayloadBody payload, @Header("authorization") String key);


    @POST("user/api/index.php/api/service")
    Call<ChangeProfileResponse> changeProfile(@Body PayloadBody payload, @Header("authorization") String key);


    @POST("user/api/index.php/api/redeem")
    Call<ChargeModel> charge(@Body PayloadBody payload, @Header("authorization") String key);


    /**
     * Same path as charge_balance: this POST sends a body, that GET sends only the key, and both
     * return ChargeModel.
     */
    @POST("user/api/index.php/api/user/activate")
    Call<ChargeModel> charge_balance2(@Body PayloadBody payload, @Header("authorization") String key);

    @GET("user/api/index.php/api/user/activate")
    Call<ChargeModel> charge_balance(@Header("authorization") String key);

    @GET("user/api/index.php/api/packages/3")
    Call<ExtensionsModel> get_extensions(@Header("authorization") String key);


    @POST("user/api/index.php/api/user/extend")
    Call<ChangeProfileResponse> extendService(@Body PayloadBody payload, @Header("authorization") String key);


    @GET("user/api/index.php/api/packages")
    Call<DataProfiles> getProfilesList(@Header("authorization") String key);


    @POST("user/api/index.php/api/index/payment")
    Call<PaymentsModel> getPayments(@Body PayloadBody payload, @Header("authorization") String key);

    @POST("user/api/index.php/api/ticket")
    Call<CreateTicketModel> createTecket(@Body PayloadBody payload, @Header("authorization") String key);

    @GET("user/api/index.php/api/ticket")
    Call<TicketsModel> getTicketList(@Header("authorization") String key);

    /**
     * Retrofit puts the id argument in place of {id} in the path and URL-encodes it. The POST on
     * the same path in sendMessage adds a message body.
     */
    @GET("user/api/index.php/api/ticket/{id}")
    Call<MessagesModel> getChatList(@Header("authorization") String key, @Path("id") String id);

    @POST("user/api/index.php/api/ticket/{id}")
    Call<SendMessageModel> sendMessage(@Body PayloadBody payload, @Header("authorization") String key, @Path("id") String id);

    /**
     * Registration sends only a body and no authorization header, like the login calls.
     */
    @POST("user/api/index.php/api/register")
    Call<SignUpModel> signUp(@Body PayloadBody payload);

}
