/*
 * Serves as the startup screen, which requires the privacy agreement flag before it continues.
 * Once the flag is set, it starts analytics, reports an "activate" event and, two seconds later,
 * opens ChatNewActivity and finishes itself. If the stored flag is false or absent, an AgreeDialog
 * is shown, and the same steps run only from its agree callback. The handler created in initParams
 * must exist before showAgreeDialog posts to it.
 */
package com.zalnorex.chatbot.activity;

import android.os.Handler;
import android.os.Message;

import com.blankj.utilcode.util.LogUtils;
import com.zalnorex.chatbot.R;
import com.zalnorex.chatbot.bean.BaseBean;
import com.zalnorex.chatbot.biz.ChatBiz;
import com.zalnorex.chatbot.network.net.IResponseCallBack;
import com.zalnorex.chatbot.network.net.OkHttpException;
import com.zalnorex.chatbot.utils.ChatAppUtils;
import com.zalnorex.chatbot.weight.AgreeDialog;
import com.tencent.mmkv.MMKV;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.lang.ref.WeakReference;

public class LauchActivity extends BaseActivity {




    /**
     * Created in initParams; it delivers the delayed message that moves on to the chat screen.
     */
    private MyHandler mHandler;










    @Override
    protected int getLayoutId() {
        return R.layout.activity_lauch;
    }


    @Override
    protected void initParams() {

        mHandler = new MyHandler(this);

    }


    @Override
    protected void initViews() {

        showAgreeDialog();
    }


    /**
     *
     * 弹出同意隐私政策窗口
     *
     */
    private void showAgreeDialog() {
        // decodeBool returns the default false when the key was never written, so a first launch
        // takes the dialog path below.
        if(MMKV.defaultMMKV().decodeBool("spf_privacy", false)){
            //同意过了隐私协议
            UMinit();
            ChatBiz.getInstance().appupload(this, "activate", "0", new IResponseCallBack<BaseBean>() {
                @Override
                public void onSuccess(BaseBean baseBean) {
                    LogUtils.e(baseBean.toString());
                }

                @Override
                public void onFail(OkHttpException e) {
                    LogUtils.e(e.getEmsg());
                }
            });
            // Posts message 1 after 2000 ms. The handler does not look at the what value, so any
            // delivered message opens the chat screen.
            mHandler.sendEmptyMessageDelayed(1, 2000);
            return;
        }

        // Only the agree callback is registered, so the launch continues solely through
        // clickAgreeBtn.
        AgreeDialog dialog = new AgreeDialog(this);
        dialog.setOnBtnClickListener(new AgreeDialog.OnBtnClickListener() {
            @Override
            public void clickAgreeBtn() {
                UMinit();
                ChatBiz.getInstance().appupload(LauchActivity.this, "activate", "0", new IResponseCallBack<BaseBean>() {
                     @Override
                     public void onSuccess(BaseBean baseBean) {
                         LogUtils.e(baseBean.toString());
                     }

                     @Override
                     public void onFail(OkHttpException e) {
                         LogUtils.e(e.getEmsg());
                     }
                 });
                 mHandler.sendEmptyMessageDelayed(1, 2000);
            }
        });

        dialog.show();



    }

    private void initJars() {


        UMinit();


    }


    /**
     * 友盟初始化
     */
    public void UMinit() {
        // The channel argument is read through ChatAppUtils.getMetaData under the key VOL_CHANNEL.
        UMConfigure.init(this, "YOUR_UMENG_APPKEY",
                ChatAppUtils.getMetaData(this, "VOL_CHANNEL"), UMConfigure.DEVICE_TYPE_PHONE, "");
        //统计关闭错误日志
        MobclickAgent.setCatchUncaughtExceptions(false);
        UMConfigure.setProcessEvent(true);
        //开启友盟统计自动采集页面功能
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }






    /**
     * The handler is static and holds only a weak reference, so a pending delayed message does not
     * keep the activity alive. If the activity is gone when the message arrives, nothing happens.
     */
    private static class MyHandler extends Handler {


        private WeakReference<LauchActivity> mWeakReference;

        public MyHandler(LauchActivity activity) {



            mWeakReference = new WeakReference<LauchActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {

            LauchActivity activity = mWeakReference.get();
            if (activity != null) {


                ChatNewActivity.start(activity);
                // Finishing right after starting ChatNewActivity removes the launch screen from
                // the back stack.
                activity.finish();
            }
        }


    }



    @Override
    protected void initEvents() {

    }
}
