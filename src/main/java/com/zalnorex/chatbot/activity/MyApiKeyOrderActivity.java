/*
 * Lists the signed-in user's API key orders. initViews puts the RecyclerView under a loading/retry
 * manager in its loading state and attaches an adapter backed by mList. It then requests the order
 * list with the user's token. With no user record or an empty token, it instead posts a message
 * that switches to the empty state after one second. A successful response appends to mList and
 * shows the content; a failure shows the empty state. Each row lets the user copy its order number
 * or open WxServiceActivity.
 */
package com.zalnorex.chatbot.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.zalnorex.chatbot.MainApplication;
import com.zalnorex.chatbot.R;
import com.zalnorex.chatbot.bean.ApikeyOrderBean;
import com.zalnorex.chatbot.bean.BaseBean;
import com.zalnorex.chatbot.network.net.IResponseCallBack;
import com.zalnorex.chatbot.network.net.OkHttpException;
import com.zalnorex.chatbot.network.net.RetrofitRequest;
import com.zalnorex.chatbot.weight.loadingmanage.LoadingAndRetryManager;
import com.zalnorex.chatbot.weight.loadingmanage.OnLoadingAndRetryListener;
import com.zalnorex.chatbot.weight.shadow.ShadowLayout;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MyApiKeyOrderActivity extends BaseActivity {


    @BindView(R.id.id_rv_orders)
    RecyclerView mRvOrders;


    /**
     * Switches the area around mRvOrders between its loading, content and empty views.
     */
    private LoadingAndRetryManager mLoadingAndRetryManager;
    /**
     * Passed to the adapter when it is created; onSuccess appends to it and then calls
     * notifyDataSetChanged.
     */
    private List<ApikeyOrderBean> mList = new ArrayList<>();
    private CommonAdapter mAdapter;

    @Override
    protected void initParams() {

    }


    @Override
    protected void initViews() {

        // The retry hook does nothing, so the list is requested only once, from initViews.
        mLoadingAndRetryManager = LoadingAndRetryManager.generate(mRvOrders, new OnLoadingAndRetryListener() {

            @Override
            public void setRetryEvent(View retryView) {

            }
        });
        mLoadingAndRetryManager.showLoading();


        mAdapter = new CommonAdapter<ApikeyOrderBean>(this, R.layout.rv_item_apikey_order, mList) {
            @Override
            protected void convert(ViewHolder holder, ApikeyOrderBean apikeyOrderBean, int position) {
                // The order number gets a label prefix and the price a currency-unit suffix before
                // display.
                holder.setText(R.id.id_tv_oederno, "交易单号:" + apikeyOrderBean.getOrder_no());
                holder.setText(R.id.id_tv_level, apikeyOrderBean.getVip_level());
                holder.setText(R.id.id_tv_price, apikeyOrderBean.getOrder_price() + "元");
                holder.setText(R.id.id_tv_time, apikeyOrderBean.getPay_time());

                RelativeLayout copyLayout = holder.getView(R.id.id_rl_copy);
                ShadowLayout serviceLayout = holder.getView(R.id.id_sl_contact_service);

                // Listeners are set again on every bind, so a recycled row copies the order number
                // of the item it currently shows.
                copyLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        copyStr(apikeyOrderBean.getOrder_no());
                    }
                });

                serviceLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WxServiceActivity.start(MyApiKeyOrderActivity.this);
                    }
                });
            }
        };
        mRvOrders.setAdapter(mAdapter);


        // Without a user record or with an empty token, no request is made, and the delayed
        // message ends the loading state instead.
        if (MainApplication.getiApplication().getUserInfor() == null
                || TextUtils.isEmpty(MainApplication.getiApplication().getUserInfor().getToken())) {
            mHandler.sendEmptyMessageDelayed(1, 1000);
            return;
        }
        RetrofitRequest.getApikeyOrderList(this,MainApplication.getiApplication().getUserInfor().getToken(),
                new IResponseCallBack<BaseBean<List<ApikeyOrderBean>>>() {
                    @Override
                    public void onSuccess(BaseBean<List<ApikeyOrderBean>> baseBean) {


                        // Appends rather than replaces; the list starts empty and this request is
                        // made once.
                        mList.addAll(baseBean.getData());
                        mAdapter.notifyDataSetChanged();
                        mLoadingAndRetryManager.showContent();

                    }

                    @Override
                    public void onFail(OkHttpException e) {


                        mLoadingAndRetryManager.showEmpty();


                    }
                });


    }


    /**
     * The field initializer runs when the activity is constructed, so the handler already exists
     * when initViews posts to it. Any message it receives shows the empty view.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);


            mLoadingAndRetryManager.showEmpty();

        }
    };



    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_apikey_order;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();

        // Passes the toolbar as the title bar to the immersion bar configured by the base class.
        mImmersionBar.titleBar(mToolbar).init();
    }

    public static void start(Context context) {

        Intent intent = new Intent(context, MyApiKeyOrderActivity.class);
        context.startActivity(intent);
    }


    public void copyStr(String str) {


        // newPlainText with a null label puts only the order number on the primary clip, replacing
        // the previous clip.
        ClipboardManager cmb = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setPrimaryClip(ClipData.newPlainText(null, str));

        Toast.makeText(this, "已复制订单号", Toast.LENGTH_SHORT).show();
    }


    @Override
    protected void initEvents() {

    }
}
