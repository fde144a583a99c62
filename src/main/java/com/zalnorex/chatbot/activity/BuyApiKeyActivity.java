/*
 * Shows a grid of purchasable key price plans, lets the user pick one plan and a payment method,
 * and hands the choice to PayUtils. initViews builds the adapter over mList, sets the payment
 * options from the parsed app config, and fetches the price list asynchronously; the first plan
 * returned becomes the default selection. mSelectVipBean is shared state: the adapter highlights
 * the card whose id matches it, a card click replaces it, and the pay button reads it. mPayType
 * starts from the config and follows the method buttons, and a successful payment passes the
 * selected plan to BuyApiKeySuccessActivity.
 */
package com.zalnorex.chatbot.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.zalnorex.chatbot.R;
import com.zalnorex.chatbot.bean.AppConfigBean;
import com.zalnorex.chatbot.bean.BaseBean;
import com.zalnorex.chatbot.bean.VipBean;
import com.zalnorex.chatbot.network.Constants;
import com.zalnorex.chatbot.network.net.IResponseCallBack;
import com.zalnorex.chatbot.network.net.OkHttpException;
import com.zalnorex.chatbot.network.net.RetrofitRequest;
import com.zalnorex.chatbot.utils.PayUtils;
import com.zalnorex.chatbot.weight.shadow.ShadowLayout;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 购买ApiKey
 */
public class BuyApiKeyActivity extends BaseActivity{

    /**
     * The view fields are filled by BuyApiKeyActivity_ViewBinding from the layout, and unbind sets
     * them back to null.
     */
    @BindView(R.id.id_rv_price)
    RecyclerView mRvPrice;
    @BindView(R.id.id_sl_wxpay)
    ShadowLayout mSlWxpay;
    @BindView(R.id.id_sl_alipay)
    ShadowLayout mSlAlipay;
    @BindView(R.id.id_tv_wx)
    TextView mTvWx;


    private CommonAdapter mAdapter;
    /**
     * The adapter is given this list by reference, so addAll followed by notifyDataSetChanged is
     * enough to fill the grid. It stays empty until the price request succeeds.
     */
    private List<VipBean> mList = new ArrayList<>();
    /**
     * Stays null until a response with at least one plan arrives, which is why the pay click
     * checks it.
     */
    private VipBean mSelectVipBean;
    private AppConfigBean mAppConfigBean;
    /**
     * Only a starting value: initViews overwrites it from the config, and the payment buttons
     * overwrite it again.
     */
    private int mPayType = Constants.PAYTYPE_WEIXIN;

    @Override
    protected void initParams() {

    }

    @Override
    protected void initViews() {
        // Three columns, so for example five plans lay out as a row of three and a row of two.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        mRvPrice.setLayoutManager(gridLayoutManager);
        mAdapter = new CommonAdapter<VipBean>(this, R.layout.rv_item_apikey_price, mList) {
            @Override
            protected void convert(ViewHolder holder, final VipBean vipBean, final int position) {
                TextView tvOriPrice = holder.getView(R.id.id_tv_ori_price);
                // Strikes through the original price. It runs on every bind, so recycled holders
                // look the same.
                tvOriPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                TextView tvPerDay = holder.getView(R.id.id_tv_perday);
                holder.setText(R.id.id_tv_name, vipBean.getName());
                holder.setText(R.id.id_tv_price, vipBean.getPrice());
                tvPerDay.setText("仅售" + vipBean.getDay_price() + "元/个");
                tvOriPrice.setText("原价:" + vipBean.getOriginal_price());

                ImageView imageView = holder.getView(R.id.id_iv_hot);
                // The badge shows only on position 0, the same plan that is preselected when the
                // list loads. INVISIBLE keeps the badge's space, so all cards stay the same size.
                if(position == 0){
                    imageView.setVisibility(View.VISIBLE);
                }else {
                    imageView.setVisibility(View.INVISIBLE);
                }

                ShadowLayout llPerDay = holder.getView(R.id.id_sl_perday);
                ShadowLayout slItem = holder.getView(R.id.id_sl_item);
                // Matching by id, not by reference, decides which single card gets the selected
                // colours. Every other card is reset to the unselected colours, which matters
                // because holders are recycled.
                if(mSelectVipBean != null && mSelectVipBean.getId().equals(vipBean.getId())){
                    slItem.setGradientColor(ContextCompat.getColor(BuyApiKeyActivity.this, R.color.cFFECCE), ContextCompat.getColor(BuyApiKeyActivity.this, R.color.cFFF7EC));
                    llPerDay.setGradientColor(ContextCompat.getColor(BuyApiKeyActivity.this, R.color.cFF6F65), ContextCompat.getColor(BuyApiKeyActivity.this, R.color.cEB342B));
                    tvPerDay.setTextColor(ContextCompat.getColor(BuyApiKeyActivity.this, R.color.white));
                }else {
                    slItem.setGradientColor(ContextCompat.getColor(BuyApiKeyActivity.this, R.color.white), ContextCompat.getColor(BuyApiKeyActivity.this, R.color.white));
                    llPerDay.setGradientColor(ContextCompat.getColor(BuyApiKeyActivity.this, R.color.cFEE2D9), ContextCompat.getColor(BuyApiKeyActivity.this, R.color.cFEE2D9));
                    tvPerDay.setTextColor(ContextCompat.getColor(BuyApiKeyActivity.this, R.color.cD86247));
                }
                // The listener is set again on every bind and captures that bind's position. The
                // click refreshes the whole list, so the old card loses its highlight and the new
                // one gains it.
                slItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mSelectVipBean = mList.get(position);
                        mAdapter.notifyDataSetChanged();
                    }
                });
            }
        };
        mRvPrice.setAdapter(mAdapter);
        // getWxpay chooses the payment options: 0 shows both, 1 shows only the PAYTYPE_WEIXIN
        // button, and 2 shows only the PAYTYPE_ALI button. Any other value leaves the layout's
        // visibility and the field's default mPayType unchanged.
        mAppConfigBean = GsonUtils.fromJson(Constants.APP_CONFIG_STR, AppConfigBean.class);
        if(mAppConfigBean.getWxpay() == 0){
            //默认微信和支付宝支付
            mSlWxpay.setVisibility(View.VISIBLE);
            mSlAlipay.setVisibility(View.VISIBLE);
            mPayType = Constants.PAYTYPE_WEIXIN;
        }else if(mAppConfigBean.getWxpay() == 1){
            //只支持微信支付
            mSlWxpay.setVisibility(View.VISIBLE);
            mSlAlipay.setVisibility(View.GONE);
            mPayType = Constants.PAYTYPE_WEIXIN;
        }else if(mAppConfigBean.getWxpay() == 2){
            //只支持支付宝支付
            mSlWxpay.setVisibility(View.GONE);
            mSlAlipay.setVisibility(View.VISIBLE);
            mPayType = Constants.PAYTYPE_ALI;
        }
        mTvWx.setText(mAppConfigBean.getWx());
        // The request is asynchronous, so the grid first renders empty. A null or empty data list
        // leaves mSelectVipBean null, and paying then only shows a toast. A failure is only
        // logged.
        RetrofitRequest.getKeyPriceList(this, new IResponseCallBack<BaseBean<List<VipBean>>>() {
            @Override
            public void onSuccess(BaseBean<List<VipBean>> responseObj) {
                LogUtils.e("onSuccess");
                if(responseObj.getData() != null && responseObj.getData().size() > 0){
                    // Preselecting the first plan means the user can pay without tapping a card.
                    mSelectVipBean = responseObj.getData().get(0);
                    mList.addAll(responseObj.getData());
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFail(OkHttpException failuereObj) {
                LogUtils.e(failuereObj.getEmsg());
            }
        });
    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.titleBar(mToolbar).init();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_buy_apikey;
    }

    /**
     * One handler serves all three views, told apart by id. The binding class attaches it with
     * debouncing.
     */
    @OnClick({R.id.id_sl_wxpay, R.id.id_sl_alipay, R.id.id_sl_pay})
    void OnClick(View v) {
        switch (v.getId()) {
            case R.id.id_sl_wxpay:
                // Both method buttons are reset first, so only the tapped one keeps the highlight,
                // and mPayType matches what is shown.
                clearPayTypeBg();
                mSlWxpay.setLayoutBackground(ContextCompat.getColor(this, R.color.cFCFBF1));
                mSlWxpay.setStrokeColor(ContextCompat.getColor(this, R.color.cF29D76));
                mPayType = Constants.PAYTYPE_WEIXIN;
                break;
            case R.id.id_sl_alipay:
                clearPayTypeBg();
                mSlAlipay.setLayoutBackground(ContextCompat.getColor(this, R.color.cFCFBF1));
                mSlAlipay.setStrokeColor(ContextCompat.getColor(this, R.color.cF29D76));
                mPayType = Constants.PAYTYPE_ALI;
                break;
            case R.id.id_sl_pay:
                // This happens while the price list hasn't loaded or came back empty.
                if(mSelectVipBean == null){
                    ToastUtils.showShort("商品信息不全");
                    return;
                }
                PayUtils payUtils = new PayUtils(this);
                // Integer.parseInt throws NumberFormatException if getLevel is not a decimal
                // integer string.
                payUtils.payMoney(Integer.parseInt(mSelectVipBean.getLevel()), mPayType, mSelectVipBean.getId(), false);
                // On success the user moves to the result screen with the plan that was selected
                // when pay was tapped. On failure only a toast is shown and the user stays on this
                // screen.
                payUtils.setIPayUtilCallback(new PayUtils.IPayUtilCallback() {
                    @Override
                    public void onPaySuccess() {
                        ToastUtils.showShort("支付成功");
                        BuyApiKeySuccessActivity.start(BuyApiKeyActivity.this, mSelectVipBean);
                    }

                    @Override
                    public void onPayFailure() {
                        ToastUtils.showShort("支付失败");
                    }
                });
                break;
        }
    }


    /**
     * Resets only the look of both buttons; mPayType is left to the caller.
     */
    private void clearPayTypeBg(){
        mSlAlipay.setLayoutBackground(ContextCompat.getColor(this, R.color.white));
        mSlWxpay.setLayoutBackground(ContextCompat.getColor(this, R.color.white));
        mSlAlipay.setStrokeColor(ContextCompat.getColor(this, R.color.cEDEAED));
        mSlWxpay.setStrokeColor(ContextCompat.getColor(this, R.color.cEDEAED));
    }

    /**
     * Opens the screen with no extras, because all its data comes from the config and the price
     * request.
     */
    public static void start(Context from) {
        Intent intent = new Intent(from, BuyApiKeyActivity.class);
        from.startActivity(intent);
    }
}
