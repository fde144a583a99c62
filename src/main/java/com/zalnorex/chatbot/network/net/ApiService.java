/*
 * Retrofit declaration of the backend. Each method returns a cold Observable that sends its
 * request only when subscribed, which is normally done through RetrofitClient.request, and emits
 * the BaseBean envelope. The @FormUrlEncoded methods send their @Field values in the body as
 * name=value pairs; the @GET methods send no parameters.
 */
package com.zalnorex.chatbot.network.net;

import com.zalnorex.chatbot.bean.ApikeyOrderBean;
import com.zalnorex.chatbot.bean.ApkUpdateBean;
import com.zalnorex.chatbot.bean.AppConfigBean;
import com.zalnorex.chatbot.bean.BaseBean;
import com.zalnorex.chatbot.bean.PostQuestionResultBean;
import com.zalnorex.chatbot.bean.QuestionResultBean;
import com.zalnorex.chatbot.bean.UserBean;
import com.zalnorex.chatbot.bean.VipBean;

import java.util.List;

import io.reactivex.rxjava3.core.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * The app's API, relative to Constants.BASEURL. Every "userId" field carries the user's token.
 */
public interface ApiService {

    /**
     * Logs in with only the device id and no token; the answer carries the UserBean whose token
     * the other calls need.
     */
    @FormUrlEncoded
    @POST("api/v3/login")
    Observable<BaseBean<UserBean>> loginByDeviceId(@Field("deviceId") String deviceId);

    @GET("api/v3/vip_list")
    Observable<BaseBean<List<VipBean>>> getVipList();

    @GET("api/v3/key_price_list")
    Observable<BaseBean<List<VipBean>>> getKeyPriceList();

    /**
     * Returns a list of ApkUpdateBean entries, not a single one.
     */
    @GET("api/v3/update_config")
    Observable<BaseBean<List<ApkUpdateBean>>> getUpdateConfig();

    /**
     * Also returns a list, while the app itself parses a single AppConfigBean from
     * Constants.APP_CONFIG_STR.
     */
    @GET("api/v3/app_config")
    Observable<BaseBean<List<AppConfigBean>>> getAppConfig();

    @FormUrlEncoded
    @POST("api/v3/question")
    Observable<BaseBean<PostQuestionResultBean>> postQuestion(@Field("question") String question, @Field("userId") String token);

    @FormUrlEncoded
    @POST("api/v3/question_result")
    Observable<BaseBean<QuestionResultBean>> getQuestionResult(@Field("question") String question, @Field("id") String id,
                                                               @Field("userId") String token);

    /**
     * Declared with a raw BaseBean, so Gson reads data as plain JSON types rather than as a bean.
     * Every field is sent as a string.
     */
    @FormUrlEncoded
    @POST("api/v3/appupload")
    Observable<BaseBean> appupload(@Field("app_type") String app_type, @Field("tynn_uqid") String tynn_uqid,
                                   @Field("imei") String imei, @Field("oaid") String oaid,
                                   @Field("android_id") String android_id, @Field("mac") String mac,
                                   @Field("ip") String ip, @Field("user_agent") String user_agent,
                                   @Field("custom_por") String custom_por, @Field("custom_vle") String custom_vle,
                                   @Field("channel") String channel);

    @FormUrlEncoded
    @POST("api/v3/apikey_orders")
    Observable<BaseBean<List<ApikeyOrderBean>>> getApikeyOrderList(@Field("userId") String token);

    /**
     * Unlike the other calls, the token goes under "token". level is sent as a number and isVip as
     * "true" or "false". PayUtils fills product_id from Constants.PRODUCT_NUM.
     */
    @FormUrlEncoded
    @POST("api/v3/order/create")
    Observable<BaseBean<ApikeyOrderBean>> createOrder(@Field("token") String token, @Field("goods_id") String goodsId,
                                                      @Field("level") int level, @Field("pay_type") int payType,
                                                      @Field("product_id") String productNum, @Field("is_vip") boolean isVip);
}
