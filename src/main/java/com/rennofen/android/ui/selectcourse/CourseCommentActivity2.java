/*
 * Shows a course's rating page in a WebView loaded from a bundled asset, and lets the user post a
 * comment with inline expression tokens or send and exchange flowers for the section. Intent
 * extras supply the keys used by the page script and the API calls, and each successful comment or
 * flower send calls showRatings in the page again so it redraws. Flower and coin balances live on
 * the UserUtils singleton; server replies overwrite them, persist them and redraw the tiers
 * through initFlowerCard. Keyboard show and hide are detected from root-layout height changes and
 * routed through softInputHandler, which uses inputIsShow and inputToogle to pick the expression
 * panel, face icon or flower icon. The panels are overlays switched by visibility, and back
 * presses, shadow taps and WebView clicks go through onBack or hidePopupWindow.
 */
package com.rennofen.android.ui.selectcourse;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hyphenate.easeui.utils.ToastUtils;
import com.okhttplib.HttpInfo;
import com.okhttplib.callback.Callback;
import com.rennofen.android.R;
import com.rennofen.android.apis.ApiAll;
import com.rennofen.android.base.BaseActivity;
import com.rennofen.android.entity.BaseResponseEntity;
import com.rennofen.android.entity.ExchangeFlowerEntity;
import com.rennofen.android.entity.FilterWordEntity;
import com.rennofen.android.entity.FlowerAndCoinEntity;
import com.rennofen.android.entity.User;
import com.rennofen.android.extended.ExpressionSelectView;
import com.rennofen.android.extended.ExpressionView;
import com.rennofen.android.receiver.BaseWatcher;
import com.rennofen.android.utils.ExpressionUtils;
import com.rennofen.android.utils.JsonUtils;
import com.rennofen.android.utils.MyLogUtils;
import com.rennofen.android.utils.StatusBarUtil;
import com.rennofen.android.utils.StringUtils;
import com.rennofen.android.utils.UserUtils;
import com.rennofen.android.utils.Utils;
import com.rennofen.android.widget.TitleView;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.IOException;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * <p>
 * 课程评价界面
 */
public class CourseCommentActivity2 extends BaseActivity {

    @BindView(R.id.titleView)
    TitleView titleView;
    /**
     * Gets every touch through dispatchTouchEvent, and a click bound on it in onViewClicked goes
     * to onBack.
     */
    @BindView(R.id.cacheWebView)
    WebView cacheWebView;
    @BindView(R.id.iv_flower)
    ImageView ivFlower;
    /**
     * Overlay shown while the keyboard or expression panel is up; tapping it hides the panel and
     * closes the keyboard.
     */
    @BindView(R.id.fl_shadow_comment)
    ViewGroup fl_shadowComment;
    /**
     * Shadow behind the send and buy flower panels; tapping it goes through onBack.
     */
    @BindView(R.id.fl_shadow)
    ViewGroup fl_shadow;
    @BindView(R.id.iv_txt_input)
    ImageView iv_input;
    @BindView(R.id.ll_input)
    ViewGroup llInput;
    @BindView(R.id.img_face_logo)
    ImageView mImgFaceLogo;
    @BindView(R.id.btn_send_chat)
    TextView mBtnSendChat;
    @BindView(R.id.ed_chat_contant)
    EditText mEdChatContant;
    @BindView(R.id.iv_expression)
    ImageView iv_expression;


    /**
     * Expression picker; its taps arrive as messages on expressionHandler.
     */
    @BindView(R.id.page_expression_select)
    ExpressionSelectView mSelectExpression;

    // 送鲜花窗口
    @BindView(R.id.page_send_flower)
    ViewGroup mPageSendFlower;
    @BindView(R.id.lbl_flower_count2)
    TextView mLblFreeFlowerCount;
    /**
     * Each ll_SendFlowerN and tv_SendFlowerN pair is the tier for N flowers; the layout ids number
     * the tiers 1 to 8, and onViewClicked maps them to counts 1, 3, 5, 9, 12, 15, 18 and 30.
     */
    @BindView(R.id.ll_send_flower_1)
    ViewGroup ll_SendFlower1;
    @BindView(R.id.tv_send_1_flower)
    TextView tv_SendFlower1;
    @BindView(R.id.ll_send_flower_2)
    ViewGroup ll_SendFlower3;
    @BindView(R.id.tv_send_2_flower)
    TextView tv_SendFlower3;
    @BindView(R.id.ll_send_flower_3)
    ViewGroup ll_SendFlower5;
    @BindView(R.id.tv_send_3_flower)
    TextView tv_SendFlower5;
    @BindView(R.id.ll_send_flower_4)
    ViewGroup ll_SendFlower9;
    @BindView(R.id.tv_send_4_flower)
    TextView tv_SendFlower9;
    @BindView(R.id.ll_send_flower_5)
    ViewGroup ll_SendFlower12;
    @BindView(R.id.tv_send_5_flower)
    TextView tv_SendFlower12;
    @BindView(R.id.ll_send_flower_6)
    ViewGroup ll_SendFlower15;
    @BindView(R.id.tv_send_6_flower)
    TextView tv_SendFlower15;
    @BindView(R.id.ll_send_flower_7)
    ViewGroup ll_SendFlower18;
    @BindView(R.id.tv_send_7_flower)
    TextView tvSendFlower18;
    @BindView(R.id.ll_send_flower_8)
    ViewGroup ll_SendFlower30;
    @BindView(R.id.tv_send_8_flower)
    TextView tv_SendFlower30;
    /**
     * Flower balance shown on the send panel, written by initFlowerCard.
     */
    @BindView(R.id.living_send_flower_flower_count)
    TextView mLblFlowerCount;
    // 买鲜花窗口
    @BindView(R.id.page_buy_flower)
    ViewGroup mPageBuyFlowerCade;
    /**
     * Shown in place of the buy card after an exchange succeeds.
     */
    @BindView(R.id.page_buy_flower_result)
    ViewGroup mPageBuyResultCard;
    /**
     * While this page is visible, softInputHandler ignores keyboard changes and hidePopupWindow
     * only hides the shadow.
     */
    @BindView(R.id.page_flower_buy)
    ViewGroup mPageBuyFlower;
    @BindView(R.id.lbl_flower_info)
    TextView mLblFreeFlower;
    @BindView(R.id.ed_flower_buy_count)
    EditText mEdBuyFlowerCount;

    @BindView(R.id.tv_coins_per_flower)
    TextView tv_coinsOfFlower;
    @BindView(R.id.rootVg)
    ViewGroup mFullView;
    /**
     * A drop of the root view's bottom larger than this is treated as the keyboard opening, and a
     * rise larger than it as the keyboard closing.
     */
    private int keyHeight = 0; // 软键盘的高度


    /**
     * True while softInputHandler last saw the keyboard open; it decides whether a close should
     * switch to the expression panel.
     */
    private boolean inputIsShow;
    /**
     * Set when the face icon is tapped with the keyboard open, so that the next keyboard close
     * shows the expression panel instead of the flower icon.
     */
    private boolean inputToogle;
    /**
     * Stays 0 until getCoinsOfFlower succeeds; buyFlower multiplies it by the requested count to
     * check the coin balance.
     */
    private int coinsOfFlower;//兑换1朵花的学币数量

    /**
     * sectionKey goes to the flower and chat APIs, courseKey to the page's showRatings, and
     * videoKey to sendChat.
     */
    private String sectionKey, courseKey, videoKey; //接口参数 hasOrder预约课程参数

    /**
     * Registered on the WebView as "AndroidWebView", so page script reaches it as
     * window.AndroidWebView.
     */
    public class JsObject {
        private Context context;

        public JsObject(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void showInfoFromJs(String name) {

        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_course_comment;
    }

    /**
     * When false, commit refuses to post a comment.
     */
    private boolean hasOrder;

    @Override
    protected void initView() {
        //沉浸式状态栏适配
        StatusBarUtil.setMyStatusBarColor(this);
        //设置软键盘高度（弹出的键盘高度）
        keyHeight = getWindowManager().getDefaultDisplay().getHeight()/3;
        // Parameters must be read before the WebView is set up, because the page-finished callback
        // uses courseKey.
        initParams();
        initWebView();//初始化载入评价页面的WebView
        initChat();

        // Caps the comment at 60 characters, not counting expression tokens.
        mEdChatContant.addTextChangedListener(new BaseWatcher() {

            private int selectionStart;
            private int selectionEnd;

            @Override
            public void afterTextChanged(Editable s) {
                boolean overCount = false;
                //更新表情数量
                Editable editable = mEdChatContant.getText();
                int expCount = ExpressionUtils.getExpressionCount(editable);
                // A two-digit token such as *#emo_05#* is 10 characters, so subtracting 10 per
                // expression counts each expression as zero; for example, 3 expressions and 35
                // letters give 65 - 30 = 35, which is within the limit.
                int textCount = editable.toString().trim().length();
                //判断是否超过60个字符
                if (textCount - expCount * 10 > 60) {
                    overCount = true;
                }

                // The cursor is read before deleting, because the deletion moves it.
                selectionStart = mEdChatContant.getSelectionStart();
                selectionEnd = mEdChatContant.getSelectionEnd();

                // Removes the character just before the cursor; setText then runs this watcher
                // again, so text that is still too long loses another character.
                if (overCount) {
                    //超出文字长度删除刚输入的字符
                    s.delete(selectionStart - 1, selectionEnd);
                    // Keeps the cursor position from before setText, which would otherwise put the
                    // cursor at the start.
                    int tempSelection = selectionEnd;
                    mEdChatContant.setText(s);
                    mEdChatContant.setSelection(tempSelection);
                }
            }
        });
    }

    @Override
    protected void initData() {
        //加载评价页面
        cacheWebView.loadUrl("file:///android_asset/vuefile/rating/index.html");
        // Both requests run in parallel; each one updates its own part of the flower panel when it
        // returns.
        getFlowerAndCoins(); //获取鲜花
        getCoinsOfFlower();  //获取学币兑换鲜花比
    }

    @SuppressLint({"SetJavaScriptEnabled", "ClickableViewAccessibility"})
    public void initWebView() {
        //支持执行javascript,缓存，访问storage等
        WebSettings settings = cacheWebView.getSettings();
        // With no cache, the bundled page is read again on each load.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);//不做内存缓存
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setDisplayZoomControls(false);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //支持内容自适应
        settings.setLoadWithOverviewMode(true);
        settings.setAllowFileAccess(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        //设置webView
        cacheWebView.setWebViewClient(myClient);
        // A plain chrome client still lets the page's dialogs and progress work, as the comment
        // says; onPageFinished comes from myClient.
        cacheWebView.setWebChromeClient(new WebChromeClient());//辅助WebView处理JavaScript的对话框,网站图标,网站标题,加载进度等

        //桥梁构建Android原生交互
        cacheWebView.addJavascriptInterface(new JsObject(this), "AndroidWebView");
    }

    private void initParams() {
        // Any missing extra stays null and is passed as-is to the APIs and into the showRatings
        // call.
        sectionKey = getIntent().getStringExtra("sectionKey");//获取sectionKey
        courseKey = getIntent().getStringExtra("courseKey");
        videoKey = getIntent().getStringExtra("videoKey");//获取videoKey
        hasOrder = getIntent().getBooleanExtra("hasOrder", false);//预约课程参数
        MyLogUtils.e("___课程评价： videoKey:" + videoKey + "\t\tsectionKey:" + sectionKey);
    }

    /**
     * After each load, calls the page's showRatings with courseKey in single quotes, so the
     * ratings render only after the page script exists.
     */
    private WebViewClient myClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            // The key is put straight into the script text; a null courseKey becomes the string
            // 'null'.
            webView.loadUrl("javascript:showRatings('" + courseKey + "')");
        }
    };

    /**
     * 跳转到送鲜花页面
     */
    private void gotoSendFlowerPage() {
        // Hides the buy page, input bar and buy result, then shows the shadow with the send panel
        // and the buy card, so coming back from the buy page restores the send view.
        mPageBuyFlower.setVisibility(View.GONE);
        llInput.setVisibility(View.GONE);
        mPageBuyResultCard.setVisibility(View.GONE);
        fl_shadow.setVisibility(View.VISIBLE);
        mPageSendFlower.setVisibility(View.VISIBLE);
        mPageBuyFlowerCade.setVisibility(View.VISIBLE);
        // Redraws the tiers from the cached balances each time the panel opens.
        initFlowerCard();
    }

    /**
     * 重置卡片内容
     */
    private void initFlowerCard() {
        // Both values come from the UserUtils singleton, which getFlowerAndCoins, exchangeFlowers
        // and sendFlower keep in step with the server.
        int flowerCount = UserUtils.getSingleston().leftFlowers;
        int buyFlowerPrice = UserUtils.getSingleston().leftCoins;
        // 送鲜花窗口
        mLblFlowerCount.setText(String.format(Locale.getDefault(), "%d", flowerCount)); //底部剩余鲜花数量
        mLblFreeFlower.setText("剩余学币：");
        mLblFreeFlowerCount.setText(String.format(Locale.getDefault(), "%d", buyFlowerPrice));

        //鲜花处理
        ll_SendFlower1.setBackgroundColor(Color.parseColor(flowerCount >= 1 ? "#ffffff" : "#30000000"));
        // A tier is enabled only when the balance covers it; with 10 flowers, tiers 1, 3, 5 and 9
        // are enabled and 12 and above are greyed out.
        tv_SendFlower1.setEnabled(flowerCount >= 1);
        ll_SendFlower3.setBackgroundColor(Color.parseColor(flowerCount >= 3 ? "#ffffff" : "#30000000"));
        tv_SendFlower3.setEnabled(flowerCount >= 3);
        ll_SendFlower5.setBackgroundColor(Color.parseColor(flowerCount >= 5 ? "#ffffff" : "#30000000"));
        tv_SendFlower5.setEnabled(flowerCount >= 5);
        ll_SendFlower9.setBackgroundColor(Color.parseColor(flowerCount >= 9 ? "#ffffff" : "#30000000"));
        tv_SendFlower9.setEnabled(flowerCount >= 9);
        ll_SendFlower12.setBackgroundColor(Color.parseColor(flowerCount >= 12 ? "#ffffff" : "#30000000"));
        tv_SendFlower12.setEnabled(flowerCount >= 12);
        ll_SendFlower15.setBackgroundColor(Color.parseColor(flowerCount >= 15 ? "#ffffff" : "#30000000"));
        tv_SendFlower15.setEnabled(flowerCount >= 15);
        ll_SendFlower18.setBackgroundColor(Color.parseColor(flowerCount >= 18 ? "#ffffff" : "#30000000"));
        tvSendFlower18.setEnabled(flowerCount >= 18);
        ll_SendFlower30.setBackgroundColor(Color.parseColor(flowerCount >= 30 ? "#ffffff" : "#30000000"));
        tv_SendFlower30.setEnabled(flowerCount >= 30);
    }

    /**
     * 发送鲜花
     */
    private void sendFlower(final int flowerNum) {
        // A check against the cached balance avoids a request that could not succeed.
        if (UserUtils.getSingleston().leftFlowers < flowerNum) {
            showFlowerLess();
            return;
        }
        // Maps each preset count to its own emoId, from 1→40 up to 30→47; any other count keeps 0,
        // but onViewClicked only passes these eight.
        int emoId = 0;
        if (flowerNum == 1) {
            emoId = 40;
        } else if (flowerNum == 3) {
            emoId = 41;
        } else if (flowerNum == 5) {
            emoId = 42;
        } else if (flowerNum == 9) {
            emoId = 43;
        } else if (flowerNum == 12) {
            emoId = 44;
        } else if (flowerNum == 15) {
            emoId = 45;
        } else if (flowerNum == 18) {
            emoId = 46;
        } else if (flowerNum == 30) {
            emoId = 47;
        }

        // Builds the same token form used for chat expressions; for example, 9 flowers give
        // "*#emo_43#*".
        final String flowerImgType = String.format(Locale.CHINA, "*#emo_%02d#*", emoId);

        MyLogUtils.e("送鲜花：flowerNum：" + flowerNum + "\t\t\tflowerImgType：" + flowerImgType);
        // The request is asynchronous, so hidePopupWindow below closes the panel before any reply
        // arrives.
        ApiAll.sendFlower(this, sectionKey, flowerImgType, flowerNum, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                MyLogUtils.e("课程评价送花：   " + info.getRetDetail());
                BaseResponseEntity entity = JsonUtils.getObject(info.getRetDetail(), BaseResponseEntity.class);
                // Any status other than "success" only shows the server's message and leaves the
                // balance alone.
                if ("success".equals(entity.status)) {
                    toast(entity.message);
                    // The local count is lowered by the amount sent instead of being read back
                    // from the server, and then it is persisted.
                    UserUtils.getSingleston().leftFlowers -= flowerNum;
                    UserUtils.saveUserBean(UserUtils.getSingleston());
                    initFlowerCard();
                    // Reloads the ratings in the page so the new flowers show.
                    cacheWebView.loadUrl("javascript:showRatings('" + courseKey + "')");
                } else {
                    toast(entity.message);
                }

            }

            // On failure, only a 401 is handled: it opens login and closes this screen; other
            // failures are only logged.
            @Override
            public void onFailure(HttpInfo info) throws IOException {
                MyLogUtils.e("课程评价送花：   " + info.getRetDetail());
                if (Utils.is401(getContext(), info.getNetCode())) {
                    Utils.onLogin(getContext());
                    finish();
                }
            }
        });
        // Runs right away, without waiting for the request's result.
        hidePopupWindow();
    }

    @Override
    public void onBackPressed() {
        // Back first closes the flower panels and only leaves the screen when neither is open.
        if (mPageSendFlower.getVisibility() == View.VISIBLE
                || mPageBuyFlower.getVisibility() == View.VISIBLE) {
            // Checked before hidePopupWindow, which returns early on the buy page without showing
            // the input bar again.
            if (mPageBuyFlower.getVisibility() == View.VISIBLE) {
                llInput.setVisibility(View.VISIBLE);
            }
            hidePopupWindow();
            mPageBuyFlower.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    private void hidePopupWindow() {
        // On the buy page only the shadow is hidden, so callers such as onBackPressed hide the buy
        // page themselves.
        if (mPageBuyFlower.getVisibility() == View.VISIBLE) {
            fl_shadow.setVisibility(View.GONE);
            return;
        }
        // Otherwise closes the send panel and expression picker and brings back the input bar.
        fl_shadow.setVisibility(View.GONE);
        mPageSendFlower.setVisibility(View.GONE);
        mSelectExpression.setVisibility(View.GONE);
        llInput.setVisibility(View.VISIBLE);
    }

    /**
     * 初始化聊天
     */
    private void initChat() {
        // Keyboard changes are detected from the root's bottom edge, because the activity gets no
        // direct keyboard callback.
        mFullView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Both bottoms must be nonzero to skip the first layout pass; for example, with a
                // 1920px display, keyHeight is 640 and a bottom falling from 1920 to 1100 (820)
                // counts as open.
                if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom) > keyHeight) {
                    //输入键软键盘出现了
                    MyLogUtils.e("onLayoutChange===监听到软键盘弹起");
                    // Opening and closing send the same message; softInputHandler tells them apart
                    // from the root's position on screen.
                    softInputHandler.sendEmptyMessage(0);
                } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom) > keyHeight) {
                    //输入键软键盘消失了
                    MyLogUtils.e("onLayoutChange===监听到软件盘关闭");
                    softInputHandler.sendEmptyMessage(0);
                }
            }
        });
        // One listener handles both the face icon and the send button, and the send button passes
        // on to onViewClicked.
        View.OnClickListener onclickL = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With inputToogle set, the tap returns to the keyboard; otherwise it sets the
                // flag and closes the keyboard, and softInputHandler then opens the expression
                // panel.
                if (v == mImgFaceLogo) {
                    // 打开或关闭表情页
                    if (inputToogle) {
                        mSelectExpression.setVisibility(View.GONE);
                        mImgFaceLogo.setImageResource(R.mipmap.living_chat_face);
                        inputToogle = false;
                        showSoftInput();
                        MyLogUtils.e("___点击了切换图标1");
                    } else {
                        inputToogle = true;
                        closeKeyInput();
                        MyLogUtils.e("___点击了切换图标2");
                    }
                } else if (v == mBtnSendChat) {
                    onViewClicked(v);
                }
            }
        };
        mBtnSendChat.setOnClickListener(onclickL);
        mImgFaceLogo.setOnClickListener(onclickL);
        // 初始化表情
        ExpressionUtils.initialize(this);
        // Expression taps are delivered to expressionHandler.
        mSelectExpression.setSource(ExpressionUtils.getExpressionList(), expressionHandler, 7);
        mSelectExpression.setVisibility(View.GONE);
    }

    /**
     * 编辑提交聊天
     */
    private void commit() {
        // Checks run in this order: enrollment, non-blank text, emoji, then server-side word
        // filtering; only if all pass is sendChat called.
        final String content = mEdChatContant.getText().toString();
        if (!hasOrder) {
            toast("请先报名课程");
            return;
        }
        // Removing all whitespace first means input made only of spaces or newlines is treated as
        // empty.
        if (content.replaceAll("\\s*", "").isEmpty()) {
            toast("请输入评价内容");
            mEdChatContant.performClick();
            return;
        }
        // Rejects the comment when the result of StringUtils.emojStrLen contains a character in
        // isEmote's ranges.
        if (isEmote(StringUtils.emojStrLen(content))) {
            toast("请输入正确格式的内容！");
            return;
        }
        //过滤敏感词
        ApiAll.filterWord(this, content, new Callback() {
            // Posts only when the filter reports success; otherwise the user is asked to reword
            // the comment and the text stays in the box.
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                MyLogUtils.e("___过滤敏感词成功" + info.getRetDetail());
                FilterWordEntity entity = JsonUtils.getObject(info.getRetDetail(), FilterWordEntity.class);
                if (entity.success) {//评论敏感词检测通过，调用发送评论接口
                    sendChat(content);
                } else {
                    toast("请修改您的用语，重新发送");
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                MyLogUtils.e(info.getRetDetail());
                if (Utils.is401(getContext(), info.getNetCode())) {
                    Utils.onLogin(CourseCommentActivity2.this);
                    finish();
                }
            }
        });
    }

    /**
     * 表情点击操作
     */
    @SuppressLint("HandlerLeak")
    private Handler expressionHandler = new Handler() {

        // Inserts or deletes expression tokens at the cursor, based on the picked item.
        @Override
        public void handleMessage(Message msg) {
            ExpressionView.ExpressionData data = (ExpressionView.ExpressionData) msg.obj;
            // Ignores taps when there is no data or the input box is hidden.
            if (data == null || mEdChatContant.getVisibility() != View.VISIBLE) {
                return;
            }
            Editable editable = mEdChatContant.getText();
            // Any item other than the emo_del drawable inserts an expression.
            if (data.resId != R.drawable.emo_del) {//判断点击得不是删除键

                int start = mEdChatContant.getSelectionStart();
                // Expressions are capped at 10 per comment; further taps are ignored silently.
                int count = ExpressionUtils.getExpressionCount(editable);
                String name = String.format(Locale.getDefault(), "*#emo_%02d#*", data.resId);
                if (count < 10) {
                    // The token text stays in the Editable, so it is what gets counted and sent,
                    // while the ImageSpan over its full length draws the picture.
                    SpannableString spannableString = new SpannableString(name);
                    ImageSpan imageSpan = new ImageSpan(data.drawable, DynamicDrawableSpan.ALIGN_BOTTOM);
                    spannableString.setSpan(imageSpan, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // Sets the drawable's size before insertion so the span measures correctly.
                    data.drawable.setBounds(0, 0, ExpressionUtils.width, ExpressionUtils.height);
                    editable.insert(start, spannableString);
                }
            } else {//判断点击得是删除键
                if (!TextUtils.isEmpty(mEdChatContant.getText())) {
                    // Nothing is deleted when the cursor is at the start.
                    int selectionStart = mEdChatContant.getSelectionStart();
                    if (selectionStart > 0) {
                        // Looks only at the text before the cursor to find a token that ends
                        // there.
                        String body = mEdChatContant.getText().toString()
                                .substring(0, selectionStart);
                        int tempS = body.lastIndexOf("*#");
                        int tempE = body.lastIndexOf("#*");
                        // Removes a whole token only when "#*" ends right at the cursor; for
                        // example, with "hi*#emo_05#*" and the cursor at 12, tempE is 10 and tempS
                        // is 2, so characters 2 to 12 are deleted.
                        if (tempS != -1 && tempE != -1 && tempE == selectionStart - 2) {
                            String key = body.substring(tempS, selectionStart).toString();

                            // A "*#...#*" run that is not a known expression key loses only one
                            // character, like plain text.
                            if (ExpressionUtils.containsKey(key)) {
                                mEdChatContant.getEditableText().delete(tempS, selectionStart);
                            } else {
                                mEdChatContant.getEditableText().delete(selectionStart - 1, selectionStart);
                            }
                        } else {
                            mEdChatContant.getEditableText().delete(selectionStart - 1, selectionStart);
                        }
                    }
                }
            }
        }
    };

    /**
     * 开启或关闭表情键盘
     */
    private void toogleShowExpression() {
        // Called by softInputHandler after the keyboard closes because of a face-icon tap; it
        // hides the flower icon while the panel is open.
        mSelectExpression.setVisibility(View.VISIBLE);
        fl_shadowComment.setVisibility(View.VISIBLE);
        ivFlower.setVisibility(View.GONE);
    }

    /**
     * 显示软键盘
     */
    private void showSoftInput() {
        // Hides the panel first so the keyboard does not open on top of it.
        mSelectExpression.setVisibility(View.GONE);

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // SHOW_FORCED opens the keyboard even when the input box does not have focus.
            imm.showSoftInput(mEdChatContant, InputMethodManager.SHOW_FORCED);
        }
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Each touch is also given to the WebView before normal dispatch, so it sees touches that
        // overlays above it consume.
        cacheWebView.onTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }


    /**
     * Handles both keyboard events from the layout listener and decides which of the input bar's
     * icons and panels to show.
     */
    @SuppressLint("HandlerLeak")
    private Handler softInputHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                // While the buy page is open, keyboard changes are left alone so that typing the
                // count does not move the panels.
                if (mPageBuyFlower.getVisibility() == View.VISIBLE) {
                    return;
                }
                // When the window is pushed up by the keyboard, the root's top goes negative on
                // screen.
                int[] vs = new int[2];
                mFullView.getLocationOnScreen(vs);

                // A top more than 100px above the screen counts as the keyboard being open.
                if (vs[1] < -100) {
                    if (!inputIsShow) {
                        mSelectExpression.setVisibility(View.GONE);
                    }
                    fl_shadowComment.setVisibility(View.VISIBLE);
                    mImgFaceLogo.setImageResource(R.mipmap.living_chat_face);
                    ivFlower.setVisibility(View.GONE);
                    inputIsShow = true;
                    MyLogUtils.e("___我的软键盘显示");
                } else {
                    MyLogUtils.e("___我的软键盘隐藏");
                    // On close, the shadow follows the send panel and the comment shadow follows
                    // the expression panel.
                    if (mPageSendFlower.getVisibility() == View.GONE) {
                        fl_shadow.setVisibility(View.GONE);
                    }
                    fl_shadow.setVisibility(mPageSendFlower.getVisibility());
                    fl_shadowComment.setVisibility(mSelectExpression.getVisibility());
                    // Only an open-to-closed change acts on inputToogle, then clears it, so the
                    // flag applies to one close only.
                    if (inputIsShow) {
                        if (inputToogle) {
                            toogleShowExpression();
                        } else {
                            mSelectExpression.setVisibility(View.GONE);
                        }
                        inputToogle = false;
                    }

                    // With no expression panel, the face icon gives way to the flower icon;
                    // otherwise the face icon shows the keyboard image to switch back.
                    if (mSelectExpression.getVisibility() == View.GONE) {
                        mImgFaceLogo.setVisibility(View.GONE);
                        ivFlower.setVisibility(View.VISIBLE);
                    } else
                        mImgFaceLogo.setImageResource(R.mipmap.living_chat_keyboard);
                    inputIsShow = false;
                }
            }

        }
    };

    /**
     * 发送评论聊天
     */
    private void sendChat(String content) {
        MyLogUtils.e("___课程评价： videoKey:" + videoKey + "\t\tsectionKey:" + sectionKey);
        // The text box is cleared only when this request succeeds, so a failed send keeps the
        // text.
        ApiAll.sendChat(this, videoKey, sectionKey, content, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                MyLogUtils.e("___课程评价： " + info.getRetDetail());
                BaseResponseEntity entity = JsonUtils.getObject(info.getRetDetail(), BaseResponseEntity.class);
                // A success toast comes from the server message, and the page reloads its ratings.
                if (entity.status.equals("success")) {
                    mEdChatContant.setText("");
                    ToastUtils.show(getContext(), entity.message);
                    cacheWebView.loadUrl("javascript:showRatings('" + courseKey + "')");
                } else {
                    toast(entity.message);
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                MyLogUtils.e("___课程评价成功： " + info.getRetDetail());
                if (Utils.is401(getContext(), info.getNetCode())) {
                    Utils.onLogin(getContext());
                    finish();
                }
            }
        });
    }


    /**
     * Bound by ButterKnife; the send button is also reached through onclickL in initChat.
     */
    @OnClick({R.id.iv_expression, R.id.btn_send_chat, R.id.iv_flower,
            R.id.ll_send_flower_1, R.id.ll_send_flower_2, R.id.ll_send_flower_3,
            R.id.ll_send_flower_4, R.id.ll_send_flower_5, R.id.ll_send_flower_6,
            R.id.ll_send_flower_7, R.id.ll_send_flower_8,
            R.id.btn_goto_buy_flower, R.id.btn_goto_send_flower, R.id.fl_shadow, R.id.fl_shadow_comment,
            R.id.btn_buy_flower, R.id.iv_txt_input, R.id.cacheWebView})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // A click on the WebView is handled like a back gesture.
            case R.id.cacheWebView:
                onBack();
                break;
            case R.id.iv_expression://输入框左边的表情icon，无需跳转
                break;
            case R.id.iv_txt_input://输入框左边的键盘icon
                break;
            // Login is checked before commit; commit runs asynchronously, so the keyboard and
            // shadow close before the reply arrives.
            case R.id.btn_send_chat://发送消息按钮
                if (UserUtils.isLogin()) {
                    commit();
                    // The buy-count field is cleared here; the chat text is cleared in sendChat on
                    // success.
                    mEdBuyFlowerCount.getText().clear();
                    closeKeyInput();
                    fl_shadowComment.setVisibility(View.GONE);
                } else {
                    Utils.onLogin(getActivity());
                }
                break;
            // Login is required before the flower panel can open.
            case R.id.iv_flower:
                if (UserUtils.isLogin()) {
                    closeKeyInput();
                    gotoSendFlowerPage();
                } else {
                    Utils.onLogin(getActivity());
                }
                break;
            // Layout tiers 1 to 8 map to 1, 3, 5, 9, 12, 15, 18 and 30 flowers, matching
            // initFlowerCard's thresholds and sendFlower's emoId table.
            case R.id.ll_send_flower_1:
                sendFlower(1);
                break;
            case R.id.ll_send_flower_2:
                sendFlower(3);
                break;
            case R.id.ll_send_flower_3:
                sendFlower(5);
                break;
            case R.id.ll_send_flower_4:
                sendFlower(9);
                break;
            case R.id.ll_send_flower_5:
                sendFlower(12);
                break;
            case R.id.ll_send_flower_6:
                sendFlower(15);
                break;
            case R.id.ll_send_flower_7:
                sendFlower(18);
                break;
            case R.id.ll_send_flower_8:
                sendFlower(30);
                break;
            case R.id.btn_buy_flower://调用兑换接口
                buyFlower();
                break;
            case R.id.btn_goto_send_flower:
                gotoSendFlowerPage();
                break;
            // Replaces the send panel with the buy card, clears any earlier count and hides the
            // input bar.
            case R.id.btn_goto_buy_flower:
                mPageSendFlower.setVisibility(View.GONE);
                mPageBuyFlower.setVisibility(View.VISIBLE);
                mPageBuyFlowerCade.setVisibility(View.VISIBLE);
                mPageBuyResultCard.setVisibility(View.GONE);
                mEdBuyFlowerCount.setText(null);
                llInput.setVisibility(View.GONE);
                break;
            // A tap on the shadow goes through the same path as a back press.
            case R.id.fl_shadow://点击屏幕空白退出
                onBack();
                break;
            // Hides the picker and closes the keyboard, which moves the input area back down.
            case R.id.fl_shadow_comment:
                fl_shadowComment.setVisibility(View.GONE);
                mSelectExpression.setVisibility(View.GONE);
                closeKeyInput();
                break;
        }
    }

    /**
     * 统一事件控制返回
     */
    private void onBack() {
        // When closeKeyInput returns true, that alone handles this back.
        if (closeKeyInput())//键盘开启则关闭键盘
            return;

        // From the buy page, back returns to the send panel instead of closing it.
        if (mPageBuyFlower.getVisibility() == View.VISIBLE) {
            gotoSendFlowerPage();
        } else {
            hidePopupWindow();
        }
    }

    /**
     * 调用兑换鲜花接口
     */
    private void buyFlower() {
        // An empty field shows a prompt and sends no request.
        if (!mEdBuyFlowerCount.getText().toString().isEmpty()) {
            //输入触发语句
            long flower;
            // Parsed as a long after trimming; non-numeric text such as "abc" gets an error toast.
            try {
                flower = Long.valueOf(mEdBuyFlowerCount.getText().toString().trim());
            } catch (NumberFormatException e) {
                toast("请输入正确的鲜花数");
                return;
            }
            // Zero and negative counts are rejected.
            if (flower <= 0) {
                toast("请输入正确的鲜花数");
                return;
            }
            int coinsMount = UserUtils.getSingleston().leftCoins; //学币余额
            // The cost is the rate times the count, checked against the cached balance; for
            // example, at 10 coins per flower, 5 flowers cost 50 and are refused with 40 coins.
            if (coinsOfFlower * flower > coinsMount) {
                toast("学币余额不足，请充值！");
                return;

            } else {
                exchangeFlowers(flower);
            }
            // Runs only when an exchange request was sent, because the other paths return first.
            closeKeyInput();

        } else {
            toast("请输入要兑换的鲜花数量！");
        }
    }

    /**
     * The server returns the new totals, which replace both cached balances.
     */
    private void exchangeFlowers(long sum) {
        ApiAll.exchangeFlowers(this, sum, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                MyLogUtils.e("___兑换鲜花成功回调 " + info.getRetDetail());
                ExchangeFlowerEntity entity = JsonUtils.getObject(info.getRetDetail(), ExchangeFlowerEntity.class);
                // When success is false, nothing on screen changes.
                if (entity.success) {
                    mLblFreeFlower.setText("剩余学币：");
                    mLblFreeFlowerCount
                            .setText(String.format(Locale.getDefault(), "%d", entity.dataObject.totalIntegral));
                    //更新用户数据
                    User user = UserUtils.getSingleston();
                    // Server totals overwrite the local values instead of being computed on the
                    // device.
                    user.leftCoins = entity.dataObject.totalIntegral;
                    user.leftFlowers = entity.dataObject.totalFlower;
                    UserUtils.saveUserBean(user);
                    initFlowerCard();
                    mEdBuyFlowerCount.setText(null);
                    mPageBuyFlowerCade.setVisibility(View.GONE);
                    // Switches the buy page from the input card to the result card.
                    mPageBuyResultCard.setVisibility(View.VISIBLE);
                }
            }
            @Override
            public void onFailure(HttpInfo info) throws IOException {
                if (Utils.is401(getContext(), info.getNetCode())) {
                    Utils.onLogin(getContext());
                    finish();
                }
            }
        });
    }

    /**
     * Syncs the cached flower and coin totals with the server, saves them and redraws the tiers.
     */
    private void getFlowerAndCoins() {
        ApiAll.getFolowerAndCoins(this, new Callback() {

            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                FlowerAndCoinEntity entity = JsonUtils.getObject(info.getRetDetail(), FlowerAndCoinEntity.class);
                if (entity.success) {
                    // The same singleton is changed and then saved, so other screens that read
                    // UserUtils see the new totals.
                    UserUtils.getSingleston().leftFlowers = entity.dataObject.totalFlower;
                    UserUtils.getSingleston().leftCoins = entity.dataObject.totalIntegral;
                    UserUtils.saveUserBean(UserUtils.getSingleston());
                    initFlowerCard();
                } else {
                    toast(entity.message);
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                if (Utils.is401(getContext(), info.getNetCode())) {
                    Utils.onLogin(getContext());
                    finish();
                }
            }
        });
    }

    /**
     * 显示用户可用鲜花不足的提示
     */
    private void showFlowerLess() {
        toast("可用鲜花不足，请兑换鲜花！");
    }

    /**
     * Loads how many coins one flower costs, which buyFlower needs for its balance check.
     */
    private void getCoinsOfFlower() {
        ApiAll.getCoinsOfFlower(this, new Callback() {

            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                BaseResponseEntity responseEntity = JsonUtils.getObject(info.getRetDetail(), BaseResponseEntity.class);
                if (responseEntity.status.equals("success")) {
                    // The result string is parsed as an int and made positive, so "-10" and "10"
                    // both give a rate of 10.
                    coinsOfFlower = Math.abs(Integer.parseInt(responseEntity.result));
                    tv_coinsOfFlower.setText(String.format("%s个学币", String.valueOf(coinsOfFlower)));
                } else {
                    toast(responseEntity.message);
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                if (Utils.is401(getContext(), info.getNetCode())) {
                    Utils.onLogin(getContext());
                    finish();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result with request code 11 reloads balances and the rate.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 11:// 充值学币成功回调事件
                    getFlowerAndCoins();
                    getCoinsOfFlower();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 检测是否有emoji表情
     */
    public static boolean isEmote(String e) {
        // Matches any character in the two supplementary ranges given as surrogate pairs or in the
        // range 2600–27FF.
        String reg2 = "[\\ud83c\\udc00-\\ud83c\\udfff]|[\\ud83d\\udc00-\\ud83d\\udfff]|[\\u2600-\\u27ff]";
        Pattern pattern = Pattern.compile(reg2);
        Matcher matcher = pattern.matcher(e);
        // find() needs only one matching character anywhere; an empty string returns false.
        return matcher.find();
    }
}
