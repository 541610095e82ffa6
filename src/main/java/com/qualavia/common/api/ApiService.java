/*
 * Declares the backend's REST calls as Retrofit endpoints that return RxJava Observables. Each
 * call emits the Gson-parsed body and completes, or fails with an HttpException on a non-2xx
 * reply. FormUrlEncoded calls send their Field values as a form body, while Body parameters go out
 * as JSON. Path values are put into the URL, and Query values are appended to it.
 */
package com.qualavia.common.api;

import com.qualavia.common.model.AddOpenChat;
import com.qualavia.common.model.CountryResponse;
import com.qualavia.common.model.OpenChat;
import com.qualavia.common.model.PointInfo;
import com.qualavia.common.model.PointValidationResponse;
import com.qualavia.common.model.Product;
import com.qualavia.common.model.SavePointResponse;
import com.qualavia.common.model.User;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import rx.Observable;

/**
 * The app's backend. Every call carries the user's token in the "token" header (see ApiClient).
 */
public interface ApiService {

    /**
     * The server's reply is the created chat, which the caller can add to its list.
     */
    @POST("openchat")
    Observable<OpenChat> createOpenChat(@Body AddOpenChat addOpenChat);

    /** Newest first, the page below lastId, of the language ("GLOBAL": all). */
    @GET("openchat")
    Observable<List<OpenChat>> getOpenChatList(@Query("lastId") long lastId, @Query("language") String language);

    @GET("country")
    Observable<CountryResponse> getCountryList();

    @FormUrlEncoded
    @POST("openchat/{openChatId}/report")
    Observable<Void> reportOpenChat(@Path("openChatId") long openChatId, @Field("userId") Long userId,
                                    @Field("reason") int reason, @Field("message") String message);

    @FormUrlEncoded
    @POST("message")
    Observable<Void> sendMessageByOpenChat(@Field("userId") long userId, @Field("message") String message);

    @FormUrlEncoded
    @POST("point/consume")
    Observable<Void> consumePoint(@Field("point") int point);

    @DELETE("openchat/{openChatId}")
    Observable<Void> deleteOpenChat(@Path("openChatId") long openChatId);

    @GET("user")
    Observable<User> getUser();

    @FormUrlEncoded
    @POST("point/validation")
    Observable<PointValidationResponse> getPointValidation(@Field("packageName") String packageName,
                                                           @Field("productId") String productId,
                                                           @Field("purchaseToken") String purchaseToken,
                                                           @Field("orderId") String orderId,
                                                           @Field("purchaseTime") long purchaseTime);

    @GET("product")
    Observable<List<Product>> getProductList();

    @GET("starplus")
    Observable<List<Integer>> getStarPlus();

    /**
     * Sends a PointInfo body, with the point data, as JSON and returns the server's save result.
     */
    @POST("point")
    Observable<SavePointResponse> sendPointInfo(@Body PointInfo pointInfo);
}
