/*
 * Gives each server call a static entry point. Each method builds the matching Observable from
 * RetrofitClient.createApi() with its arguments passed straight through. It then hands that
 * Observable to RetrofitClient.request with the caller's listener and a label naming the call.
 * Results come back through IResponseCallBack typed with the response body; all but appupload wrap
 * their payload in BaseBean. No method keeps state between calls.
 */
package com.zalnorex.chatbot.network.net;

import android.content.Context;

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

public class RetrofitRequest {


    /**
     * Logs in with only a device identifier; the reply body is a UserBean.
     */
    public static void loginByDeviceId(Context context,String deviceId,IResponseCallBack<BaseBean<UserBean>> listener) {

        Observable<BaseBean<UserBean>> observable = RetrofitClient.createApi().loginByDeviceId(deviceId);
        RetrofitClient.request(context, observable, listener, "设备号登录");
    }

    public static void getVipList(Context context,IResponseCallBack<BaseBean<List<VipBean>>> listener) {

        Observable<BaseBean<List<VipBean>>> observable = RetrofitClient.createApi().getVipList();
        RetrofitClient.request(context, observable, listener, "获取VIP集合");
    }

    /**
     * Key prices come back in the same VipBean shape as the VIP list from getVipList.
     */
    public static void getKeyPriceList(Context context,IResponseCallBack<BaseBean<List<VipBean>>> listener) {

        Observable<BaseBean<List<VipBean>>> observable = RetrofitClient.createApi().getKeyPriceList();
        RetrofitClient.request(context, observable, listener, "获取Key price集合");
    }

    public static void getUpdateConfig(Context context,IResponseCallBack<BaseBean<List<ApkUpdateBean>>> listener) {

        Observable<BaseBean<List<ApkUpdateBean>>> observable = RetrofitClient.createApi().getUpdateConfig();
        RetrofitClient.request(context, observable, listener, "获取更新配置文件");
    }

    public static void getAppConfig(Context context,IResponseCallBack<BaseBean<List<AppConfigBean>>> listener) {

        Observable<BaseBean<List<AppConfigBean>>> observable = RetrofitClient.createApi().getAppConfig();
        RetrofitClient.request(context, observable, listener, "获取app配置文件");
    }


    /**
     * Sends the question with the token; the reply body is a PostQuestionResultBean.
     */
    public static void postQuestion(Context context,String question,String token,IResponseCallBack<BaseBean<PostQuestionResultBean>> listener) {

        Observable<BaseBean<PostQuestionResultBean>> observable = RetrofitClient.createApi().postQuestion(question,token);
        RetrofitClient.request(context, observable, listener, "提交问题");
    }

    /**
     * Takes the question again together with an id and the token; the reply body is a
     * QuestionResultBean.
     */
    public static void getQuestionResult(Context context,String question,String id,String token,IResponseCallBack<BaseBean<QuestionResultBean>> listener) {

        Observable<BaseBean<QuestionResultBean>> observable = RetrofitClient.createApi().getQuestionResult(question,id,token);
        RetrofitClient.request(context, observable, listener, "查询问题答案");
    }

    /**
     * Sends the same upload as ChatBiz.appupload, except that the caller supplies every field,
     * including app_type and tynn_uqid, which ChatBiz fixes at "2" and "". The strings are passed
     * on in declared order, so swapping two of them still compiles but sends each value in the
     * wrong field.
     */
    public static void appupload(Context context,String app_type,String tynn_uqid,String imei, String oaid,String android_id,String mac,String ip,String user_agent,
                                 String custom_por,String custom_vle,String channel,IResponseCallBack<BaseBean> listener) {

        Observable<BaseBean> observable = RetrofitClient.createApi().appupload(app_type, tynn_uqid,imei,oaid,android_id,mac,ip,
                user_agent,custom_por, custom_vle, channel);
        // The label passed here differs from the one ChatBiz.appupload uses for the same API call.
        RetrofitClient.request(context, observable, listener, "百度推广api");
    }


    /**
     * Needs only the token; the reply is a list of ApikeyOrderBean.
     */
    public static void getApikeyOrderList(Context context,String token,IResponseCallBack<BaseBean<List<ApikeyOrderBean>>> listener) {

        Observable<BaseBean<List<ApikeyOrderBean>>> observable = RetrofitClient.createApi().getApikeyOrderList(token);
        RetrofitClient.request(context, observable, listener, "获取apikeyor");
    }

    /**
     * The payment codes defined in Constants are 1 for PAYTYPE_WEIXIN and 2 for PAYTYPE_ALI, and
     * Constants.PRODUCT_NUM holds a product number. isVip is sent unchanged with the order, and
     * the reply body is a single ApikeyOrderBean.
     */
    public static void createOrder(Context context,String token,String goodsId,int level,int payType,String productNum,boolean isVip,IResponseCallBack<BaseBean<ApikeyOrderBean>> listener) {

        Observable<BaseBean<ApikeyOrderBean>> observable = RetrofitClient.createApi().createOrder(token,goodsId,level,payType,productNum,isVip);
        RetrofitClient.request(context, observable, listener, "创建订单");
    }
}
