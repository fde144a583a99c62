/*
 * Reports one app event to the server only after the device's OAID has been fetched
 * asynchronously. appupload waits for the UMConfigure.getOaid callback and reads the "VOL_CHANNEL"
 * manifest meta-data as the channel. It then builds the upload call from device identifiers plus
 * the caller's type and value, and hands it to RetrofitClient.request, which delivers the result
 * to the listener. getInstance lazily creates one shared ChatBiz.
 */
package com.zalnorex.chatbot.biz;

import android.content.Context;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.bytedance.hume.readapk.HumeSDK;
import com.zalnorex.chatbot.bean.BaseBean;
import com.zalnorex.chatbot.network.net.IResponseCallBack;
import com.zalnorex.chatbot.network.net.RetrofitClient;
import com.zalnorex.chatbot.utils.ChatAppUtils;
import com.zalnorex.chatbot.utils.MacUtils;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.listener.OnGetOaidListener;

import io.reactivex.rxjava3.core.Observable;

public class ChatBiz {
    private static ChatBiz instance;

    public static ChatBiz getInstance() {
        if (instance == null) {
            instance = new ChatBiz();
        }
        return instance;
    }

    /**
     * Returns at once, because the request is built and sent only inside onGetOaid; the listener
     * therefore hears back only after both the OAID lookup and the network call finish.
     */
    public static void appupload(Context context, String type, String value,
                                 IResponseCallBack<BaseBean> listener) {
        UMConfigure.getOaid(context, new OnGetOaidListener() {
            @Override
            public void onGetOaid(String s) {
                String channel = ChatAppUtils.getMetaData(context, "VOL_CHANNEL");
                // Only when the manifest channel is exactly "3002" is it replaced by the value
                // HumeSDK.getChannel reads; any other value is sent unchanged.
                if(channel.equals("3002")){
                    channel = HumeSDK.getChannel(context);
                }

                LogUtils.e("channel====" + channel);
                // Every argument is a positional string. "2" and "" fill the first two slots, and
                // type and value go in the two before channel.
                Observable<BaseBean> observable = RetrofitClient.createApi().appupload("2","", ChatAppUtils.getIMEI(context) ,s,ChatAppUtils.getAndroidId(),MacUtils.getMacFromHardware(context),
                        NetworkUtils.getIPAddress(true),System.getProperty("http.agent"),
                        type,value, channel);
                RetrofitClient.request(context, observable, listener, "app统计");
            }
        });
    }

}
