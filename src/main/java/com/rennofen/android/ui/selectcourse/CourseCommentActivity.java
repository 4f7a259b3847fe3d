/*
 * Shows a course's ratings in a WebView loaded from a bundled HTML page, with a comment bar and a
 * flower panel under it. initView binds the views and installs the text and layout watchers, and
 * initData loads the page and asks the server for the user's flower and coin totals and the coin
 * price of one flower. A comment goes from commit through the server's word filter to sendChat. A
 * flower tier goes through sendFlower, and a coin-to-flower exchange goes through buyFlower and
 * exchangeFlowers. Each of these writes the totals back into the shared UserUtils singleton and
 * then redraws the card or reloads the ratings. Keyboard show and hide is read from layout changes
 * of the decor view and handled in softInputHandler, which shares the inputIsShow and inputToogle
 * flags with the face toggle.
 */
package com.rennofen.android.ui.selectcourse;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.IOException;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 课程评价
 */
public class CourseCommentActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Decor view of the window. Its layout changes are watched in initChat, and its on-screen
     * position tells softInputHandler whether the keyboard has pushed the window up.
     */
    private View mFullView;
    private ImageView mImgFaceLogo;
    private TextView mLblFaceLogo;
    private EditText mEdChatContant;
    private TextView mBtnSendChat;
    private ExpressionSelectView mSelectExpression;
    //判断软键盘弹起的高度阈值
    private int keyHeight = 0;
    private LinearLayout llInput;
    private WebView cacheWebView;
    private String videoKey;// 对应的小节课的信息
    private String sectionKey;// 对应的小节课的信息
    /**
     * Passed to the page's showRatings script function after each page load, after a comment is
     * sent and after flowers are sent.
     */
    private String courseKey;
    private FrameLayout fl_shadowComment;
    private TextView mLblFlowerCount;
    private LinearLayout ll_SendFlower1;
    private TextView tv_SendFlower1;
    private LinearLayout ll_SendFlower3;
    private TextView tv_SendFlower3;
    private LinearLayout ll_SendFlower5;
    private TextView tv_SendFlower5;
    private LinearLayout ll_SendFlower9;
    private TextView tv_SendFlower9;
    private LinearLayout ll_SendFlower12;
    private TextView tv_SendFlower12;
    private LinearLayout ll_SendFlower15;
    private TextView tv_SendFlower15;
    private LinearLayout ll_SendFlower18;
    private TextView tvSendFlower18;
    private LinearLayout ll_SendFlower30;
    private TextView tv_SendFlower30;
    private FrameLayout fl_shadow;
    private TextView mLblFreeFlower;
    private TextView mLblFreeFlowerCount;
    private LinearLayout mPageSendFlower;
    private LinearLayout mPageBuyFlowerCade;
    private TextView mBtnGotoBuyFlower;
    private LinearLayout mPageBuyFlower;
    private EditText mEdBuyFlowerCount;
    private FrameLayout mPageBuyResultCard;
    private TextView tv_coinsOfFlower;
    private ImageView ivFlower;
    private ImageView iv_expression;
    private ImageView iv_input;
    /**
     * Set to true when softInputHandler last saw the keyboard open, and set back to false when it
     * sees it closed. The close branch reads it to decide whether to restore the expression panel.
     */
    private boolean inputIsShow;
    /**
     * True after the user tapped the face icon to switch from the keyboard to the expression
     * panel. It tells the keyboard-close branch to show the panel rather than hide it.
     */
    private boolean inputToogle;
    private boolean hasOrder;// 是否报名课程
    /**
     * Stays 0 until getCoinsOfFlower succeeds. buyFlower multiplies it by the requested count.
     */
    private int coinsOfFlower;// 一个花兑换学币数

    @Override
    protected void initView() {
        StatusBarUtil.setMyStatusBarColor(this);
        // One third of the display height, for example 1920 / 3 = 640 px. A decor-bottom shift
        // larger than this is treated as the keyboard opening or closing.
        keyHeight =
            getWindowManager().getDefaultDisplay().getHeight() / 3;
        // initParams must run before initWebView, because the page-finished callback and the send
        // requests read the keys it fills.
        mFullView = getWindow().getDecorView();
        llInput = $(R.id.ll_input);
        initParams();
        cacheWebView = $(R.id.cacheWebView);
        initFlowerView();
        iv_expression = $(R.id.iv_expression);
        mSelectExpression = findViewById(R.id.page_expression_select);
        iv_input = $(R.id.iv_txt_input);
        fl_shadowComment = $(R.id.fl_shadow_comment);
        initWebView();
        initChat();
        // Limits the comment to 60 visible characters. Each expression token "*#emo_NN#*" is 10
        // characters long, so subtracting 10 per expression makes an expression count as zero. For
        // example, 3 expressions plus 35 letters trim to 65 characters, giving a real length of
        // 35, which is accepted.
        mEdChatContant.addTextChangedListener(new BaseWatcher() {
            private int selectionStart;
            private int selectionEnd;
            @Override
            public void afterTextChanged(Editable s) {
                Editable text = mEdChatContant.getText();
                int expressionCount = ExpressionUtils.getExpressionCount(text);
                int editContantLength = text.toString().trim().length();
                int realLength = editContantLength - expressionCount * 10;
                boolean isValid = realLength <= 60;
                selectionStart = mEdChatContant.getSelectionStart();
                selectionEnd = mEdChatContant.getSelectionEnd();
                if (!isValid){
                    // Over the limit, the character before the cursor (or the selected range) is
                    // removed. The following setText runs this watcher again, so the check is
                    // repeated on the shortened text.
                    s.delete(selectionStart - 1, selectionEnd);
                    int num=selectionEnd;
                    mEdChatContant.setText(s);
                    mEdChatContant.setSelection(num);
                }
            }
        });

    }

    @Override
    protected void initData() {
        // Loading the page triggers myClient.onPageFinished, which asks the page script to render
        // this course's ratings.
        cacheWebView.loadUrl("file:///android_asset/vuefile/rating/index.html");
        // Both requests run in parallel. Each callback updates its own part of the card, so the
        // order in which they finish does not matter.
        getFlowerAndCoins();
        getCoinsOfFlower();
    }

    @Override
    protected void initListener() {
        // A View holds one click listener. Setting mBtnSendChat here replaces the listener that
        // initChat gave it, provided this runs after initView.
        ivFlower.setOnClickListener(this);
        ll_SendFlower1.setOnClickListener(this);
        ll_SendFlower3.setOnClickListener(this);
        ll_SendFlower5.setOnClickListener(this);
        ll_SendFlower9.setOnClickListener(this);
        ll_SendFlower12.setOnClickListener(this);
        ll_SendFlower15.setOnClickListener(this);
        ll_SendFlower18.setOnClickListener(this);
        ll_SendFlower30.setOnClickListener(this);
        fl_shadow.setOnClickListener(this);
        iv_expression.setOnClickListener(this);
        iv_input.setOnClickListener(this);
        mBtnSendChat.setOnClickListener(this);
        fl_shadowComment.setOnClickListener(this);
        mBtnGotoBuyFlower.setOnClickListener(this);

    }

    @Override
    protected int getContentView() {
        return R.layout.activity_course_comment;
    }

    /**
     * Bridge object exposed to the page under the name "AndroidWebView" by initWebView. Page
     * script can call only the methods marked with JavascriptInterface.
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


    @SuppressLint({"SetJavaScriptEnabled", "ClickableViewAccessibility"})
    public void initWebView() {
        WebSettings settings = cacheWebView.getSettings();
        // No caching, so the bundled page and its script are read fresh on every load.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setLoadWithOverviewMode(true);
        // 设置可以访问文件
        settings.setAllowFileAccess(true);
        // 启用数据库
        settings.setDatabaseEnabled(true);
        // 启用JavaScript
        settings.setJavaScriptEnabled(true);
        // 设置可以支持缩放
        settings.setSupportZoom(true);
        // 设置出现缩放工具
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        //设置LayoutAlgorithm的值为SINGLE_COLUMN，使得网页内容宽度自适应于webview显示宽度，防止适应不良导致显示不全等一系列问题
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // myClient is an instance field, so it has already been created when initWebView runs from
        // initView.
        cacheWebView.setWebViewClient(myClient);
        cacheWebView.setWebChromeClient(new WebChromeClient());
        cacheWebView.addJavascriptInterface(new JsObject(this), "AndroidWebView");
        // A touch on the page first hides the keyboard. Returning true when the keyboard was
        // actually hidden consumes that touch, so the page only reacts to the next one.
        cacheWebView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                InputMethodManager imm =
                    (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive() && getCurrentFocus() != null) {
                    if (getCurrentFocus().getWindowToken() != null) {
                        boolean isHide = imm.hideSoftInputFromWindow(
                            CourseCommentActivity.this.getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                        return isHide;
                    }

                }
                return false;
            }
        });
    }

    private WebViewClient myClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // courseKey is placed inside a single-quoted script literal. A null extra becomes the
            // text 'null'.
            view.loadUrl("javascript:showRatings('" + courseKey + "')");
        }
    };

    private void initParams() {
        // hasOrder defaults to false when the extra is absent, and commit refuses to send in that
        // case.
        sectionKey = getIntent().getStringExtra("sectionKey");
        courseKey = getIntent().getStringExtra("courseKey");
        videoKey = getIntent().getStringExtra("videoKey");
        hasOrder = getIntent().getBooleanExtra("hasOrder", false);
        MyLogUtils.e("___课程评价： videoKey:" + videoKey + "\t\tsectionKey:" + sectionKey);
    }

    /**
     * 跳转到送花界面
     */
    private void gotoSendFlowerPage() {
        // Shows the send panel over the shadow, hides the buy page, its result card and the input
        // bar, then redraws the tiers from the cached totals.
        mPageBuyFlower.setVisibility(View.GONE);
        llInput.setVisibility(View.GONE);
        mPageBuyResultCard.setVisibility(View.GONE);
        fl_shadow.setVisibility(View.VISIBLE);
        mPageSendFlower.setVisibility(View.VISIBLE);
        mPageBuyFlowerCade.setVisibility(View.VISIBLE);
        initFlowerCard();
    }

    /**
     * 初始化送花卡片
     */
    private void initFlowerCard() {
        // The totals are read from the shared user object, not from the server. getFlowerAndCoins,
        // sendFlower and exchangeFlowers keep that object current.
        int leftFlowers = UserUtils.getSingleston().leftFlowers;// 剩余可用
        int leftCoins = UserUtils.getSingleston().leftCoins;

        mLblFlowerCount.setText(String.format(Locale.getDefault(),"%d",leftFlowers));// 送花页面剩余可用鲜花
        mLblFreeFlower.setText("剩余学币：");
        mLblFreeFlowerCount.setText(String.format(Locale.getDefault(),"%d",leftCoins));

        // Each tier is white and enabled only when the balance covers its count. With leftFlowers
        // = 10, tiers 1, 3, 5 and 9 are white and 12, 15, 18 and 30 are greyed. onClick checks the
        // balance again, because the row background does not block clicks.
        ll_SendFlower1.setBackgroundColor(Color.parseColor(leftFlowers >= 1 ? "#ffffff" : "#30000000"));
        tv_SendFlower1.setEnabled(leftFlowers >= 1);
        ll_SendFlower3.setBackgroundColor(Color.parseColor(leftFlowers >= 3 ? "#ffffff" : "#30000000"));
        tv_SendFlower3.setEnabled(leftFlowers >= 3);
        ll_SendFlower5.setBackgroundColor(Color.parseColor(leftFlowers >= 5 ? "#ffffff" : "#30000000"));
        tv_SendFlower5.setEnabled(leftFlowers >= 5);
        ll_SendFlower9.setBackgroundColor(Color.parseColor(leftFlowers >= 9 ? "#ffffff" : "#30000000"));
        tv_SendFlower9.setEnabled(leftFlowers >= 9);
        ll_SendFlower12.setBackgroundColor(Color.parseColor(leftFlowers >= 12 ? "#ffffff" : "#30000000"));
        tv_SendFlower12.setEnabled(leftFlowers >= 12);
        ll_SendFlower15.setBackgroundColor(Color.parseColor(leftFlowers >= 15 ? "#ffffff" : "#30000000"));
        tv_SendFlower15.setEnabled(leftFlowers >= 15);
        ll_SendFlower18.setBackgroundColor(Color.parseColor(leftFlowers >= 18 ? "#ffffff" : "#30000000"));
        tvSendFlower18.setEnabled(leftFlowers >= 18);
        ll_SendFlower30.setBackgroundColor(Color.parseColor(leftFlowers >= 30 ? "#ffffff" : "#30000000"));
        tv_SendFlower30.setEnabled(leftFlowers >= 30);
    }

    /**
     * 送花  1 3 5 9 12 15 18 30
     * @param flowerNum
     */
    private void sendFlower(final int flowerNum) {
        // Maps each allowed tier to expression index 40 to 47. Any other count keeps 0.
        int emoType = 0;
        if (flowerNum == 1) { //*#emo_40#*
            emoType = 40;
        } else if (flowerNum == 3) { //*#emo_41#*
            emoType = 41;
        } else if (flowerNum == 5) { //*#emo_42#*
            emoType = 42;
        } else if (flowerNum == 9) { //*#emo_43#*
            emoType = 43;
        } else if (flowerNum == 12) { //*#emo_44#*
            emoType = 44;
        } else if (flowerNum == 15) { //*#emo_45#*
            emoType = 45;
        } else if (flowerNum == 18) { //*#emo_46#*
            emoType = 46;
        } else if (flowerNum == 30) { //*#emo_47#*
            emoType = 47;
        }
        // For 12 flowers, emoType is 44 and the token is "*#emo_44#*". An unlisted count gives
        // "*#emo_00#*".
        final String flowerImgType = String.format(Locale.CHINA, "*#emo_%02d#*", emoType);
        MyLogUtils.e(
            "送鲜花：flowerNum：" + flowerNum + "\t\t\tflowerImgType：" + flowerImgType);
        // The server receives the section, the expression token and the count. The local balance
        // changes only after a success status.
        ApiAll.sendFlower(this, sectionKey, flowerImgType, flowerNum, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                MyLogUtils.e("课程评价送花：   " + info.getRetDetail());
                BaseResponseEntity entity = JsonUtils.getObject(info.getRetDetail(),BaseResponseEntity.class);
                if ("success".equals(entity.status)){
                    toast(entity.message);
                    // The cached total is decremented locally, saved, and the card redrawn,
                    // instead of asking the server for new totals.
                    UserUtils.getSingleston().leftFlowers -= flowerNum;
                    UserUtils.saveUserBean(UserUtils.getSingleston());
                    initFlowerCard();
                    // Reloading the ratings lets the page show the new flower entry.
                    cacheWebView.loadUrl("javascript:showRatings('" + courseKey + "')");
                }else {
                    toast(entity.message);
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                MyLogUtils.e("课程评价送花：   " + info.getRetDetail());
                if (Utils.is401(getContext(), info.getNetCode())) {
                    Utils.onLogin(getContext());
                    finish();
                }
            }
        });
        // The panel closes immediately, before the request returns. The result arrives later as a
        // toast.
        hidePopupWindow();
    }

    @Override
    public void onBackPressed() {
        // Back first closes the flower panels, and only finishes the activity when neither the
        // send panel nor the buy page is visible.
        if (mPageSendFlower.getVisibility() == View.VISIBLE
            ||
            mPageBuyFlower.getVisibility() == View.VISIBLE) {
            if (mPageBuyFlower.getVisibility() == View.VISIBLE) {
                llInput.setVisibility(View.VISIBLE);
            }
            // While the buy page is still visible, hidePopupWindow returns early. On this path
            // only the input bar is restored and the buy page hidden, and the shadow keeps its
            // state.
            hidePopupWindow();
            mPageBuyFlower.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Does nothing while the buy page is visible. Otherwise it closes the shadow, the send panel
     * and the expression panel, and brings back the input bar.
     */
    private void hidePopupWindow() {
        if (mPageBuyFlower.getVisibility() == View.VISIBLE) {
            return;
        }
        fl_shadow.setVisibility(View.GONE);
        mPageSendFlower.setVisibility(View.GONE);
        mSelectExpression.setVisibility(View.GONE);
        llInput.setVisibility(View.VISIBLE);
    }

    private void initChat() {
        mImgFaceLogo = findViewById(R.id.img_face_logo);
        mLblFaceLogo = findViewById(R.id.lbl_face_logo);
        mEdChatContant = findViewById(R.id.ed_chat_contant);
        mBtnSendChat = findViewById(R.id.btn_send_chat);
        // Zero bottoms are skipped, so a layout pass with no earlier size is not read as a
        // keyboard change. Each keyboard change goes to softInputHandler.
        mFullView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft,
                                       int oldTop, int oldRight, int oldBottom) {
                //现在认为只要控件将Activity向上推的高度超过了1/3屏幕高，就认为软键盘弹起
                if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > keyHeight)) {
                    MyLogUtils.e("onLayoutChange===监听到软键盘弹起");
                    // Both branches post the same message. softInputHandler works out the
                    // direction itself from the decor view's position on screen.
                    softInputHandler.sendEmptyMessage(0);
                } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom > keyHeight)) {
                    MyLogUtils.e("onLayoutChange===监听到软件盘关闭");
                    softInputHandler.sendEmptyMessage(0);
                }
            }
        });
        // Only taps on mImgFaceLogo act. A tap that reaches this listener from mBtnSendChat falls
        // through the identity check.
        View.OnClickListener faceToggleListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == mImgFaceLogo) {
                    // With the expression panel chosen, the tap switches back to the keyboard.
                    // Otherwise it records the choice and hides the keyboard, and the resulting
                    // layout change lets softInputHandler open the panel through
                    // toogleShowExpression.
                    if (inputToogle) {
                        mSelectExpression.setVisibility(View.GONE);
                        mImgFaceLogo.setImageResource(R.mipmap.living_chat_face);
                        mLblFaceLogo.setText("表情");
                        inputToogle = false;
                        showSoftInput();
                        MyLogUtils.e("___点击了切换图标1");
                    } else {
                        inputToogle = true;
                        hideSoftInput();
                        MyLogUtils.e("___点击了切换图标2");
                    }
                }
            }
        };
        mBtnSendChat.setOnClickListener(faceToggleListener);
        mImgFaceLogo.setOnClickListener(faceToggleListener);

        //设置表情符控件
        mSelectExpression = findViewById(R.id.page_expression_select);
        ExpressionUtils.initialize(this);
        // Expressions chosen in the panel arrive as messages in expressionHandler.
        mSelectExpression.setSource(ExpressionUtils.getExpressionList(), expressionHandler, 7);
        mSelectExpression.setVisibility(View.GONE);
    }

    @SuppressLint("HandlerLeak")
    private Handler softInputHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                //先判断是否购买鲜花页面正在显示，若显示则return
                if (mPageBuyFlower.getVisibility() == View.VISIBLE) {
                    return;
                }
                int[] pos = new int[2];
                // When the keyboard pushes the window up, the decor view's top moves above the
                // screen. A shift of 700 px gives pos[1] = -700, which is below -100 and so counts
                // as open.
                mFullView.getLocationOnScreen(pos);
                if (pos[1] < -100) {
                    //软键盘弹起来
                    if (!inputIsShow) {
                        //代表是点击的键盘，所以需要隐藏掉表情那些
                        mSelectExpression.setVisibility(View.GONE);
                    }
                    // While typing, the comment shadow covers the page and the flower icon is
                    // hidden.
                    fl_shadowComment.setVisibility(View.VISIBLE);
                    mImgFaceLogo.setImageResource(R.mipmap.living_chat_face);
                    mLblFaceLogo.setText("表情");
                    ivFlower.setVisibility(View.GONE);
                    inputIsShow = true;
                    MyLogUtils.e("___我的软键盘显示");
                } else {
                    //关闭
                    MyLogUtils.e("___我的软键盘隐藏");
                    if (mPageSendFlower.getVisibility() == View.GONE) {
                        fl_shadow.setVisibility(View.GONE);
                    }
                    // The flower shadow follows the send panel's visibility, and the comment
                    // shadow follows the expression panel's.
                    fl_shadow.setVisibility(mPageSendFlower.getVisibility());
                    fl_shadowComment.setVisibility(mSelectExpression.getVisibility());
                    // Only a close that follows an open is handled. The panel then reappears if
                    // the user had switched to expressions, and is hidden otherwise. The switch
                    // flag is cleared afterwards.
                    if (inputIsShow) {
                        if (inputToogle) {
                            //代表着表情正在显示，但我们点击键盘，然后这里判断是隐藏了键盘
                            toogleShowExpression();
                        } else {
                            mSelectExpression.setVisibility(View.GONE);
                        }
                        inputToogle = false;
                    }
                    //切换图标改变
                    if (mSelectExpression.getVisibility() == View.GONE) {
                        mImgFaceLogo.setVisibility(View.GONE);
                        ivFlower.setVisibility(View.VISIBLE);
                    } else {
                        mImgFaceLogo.setImageResource(R.mipmap.living_chat_keyboard);
                        mLblFaceLogo.setText("键盘");
                    }
                    inputIsShow = false;
                }
            }
        }
    };

    /**
     * 接收表情数据
     * emo_del:删除键 其他:表情
     */
    @SuppressLint("HandlerLeak")
    private Handler expressionHandler = new Handler() {
        // Receives the ExpressionData picked in the expression panel. Input is ignored when the
        // message carries no data or the comment field is not visible.
        public void handleMessage(Message msg) {
            ExpressionView.ExpressionData data = (ExpressionView.ExpressionData) msg.obj;

            if (data != null) {
                if (mEdChatContant.getVisibility() == View.VISIBLE) {
                    Editable editable = mEdChatContant.getText();
                    // The emo_del resource marks the panel's delete key. Any other resId is an
                    // expression to insert.
                    if (data.resId != R.drawable.emo_del) {
                        int index = mEdChatContant.getSelectionStart();
                        int count = ExpressionUtils.getExpressionCount(editable);
                        //把选中的表情重新编译下
                        String face = String.format(Locale.getDefault(), "*#emo_%02d#*", data.resId);
                        // At most 10 expressions are inserted. Further picks are dropped without
                        // notice.
                        if (count < 10) {
                            // 最多10个表情
                            SpannableString ss = new SpannableString(face);
                            ImageSpan span = new ImageSpan(data.drawable, ImageSpan.ALIGN_BOTTOM);
                            ss.setSpan(span, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            // The drawable's bounds set the image's drawn size in the field.
                            data.drawable.setBounds(0, 0, ExpressionUtils.width,
                                                    ExpressionUtils.height);
                            editable.insert(index, ss);
                        }
                    } else {
                        // 删除键
                        if (!TextUtils.isEmpty(mEdChatContant.getText())) {
                            // Delete removes either one whole expression token that ends exactly
                            // at the cursor, or one character.
                            int selectedIndex = mEdChatContant.getSelectionStart();
                            if (selectedIndex > 0) {

                                String subText = mEdChatContant.getText().toString()
                                        .substring(0, selectedIndex);
                                int start = subText.lastIndexOf("*#");
                                int end = subText.lastIndexOf("#*");
                                // For "ab*#emo_07#*" with the cursor at 12, "#*" starts at 10 = 12
                                // - 2, so start is 2 and the token spans 2 to 12. With the cursor
                                // at 11, no "#*" is found, so one character is deleted.
                                if (start == -1 || end == -1 || end != selectedIndex - 2) {
                                    mEdChatContant.getEditableText()
                                            .delete(selectedIndex - 1, selectedIndex);
                                    return;
                                }
                                CharSequence sequence = subText.substring(start, selectedIndex);
                                // The whole token is removed only when ExpressionUtils knows it.
                                // Other text that looks like a token loses a single character.
                                if (ExpressionUtils.containsKey(sequence.toString())) {
                                    mEdChatContant.getEditableText()
                                            .delete(start, selectedIndex);
                                } else {
                                    mEdChatContant.getEditableText()
                                            .delete(selectedIndex - 1, selectedIndex);
                                }
                            }
                        }
                    }
                }
            }
        }
    };

    /**
     * The checks run in order: enrolment, then non-blank text, then symbol characters. Only after
     * all of them does the server word filter run, and sendChat is called only when the filter
     * reports success.
     */
    private void commit() {
        final String content = mEdChatContant.getText().toString();
        if (!hasOrder) {
            toast("请先报名课程");
            return;
        }
        // The pattern strips all whitespace, so text made only of spaces or line breaks counts as
        // empty.
        if (content.replaceAll("\\s*", "").isEmpty()) {
            toast("请输入评价内容");
            mEdChatContant.performClick();
            return;
        }
        // The text goes through StringUtils.emojStrLen, and the result is tested with isEmote.
        if (isEmote(StringUtils.emojStrLen(content))) {
            toast("请输入正确格式的内容！");
            return;
        }
        // The filter response is parsed as FilterWordEntity. Its success flag decides whether the
        // text is sent or the user is asked to reword it.
        ApiAll.filterWord(CourseCommentActivity.this, content, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                MyLogUtils.e("___过滤敏感词成功" + info.getRetDetail());
                FilterWordEntity filterWordEntity =
                    JsonUtils.getObject(info.getRetDetail(), FilterWordEntity.class);
                boolean success = filterWordEntity.success;
                if (success) {
                    sendChat(content);
                } else {
                    toast("请修改您的用语，重新发送");
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                MyLogUtils.e(info.getRetDetail());
                // A 401 status sends the user to login and closes this screen. Other failures are
                // only logged.
                if (Utils.is401(getContext(), info.getNetCode())) {
                    Utils.onLogin(CourseCommentActivity.this);
                    finish();
                }
            }
        });
    }

    /**
     * Called from the keyboard-close branch when the user had switched to expressions. It opens
     * the panel and the comment shadow in place of the keyboard.
     */
    private void toogleShowExpression() {
        mSelectExpression.setVisibility(View.VISIBLE);
        fl_shadowComment.setVisibility(View.VISIBLE);
        ivFlower.setVisibility(View.GONE);
    }

    //隐藏虚拟键盘
    private void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Flag 0 hides the keyboard regardless of how it was opened.
            imm.hideSoftInputFromWindow(mEdChatContant.getWindowToken(), 0);
        }
    }

    //显示虚拟键盘
    private void showSoftInput() {
        // The panel is hidden before the keyboard is forced up, so the two never share the space
        // under the input bar.
        mSelectExpression.setVisibility(View.GONE);
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(mEdChatContant, InputMethodManager.SHOW_FORCED);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //由于Activity的onTouchEvent不能拦截Webview的touch事件
        //所以我们通过dispatchTouchEvent方法实现
        cacheWebView.onTouchEvent(ev);
        // Every touch on the window, wherever it lands, is passed to the WebView's onTouchEvent
        // before normal dispatch continues.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Binds the flower panel views. The layout ids number the tiers by position 1 to 8, while the
     * fields are named after flower counts 1, 3, 5, 9, 12, 15, 18 and 30. onClick switches on the
     * ids, so ll_send_flower_N sends the Nth count.
     */
    private void initFlowerView() {
        ivFlower = $(R.id.iv_flower);
        fl_shadow = $(R.id.fl_shadow);
        mPageSendFlower = $(R.id.page_send_flower);
        mPageBuyFlowerCade = $(R.id.page_buy_flower);
        mLblFlowerCount = $(R.id.living_send_flower_flower_count);
        mLblFreeFlower = $(R.id.lbl_flower_info);
        mLblFreeFlowerCount = $(R.id.lbl_flower_count2);
        ll_SendFlower1 = $(R.id.ll_send_flower_1);
        tv_SendFlower1 = $(R.id.tv_send_1_flower);
        ll_SendFlower3 = $(R.id.ll_send_flower_2);
        tv_SendFlower3 = $(R.id.tv_send_2_flower);
        ll_SendFlower5 = $(R.id.ll_send_flower_3);
        tv_SendFlower5 = $(R.id.tv_send_3_flower);
        ll_SendFlower9 = $(R.id.ll_send_flower_4);
        tv_SendFlower9 = $(R.id.tv_send_4_flower);
        ll_SendFlower12 = $(R.id.ll_send_flower_5);
        tv_SendFlower12 = $(R.id.tv_send_5_flower);
        ll_SendFlower15 = $(R.id.ll_send_flower_6);
        tv_SendFlower15 = $(R.id.tv_send_6_flower);
        ll_SendFlower18 = $(R.id.ll_send_flower_7);
        tvSendFlower18 = $(R.id.tv_send_7_flower);
        ll_SendFlower30 = $(R.id.ll_send_flower_8);
        tv_SendFlower30 = $(R.id.tv_send_8_flower);
        mPageBuyResultCard = $(R.id.page_buy_flower_result);
        mBtnGotoBuyFlower = findViewById(R.id.btn_goto_buy_flower);// 充值鲜花
        mPageBuyFlower = findViewById(R.id.page_flower_buy);// 购买鲜花
        mPageBuyFlowerCade = findViewById(R.id.page_buy_flower);// 购买鲜花卡片
        mEdBuyFlowerCount = findViewById(R.id.ed_flower_buy_count);// 购买鲜花数
        mPageBuyResultCard = findViewById(R.id.page_buy_flower_result);// 兑换鲜花成功卡片
        mLblFreeFlower = findViewById(R.id.lbl_flower_info);
        mLblFreeFlowerCount = findViewById(R.id.lbl_flower_count2);
        tv_coinsOfFlower = findViewById(R.id.tv_coins_per_flower);

        // These two buttons have no fields. Their clicks are routed to onClick by id.
        findViewById(R.id.btn_buy_flower).setOnClickListener(this);
        findViewById(R.id.btn_goto_send_flower).setOnClickListener(this);
    }

    /**
     * 发布聊天内容
     */
    private void sendChat(String content) {
        MyLogUtils.e("___课程评价： videoKey:" + videoKey + "\t\tsectionKey:" + sectionKey);
        // On success the input is cleared, the server message is shown, and the ratings are
        // reloaded. Failures other than 401 are only logged.
        ApiAll.sendChat(this, videoKey, sectionKey, content, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                MyLogUtils.e("___课程评价： " + info.getRetDetail());
                BaseResponseEntity entity = JsonUtils.getObject(info.getRetDetail(), BaseResponseEntity.class);
                if (entity.status.equals("success")){
                    mEdChatContant.setText("");
                    ToastUtils.show(getContext(),entity.message);
                    cacheWebView.loadUrl("javascript:showRatings('" + courseKey + "')");
                }else {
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

    @Override
    public void onClick(View v) {
        // The balance is read from the shared user object at click time, so each tier case checks
        // the latest cached value.
        User userBean = UserUtils.getSingleston();
        int leftFlowers = userBean.leftFlowers;
        switch (v.getId()) {
            case R.id.iv_flower:
                if (UserUtils.isLogin()) {
                    hideSoftInput();
                    gotoSendFlowerPage();
                } else {
                    Utils.onLogin(getActivity());
                }
                break;
            case R.id.fl_shadow:
                // A tap on the shadow first closes the keyboard if one is open and stops there, so
                // closing the panels takes a second tap.
                InputMethodManager imm =
                    (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null && imm.isActive() && getCurrentFocus() != null) {
                    if (getCurrentFocus().getWindowToken() != null) {
                        boolean isHide = imm.hideSoftInputFromWindow(
                            CourseCommentActivity.this.getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                        if (isHide) {
                            return;
                        }
                    }
                }
                // From the buy page the tap goes back to the send page. Otherwise the panels
                // close.
                if (mPageBuyFlower.getVisibility() == View.VISIBLE) {
                    gotoSendFlowerPage();
                } else {
                    hidePopupWindow();
                }
                break;
            case R.id.ll_send_flower_1:
                //以下的内容是选择送花数
                if (leftFlowers >= 1) {
                    sendFlower(1);
                } else {
                    showFlowerLess();
                }
                break;
            case R.id.ll_send_flower_2: {
                if (leftFlowers >= 3) {
                    sendFlower(3);
                } else {
                    showFlowerLess();
                }
            }
            break;
            case R.id.ll_send_flower_3:
                if (leftFlowers >= 5) {
                    sendFlower(5);
                } else {
                    showFlowerLess();
                }
                break;
            case R.id.ll_send_flower_4:
                if (leftFlowers >= 9) {
                    sendFlower(9);
                } else {
                    showFlowerLess();
                }
                break;
            case R.id.ll_send_flower_5:
                if (leftFlowers >= 12) {
                    sendFlower(12);
                } else {
                    showFlowerLess();
                }
                break;
            case R.id.ll_send_flower_6:
                if (leftFlowers >= 15) {
                    sendFlower(15);
                } else {
                    showFlowerLess();
                }
                break;
            case R.id.ll_send_flower_7:
                if (leftFlowers >= 18) {
                    sendFlower(18);
                } else {
                    showFlowerLess();
                }
                break;
            case R.id.ll_send_flower_8:
                if (leftFlowers >= 30) {
                    sendFlower(30);
                } else {
                    showFlowerLess();
                }
                break;
            case R.id.btn_goto_buy_flower:// 充值鲜花
                // Switches from the send panel to the buy page with an empty count field, and
                // hides the comment bar so the two inputs cannot both appear.
                mPageSendFlower.setVisibility(View.GONE);
                mPageBuyFlower.setVisibility(View.VISIBLE);
                mPageBuyFlowerCade.setVisibility(View.VISIBLE);
                mPageBuyResultCard.setVisibility(View.GONE);
                mEdBuyFlowerCount.setText(null);
                llInput.setVisibility(View.GONE);
                break;
            case R.id.btn_buy_flower:// 直接购买鲜花
                buyFlower();
                break;
            case R.id.btn_goto_send_flower://送花页面
                gotoSendFlowerPage();
                break;
            case R.id.btn_send_chat:
                // commit finishes asynchronously. The keyboard and the comment shadow close at
                // once, and the chat text is cleared only after sendChat succeeds.
                if (UserUtils.isLogin()) {
                    commit();
                    mEdBuyFlowerCount.getText().clear();
                    hideSoftInput();
                    fl_shadowComment.setVisibility(View.GONE);
                } else {
                    Utils.onLogin(getActivity());
                }
                break;
            case R.id.cacheWebView:
                if (mSelectExpression.getVisibility() == View.VISIBLE) {
                    hidePopupWindow();
                }
                break;
            case R.id.fl_shadow_comment:
                fl_shadowComment.setVisibility(View.GONE);
                mSelectExpression.setVisibility(View.GONE);
                hideSoftInput();
                break;
            default:
                break;
        }
    }

    /**
     * Checks the count and the coin balance locally before asking the server to exchange coins for
     * flowers.
     */
    private void buyFlower() {
        // The untrimmed text is tested, so input made only of spaces passes here, trims to "", and
        // is rejected by the NumberFormatException branch.
        if (!mEdBuyFlowerCount.getText().toString().isEmpty()) {
            String inputNum = mEdBuyFlowerCount.getText().toString().trim();
            long flowerCount;
            try {
                flowerCount = Long.valueOf(inputNum);
            } catch (NumberFormatException e) {
                toast("请输入正确的鲜花数");
                return;
            }
            if (flowerCount <= 0) {
                toast("请输入正确的鲜花数");// 购买鲜花数就是兑换鲜花数
                return;
            }

            int leftCoins = UserUtils.getSingleston().leftCoins;

            // int times long is computed as long, so large counts do not wrap. With a price of 10
            // coins and 5 flowers, the cost is 50. That is above a balance of 40, so the request
            // is not sent.
            if (coinsOfFlower * flowerCount > leftCoins) {
                toast("学币余额不足，请充值！");
                return;
            }

            exchangeFlowers(flowerCount);

            hideSoftInput();
        } else {
            toast("请输入要兑换的鲜花数量！");
        }
    }

    /**
     * The server returns the new totals. They overwrite the cached values instead of being added
     * to them, then the card is redrawn and the buy card is swapped for the result card.
     */
    private void exchangeFlowers(long flowerCount) {
        ApiAll.exchangeFlowers(CourseCommentActivity.this, flowerCount, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                MyLogUtils.e("___兑换鲜花成功回调 " + info.getRetDetail());
                ExchangeFlowerEntity exchangeFlowerEntity =
                    JsonUtils.getObject(info.getRetDetail(), ExchangeFlowerEntity.class);
                // When success is false nothing happens, and the buy card stays open with the
                // entered count.
                if (exchangeFlowerEntity.success) {
                    mLblFreeFlower.setText("剩余学币：");
                    mLblFreeFlowerCount.setText(String.format(Locale.getDefault(),"%d",
                                                              exchangeFlowerEntity.dataObject.totalIntegral));

                    User singleston = UserUtils.getSingleston();
                    singleston.leftCoins = exchangeFlowerEntity.dataObject.totalIntegral;
                    singleston.leftFlowers = exchangeFlowerEntity.dataObject.totalFlower;
                    UserUtils.saveUserBean(singleston);

                    initFlowerCard();

                    mEdBuyFlowerCount.setText(null);
                    mPageBuyFlowerCade.setVisibility(View.GONE);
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
     * 获取用户总花和总币数
     */
    private void getFlowerAndCoins() {
        ApiAll.getFolowerAndCoins(this, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                FlowerAndCoinEntity flowerAndCoinEntity =
                    JsonUtils.getObject(info.getRetDetail(), FlowerAndCoinEntity.class);
                if (flowerAndCoinEntity.success) {
                    UserUtils.getSingleston().leftFlowers =
                        flowerAndCoinEntity.dataObject.totalFlower;
                    UserUtils.getSingleston().leftCoins =
                        flowerAndCoinEntity.dataObject.totalIntegral;
                    UserUtils.saveUserBean(UserUtils.getSingleston());
                    initFlowerCard();
                } else {
                    toast(flowerAndCoinEntity.message);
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

    private void showFlowerLess() {
        toast("可用鲜花不足，请兑换鲜花！");
    }

    /**
     * The price arrives as text in result and is stored as its absolute value, so "-10" becomes
     * 10. It is shown on the buy page and used by buyFlower.
     */
    private void getCoinsOfFlower() {
        ApiAll.getCoinsOfFlower(this, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                BaseResponseEntity entity = JsonUtils.getObject(info.getRetDetail(), BaseResponseEntity.class);
                if (entity.status.equals("success")){
                    coinsOfFlower = Math.abs(Integer.parseInt(entity.result)) ;
                    tv_coinsOfFlower.setText(String.format("%s个学币",String.valueOf(coinsOfFlower)));
                }else {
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request code 11 with RESULT_OK, the totals and the price are fetched again.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 11:
                    getFlowerAndCoins();
                    getCoinsOfFlower();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Returns true as soon as any character in the text falls in U+1F000 to U+1F7FF (surrogate
     * pairs whose high half is D83C or D83D) or in U+2600 to U+27FF. The pattern is compiled again
     * on each call.
     */
    public static boolean isEmote(String content) {
        String regex =
            "[\\ud83c\\udc00-\\ud83c\\udfff]|[\\ud83d\\udc00-\\ud83d\\udfff]|[\\u2600-\\u27ff]";
        Pattern pattern = Pattern.compile(regex);
        return pattern.matcher(content).find();
    }

}
