/*
 * Describes the advert server's three calls and builds a client for them. create reads
 * PromotionAdd.advertServerUrl at the moment it is called, so App.onCreate must have set it first.
 * Every callback is delivered on the main thread.
 */
package com.app.media.moneitizing.retrofit;

import android.os.Handler;
import android.os.Looper;

import com.app.media.moneitizing.PromotionAdd;
import com.app.media.moneitizing.model.Advertisement;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * The advert server's API, at PromotionAdd.advertServerUrl. Answers come on the main thread.
 */
public class RetrofitHandler {

    /**
     * Paths are relative to the base URL. The two POSTs send their arguments as form fields, which
     * is how the test server sees appId=app-2 in a click report.
     */
    public interface AdvertApi {
        @GET("advert/{packageName}")
        Call<Advertisement> getAdvertById(@Path("packageName") String packageName);

        @FormUrlEncoded
        @POST("advert/clicks")
        Call<ResponseBody> updateClicks(@Field("advertId") String advertId, @Field("packageName") String packageName,
                                        @Field("appId") String appId, @Field("addType") int addType, @Field("time") long time);

        @FormUrlEncoded
        @POST("advert/showrate")
        Call<ResponseBody> updateShowRate(@Field("advertId") String advertId, @Field("packageName") String packageName,
                                          @Field("counter") String counter, @Field("addType") int addType, @Field("time") long time);
    }

    public static AdvertApi create() {
        // Retrofit's callback executor posts each onResponse and onFailure to this main-thread
        // Handler, so callers can update views directly.
        final Handler mainThread = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(PromotionAdd.advertServerUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(mainThread::post)
                .build()
                .create(AdvertApi.class);
    }
}
