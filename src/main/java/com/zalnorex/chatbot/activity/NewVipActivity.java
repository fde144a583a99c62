/*
 * Handles membership purchase. The screen shows VIP plans fetched from the server in a
 * three-column grid, lets the user pick a plan and a payment type, and starts payment through
 * PayUtils. The chosen plan is kept in mSelectVipBean. The first plan returned becomes the
 * default, and tapping a card replaces the selection and redraws the grid so only that card is
 * highlighted. The app config parsed from Constants.APP_CONFIG_STR decides which payment options
 * are visible and the initial mPayType. After a successful payment, an "orders" event with the
 * plan's price is reported through ChatBiz.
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
import com.zalnorex.chatbot.biz.ChatBiz;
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

public class NewVipActivity extends BaseActivity {


    @BindView(R.id.id_rv_price)
    RecyclerView mRvPrice;


    @BindView(R.id.id_sl_wxpay)
    ShadowLayout mSlWxpay;
    @BindView(R.id.id_sl_alipay)
    ShadowLayout mSlAlipay;

    /**
     * Holds Constants.PAYTYPE_WEIXIN or Constants.PAYTYPE_ALI. It is set from the config in
     * initViews, changed by the two payment buttons, and passed to payMoney.
     */
    private int mPayType = Constants.PAYTYPE_WEIXIN;


    private List<VipBean> mList = new ArrayList<>();
    private CommonAdapter mAdapter;

    /**
     * Null until the plan list loads with at least one entry. It is both the highlighted card in
     * the grid and the plan that gets paid for.
     */
    private VipBean mSelectVipBean;


    private AppConfigBean mAppConfigBean;


    @Override
    protected void initParams() {

    }

    @Override
    protected void initViews() {

        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        mRvPrice.setLayoutManager(layoutManager);
        mAdapter = new CommonAdapter<VipBean>(this, R.layout.rv_item_apikey_price, mList) {
            @Override
            protected void convert(ViewHolder holder, VipBean bean, int position) {

                TextView mTvOriPrice = holder.getView(R.id.id_tv_ori_price);
                // Strikes through the original price shown on each card.
                mTvOriPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                ImageView mIvHot = holder.getView(R.id.id_iv_hot);
                TextView mTvPerday = holder.getView(R.id.id_tv_perday);
                mTvPerday.setText("每天仅需" + bean.getDay_price() + "元");

                holder.setText(R.id.id_tv_name, bean.getName());
                holder.setText(R.id.id_tv_price, bean.getPrice());
                mTvOriPrice.setText("原价:" + bean.getOriginal_price());


                // Only the first plan in server order gets the hot badge. INVISIBLE rather than
                // GONE keeps the badge's space, so cards stay aligned.
                if (position == 0) {

                    mIvHot.setVisibility(View.VISIBLE);
                } else {
                    mIvHot.setVisibility(View.INVISIBLE);
                }

                ShadowLayout mSlPerday = holder.getView(R.id.id_sl_perday);
                ShadowLayout mSlItem = holder.getView(R.id.id_sl_item);
                // Cards are matched to the selection by id rather than by position; equals is
                // called on each bound plan's id.
                if (mSelectVipBean != null && mSelectVipBean.getId().equals(bean.getId())) {
                    mSlItem.setGradientColor(ContextCompat.getColor(NewVipActivity.this, R.color.cFFECCE), ContextCompat.getColor(NewVipActivity.this, R.color.cFFF7EC));
                    mSlPerday.setGradientColor(ContextCompat.getColor(NewVipActivity.this, R.color.cFF6F65), ContextCompat.getColor(NewVipActivity.this, R.color.cEB342B));
                    mTvPerday.setTextColor(ContextCompat.getColor(NewVipActivity.this, R.color.white));
                } else {
                    mSlItem.setGradientColor(ContextCompat.getColor(NewVipActivity.this, R.color.white), ContextCompat.getColor(NewVipActivity.this, R.color.white));
                    mSlPerday.setGradientColor(ContextCompat.getColor(NewVipActivity.this, R.color.cFEE2D9), ContextCompat.getColor(NewVipActivity.this, R.color.cFEE2D9));
                    mTvPerday.setTextColor(ContextCompat.getColor(NewVipActivity.this, R.color.cD86247));
                }



                // Setting the selection and then redrawing every row is what moves the highlight
                // from the old card to the new one.
                mSlItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        // position is the one this row was bound with; each rebind installs a
                        // fresh listener carrying the new position.
                        mSelectVipBean = mList.get(position);

                        mAdapter.notifyDataSetChanged();
                    }
                });
            }
        };

        mRvPrice.setAdapter(mAdapter);


        // The wxpay value picks the payment options. With 0, both views are shown; with 1, only
        // mSlWxpay is shown and PAYTYPE_WEIXIN is used; with 2, only mSlAlipay is shown and
        // PAYTYPE_ALI is used. Any other value leaves both views as laid out and mPayType at its
        // default.
        mAppConfigBean = GsonUtils.fromJson(Constants.APP_CONFIG_STR, AppConfigBean.class);
        if (mAppConfigBean.getWxpay() == 0) {
            mSlWxpay.setVisibility(View.VISIBLE);
            mSlAlipay.setVisibility(View.VISIBLE);
            mPayType = Constants.PAYTYPE_WEIXIN;
        } else if (mAppConfigBean.getWxpay() == 1) {
            mSlWxpay.setVisibility(View.VISIBLE);
            mSlAlipay.setVisibility(View.GONE);

            mPayType = Constants.PAYTYPE_WEIXIN;
        } else if (mAppConfigBean.getWxpay() == 2) {
            mSlWxpay.setVisibility(View.GONE);
            mSlAlipay.setVisibility(View.VISIBLE);

            mPayType = Constants.PAYTYPE_ALI;
        }

        RetrofitRequest.getVipList(this, new IResponseCallBack<BaseBean<List<VipBean>>>() {
            @Override
            public void onSuccess(BaseBean<List<VipBean>> baseBean) {

                LogUtils.e("onSuccess");

                // A null or empty data list leaves the grid empty and mSelectVipBean null, so a
                // later pay tap only shows the missing-info toast.
                if(baseBean.getData() != null && baseBean.getData().size() > 0){

                    // Choosing the first plan before notifyDataSetChanged makes the first bind
                    // draw that card highlighted.
                    mSelectVipBean = baseBean.getData().get(0);
                    mList.addAll(baseBean.getData());
                    mAdapter.notifyDataSetChanged();
                }


            }

            @Override
            public void onFail(OkHttpException e) {

                LogUtils.e(e.getEmsg());
            }
        });

    }

    @OnClick({R.id.id_sl_wxpay, R.id.id_sl_alipay, R.id.id_sl_pay})
    void OnClick(View view) {
        switch (view.getId()) {


            case R.id.id_sl_pay:


                if(mSelectVipBean == null){
                    ToastUtils.showShort("VIP信息不全");
                    return;
                }

                PayUtils payUtils = new PayUtils(this);
                // The plan level arrives as a string and is parsed here, so a non-numeric level
                // throws NumberFormatException from this line.
                payUtils.payMoney(Integer.parseInt(mSelectVipBean.getLevel()), mPayType, mSelectVipBean.getId(), true);

                payUtils.setIPayUtilCallback(new PayUtils.IPayUtilCallback() {
                    @Override
                    public void onPaySuccess() {

                        ToastUtils.showShort("支付成功");

                        // Reports the purchase with the selected plan's price string as the value.
                        ChatBiz.getInstance().appupload(NewVipActivity.this, "orders", mSelectVipBean.getPrice(), new IResponseCallBack<BaseBean>() {
                            @Override
                            public void onSuccess(BaseBean baseBean) {
                                LogUtils.e(baseBean.toString());
                            }

                            @Override
                            public void onFail(OkHttpException e) {
                                LogUtils.e(e.getEmsg());
                            }
                        });
                    }

                    @Override
                    public void onPayFailure() {

                        ToastUtils.showShort("支付失败");
                    }
                });

                break;
            case R.id.id_sl_wxpay:

                // Resetting both buttons first means only the tapped option ends up with the
                // highlight background and stroke.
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
        }
    }


    /**
     * Restores the white background and neutral stroke on both payment buttons, the unselected
     * look.
     */
    private void clearPayTypeBg() {

        mSlAlipay.setLayoutBackground(ContextCompat.getColor(this, R.color.white));
        mSlWxpay.setLayoutBackground(ContextCompat.getColor(this, R.color.white));
        mSlAlipay.setStrokeColor(ContextCompat.getColor(this, R.color.cEDEAED));
        mSlWxpay.setStrokeColor(ContextCompat.getColor(this, R.color.cEDEAED));
    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_vip;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();

        mImmersionBar.titleBar(mToolbar).init();
    }

    /**
     * Opens this screen from any context without extras; everything it shows is fetched or parsed
     * in initViews.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, NewVipActivity.class);
        context.startActivity(intent);
    }
}
