/*
 * Runs a chat screen that sends each typed question to a remote service, polls for the answer, and
 * shows the whole history, which is stored with LitePal. Sending goes from chat() to
 * getChatResponse, which gets a task id; mHandler then starts getQuestionResult, which keeps
 * polling until the server reports status 2, the 150-attempt cap is hit, or an error occurs. Every
 * callback edits the last element of mDatas, whose canSendMsg flag gates the send button;
 * sendError and setNetError release that flag on failure. Login by device id supplies the token
 * these requests need, and startup also loads remote config, checks VIP status and looks for an
 * APK update.
 */
package com.zalnorex.chatbot.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.zalnorex.chatbot.MainApplication;
import com.zalnorex.chatbot.R;
import com.zalnorex.chatbot.bean.ApkUpdateBean;
import com.zalnorex.chatbot.bean.AppConfigBean;
import com.zalnorex.chatbot.bean.BaseBean;
import com.zalnorex.chatbot.bean.ChatMessage;
import com.zalnorex.chatbot.bean.LoginResonse;
import com.zalnorex.chatbot.bean.PostQuestionResultBean;
import com.zalnorex.chatbot.bean.QuestionResultBean;
import com.zalnorex.chatbot.bean.UserBean;
import com.zalnorex.chatbot.biz.ChatBiz;
import com.zalnorex.chatbot.network.Constants;
import com.zalnorex.chatbot.network.net.IResponseCallBack;
import com.zalnorex.chatbot.network.net.OkHttpException;
import com.zalnorex.chatbot.network.net.RetrofitRequest;
import com.zalnorex.chatbot.utils.ChatAppUtils;
import com.zalnorex.chatbot.utils.TiaoZiUtil;
import com.zalnorex.chatbot.utils.UserBiz;
import com.zalnorex.chatbot.utils.appupdate.config.UpdateConfiguration;
import com.zalnorex.chatbot.utils.appupdate.manager.DownloadManager;
import com.tencent.mmkv.MMKV;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONObject;
import org.litepal.LitePal;

public class ChatNewActivity extends BaseActivity {


    /**
     * The text of this field is what chat() captures and sends; it is cleared once the request has
     * started.
     */
    @BindView(R.id.id_et_content)
    EditText mEtContent;
    @BindView(R.id.id_rv_chat)
    RecyclerView mRvChat;
    /**
     * The same list object is handed to MultiItemTypeAdapter in initViews, so items are appended
     * here and then notified. Every network callback treats the final element as the bot message
     * being answered, so nothing may be appended after the placeholder until its answer ends.
     */
    private List<ChatMessage> mDatas = new ArrayList<>();
    private MultiItemTypeAdapter mAdapter;
    private boolean mIsNetError = false;//网络异常
    /**
     * Scrolls to the last item when message 0 arrives; initEvents posts that message 250 ms after
     * the input field is clicked.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                mRvChat.scrollToPosition(mDatas.size() - 1);
            }
        }
    };
    /**
     * Task id and question returned by postQuestion; every poll in getQuestionResult sends both,
     * so they must be set before mHandler fires.
     */
    private String mTaskId;//提问ID
    private String mQuestion;//问题String
    boolean isFirst = false;
    /**
     * Any message starts a poll, because the what value is not checked; getChatResponse posts what
     * 1 with a 500 ms delay once the question is accepted.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            getQuestionResult();//获取答案
        }
    };
    /**
     * Typewriter helper for the bot bubble being streamed. It is created on the first render of an
     * unfinished answer and reused by later binds, so one instance is shared across items rather
     * than kept per holder.
     */
    TiaoZiUtil tiaoZiUtil = null;
    /**
     * Answer text already handed to tiaoZiUtil; each rebind adds only the part beyond this length.
     * Example: if mLastStr is "Hel" and the answer grows to "Hello", "lo" is added and mLastStr
     * becomes "Hello".
     */
    private String mLastStr = "";
    /**
     * Polls made for the current answer; getQuestionResult stops once this passes 150, and
     * completion, errors and the cap all reset it to 0.
     */
    private int mRequestCount = 0;//判断当前请求结果的次数

    @Override
    protected void initParams() {

        // Stores as JSON the config entry whose version equals the running version name; the loop
        // does not break, so if several entries match, the last one wins. A failure is ignored and
        // APP_CONFIG_STR keeps its earlier value.
        RetrofitRequest.getAppConfig(this, new IResponseCallBack<BaseBean<List<AppConfigBean>>>() {
            @Override
            public void onSuccess(BaseBean<List<AppConfigBean>> response) {
                if (response != null) {
                    for (int i = 0; i < response.getData().size(); i++) {
                        if (response.getData().get(i).getVersion().equals(ChatAppUtils.getVersionName())) {
                            Constants.APP_CONFIG_STR = GsonUtils.toJson(response.getData().get(i));
                        }
                    }
                }
            }

            @Override
            public void onFail(OkHttpException reason) {

            }
        });

        // The flag defaults to true when absent, so the first launch only clears it; from the
        // second launch on, a user whose VIP status is false is sent to NewVipActivity.
        // checkUpdate runs in both cases.
        boolean isfirst = MMKV.defaultMMKV().decodeBool("spf_first_enter", true);
        if (!isfirst) {
            //检测当前会员状态，如果不是会员进入会员界面
            if (!UserBiz.getInstance().getVipStatus()) {
                NewVipActivity.start(this);
            }
        } else {
            MMKV.defaultMMKV().encode("spf_first_enter", false);
        }
        checkUpdate();
    }

    @Override
    protected void initViews() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        // Anchors items to the bottom, so a short history sits just above the input.
        manager.setStackFromEnd(true);
        //去除默认动画否则会闪烁
        SimpleItemAnimator animator = (SimpleItemAnimator) mRvChat.getItemAnimator();
        animator.setSupportsChangeAnimations(false);
        // With the animator removed, the notifyItemChanged calls made during polling rebind the
        // bubble without any animation.
        mRvChat.setItemAnimator(null);
        mRvChat.setLayoutManager(manager);
        mAdapter = new MultiItemTypeAdapter(this, mDatas);
        mAdapter.addItemViewDelegate(new MsgSendItemDelagate());
        mAdapter.addItemViewDelegate(new MsgComingItemDelagate());
        mRvChat.setAdapter(mAdapter);


        // An empty table means first use: the greeting is saved so later launches load it. Its
        // canSendMsg is false, so MsgComingItemDelagate types it out and printFinsh unlocks
        // sending afterwards, because its status is 2.
        List<ChatMessage> allDatas = LitePal.findAll(ChatMessage.class);
        if (allDatas.size() == 0) {
            ChatMessage chatMessage = new ChatMessage();
            chatMessage.setText("Hello!我是您的AI智能小伙伴，您可以询问我任何问题，我将知无不言。我还能【AI创作】，你输入关键词，我可以为你写作文、写诗歌、写大纲、写情诗、写祝福、写检讨、写文案、写总结概要、写社交动态，优化文章，智能翻译、作业解答哦~希望我们可以一起成长，祝您玩得开心!");
            chatMessage.setMsgComimg(true);
            chatMessage.setHaveAnswer(true);
            chatMessage.setStatus(2);
            chatMessage.setCanSendMsg(false);
            mDatas.add(chatMessage);
            chatMessage.save();

        } else {
            // Restored messages are all marked finished and sendable, so stored history renders at
            // once without the typewriter, and a reply cut off earlier does not block sending.
            mDatas.addAll(allDatas);
            for (int i = 0; i < mDatas.size(); i++) {
                mDatas.get(i).setStatus(2);
                mDatas.get(i).setCanSendMsg(true);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, refreshing the token and the stored VIP level.
        loginByDeviceId();//登录并更新当前用户会员等级
    }

    @Override
    protected void initEvents() {
        mRvChat.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the touch to the RecyclerView, so scrolling still works
                // while the keyboard is hidden.
                hideSoftInput(ChatNewActivity.this, mEtContent);
                return false;
            }
        });

        mEtContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.sendEmptyMessageDelayed(0, 250);
            }
        });
    }

    /**
     * 隱藏鍵盤
     *
     * @param context
     * @param mEditText
     */
    public static void hideSoftInput(Context context, View mEditText) {
        // Uses the window token of the given view, so that view must be attached to a window.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
    }

    @OnClick({R.id.id_iv_send, R.id.id_rl_set, R.id.id_iv_vip, R.id.id_iv_service})
    void OnClick(View v) {
        switch (v.getId()) {
            case R.id.id_iv_send:
                // Sending is refused while the last message is still being answered. Its
                // canSendMsg becomes true when the typewriter finishes at status 2, or through
                // sendError or setNetError.
                if (mDatas.size() > 0) {
                    if (!mDatas.get(mDatas.size() - 1).isCanSendMsg()) {
                        ToastUtils.showShort("AI正在回复中...");
                        return;
                    }
                }
                //已有Token则直接发送消息，否则先临时登录
                if (MainApplication.getiApplication().getUserInfor() != null && !TextUtils.isEmpty(MainApplication.getiApplication().getUserInfor().getToken())) {
                    chat();
                } else {
                    loginByDeviceIdAndToChat();//临时登录
                }
                break;
            case R.id.id_rl_set:
                SettingActivity.start(this);
                break;
            case R.id.id_iv_vip:
                NewVipActivity.start(this);
                break;
            case R.id.id_iv_service:
                WxServiceActivity.start(this);
                break;
        }
    }

    /**
     * Temporary login for a first send without a token. It posts the device number as JSON with
     * product, channel and version headers. On code 200 it stores the user, saves the VIP level to
     * MMKV, reports a register event and calls chat() so the pending text is sent; any other code,
     * or a transport error, ends in setNetError.
     */
    private void loginByDeviceIdAndToChat() {
        JSONObject object = new JSONObject();
        try {
            LogUtils.e("deviceid---" + ChatAppUtils.getDeviceId());
            object.put("device_no", ChatAppUtils.getDeviceId());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The channel header comes from manifest metadata under the VOL_CHANNEL key.
        String channel_code = ChatAppUtils.getMetaData(this, "VOL_CHANNEL");
        OkHttpUtils
                .postString()
                .url(Constants.TEMPORARY_LOGIN_URL)
                .content(object.toString())
                .addHeader("product-id", Constants.PRODUCT_NUM)
                .addHeader("channel", channel_code)
                .addHeader("version-code", ChatAppUtils.getAPPVersionCode() + "")
                .addHeader("version-name", ChatAppUtils.getVersionName())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        setNetError();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.e(response);
                        LoginResonse mLoginResonse = GsonUtils.fromJson(response, LoginResonse.class);
                        if (mLoginResonse.getCode() == 200) {
                            ChatBiz.getInstance().appupload(ChatNewActivity.this, "register", "0", new IResponseCallBack<BaseBean>() {
                                @Override
                                public void onSuccess(BaseBean response) {
                                    LogUtils.e(response.toString());
                                }

                                @Override
                                public void onFail(OkHttpException reason) {
                                    LogUtils.e(reason.getEmsg());
                                }
                            });

                            MainApplication.getiApplication().setUserInfor(mLoginResonse.getData());
                            LogUtils.e("当前设备检测结果:" + !TextUtils.isEmpty(MainApplication.getiApplication().getUserInfor().getToken()));
                            //保存当前用户等级
                            MMKV.defaultMMKV().encode("spf_isvip", MainApplication.getiApplication().getUserInfor().getVip_level());
                            //发送消息
                            chat();
                        } else {
                            setNetError();
                        }
                    }
                });
    }

    /**
     * 聊天
     */
    private void chat() {
        // Empty input only shows a toast. Otherwise two rows are appended and saved: the user's
        // message, and a bot placeholder with haveAnswer false that renders as the progress
        // animation.
        String chatContent = mEtContent.getText().toString();
        if (!TextUtils.isEmpty(chatContent)) {
            ChatMessage mSendMessage = new ChatMessage();
            mSendMessage.setText(chatContent);
            mSendMessage.setHaveAnswer(true);
            mSendMessage.setMsgComimg(false);
            mSendMessage.setStatus(2);
            mDatas.add(mSendMessage);
            mSendMessage.save();
            //pending 动画
            ChatMessage botMessage = new ChatMessage();
            botMessage.setText("");
            botMessage.setHaveAnswer(false);
            botMessage.setMsgComimg(true);
            mDatas.add(botMessage);
            botMessage.save();

            // Inserts the two rows just appended: the user's message and the placeholder.
            mAdapter.notifyItemRangeInserted(mDatas.size() - 2, 2);
            // Scrolling happens before the request, so the placeholder is visible while the answer
            // is awaited.
            mRvChat.scrollToPosition(mDatas.size() - 1);
            //获取结果
            getChatResponse(chatContent);
            // The text was already captured in chatContent, so clearing the field here does not
            // affect the request in flight.
            mEtContent.setText("");
        } else {
            ToastUtils.showShort("请输入聊天内容");
        }
    }

    /**
     * 获取GPT发送结果
     *
     * @param content
     */
    public void getChatResponse(String content) {
        // Submits the question with the current token. Code 200 stores the task id and question
        // and schedules the first poll. Code 10001 triggers a re-login and unblocks sending
        // through sendError, and other codes show the server message. A null response or a
        // transport failure ends in setNetError, after a re-login if the failure code is 10001.
        RetrofitRequest.postQuestion(this, content, MainApplication.getiApplication().getUserInfor().getToken(), new IResponseCallBack<BaseBean<PostQuestionResultBean>>() {
            @Override
            public void onSuccess(BaseBean<PostQuestionResultBean> response) {
                if (response != null) {
                    LogUtils.e(response.getData().toString());
                    // 10001 means the token has expired. The code logs in again and unblocks the
                    // placeholder.
                    if (response.getCode() == 10001) {//token 过期
                        loginByDeviceId();
                        sendError(response.getMessage());
                    } else if (response.getCode() == 200) {
                        mTaskId = response.getData().getTask_id();
                        mQuestion = response.getData().getQuestion();
                        mHandler.sendEmptyMessageDelayed(1, 500);
                    } else {
                        sendError(response.getMessage());
                    }
                } else {
                    setNetError();
                }
            }

            @Override
            public void onFail(OkHttpException reason) {
                if (reason.getEcode() == 10001) {//token 过期
                    loginByDeviceId();
                }
                setNetError();
            }
        });
    }

    /**
     * 获取回答的结果
     */
    private void getQuestionResult() {
        //防止死循环，当超过一定次数则直接终止
        mRequestCount++;
        // Example: the 151st call for the same answer fails this check and takes the else branch,
        // which finishes the message without an answer from the server.
        if (mRequestCount <= 150) {
            RetrofitRequest.getQuestionResult(this, mQuestion, mTaskId, MainApplication.getiApplication().getUserInfor().getToken(), new IResponseCallBack<BaseBean<QuestionResultBean>>() {
                @Override
                public void onSuccess(BaseBean<QuestionResultBean> response) {
                    if (response != null) {
                        // The answer always goes to the last list element, which chat() made the
                        // placeholder.
                        ChatMessage mHaveAnswerMsg = mDatas.get(mDatas.size() - 1);
                        LogUtils.e("code--" + response.getCode());
                        if (response.getCode() == 10001) {//token expire
                            loginByDeviceId();
                            sendError(response.getMessage());
                        } else if (response.getCode() == 200) {
                            LogUtils.e("answer---" + response.getData().getAnswer());
                            mHaveAnswerMsg.setHaveAnswer(true);
                            mHaveAnswerMsg.setText(response.getData().getAnswer());
                            //查询当前Litepal中的消息
                            ChatMessage findMessage = LitePal.find(ChatMessage.class, mHaveAnswerMsg.getId());
                            //未完成则不断请求
                            if (response.getData().getStatus() != 2) {
                                // The next poll is issued straight from this callback, with no
                                // delay, before the current partial answer is saved and shown
                                // below.
                                getQuestionResult();
                            } else {//回答已完成
                                // Status 2 marks completion and resets the counter. canSendMsg is
                                // not set here; the adapter sets it once it sees status 2 and
                                // printing has caught up.
                                mHaveAnswerMsg.setStatus(2);
                                mRequestCount = 0;
                                findMessage.setStatus(2);
                            }
                            findMessage.setHaveAnswer(true);
                            findMessage.setText(response.getData().getAnswer());
                            findMessage.save();
                            // Rebinding the last bubble feeds the newly arrived suffix to the
                            // typewriter.
                            mAdapter.notifyItemChanged(mDatas.size() - 1);
                            mRvChat.scrollToPosition(mDatas.size() - 1);
                        } else {
                            sendError(response.getMessage());
                        }
                    } else {
                        setNetError();
                    }
                }

                @Override
                public void onFail(OkHttpException e) {
                    LogUtils.e(e.getEmsg());
                    LogUtils.e("getEcode--" + e.getEcode());
                    // Code 10001 triggers a re-login; 300003 and 300000 open NewVipActivity, which
                    // the code's comment ties to a used-up membership quota. Every failure then
                    // goes through sendError, so sending unlocks.
                    if (e.getEcode() == 10001) {//token expire
                        loginByDeviceId();
                    } else if (e.getEcode() == 300003 || e.getEcode() == 300000) {
                        //当前用户会员次数用完了，需要跳转到会员界面
                        NewVipActivity.start(ChatNewActivity.this);
                    }

                    sendError(e.getEmsg());
                }
            });
        } else {
            LogUtils.e("超过次数了");
            // Status 2 is set both in memory and in the database. canSendMsg false sends the
            // rebind through the typewriter branch, whose status-2 check can then unlock sending.
            ChatMessage findMessage = mDatas.get(mDatas.size() - 1);
            findMessage.setStatus(2);
            findMessage.setCanSendMsg(false);
            mRequestCount = 0;
            //查询当前Litepal中的消息
            ChatMessage findMessage2 = LitePal.find(ChatMessage.class, findMessage.getId());
            findMessage2.setStatus(2);
            findMessage2.save();
            mAdapter.notifyItemChanged(mDatas.size() - 1);
            mRvChat.scrollToPosition(mDatas.size() - 1);
        }
    }

    /**
     * 发送错误更新当前按钮状态
     *
     * @param message
     */
    private void sendError(String message) {
        // Unblocks sending by setting canSendMsg on the last item and resets the poll counter. The
        // placeholder stays in the list and in storage with haveAnswer unchanged, and the flag
        // change is not saved to the database.
        ToastUtils.showShort(message);
        ChatMessage mHaveAnswerMsg = mDatas.get(mDatas.size() - 1);
        mHaveAnswerMsg.setCanSendMsg(true);
        mAdapter.notifyItemChanged(mDatas.size() - 1);
        mRvChat.scrollToPosition(mDatas.size() - 1);
        mRequestCount = 0;
    }

    /**
     * 发生网络错误
     */
    private void setNetError() {
        // Does the same unblocking as sendError, but with a fixed toast text instead of the server
        // message.
        ToastUtils.showShort("服务器请求异常，请稍后重试...");
        ChatMessage mHaveAnswerMsg = mDatas.get(mDatas.size() - 1);
        mHaveAnswerMsg.setCanSendMsg(true);
        mAdapter.notifyItemChanged(mDatas.size() - 1);
        mRvChat.scrollToPosition(mDatas.size() - 1);
        mRequestCount = 0;
    }


    /**
     * 登录获取UserBean
     */
    private void loginByDeviceId() {
        // Refreshes the user by device id. On a non-null response it replaces the user held by the
        // application, saves the VIP level under spf_isvip and reports a register event. A failure
        // is ignored, so the previous token stays in use.
        RetrofitRequest.loginByDeviceId(this, ChatAppUtils.getDeviceId(), new IResponseCallBack<BaseBean<UserBean>>() {
            @Override
            public void onSuccess(BaseBean<UserBean> response) {
                if (response != null) {
                    MainApplication.getiApplication().setUserInfor(response.getData());
                    //保存当前用户等级
                    MMKV.defaultMMKV().encode("spf_isvip", MainApplication.getiApplication().getUserInfor().getVip_level());
                    ChatBiz.getInstance().appupload(ChatNewActivity.this, "register", "0", new IResponseCallBack<BaseBean>() {
                        @Override
                        public void onSuccess(BaseBean response) {
                            LogUtils.e(response.toString());
                        }

                        @Override
                        public void onFail(OkHttpException reason) {
                            LogUtils.e(reason.getEmsg());
                        }
                    });
                }
            }

            @Override
            public void onFail(OkHttpException reason) {

            }
        });
    }


    /**
     * 分享文本
     */
    private void shareText(String msg) {
        // Opens the system chooser so the text can be sent as plain text to any app that accepts
        // it.
        Intent textIntent = new Intent(Intent.ACTION_SEND);
        textIntent.setType("text/plain");
        textIntent.putExtra(Intent.EXTRA_TEXT, msg);
        startActivity(Intent.createChooser(textIntent, "分享"));
    }


    /**
     * Renders items whose msgComimg is false with the user layout, showing their text as plain
     * text.
     */
    public class MsgSendItemDelagate implements ItemViewDelegate<ChatMessage> {

        @Override
        public boolean isForViewType(ChatMessage item, int position) {
            return !item.isMsgComimg();//消息方向判断
        }

        @Override
        public void convert(ViewHolder holder, ChatMessage s, int position) {
            TextView mTvSendContent = holder.getView(R.id.id_tv_content);
            mTvSendContent.setText(s.getText());
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.rv_item_user_message;
        }
    }

    /**
     * Renders bot items, choosing a path by canSendMsg: finished messages are drawn at once, with
     * an optional clickable membership link, while unfinished ones go through the shared
     * tiaoZiUtil typewriter.
     */
    public class MsgComingItemDelagate implements ItemViewDelegate<ChatMessage> {

        @Override
        public boolean isForViewType(ChatMessage item, int position) {
            return item.isMsgComimg();//消息方向判断
        }

        @Override
        public void convert(ViewHolder holder, ChatMessage chatMessage, int position) {
            TextView mTvNormal = holder.getView(R.id.id_tv_normal_text);
            //判断当前消息是否已经发完了，如果发完了可以渲染可点击开通会员
            if (chatMessage.isCanSendMsg()) {
                //消息发送完，可以渲染了
                SpannableStringBuilder mMessagesSb = new SpannableStringBuilder(chatMessage.getText());
                // 判断存储内容是否存在部分文字是可以点击的情况
                if (mMessagesSb.toString().contains("开通会员") && mMessagesSb.toString().lastIndexOf("开通") < mMessagesSb.toString().lastIndexOf("会员") + 2) {
                    // The span runs from the last 开通 to two characters past the last 会员. Example:
                    // in "请开通会员", lastIndexOf("开通") is 1 and lastIndexOf("会员") is 3, so indices 1
                    // to 5 become coloured and clickable; the check above requires the start to be
                    // below the end.
                    ClickableSpan clickableSpan = new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            NewVipActivity.start(ChatNewActivity.this);
                        }
                    };
                    // 开始可点击的位置小于结束位置才能展示可点击的内容
                    mMessagesSb.setSpan(clickableSpan, mMessagesSb.toString().lastIndexOf("开通"), mMessagesSb.toString().lastIndexOf("会员") + 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    //设置可点击内容颜色
                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(ChatAppUtils.getContext(), R.color.c0BF1EF));
                    //设置可点击内容颜色
                    mMessagesSb.setSpan(foregroundColorSpan, mMessagesSb.toString().lastIndexOf("开通"), mMessagesSb.toString().lastIndexOf("会员") + 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                //更新当前TextView
                mTvNormal.setText(mMessagesSb);
                //设置可点击
                mTvNormal.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                //消息发送中，可能需要动画滚动
                if (!TextUtils.isEmpty(mTvNormal.getText().toString()) && tiaoZiUtil != null) {
                    LogUtils.e("chatMessage.getText()---" + chatMessage.getText());
                    // Only text longer than what was already handed over is queued. Text of equal
                    // or shorter length is shown directly, and sending is unlocked if the status
                    // is 2.
                    if (mLastStr.length() < chatMessage.getText().length()) {
                        String cutString = chatMessage.getText().substring(mLastStr.length(), chatMessage.getText().length());
                        tiaoZiUtil.addStr(cutString);//如果没发完就把文本加进去
                        mLastStr = chatMessage.getText();
                    } else {
                        //无需加载文本
                        mTvNormal.setText(chatMessage.getText());
                        //如果请求完成了就赋值当前状态
                        if (chatMessage.getStatus() == 2) {
                            chatMessage.setCanSendMsg(true);
                            ChatMessage findMessage2 = LitePal.find(ChatMessage.class, chatMessage.getId());
                            findMessage2.setCanSendMsg(true);
                            findMessage2.save();
                        }
                    }

                } else {
                    //限速动画加载
                    mLastStr = chatMessage.getText();
                    // Used on the first bind of an unfinished answer, or when the view's text is
                    // still empty. It records the whole text as handed over and starts a new
                    // typewriter on this TextView.
                    tiaoZiUtil = new TiaoZiUtil(mTvNormal, chatMessage.getText(), 50L);
                }
                // The listener is replaced on every bind of an unfinished bubble. printFinsh
                // unlocks and saves canSendMsg only at status 2, so if typing catches up before
                // the last poll, sending stays blocked until a later rebind with status 2.
                tiaoZiUtil.setTextAnimationListener(new TiaoZiUtil.OnTextPrintListener() {
                    @Override
                    public void printFinsh() {
                        //如果请求完成了就赋值当前状态
                        if (chatMessage.getStatus() == 2) {
                            chatMessage.setCanSendMsg(true);
                            ChatMessage findMessage2 = LitePal.find(ChatMessage.class, chatMessage.getId());
                            findMessage2.setCanSendMsg(true);
                            findMessage2.save();
                        }
                    }

                    @Override
                    public void buyVip() {
                        NewVipActivity.start(ChatNewActivity.this);
                    }
                });
            }


            //处理进度条动画
            ImageView mImgProgress = holder.getView(R.id.img_progress);
            // The cast expects the image's drawable to be an AnimationDrawable; when there is
            // none, starting the animation is skipped.
            AnimationDrawable animationDrawable = (AnimationDrawable) mImgProgress.getDrawable();
            if (null != animationDrawable) {
                animationDrawable.start();
            }

            //底部分享复制布局处理
            RelativeLayout mRlCopy = holder.getView(R.id.id_rl_copy);
            RelativeLayout mRlShare = holder.getView(R.id.id_rl_share);


            // haveAnswer false marks a placeholder: only the progress image shows, and the text,
            // copy and share views are hidden.
            if (chatMessage.isHaveAnswer()) {//真实消息
                mImgProgress.setVisibility(View.GONE);
                mRlCopy.setVisibility(View.VISIBLE);
                mRlShare.setVisibility(View.VISIBLE);
                mTvNormal.setVisibility(View.VISIBLE);
            } else {
                mImgProgress.setVisibility(View.VISIBLE);
                mRlCopy.setVisibility(View.GONE);
                mRlShare.setVisibility(View.GONE);
                mTvNormal.setVisibility(View.GONE);
            }

            // Copy and share use the message bound at this bind and do nothing when its text is
            // empty.
            mRlCopy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty(chatMessage.getText())) {
                        return;
                    }
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("Label", chatMessage.getText());
                    clipboard.setPrimaryClip(clip);
                    ToastUtils.showShort("复制成功");
                }
            });

            mRlShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty(chatMessage.getText())) {
                        return;
                    }
                    shareText(chatMessage.getText());
                }
            });

        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.rv_item_new_bot_message;
        }
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Sets a fixed status-bar colour with light icons; keyboardEnable lets the layout adjust
        // when the soft keyboard opens.
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.c323545)
                .statusBarDarkFont(false)
                .keyboardEnable(true)
                .init();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat;
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, ChatNewActivity.class));
    }


    /**
     * Picks the first entry whose code matches the fixed app key and whose versionCode is above
     * the installed one, then passes it to updateApk. Null data or no match does nothing, and a
     * failure is only logged.
     */
    private void checkUpdate() {
        RetrofitRequest.getUpdateConfig(this, new IResponseCallBack<BaseBean<List<ApkUpdateBean>>>() {
        @Override
        public void onSuccess(BaseBean<List<ApkUpdateBean>> response) {
            LogUtils.e("update onSuccess");
            if (response.getData() == null) {
                return;
            }
            ApkUpdateBean apkUpdateBean = null;
            //筛选当前的更新包
            for (ApkUpdateBean bean : response.getData()) {
                if (bean.getCode().equals("chatgpt") && ChatAppUtils.getAPPVersionCode() < bean.getVersionCode()) {
                    apkUpdateBean = bean;
                    break;
                }
            }
            if (apkUpdateBean != null) {
                updateApk(ChatNewActivity.this, apkUpdateBean);
            }
        }

        @Override
        public void onFail(OkHttpException reason) {
            LogUtils.e("update onFail" + reason.getEmsg());
        }
    });
}

    /**
     * The mandatory flag from the bean sets forced upgrade in the dialog config. The context is
     * cast to Activity, so callers must pass one. Literal backslash-n sequences in the update log
     * become real line breaks before they are shown.
     */
    public void updateApk(Context context, ApkUpdateBean apkUpdateBean) {
        boolean forcedUpgrade = apkUpdateBean.isMandatory();
        UpdateConfiguration configuration = new UpdateConfiguration()
                .setEnableLog(true)
                .setJumpInstallPage(true)
                .setDialogButtonTextColor(-1)
                .setShowNotification(true)
                .setShowBgdToast(false)
                .setDialogButtonColor(ContextCompat.getColor(context, R.color.c2a89ff))
                .setDialogImage(R.drawable.ic_update_green)
                .setForcedUpgrade(forcedUpgrade);

        DownloadManager.getInstance((Activity) context)
                .setApkName(apkUpdateBean.getPackageName())
                .setApkUrl(apkUpdateBean.getAppUrl())
                .setSmallIcon(R.mipmap.icon_r)
                .setShowNewerToast(false)
                .setConfiguration(configuration)
                .setApkVersionCode(apkUpdateBean.getVersionCode())
                .setApkVersionName(apkUpdateBean.getVersion())
                .setApkSize(apkUpdateBean.getVersionSize() + "")
                .setApkDescription(apkUpdateBean.getUpdateLog().replace("\\n", "\n"))
                .download();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
