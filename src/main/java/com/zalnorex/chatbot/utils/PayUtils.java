/*
 * Runs one payment. It checks for a user, asks the server to create an order, and stores the order
 * number. It then gives the order number, the price and a notify address to PayProvider. Every
 * path, including a missing user or a failed order request, ends in result, which calls
 * onPaySuccess or onPayFailure on the main thread. The activity only serves as the context for the
 * order request.
 */
package com.zalnorex.chatbot.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mmkv.MMKV;
import com.zalnorex.chatbot.MainApplication;
import com.zalnorex.chatbot.bean.ApikeyOrderBean;
import com.zalnorex.chatbot.bean.BaseBean;
import com.zalnorex.chatbot.bean.UserBean;
import com.zalnorex.chatbot.network.Constants;
import com.zalnorex.chatbot.network.net.IResponseCallBack;
import com.zalnorex.chatbot.network.net.OkHttpException;
import com.zalnorex.chatbot.network.net.RetrofitRequest;

import paystub.PayProvider;

/**
 * Pays for a VIP plan or an API key: creates the order on the server, keeps its number under
 * spf_orderno and hands it to the payment provider. Callers set the callback after payMoney
 * returns, so every result is posted to the main thread and reads the callback then.
 */
public class PayUtils {

    public interface IPayUtilCallback {
        void onPaySuccess();

        void onPayFailure();
    }

    private Activity mActivity;
    private IPayUtilCallback mIPayUtilCallback;

    public PayUtils(Activity activity) {
        mActivity = activity;
    }

    public void setIPayUtilCallback(IPayUtilCallback callback) {
        mIPayUtilCallback = callback;
    }

    public void payMoney(int level, int payType, String goodsId, boolean isVip) {
        // A null user means no login in this process, so no order is created and the callback gets
        // onPayFailure.
        UserBean user = MainApplication.getiApplication().getUserInfor();
        if (user == null) {
            result(false);
            return;
        }
        RetrofitRequest.createOrder(mActivity, user.getToken(), goodsId, level, payType, Constants.PRODUCT_NUM, isVip,
                new IResponseCallBack<BaseBean<ApikeyOrderBean>>() {
                    @Override
                    public void onSuccess(BaseBean<ApikeyOrderBean> baseBean) {
                        ApikeyOrderBean order = baseBean.getData();
                        // Overwrites any earlier value, so only the latest order number is kept.
                        MMKV.defaultMMKV().encode(Constants.SPF_ORDERNO, order.getOrder_no());
                        // Only WeChat payment gets the app id; every other pay type gets null.
                        String appId = payType == Constants.PAYTYPE_WEIXIN ? Constants.APP_ID : null;
                        PayProvider.pay(payType, appId, order.getOrder_no(), order.getOrder_price(),
                                Constants.BASEURL + "api/v3/pay/notify", paid -> result(paid));
                    }

                    @Override
                    public void onFail(OkHttpException e) {
                        result(false);
                    }
                });
    }

    private void result(boolean paid) {
        // Posting delays the callback read to a later main-loop turn. For example, when no user is
        // logged in, result(false) runs inside payMoney, and a callback set on the next line still
        // receives onPayFailure.
        new Handler(Looper.getMainLooper()).post(() -> {
            // With no callback set, the result is dropped.
            if (mIPayUtilCallback == null) {
                return;
            }
            if (paid) {
                mIPayUtilCallback.onPaySuccess();
            } else {
                mIPayUtilCallback.onPayFailure();
            }
        });
    }
}
