/*
 * Runs a student's view of one live class. It plays the stream, talks to the live server through
 * the shared LogicProtocol object, and handles chat, answer cards, flower gifts, task awards, red
 * packets and the closing comment. init binds the views and starts HTTP requests for the room
 * parameters and the coin price of one flower. onStart shows the loading dialog and connects.
 * mServerHandler then logs in when the connection reports command 0, joins the room after a
 * successful login, and sends every later reply or notice by command code to an on... method.
 * Those methods update shared state such as mAnswerInfo, the award flags and mDisableChat, then
 * redraw. Delayed work goes through several Handlers, and onStop leaves the room and disconnects,
 * so every onStart reconnects from scratch.
 */
package com.rennofen.android.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.dl7.player.media.IjkLivingView;
import com.google.protobuf.InvalidProtocolBufferException;
import com.hyphenate.easeui.utils.glide.GlideUtils;
import com.lsk.rennofen.domain.MessageDefine;
import com.okhttplib.HttpInfo;
import com.okhttplib.OkHttpUtil;
import com.rennofen.android.MyApplication;
import com.rennofen.android.R;
import com.rennofen.android.adapter.LivingChatItemAdapter;
import com.rennofen.android.adapter.LivingRankItemAdapter;
import com.rennofen.android.apis.ApiAll;
import com.rennofen.android.base.BaseActivity;
import com.rennofen.android.data.GlobalOption;
import com.rennofen.android.entity.BaseResponseEntity;
import com.rennofen.android.entity.ExchangeFlowerEntity;
import com.rennofen.android.entity.FilterWordEntity;
import com.rennofen.android.entity.FinishEntity;
import com.rennofen.android.entity.LivingRoomBaseEntity;
import com.rennofen.android.entity.LivingRoomParamsEntity;
import com.rennofen.android.entity.SendFloweSuccessrEntity;
import com.rennofen.android.entity.TodaLiveEntity;
import com.rennofen.android.entity.User;
import com.rennofen.android.extended.ExpressionSelectView;
import com.rennofen.android.extended.ExpressionView;
import com.rennofen.android.protocol.LogicProtocol;
import com.rennofen.android.protocol.data.LivingUser;
import com.rennofen.android.utils.ExpressionUtils;
import com.rennofen.android.utils.JsonUtils;
import com.rennofen.android.utils.MyLogUtils;
import com.rennofen.android.utils.OsUtil;
import com.rennofen.android.utils.ScreenListener;
import com.rennofen.android.utils.StatusBarUtil;
import com.rennofen.android.utils.StringUtils;
import com.rennofen.android.utils.UIUtils;
import com.rennofen.android.utils.UserUtils;
import com.rennofen.android.utils.Utils;
import com.rennofen.android.utils.ViewUtils;
import com.rennofen.android.widget.BaseAlertDialog;
import com.rennofen.android.widget.GxLoadingDialog;
import com.rennofen.android.widget.LivingComment;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.umeng.message.PushAgent;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Implements LivingComment.CommentDialogListener so the end-of-class comment dialog can report
 * cancel and commit back here. The annotated view fields are filled by the binding library before
 * init runs.
 */
public class LivingActivity extends BaseActivity implements LivingComment.CommentDialogListener {
    LivingChatItemAdapter mChatAdapter;
    LivingRankItemAdapter mXuebaAdapter;
    LivingRankItemAdapter mFlowerAdapter;
    @BindView(R.id.btn_chat)
    ImageView mBtnChat;
    @BindView(R.id.btn_task)
    ImageView mBtnTask;
    @BindView(R.id.btn_flower)
    ImageView mBtnFlower;
    @BindView(R.id.ll_flower_page)
    ViewGroup ll_flowerPage;
    @BindView(R.id.ll_chat_page)
    ViewGroup ll_chatPage;
    @BindView(R.id.ll_xueba_page)
    ViewGroup ll_xuebaPage;
    @BindView(R.id.btn_chat_page)
    TextView mBtnChatPanel;
    @BindView(R.id.btn_xueba_page)
    TextView mBtnXuebaPanel;
    @BindView(R.id.btn_flower_page)
    TextView mBtnFlowerPanel;
    @BindView(R.id.view_chat_page)
    View mViewChat;
    @BindView(R.id.view_xueba_page)
    View mViewXueba;
    @BindView(R.id.view_flower_page)
    View mViewFlower;
    @BindView(R.id.page_chat)
    ViewGroup mPageChat;
    @BindView(R.id.page_xueba)
    ViewGroup mPageXueba;
    @BindView(R.id.page_flower)
    ViewGroup mPageFlower;
    @BindView(R.id.img_flower_rank_logo)
    ImageView mImgFlowerRankLogo;
    @BindView(R.id.img_xueba_rank_logo)
    ImageView mImgXuebaRankLogo;
    @BindView(R.id.lst_xueba_rank)
    ListView mLstXuebaRank;
    @BindView(R.id.lst_flower_rank)
    ListView mLstFlowerRank;
    @BindView(R.id.lbl_xueba_rank)
    TextView mLblXuebaRank;
    @BindView(R.id.lbl_xueba_count)
    TextView mLblXuebaInfo;
    @BindView(R.id.lbl_flower_rank)
    TextView mLblFlowerRank;
    @BindView(R.id.lbl_flower_count)
    TextView mLblFlowerInfo;
    @BindView(R.id.page_flower_buy)
    ViewGroup mPageBuyFlower;
    @BindView(R.id.page_buy_flower)
    ViewGroup mPageBuyFlowerCade;
    @BindView(R.id.page_buy_flower_result)
    ViewGroup mPageBuyResultCard;
    @BindView(R.id.page_send_flower)
    ViewGroup mPageSendFlower;
    @BindView(R.id.page_living_player)
    ViewGroup mPagePlayer;
    @BindView(R.id.page_popup_mask)
    ViewGroup mPageMainMask;
    @BindView(R.id.page_chat_input)
    ViewGroup mPageChatInput;
    @BindView(R.id.page_do_exercises)
    ViewGroup mPageExercises;
    @BindView(R.id.lbl_fullscreens)
    TextView mLblFullScreen;
    @BindView(R.id.btn_exercises_back)
    Button mBtnBackToMain;
    @BindView(R.id.btn_return_exercises)
    ImageView mBtnBackToExercises;
    @BindView(R.id.lbl_jiangli_count)
    TextView mLblJiangliCount;
    /**
     * Five reward icons. showXbsIcons shows the first N of them, where N is the paper's coin
     * reward. For example, 3 shows three icons and anything above 5 shows all five.
     */
    @BindViews({R.id.img_xuebi_1, R.id.img_xuebi_2, R.id.img_xuebi_3, R.id.img_xuebi_4, R.id.img_xuebi_5})
    ImageView[] mImgXueBis;
    /**
     * Index 0 to 3 stands for option A to D everywhere in this class: in onViewClicked,
     * renderOptions, showAnswer and the wait-card arrays below.
     */
    @BindViews({R.id.btn_answer_A, R.id.btn_answer_B, R.id.btn_answer_C, R.id.btn_answer_D})
    TextView[] mBtnSelectAnswer;
    @BindView(R.id.lbl_result_right_answer)
    TextView mLblExercisesRight;
    @BindView(R.id.lbl_result_message)
    TextView mLblExercisesResultInfo;
    @BindView(R.id.lbl_result_recv_xuebi_count)
    TextView mLblExercisesRecvXuebi;
    @BindView(R.id.lbl_result_recv_exp_count)
    TextView mLblExercisesRecvExp;
    /**
     * Per-option progress bars on the waiting card, in the same A to D order. showAnswer fills
     * them from the vote counts, and the begin-paper notice resets them to 0.
     */
    @BindViews({R.id.prog_answer_a, R.id.prog_answer_b, R.id.prog_answer_c, R.id.prog_answer_d})
    ProgressBar[] mProgWaitAnswer;
    @BindViews({R.id.lbl_select_answer_a_count, R.id.lbl_select_answer_b_count, R.id.lbl_select_answer_c_count,
            R.id.lbl_select_answer_d_count})
    TextView[] mLblWaitAnswerPrecent;
    @BindViews({R.id.page_select_answer_a, R.id.page_select_answer_b, R.id.page_select_answer_c,
            R.id.page_select_answer_d})
    ViewGroup[] mPageWaitAnswerCard;
    @BindViews({R.id.img_wait_answer_a, R.id.img_wait_answer_b, R.id.img_wait_answer_c, R.id.img_wait_answer_d})
    ImageView[] mImgWaitAnswerBg;
    @BindViews({R.id.lbl_wait_answer_a, R.id.lbl_wait_answer_b, R.id.lbl_wait_answer_c, R.id.lbl_wait_answer_d})
    TextView[] mLblWaitAnswer;
    @BindView(R.id.sub_page_answer)
    ViewGroup mPageSelectAnswerCard;
    @BindView(R.id.sub_page_wait)
    ViewGroup mPageWaitForResultCard;
    @BindView(R.id.page_answer_result)
    ViewGroup mPageResultCard;
    @BindView(R.id.lbl_exercises_time_1)
    TextView mLblExercisesTime1;
    @BindView(R.id.lbl_exercises_time_2)
    TextView mLblExercisesTime2;
    @BindView(R.id.webview_exercises)
    WebView mWebView;
    @BindView(R.id.btn_refresh)
    ImageView mBtnRefresh;
    @BindView(R.id.btn_back)
    ImageView mBtnBack;
    @BindView(R.id.btn_fullscreen)
    ViewGroup mBtnFullScreen;
    @BindView(R.id.lbl_send_1_flower)
    TextView mLblSendFlower1;
    /**
     * These labels and the mBtnSendFlower groups are named after the gift size each slot sends (1,
     * 3, 5, 9, 12, 15, 18, 30), while their view ids count slots 1 to 8. onViewClicked and
     * initFlowerCard rely on that pairing.
     */
    @BindView(R.id.lbl_send_2_flower)
    TextView mLblSendFlower3;
    @BindView(R.id.lbl_send_3_flower)
    TextView mLblSendFlower5;
    @BindView(R.id.lbl_send_4_flower)
    TextView mLblSendFlower9;
    @BindView(R.id.lbl_send_5_flower)
    TextView mLblSendFlower12;
    @BindView(R.id.lbl_send_6_flower)
    TextView mLblSendFlower15;
    @BindView(R.id.lbl_send_7_flower)
    TextView mLblSendFlower18;
    @BindView(R.id.lbl_send_8_flower)
    TextView mLblSendFlower30;
    @BindView(R.id.ed_flower_buy_count)
    EditText mEdBuyFlowerCount;
    @BindView(R.id.lbl_get_red_packet_xuebi_count)
    TextView mLblGetRedPacketXuebiCount;
    @BindView(R.id.img_buy_flower_result)
    ImageView mImgBuyResult;
    @BindView(R.id.lbl_buy_flower_result)
    TextView mLblBuyResult;
    @BindView(R.id.btn_goto_send_flower)
    TextView mBtnGotoNextPage;
    @BindView(R.id.btn_send_flower_1)
    ViewGroup mBtnSendFlower1;
    @BindView(R.id.btn_send_flower_2)
    ViewGroup mBtnSendFlower3;
    @BindView(R.id.btn_send_flower_3)
    ViewGroup mBtnSendFlower5;
    @BindView(R.id.btn_send_flower_4)
    ViewGroup mBtnSendFlower9;
    @BindView(R.id.btn_send_flower_5)
    ViewGroup mBtnSendFlower12;
    @BindView(R.id.btn_send_flower_6)
    ViewGroup mBtnSendFlower15;
    @BindView(R.id.btn_send_flower_7)
    ViewGroup mBtnSendFlower18;
    @BindView(R.id.btn_send_flower_8)
    ViewGroup mBtnSendFlower30;
    @BindView(R.id.btn_goto_buy_flower)
    TextView mBtnGotoBuyFlower;
    @BindView(R.id.btn_buy_flower)
    TextView mBtnBuyFlower;
    @BindView(R.id.page_red_package)
    ViewGroup mPageRedPackets;
    @BindView(R.id.page_red_package_open_card)
    ViewGroup mPageOpenRedPacketCard;
    @BindView(R.id.page_red_package_faild_card)
    View mPageRedPacketFaildCard;
    @BindView(R.id.page_red_package_success_card)
    ViewGroup mPageRedPacketSuccessCard;
    @BindView(R.id.btn_get_red_packets)
    TextView mBtnGetRedPacket;
    @BindView(R.id.page_popup_chat)
    ViewGroup mPagePopupChat;
    @BindView(R.id.page_bottom_bar)
    ViewGroup mPageBottomBar;
    @BindView(R.id.page_mask_chat)
    ViewGroup mPageMaskChat;
    @BindView(R.id.page_expression_select)
    ExpressionSelectView mSelectExpression;
    @BindView(R.id.img_face_logo)
    ImageView mImgFaceLogo;
    @BindView(R.id.lbl_face_logo)
    TextView mLblFaceLogo;
    @BindView(R.id.btn_send_chat)
    TextView mBtnSendChat;
    @BindView(R.id.lst_chat)
    ListView mLstChat;
    @BindView(R.id.page_cannot_speak)
    ViewGroup mPageCantSpeak;
    @BindView(R.id.living_send_flower_flower_count)
    TextView mLblFlowerCount;
    @BindView(R.id.lbl_flower_info)
    TextView mLblFreeFlower;
    @BindView(R.id.lbl_flower_count2)
    TextView mLblFreeFlowerCount;
    @BindView(R.id.btn_task_time)
    TextView mBtnTimeTask;
    @BindView(R.id.btn_task_exercises)
    TextView mBtnExercisesTask;
    @BindView(R.id.btn_task_flower)
    TextView mBtnFlowerTask;
    @BindView(R.id.page_my_task)
    ViewGroup mPageMyTask;
    @BindView(R.id.ed_chat_contant)
    EditText mEdChatContant;

    /**
     * Stream address built as the server's living URL plus "/" plus sectionKey, in onClassBeginNts
     * and onClassJoinInSyncRsp. The refresh button reuses it, and so does onSomeoneOnlineNts when
     * the teacher comes back.
     */
    String sLivingUrl;
    String mCourseName;
    int mCurrCdnIndex;

    /**
     * Latest per-option answer statistics, taken from the join-sync reply or from a commit notice,
     * then copied into mAnswerInfo so showAnswer can draw them.
     */
    MessageDefine.SXJOpenAnswerInfo mOpenAnswerInfo;
    @BindView(R.id.mLivingPlayer)
    IjkLivingView mVideoView;
    /**
     * Changed only inside fullScreen(). The full-screen button reads it to choose the other state,
     * and the delayed refresh task reads it to decide whether to hide the navigation bar again.
     */
    boolean mFullScreen = false;
    /**
     * Portrait height of the player, set once in initPlayer as width × 9 / 16 with integer
     * division. For example, a 1080 px wide screen gives 9720 / 16 = 607.
     */
    int mViewPageHeight = 0;
    @BindView(R.id.mLogoIv)
    ImageView mLogoIv;
    @BindView(R.id.loadingPb)
    ProgressBar loadingPb;
    private User userBean;
    //教师全体禁言状态
    private boolean isTeacherStopSpeak=false;
    //是否正处于答题页面
    private boolean isStartPage=false;
    //播放区最近一次布局变化的时间
    protected long lastLayoutChangeTime;
    /**
     * Created the first time fullScreen runs and kept, so repeated calls never add a second
     * listener. It only records lastLayoutChangeTime, at most once per 500 ms.
     */
    private View.OnLayoutChangeListener mPlayerLayoutListener;
    /**
     * Starts as true, so visitors, and anyone whose room parameters never arrive, skip the comment
     * dialog at class end. Only a logged-in user's value is replaced from the room parameters.
     */
    private boolean hasComment=true;
    @BindView(R.id.fl_taskreward)
    ViewGroup fl_taskReward;
    @BindView(R.id.tv_rewardcoins_task)
    TextView tv_rewardCoinsTask;
    //一朵花对应的学币数目
    @BindView(R.id.tv_coins_per_flower)
    TextView tv_coinsOfFlower;
    /**
     * Price of one flower in coins. It stays 0 until getCoinsOfFlower succeeds, and while it is 0
     * the local balance check in buyFlower cannot refuse, so the request goes straight to
     * exchangeFlowers.
     */
    private int coinsOfFlower;
    @BindView(R.id.tv_disable_speak)
    TextView tv_disableSpeak;
    private TodaLiveEntity todaLiveEntity;
    private String sectionKey;
    private GxLoadingDialog loadingDialog;
    /**
     * Shared protocol object. Its mLivingUser holds the logged-in identity and live flags, and it
     * also builds every ChatItem, because ChatItem is an inner class of it.
     */
    LogicProtocol mProto =LogicProtocol.Get();
    /**
     * One Toast reused by alert. onStart creates it when it is null, and toastStop in onStop
     * cancels it and sets it to null, so alert shows nothing between onStop and the next onStart.
     */
    private Toast toast;
    @BindView(R.id.rootVg)
    View rootVg;
    private ScreenListener screenListener;

    //自己上次发送消息的时间
    long mSendChatTime = 0;
    /**
     * Only setNumCount reads it. It changes only on a negative count, which switches the tab label
     * to plain text until a non-negative count comes in.
     */
    private int numCount = 0;
    /**
     * Flowers this user has given in this class. It is seeded from the join reply and increased by
     * the size of each gift the server accepts.
     */
    int mSendFlowerCount = 0;
    /**
     * Correct-answer count and total answering time in milliseconds shown on the top-student
     * board. Both grow locally on a correct result and are overwritten when the server's ranking
     * lists this user.
     */
    int mRightAnswerNum = 0;
    int mAnswerDuration = 0;
    /**
     * Award flags come in pairs. "Can" means the server offers the award and "Is" means it has
     * been taken. fullTaskData enables a task button only for a logged-in user whose award is
     * offered and not yet taken.
     */
    boolean mCanTakeStayAward = false;
    boolean mIsTakeStayAward = false;
    boolean mCanTakeAnswerAward = false;
    boolean mIsTakeAnswerAward = false;
    boolean mCanTakeFlowerAward = false;
    boolean mIsTakeFlowerAward = false;
    /**
     * Combined mute state, true when this student or the whole class is muted. stopExercisesPage
     * reads it to decide whether chat comes back after a paper ends.
     */
    boolean mDisableChat = false;
    /**
     * True while the current paper has time left. fullExercisesData sets it from duration > 0, and
     * the countdown clears it at zero. onAnswer refuses taps while it is false.
     */
    private boolean canAnswer;
    /**
     * Set by startExercisesPage so the next fullExercisesData records the start time once. Later
     * redraws of the same paper keep the first start, so the countdown does not restart.
     */
    private boolean countControler;
    /**
     * Makes the time-up switch to the waiting card run once per paper. It is reset when a paper
     * begins or is restored by the join sync.
     */
    private boolean hasShowTimeEnd;
    private LivingRoomParamsEntity livingRoomEntity;
    private AlertDialog commentDialog;
    private LivingComment livingComment;


    /**
     * State of the current paper, including its status, the submitted and correct answers, and the
     * rewards. It is replaced when a paper begins or is synced, and set to null when the teacher
     * returns to media or an open-answer notice names a different paper.
     */
    AnswerInfo mAnswerInfo;

    /**
     * Sets up chat input. It watches the root layout to tell when the soft keyboard opens or
     * closes, wires the send, face, mask and return buttons, and fills the expression picker and
     * chat list.
     */
    private void initChat() {

        rootVg.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // A drop in the bottom edge of more than keyHeight (50 px) is taken as the
                // keyboard opening. For example, going from 1920 to 1100 is a drop of 820. The
                // zero checks skip layout passes that have no previous size.
                if(oldBottom!=0&&bottom!=0&&(oldBottom-bottom>keyHeight)){
                    MyLogUtils.d("输入框操作：弹起...");
                    mPageBottomBar.setVisibility(View.GONE);
                    mSelectExpression.setVisibility(View.GONE);
                    mImgFaceLogo.setVisibility(View.VISIBLE);
                    mPageMaskChat.setVisibility(View.VISIBLE);
                    mImgFaceLogo.setImageResource(R.mipmap.living_chat_face2);
                    mLblFaceLogo.setText("表情");
                    inputIsShow=true;
                }else if (oldBottom!=0&&bottom!=0&&(bottom-oldBottom>keyHeight)){
                    MyLogUtils.d("输入框操作：关闭...");
                    mImgFaceLogo.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(inputIsShow){
                                // inputToogle means the user swapped the keyboard for the
                                // expression picker, so the picker stays open instead of the
                                // bottom bar coming back.
                                if(inputToogle){
                                    toogleShowExpression(true);
                                }else {
                                    mPageBottomBar.setVisibility(View.VISIBLE);
                                    mSelectExpression.setVisibility(View.GONE);
                                    mImgFaceLogo.setVisibility(View.GONE);
                                    // While the return-to-exercises button shows, the exercise
                                    // page owns the mask, so it stays visible.
                                    if(mBtnBackToExercises.getVisibility()!=View.VISIBLE) {
                                        mPageMaskChat.setVisibility(View.INVISIBLE);
                                    }
                                    mImgFaceLogo.setVisibility(View.GONE);
                                }
                                inputToogle = false;
                            }
                            inputIsShow=false;
                            MyLogUtils.d("键盘收回");
                        }
                    }, 10);

                }
            }
        });

        View.OnClickListener clickListener =new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()){
                    case R.id.btn_send_chat://点击了发送消息
                        if(UserUtils.isLogin()) {
                           sendChat();
                        }else {
                            Utils.onLogin(getActivity());
                        }
                        break;
                    case R.id.img_face_logo:
                        // If the face button is not selected, the next state is the keyboard:
                        // focus the box, show the keyboard and hide the picker. If it is selected,
                        // set inputToogle, hide the keyboard and show the picker. Both are posted
                        // 10 ms later, and the selected state flips right after they are
                        // scheduled.
                        if(!mImgFaceLogo.isSelected()){
                            mImgFaceLogo.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mEdChatContant.requestFocus();
                                    showSoftInput();
                                    mSelectExpression.setVisibility(View.GONE);
                                }
                            },10);
                        }else {
                            mImgFaceLogo.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    inputToogle=true;
                                    hideSoftInput();
                                    mSelectExpression.setVisibility(View.VISIBLE);
                                }
                            },10);
                        }
                        mImgFaceLogo.setSelected(!mImgFaceLogo.isSelected());
                        break;
                    case R.id.page_mask_chat:
                        // Taps on the mask do nothing while an exercise is open, because the mask
                        // then belongs to the answer card.
                        if(mBtnBackToExercises.getVisibility()!=View.VISIBLE) {
                            if (mSelectExpression.getVisibility() == View.VISIBLE) {
                                toogleShowExpression(false);
                            } else {

                                hideSoftInput();
                                toogleShowExpression(false);
                            }
                        }
                        break;
                    case R.id.btn_return_exercises:
                        showExercisesPage(mAnswerInfo, true);
                        break;
                }
            };
        };
        mBtnSendChat.setOnClickListener(clickListener);
        mImgFaceLogo.setOnClickListener(clickListener);
        mPageMaskChat.setOnClickListener(clickListener);
        mBtnBackToExercises.setOnClickListener(clickListener);

        // ExpressionUtils is initialised before its list is read, and picks from the picker come
        // back as messages to expressionHandler.
        ExpressionUtils.initialize(this);
        mSelectExpression.setSource(ExpressionUtils.getExpressionList(), expressionHandler, 7);
        mSelectExpression.setVisibility(View.GONE);
        mChatAdapter = new LivingChatItemAdapter(this);
        mLstChat.setAdapter(mChatAdapter);

    }

    /**
     * 客户端发送消息
     */
    private void sendChat() {
        // Rate limit of 5000 ms from the last send the server accepted. mSendChatTime is stamped
        // only in sendChat2LivingServer. For example, a second send 3000 ms after the first adds a
        // system line and sends nothing.
        if(System.currentTimeMillis() - mSendChatTime > 5000) {
            // The length counted is the one StringUtils.emojStrLen gives for the trimmed text, and
            // more than 30 is refused.
            int count = StringUtils.emojStrLen(mEdChatContant.getText().toString().trim()).length();
            if( count > 30) {
                MyLogUtils.d("emojStrLen+++ :"+ mEdChatContant.getText().toString().trim());
                alert("最大字数不能超过30个字");
                return;
            }
            String chat = mEdChatContant.getText().toString();
            if(chat.isEmpty()){
                alert("发送内容不能为空哦~");
                return;
            }else{
                //获取敏感词汇进行比对
                checkContentFilter(chat,0);
            }
        }else {
            LivingUser.ChatItem chatItem = mProto.mLivingUser.new ChatItem();
            chatItem.content = "连续两次发言间隔需要超过5s哦~";
            chatItem.msgType = MessageDefine.SXJMessageType.SXJ_MSG_TYPE_SYSTEM;
            mChatAdapter.addChatItem(chatItem);

            sendChatHandler.sendMessageDelayed(sendChatHandler.obtainMessage(0), 200);
        }

        //清除文本内容
        mEdChatContant.setText("");
        if(mSelectExpression.getVisibility() == View.VISIBLE) {
            toogleShowExpression(false);
        }else{
            mPageMaskChat.setVisibility(View.INVISIBLE);
        }
        mImgFaceLogo.setVisibility(View.GONE);
        hideSoftInput();
    }

    /**
     * Sends only through Chat_Req, and only when it returns true does it add a local echo marked
     * as this student's own message, scroll, and stamp the time used by the 5 s limit.
     */
    private void sendChat2LivingServer(String content){
            if(mProto.Chat_Req(content, sectionKey)){
                LivingUser.ChatItem chatItem = mProto.mLivingUser.new ChatItem();

                chatItem.accType = MessageDefine.SXJAcctType.SXJ_ACCT_TYPE_STUDENT;
                chatItem.msgType = MessageDefine.SXJMessageType.SXJ_MSG_TYPE_NORMAL;
                chatItem.id = mProto.mLivingUser.id;
                chatItem.isMe = true;
                chatItem.name = mProto.mLivingUser.nickname;
                chatItem.content = content;
                mChatAdapter.addChatItem(chatItem);
                mEdChatContant.setText("");
                sendChatHandler.sendMessageDelayed(sendChatHandler.obtainMessage(0), 200);
                mSendChatTime = System.currentTimeMillis();
            }
    }
    /**
     * enabled chooses between the input row and the mute banner. isSingle chooses the banner text:
     * true means this student is muted, false means the whole class is. It also hides the keyboard
     * and the exercise page, which startExercisesPage then shows again.
     */
    private void enabledChat(boolean enabled,boolean isSingle){
       hideSoftInput();
       hideExercisesPage();
        MyLogUtils.d("___禁言状态： canSpeak: "+enabled+"  isSingle: "+isSingle);
        mEdChatContant.setText(null);
        mPageChatInput.setVisibility(enabled ? View.VISIBLE : View.GONE);
        mPageCantSpeak.setVisibility(enabled ? View.GONE : View.VISIBLE);
        tv_disableSpeak.setText(isSingle?"禁言中":"全体禁言中");
        mBtnSendChat.setVisibility(enabled?View.VISIBLE:View.GONE);
        MyLogUtils.d("isTeacherStopSpeak:"+isTeacherStopSpeak+"===and===isStartPage:"+isStartPage);
    }

    /**
     * Sets up the stream view. A tap toggles the back, refresh and full-screen controls through
     * holdHandler, the logo gives way to video when rendering starts, and the player area is sized
     * to 16:9 of the screen width.
     */
    private void initPlayer(){
      mVideoView.init();
        mVideoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 // Both pending messages are cleared first, so a tap cancels any earlier 5 s
                 // auto-hide and the controls do not flicker between two timers.
                 holdHandler.removeMessages(0);
                 holdHandler.removeMessages(1);
                if(mBtnBack.getVisibility() == View.VISIBLE){
                     holdHandler.sendEmptyMessageDelayed(0, 10);
                }else{
                     holdHandler.sendEmptyMessageDelayed(1, 10);
                }
            }
        });
        mVideoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer iMediaPlayer) {
                iMediaPlayer.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                        MyLogUtils.d("what:" + what);
                        // Until this info code arrives, the logo and spinner stay in front.
                        // loadLogoIma brings them back whenever the stream pauses.
                        if (what == 3) {//开始渲染直播画面
                            ViewUtils.visible(mVideoView);
                            ViewUtils.gone(mLogoIv, loadingPb);
                        }
                        return true;
                    }
                });
            }
        });
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        ViewGroup.LayoutParams splp = mPagePlayer.getLayoutParams();
        mViewPageHeight = width * 9 / 16;
        splp.height = mViewPageHeight;
        mPagePlayer.setLayoutParams(splp);
    }

    private void initDoExercises(){
        mPageResultCard.setBackgroundResource(R.mipmap.living_answer_result_faild);
        mBtnBackToMain.setEnabled(false);
    }

    /**
     * Submits the chosen option for the current paper. Only when the request goes out does it
     * record the answer, move the status to 3 (waiting) and store the elapsed milliseconds, which
     * a correct result later adds to mAnswerDuration.
     */
    private void selectAnswer(String answer){
        if(mProto.CommitAnswer_Req(sectionKey, mAnswerInfo.mPaperInfo.getPaperId(), answer)){
            mAnswerInfo.mCommitAnswer = answer;

            mAnswerInfo.mStatus = 3;
            mExercisesUseTime = System.currentTimeMillis() - mExercisesBeginTime;
        }
    }

    /**
     * Forces portrait and leaves full screen, closes popups, then resets to the selection card and
     * lets fullExercisesData pick the card for the status. When show is false, the page's current
     * visibility is kept. It also locks the chat button and swaps the flower icon.
     */
    private void showExercisesPage(AnswerInfo answer, boolean show){
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        fullScreen(false);
        hidePopupWindow();
        mPageMainMask.setVisibility(View.GONE);
        if(show)
         mPageExercises.setVisibility(View.VISIBLE);
        mPageSelectAnswerCard.setVisibility(View.VISIBLE);
        mPageWaitForResultCard.setVisibility(View.GONE);
        mPageResultCard.setVisibility(View.GONE);
        mBtnBackToExercises.setVisibility(View.VISIBLE);
        mPageMaskChat.setSelected(true);
        mPageMaskChat.setVisibility(View.VISIBLE);
        mBtnChat.setEnabled(false);
        mBtnFlower.setImageResource(R.mipmap.livng_send_flower_hot);
        fullExercisesData(answer);
    }
    @SuppressLint("SetJavaScriptEnabled")
    private void fullExercisesData(AnswerInfo info){
        if(info == null || info.mPaperInfo == null){
            return;
        }
        mLblJiangliCount.setText(String.format(Locale.getDefault(), "%d学币", info.mPaperInfo.getCornCount()));
        showXbsIcons(info.mPaperInfo.getCornCount());
        int optionCount = info.mPaperInfo.getOptionCount();
        for(int i = 0; i < 4; i ++){
            // For example, optionCount 3 shows buttons A to C and hides D. The D wait card becomes
            // INVISIBLE rather than GONE, so the row keeps its spacing.
            mBtnSelectAnswer[i].setVisibility(i < optionCount ? View.VISIBLE : View.GONE);
            mPageWaitAnswerCard[i].setVisibility(i < optionCount ? View.VISIBLE : View.INVISIBLE);
            mBtnSelectAnswer[i].setClickable(true);
        }
        renderOptions(-1);

        // mPageUrl is null only the first time an AnswerInfo is drawn, so the question page loads
        // once per paper and later redraws keep the loaded page.
        if(info.mPageUrl == null){
            // Links followed inside the question page load in this same view instead of leaving
            // it.
            mWebView.setWebViewClient(new com.tencent.smtt.sdk.WebViewClient(){
                @Override
                public boolean shouldOverrideUrlLoading(com.tencent.smtt.sdk.WebView view, String url) {
                    mWebView.loadUrl(url);
                    return true;
                }
            });
           info.mPageUrl = GlobalOption.getLivingExercisesURL(info.mPaperInfo.getPaperId());
            initWebSetting();
            MyLogUtils.d("发题：" + info.mPageUrl);
            mWebView.loadUrl(info.mPageUrl);
        }
        if(info.mStatus == 1){//教师开始答题
            int duration = info.mPaperInfo.getDuration();
            int minute = duration / 60;
            int second = duration % 60;
            canAnswer = duration>0?true:false;
            String length = String.format(Locale.getDefault(), "%02d : %02d", minute, second);

            mLblExercisesTime1.setText(length);
            mLblExercisesTime2.setText(length);

            if(countControler){
                mExercisesBeginTime = System.currentTimeMillis();
                countControler = false;
            }
            // The end time comes from the first recorded start. For example, duration 90 shows "01
            // : 30" and ends 90000 ms after mExercisesBeginTime. A tick is queued every 500 ms.
            mExercisesEndTime = mExercisesBeginTime + duration * 1000;
            mExercisesTimeHandler.sendEmptyMessageDelayed(0, 500);

            mPageSelectAnswerCard.setVisibility(View.VISIBLE);
            mPageWaitForResultCard.setVisibility(View.GONE);
            mPageResultCard.setVisibility(View.GONE);

            showAnswer(info, optionCount);
        }else if(info.mStatus == 3){//有人提交了答案，并且自己也已经答题
            int duration = info.mPaperInfo.getDuration();
            MyLogUtils.d("___答题 duration： "+ duration);
            int minute = duration / 60;
            int second = duration % 60;
            canAnswer = duration>0?true:false;
            // Leaving the card is allowed right away for an untimed paper, or once this student
            // has submitted.
            mBtnBackToMain.setEnabled((duration == 0) ? true : (!TextUtils.isEmpty(info.mCommitAnswer)));

            String length = String.format(Locale.getDefault(), "%02d : %02d", minute, second);

            mLblExercisesTime1.setText(length);
            mLblExercisesTime2.setText(length);

            // An untimed paper (duration 0) never records a start, so the handler sees an end time
            // that is already past and goes straight to the time-up state.
            if(duration >0 ) {
               if (countControler) {
                    mExercisesBeginTime = System.currentTimeMillis();
                    countControler = false;
                }
            }
            mExercisesEndTime = mExercisesBeginTime + duration * 1000;
            mExercisesTimeHandler.sendEmptyMessageDelayed(0, 500);

            MyLogUtils.d("有人提交了答案，并且自己也已经答题，显示等待结果界面");
            mPageSelectAnswerCard.setVisibility(View.GONE);
            mPageWaitForResultCard.setVisibility(View.VISIBLE);
            mPageResultCard.setVisibility(View.GONE);
            showAnswer(info, optionCount);

        }else if(info.mStatus == 2){//老师已公布答案
            mExercisesTimeHandler.removeMessages(0);
            mBtnBackToMain.setEnabled(true);
            MyLogUtils.d("答题提交答案  info.mAnser为空？  "+TextUtils.isEmpty(info.mCommitAnswer));
            // The outcome is drawn only once the correct answer is known. An empty submission
            // counts as time-out with zero rewards, and a match counts as correct. Otherwise the
            // answer counts as wrong.
            if(info.mAnswer != null && !info.mAnswer.isEmpty()){
                if(TextUtils.isEmpty(info.mCommitAnswer)){//超时
                    mPageResultCard.setBackgroundResource(R.mipmap.living_answer_result_timeout);
                    mLblExercisesRight.setText(info.mAnswer);
                    mLblExercisesResultInfo.setText("很遗憾！时间到！");
                    mLblExercisesResultInfo.setTextColor(Color.parseColor("#4d4d4d"));
                    mLblExercisesRecvXuebi.setText("0");
                    mLblExercisesRecvExp.setText("0");
                }else if(info.mCommitAnswer.equals(info.mAnswer)){//正确
                    mPageResultCard.setBackgroundResource(R.mipmap.living_answer_result_success);
                    mLblExercisesRight.setText(info.mAnswer);
                    mLblExercisesResultInfo.setText("非常棒！回答正确！");
                    mLblExercisesResultInfo.setTextColor(Color.parseColor("#ff3600"));

                        // Only a correct answer adds this paper's time and one to the count. The
                        // coins shown are the paper reward plus answerQuestionCoins from the room
                        // parameters, for example 5 + 2 shows "7". This needs livingRoomEntity to
                        // have been loaded.
                        mAnswerDuration += mExercisesUseTime;
                        mRightAnswerNum++;
                        mLblExercisesRecvXuebi.setText(String.valueOf(info.mPaperInfo.getCornCount() + livingRoomEntity.answerQuestionCoins));
                        MyLogUtils.d("___回答正确奖励学币 "+ info.mPaperInfo.getCornCount()+"加赠奖励 "+ livingRoomEntity.answerQuestionCoins +  "  奖励经验mRecvExp " +info.mRecvExp+" 附加经验mRecvExp2 "+ info.mRecvExp2 +"__vip等级："+ info.vipLevel);
                        // Experience is shown as base + extra with the VIP grade. For example,
                        // mRecvExp 10, mRecvExp2 4 and grade "V2" show "10+4[V2加赠]".
                        String expDisplay = String.valueOf(info.mRecvExp) + "+" + String.valueOf(info.mRecvExp2) + String.format(Locale.getDefault(), "[%s加赠]", String.valueOf(info.vipLevel));
                        mLblExercisesRecvExp.setText(expDisplay);
                }else if(!info.mCommitAnswer.equals(info.mAnswer)){//错误
                    mPageResultCard.setBackgroundResource(R.mipmap.living_answer_result_timeout);
                    mLblExercisesRight.setText(info.mAnswer);
                    mLblExercisesResultInfo.setText("回答错误！下次加油！");
                    mLblExercisesResultInfo.setTextColor(Color.parseColor("#4d4d4d"));
                    // A wrong answer still earns the room's participation coins, for example "2",
                    // but not the paper's own reward.
                    mLblExercisesRecvXuebi.setText(String.valueOf(livingRoomEntity.answerQuestionCoins));
                    MyLogUtils.d("___回答错误学币 "+ info.mPaperInfo.getCornCount() + "加赠奖励 "  + livingRoomEntity.answerQuestionCoins+ "  奖励经验mRecvExp " + info.mRecvExp+" 附加经验mRecvExp2 "+ info.mRecvExp2 +"__vip等级："+ info.vipLevel);
                    String expDisplay = String.valueOf(info.mRecvExp) + "+" + String.valueOf(info.mRecvExp2) + String.format(Locale.getDefault(), "[%s加赠]", String.valueOf(info.vipLevel));
                    mLblExercisesRecvExp.setText(expDisplay);
                }
            }
            mPageSelectAnswerCard.setVisibility(View.GONE);
            mPageWaitForResultCard.setVisibility(View.GONE);
            mPageResultCard.setVisibility(View.VISIBLE);
        }

    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebSetting() {
        WebSettings webSetting = mWebView.getSettings();
        webSetting.setJavaScriptEnabled(true);//设置js可用
        webSetting.setBlockNetworkImage(false);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setSupportZoom(false);

        mWebView.setVerticalScrollbarOverlay(false);
        mWebView.setHorizontalScrollbarOverlay(false);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        webSetting.setLoadWithOverviewMode(false);
    }



    /**
     * Fills the waiting card from the vote statistics. Every label first goes back to 0%, then
     * each A to D entry sets its bar, label and highlight. Options other than A to D, and null
     * options, are skipped. Bars for options with no entry keep their earlier value.
     */
    private void showAnswer(AnswerInfo info, int btnCount){
        if(info.mOpenAnswerInfo == null){
            return;
        }
        int total = info.mOpenAnswerInfo.getTotalCommitCount();
        List<MessageDefine.AnswerStats> list = info.mOpenAnswerInfo.getAnswerStatsList();
        for(int i = 0; i < 4; i ++){
            mLblWaitAnswerPrecent[i].setText("0%");
        }
        for(MessageDefine.AnswerStats as : list){
            String answer = as.getOption();
            int count = as.getSelectCount();
           if(answer == null)
               continue;
            switch (answer){
                case "A": {
                    // The bar uses integer division with the total clamped to at least 1, while
                    // the label rounds through formatPercent. For example, 2 of 3 gives a bar of
                    // 66 and a label of "67%".
                    int count_percent = count * 100 / Math.max(total, 1);
                    mProgWaitAnswer[0].setProgress(count_percent);

                    mLblWaitAnswerPrecent[0].setText(formatPercent(count, total));
                    setAnswerContentBg(0, (!TextUtils.isEmpty(info.mCommitAnswer)) && (answer.equals(info.mCommitAnswer)), btnCount);
                }
                break;
                case "B": {
                    int count_percent = count * 100 / Math.max(total, 1);
                    mProgWaitAnswer[1].setProgress(count_percent);

                    mLblWaitAnswerPrecent[1].setText(formatPercent(count, total));
                    setAnswerContentBg(1, (!TextUtils.isEmpty(info.mCommitAnswer)) && (answer.equals(info.mCommitAnswer)), btnCount);
                }
                break;
                case "C": {
                    int count_percent = count * 100 / Math.max(total, 1);
                    mProgWaitAnswer[2].setProgress(count_percent);

                    mLblWaitAnswerPrecent[2].setText(formatPercent(count, total));
                    setAnswerContentBg(2, (!TextUtils.isEmpty(info.mCommitAnswer)) && (answer.equals(info.mCommitAnswer)), btnCount);
                }
                break;
                case "D": {
                    int count_percent = count * 100 / Math.max(total, 1);
                    mProgWaitAnswer[3].setProgress(count_percent);

                    mLblWaitAnswerPrecent[3].setText(formatPercent(count, total));
                    setAnswerContentBg(3, (!TextUtils.isEmpty(info.mCommitAnswer)) && (answer.equals(info.mCommitAnswer)), btnCount);
                }
                break;
                default:
                    break;
            }
        }
    }

    private void hideExercisesPage(){
        mPageExercises.setVisibility(View.GONE);
    }

    /**
     * Opens a new or synced paper. Chat is muted with the whole-class banner, countControler is
     * armed so the start time is recorded once, and then the page is shown. enabledChat hides the
     * exercise page, so it has to run before showExercisesPage.
     */
    private void startExercisesPage(AnswerInfo answer){
        hidePopupWindow();
        isStartPage=true;
        enabledChat(false, false);
        countControler = true;
        showExercisesPage(answer,true);
    }

    /**
     * Ends a paper. Chat returns unless mDisableChat is set, the bottom buttons, flower icon and
     * mask come back, and the return-to-exercises button is hidden.
     */
    private void stopExercisesPage(){
        hidePopupWindow();
        isStartPage=false;
        enabledChat(!(mDisableChat), false);
        mBtnChat.setEnabled(true);
        mBtnTask.setEnabled(true);
        mBtnFlower.setImageResource(R.mipmap.living_chat_flower);
        mBtnBackToExercises.setVisibility(View.GONE);
        mPageMaskChat.setSelected(false);
        mPageMaskChat.setVisibility(View.INVISIBLE);
    }


    /**
     * Wires the bottom bar and the three tabs (chat, top students, flowers), creates the two
     * ranking adapters, and opens the chat tab. Chat and flower actions send visitors to login
     * first.
     */
    private void initUI(){
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()){
                    case R.id.btn_chat:
                        if(UserUtils.isLogin()) {
                            toogleShowExpression(true);
                        }else {
                            Utils.onLogin(getActivity());
                        }
                        break;
                    case R.id.btn_task:
                        gotoTaskPage();
                        break;
                    case R.id.btn_flower:
                        if(UserUtils.isLogin()) {
                            gotoSendFlowerPage();
                            mBtnGotoNextPage.setText("快速送花");
                        }else {
                            Utils.onLogin(getActivity());//点击直播间的鲜花按钮
                        }
                        break;
                    case R.id.ll_chat_page:
                        tooglePage(mBtnChatPanel);
                        break;
                    case R.id.ll_xueba_page:
                        hideSoftInput();
                        tooglePage(mBtnXuebaPanel);

                        break;
                    case R.id.ll_flower_page:
                        hideSoftInput();
                        tooglePage(mBtnFlowerPanel);
                        break;
                }
            };
        };
        mBtnChat.setOnClickListener(clickListener);
        mBtnTask.setOnClickListener(clickListener);
        mBtnFlower.setOnClickListener(clickListener);

        ll_chatPage.setOnClickListener(clickListener);
        ll_xuebaPage.setOnClickListener(clickListener);
        ll_flowerPage.setOnClickListener(clickListener);

        mXuebaAdapter = new LivingRankItemAdapter(this, false);
       mFlowerAdapter = new LivingRankItemAdapter(this, true);
        mLstXuebaRank.setAdapter(mXuebaAdapter);
        mLstFlowerRank.setAdapter(mFlowerAdapter);
        mXuebaAdapter.notifyDataSetChanged();
        mFlowerAdapter.notifyDataSetChanged();

        tooglePage(mBtnChatPanel);


    }

    /**
     * Highlights the tab whose label is v and shows only its page. The rank logos show only on
     * their own tabs.
     */
    private void tooglePage(View v){
        mBtnChatPanel.setTextColor(Color.parseColor(v == mBtnChatPanel ? "#1797eb"  : "#333333"));
        mViewChat.setBackgroundColor(Color.parseColor(v == mBtnChatPanel ? "#1797eb"  : "#ffffff"));
        mBtnXuebaPanel.setTextColor(Color.parseColor(v == mBtnXuebaPanel ? "#1797eb"  : "#333333"));
        mViewXueba.setBackgroundColor(Color.parseColor(v == mBtnXuebaPanel ? "#1797eb"  : "#ffffff") );
        mBtnFlowerPanel.setTextColor(Color.parseColor(v == mBtnFlowerPanel ? "#1797eb"  : "#333333"));
        mViewFlower.setBackgroundColor(Color.parseColor(v == mBtnFlowerPanel ? "#1797eb"  : "#ffffff"));

        mImgXuebaRankLogo.setVisibility(v == mBtnXuebaPanel ? View.VISIBLE : View.INVISIBLE);
        mImgFlowerRankLogo.setVisibility(v == mBtnFlowerPanel ? View.VISIBLE : View.INVISIBLE);

        mPageChat.setVisibility( v == mBtnChatPanel ? View.VISIBLE : View.GONE);
        mPageXueba.setVisibility(v == mBtnXuebaPanel ? View.VISIBLE : View.GONE);
        mPageFlower.setVisibility(v == mBtnFlowerPanel ? View.VISIBLE : View.GONE);
    }

    /**
     * true opens the expression picker in place of the bottom bar, with the mask on and the face
     * button reading "键盘". false reverses all of this. Either way the keyboard is hidden on the
     * show path.
     */
    private void toogleShowExpression(boolean isShow){
        if(isShow) {
            mSelectExpression.setVisibility(View.VISIBLE);
            mPageBottomBar.setVisibility(View.GONE);

            mPageMaskChat.setVisibility(View.VISIBLE);
            mImgFaceLogo.setVisibility(View.VISIBLE);
            mImgFaceLogo.setImageResource(R.mipmap.living_chat_keyboard);
            mLblFaceLogo.setText("键盘");
            hideSoftInput();
        }else {
            mSelectExpression.setVisibility(View.GONE);
            mPageBottomBar.setVisibility(View.VISIBLE);
            mPageMaskChat.setVisibility(View.INVISIBLE);
            mImgFaceLogo.setVisibility(View.GONE);
        }
    }
    /**
     * Switches between full-screen landscape and the 16:9 portrait player. It sets the player
     * height, the requested orientation, the window flags and the navigation bar, then relabels
     * the button. Every step sets an absolute value, so calling it again with the same flag, as
     * onConfigurationChanged may, ends in the same state.
     */
    private void fullScreen(boolean bFull){
        mFullScreen = bFull;
        ViewGroup.LayoutParams splp=mPagePlayer.getLayoutParams();
        if(mFullScreen){
            splp.height= ViewGroup.LayoutParams.MATCH_PARENT;

        }else{
            splp.height=mViewPageHeight;

        }
        mPagePlayer.setLayoutParams(splp);

        if(mPlayerLayoutListener == null) {
            mPlayerLayoutListener = new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int i, int i1, int i2, int i3, int i4, int i5, int i6, int i7) {
                long currentTime = System.currentTimeMillis();
                if(currentTime - lastLayoutChangeTime > 500){
                    lastLayoutChangeTime = currentTime;
                }
            }
            };
            mPagePlayer.addOnLayoutChangeListener(mPlayerLayoutListener);
        }

        if(mFullScreen){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            // OR sets the full-screen bit, and the AND NOT in the other branch clears only that
            // bit, leaving the other window flags as they were.
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attrs);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            hideBottomUIMenu();
        }else{
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attrs);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            visibleBottomUIMenu();
        }
        mLblFullScreen.setText(mFullScreen ? "退出全屏" : "全屏观看");
        hideSoftInput();
    }

    /**
     * The immersive-sticky flag exists from API 19. Older devices only hide the navigation bar,
     * and that bar comes back on the next touch.
     */
    protected  void hideBottomUIMenu() {
        //隐藏虚拟按键，并且全屏
        if (Build.VERSION.SDK_INT < 19) {
            // lower api
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else if(Build.VERSION.SDK_INT >= 19){
            //for new api versions.
            View decorView = getWindow().getDecorView();
            int uiOptions =  View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |View.SYSTEM_UI_FLAG_FULLSCREEN;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }
    protected void visibleBottomUIMenu(){
        if (Build.VERSION.SDK_INT < 19) {
            View v = this.getWindow().getDecorView();
            // View.VISIBLE is 0, so this clears every system UI flag set by hideBottomUIMenu.
            v.setSystemUiVisibility(View.VISIBLE);
        } else if (Build.VERSION.SDK_INT >= 19) {
            View decorView = getWindow().getDecorView();
            int uiOptions = View.VISIBLE;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Keeps the player layout in step with the orientation the system reports, landscape
        // meaning full screen.
        fullScreen(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
    }

    private void initRank(){
        mImgXuebaRankLogo.setVisibility(View.GONE);
        mImgFlowerRankLogo.setVisibility(View.GONE);
    }

    /**
     * Redraws the flower board from at most the first 10 entries. The label is reset to "not
     * ranked" and is replaced when this user's id is found at index i, which shows rank i + 1. A
     * null list leaves the board unchanged.
     */
    private void updateFlowerRank(List<MessageDefine.SXJOfferFlowerInfo> lst){
        if(lst == null)
            return;
        if(mLblFlowerRank != null) {
            mLblFlowerRank.setText("我的名次  未上榜");
        }

        List<LivingRankItemAdapter.LivingRankItemData> list = new ArrayList<>();
        for(int i = 0; i < lst.size() && i < 10; i ++){
            MessageDefine.SXJOfferFlowerInfo fi = lst.get(i);
            // Any null entry, or a missing own id, or a missing entry id, stops the loop, and the
            // board shows only the entries before it.
            if(fi==null){
                break;
            }
            if(mProto == null || mProto.mLivingUser == null || mProto.mLivingUser.id == null) {
               break;
            }
            if(fi.getUserId() == null){
               break;
            }
            if(fi.getUserId().equals(mProto.mLivingUser.id)){
               if(mLblFlowerRank != null) {
                    mLblFlowerRank.setText(String.format(Locale.getDefault(), "我的名次  %s", String.valueOf(i + 1)));
                }
                if(mLblFlowerInfo != null) {
                    mLblFlowerInfo.setText(String.format(Locale.getDefault(), "%s朵", String.valueOf(fi.getFlowerNum())));
                }
            }


            LivingRankItemAdapter.LivingRankItemData data = new LivingRankItemAdapter.LivingRankItemData();
            data.id = fi.getUserId();
            data.nickName = fi.getNickname();
            data.headUrl = fi.getHeadImgUrl();
            data.data1 = String.format(Locale.getDefault(), "%d", fi.getFlowerNum());
            list.add(data);
        }
        mFlowerAdapter.updateRank(list);
    }

    /**
     * Redraws the top-student board from at most 10 entries. Logged-in users first see their local
     * count and time, and visitors see "--". If this user's id is in the list, the server's count
     * and time replace the local fields.
     */
    private void updateXuebaRank(List<MessageDefine.SXJDoAnswerInfo> lst){
        if(lst == null)
            return;
        List<LivingRankItemAdapter.LivingRankItemData> list = new ArrayList<>();
        if(UserUtils.isLogin()) {
            mLblXuebaRank.setText("我的名次  未上榜");
            // Time is stored in milliseconds and shown in seconds with up to two decimals. For
            // example, 12000 shows "12" and 12500 shows "12.5".
            mLblXuebaInfo.setText(String.format(Locale.getDefault(), "正确  %d题    %s秒",
                mRightAnswerNum, formatAnserTime(mAnswerDuration/1000.0)));
        }else{
            mLblXuebaRank.setText("我的名次  --");
            mLblXuebaInfo.setText("答对0题");
        }
        for(int i = 0; i < lst.size() && i < 10; i ++){
            MessageDefine.SXJDoAnswerInfo fi = lst.get(i);
            if(fi.getUserId().equals(mProto.mLivingUser.id)){
                mLblXuebaRank.setText(String.format(Locale.getDefault(), "我的名次  %d", i + 1));
                mRightAnswerNum  = fi.getCorrectAnswerNum();
                mAnswerDuration = fi.getCorrectAnswerDuration();
                mLblXuebaInfo.setText(String.format(Locale.getDefault(), "正确  %d题    %s秒",
                        mRightAnswerNum, formatAnserTime(mAnswerDuration/1000.0)));
            }
            LivingRankItemAdapter.LivingRankItemData data = new LivingRankItemAdapter.LivingRankItemData();
            data.id = fi.getUserId();
            data.nickName = fi.getNickname();
            data.headUrl = fi.getHeadImgUrl();
            data.data1 = String.format(Locale.getDefault(), "%d", (fi.getCorrectAnswerNum()));
            data.data2 = String.format(Locale.getDefault(), "%s", formatAnserTime(fi.getCorrectAnswerDuration()/1000.0));
            list.add(data);
        }
        mXuebaAdapter.updateRank(list);
    }

    /**
     * Opens the send-flower popup with the purchase card reset, then redraws the gift slots from
     * the stored balance.
     */
    private void gotoSendFlowerPage(){
        hidePopupWindow();
        mPageMainMask.setVisibility(View.VISIBLE);

        mPageSendFlower.setVisibility(View.VISIBLE);
        mPageBuyFlower.setVisibility(View.GONE);
        mPageBuyFlowerCade.setVisibility(View.VISIBLE);
        mPageBuyResultCard.setVisibility(View.GONE);

        initFlowerCard();
    }

    /**
     * Reads the stored flower and coin balances and enables each gift slot only when the balance
     * covers its size. For example, 10 flowers enables 1, 3, 5 and 9, and the larger slots get a
     * translucent grey background.
     */
    private void initFlowerCard(){
        int flowers = UserUtils.getSingleston().leftFlowers;
        int coins = UserUtils.getSingleston().leftCoins;
        mLblFlowerCount.setText(String.format(Locale.getDefault(), "%d", flowers));
        mLblFreeFlower.setText("剩余学币：");
        mLblFreeFlowerCount.setText(String.format(Locale.getDefault(), "%d", coins));
        mBtnSendFlower1.setBackgroundColor(Color.parseColor(flowers >= 1 ? "#ffffff" : "#30000000"));
        mLblSendFlower1.setEnabled(flowers >= 1);
        mBtnSendFlower3.setBackgroundColor(Color.parseColor(flowers >= 3 ? "#ffffff" : "#30000000"));
        mLblSendFlower3.setEnabled(flowers >= 3);
        mBtnSendFlower5.setBackgroundColor(Color.parseColor(flowers >= 5 ? "#ffffff" : "#30000000"));
        mLblSendFlower5.setEnabled(flowers >= 5);
        mBtnSendFlower9.setBackgroundColor(Color.parseColor(flowers >= 9 ? "#ffffff" : "#30000000"));
        mLblSendFlower9.setEnabled(flowers >= 9);
        mBtnSendFlower12.setBackgroundColor(Color.parseColor(flowers >= 12 ? "#ffffff" : "#30000000"));
        mLblSendFlower12.setEnabled(flowers >= 12);
        mBtnSendFlower15.setBackgroundColor(Color.parseColor(flowers >= 15 ? "#ffffff" : "#30000000"));
        mLblSendFlower15.setEnabled(flowers >= 15);
        mBtnSendFlower18.setBackgroundColor(Color.parseColor(flowers >= 18 ? "#ffffff" : "#30000000"));
        mLblSendFlower18.setEnabled(flowers >= 18);
        mBtnSendFlower30.setBackgroundColor(Color.parseColor(flowers >= 30 ? "#ffffff" : "#30000000"));
        mLblSendFlower30.setEnabled(flowers >= 30);
    }

    /**
     * Validates the count and exchanges coins for flowers. Empty input asks for a number.
     * Unparsable, zero or negative input asks for a valid one, because a failed parse leaves
     * flowerCount at 0.
     */
    private void buyFlower(){
        if(mEdBuyFlowerCount.getText().toString().isEmpty()){
            alert("请输入要兑换的鲜花数量！");
            return;
        }
       long flowerCount=0l;
        try {
            flowerCount=Long.valueOf(mEdBuyFlowerCount.getText().toString());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
       if(flowerCount <= 0){
            alert("请输入正确的鲜花数");
            return;
        }
        int coins = UserUtils.getSingleston().leftCoins;
        // The product is computed as a long. For example, a price of 10 with 25 coins refuses 3
        // flowers (30 > 25) and sends 2 (20) to the server. A refusal shows the failure card,
        // whose button then reads "返回聊天".
        if(coinsOfFlower*flowerCount>coins){
            mLblFreeFlower.setText("剩余学币：");
            mLblFreeFlowerCount.setText(String.format(Locale.getDefault(), "%d", coins));
            mEdBuyFlowerCount.setText(null);
            mPageBuyFlowerCade.setVisibility(View.GONE);
            mImgBuyResult.setSelected(false);
            mLblBuyResult.setSelected(false);
            mLblBuyResult.setText("兑换失败！您的学币不足！");
            mBtnGotoNextPage.setText("返回聊天");
            mPageBuyResultCard.setVisibility(View.VISIBLE);
        }else{
            exchangeFlowers(flowerCount);
        }
        hideSoftInput();
    }

    /**
     * Sends a gift of count flowers. The size maps to flowerType 0 to 7 in ascending order, but
     * only if the stored balance covers it. Any other size, or a short balance, keeps -1 and ends
     * with a prompt to buy.
     */
    private void sendFlower(int count){
        int runType = -1;
        int flowers = UserUtils.getSingleston().leftFlowers;
        switch (count){
            case 1:
                runType = flowers >= 1 ? 0 : -1;
                break;
            case 3:
                runType = flowers >= 3 ? 1 : -1;
                break;
            case 5:
                runType = flowers >= 5 ? 2 : -1;
                break;
            case 9:
                runType = flowers >= 9 ? 3 : -1;
                break;
            case 12:
                runType = flowers >= 12 ? 4 : -1;
                break;
            case 15:
                runType = flowers >= 15 ? 5 : -1;
                break;
            case 18:
                runType = flowers >= 18 ? 6 : -1;
                break;
            case 30:
                runType = flowers >= 30 ? 7 : -1;
                break;
        }

        if(runType == -1){
            alert("可用鲜花不足，请兑换鲜花！");
            return;
        }

        JSONObject object=new JSONObject();
        object.put("flowerNum",count);
        object.put("sectionKey",sectionKey);
        object.put("sectionName",mCourseName);
        object.put("memberKey", StringUtils.getMemberKey(UserUtils.getToken()));
        object.put("nickname",UserUtils.getSingleston().nickname);
        object.put("flowerType",runType);
        MyLogUtils.d("送花参数: "+object.toString());
       OkHttpUtil.getDefault(this)
                .doAsync(HttpInfo.Builder()
                                .setUrl("https://clientapi.example/web-livingcourse/client-clientApplication/authorization/studentOfferFlower")
                                .setRequestType(1)
                                .addHead("content-type", "application/json")
                                .addHead("Authorization", StringUtils.DecorateAuthor(UserUtils.getToken()))
                                .addParamJson(object.toString())
                                .build()
                , new com.okhttplib.callback.Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        SendFloweSuccessrEntity entity = JsonUtils.getObject(info.getRetDetail(), SendFloweSuccessrEntity.class);
                        // On success the server's remaining total is saved into userBean, the user
                        // object captured in initParams, the gift is added to mSendFlowerCount,
                        // and a flower line is posted to chat. A failure only shows the server's
                        // message.
                        if(entity.success){
                            MyLogUtils.d("___送花回调成功"+ info.getRetDetail());
                            userBean.leftFlowers = entity.dataObject.totalFlower;
                            UserUtils.saveUserBean(userBean);

                            mSendFlowerCount += count;
                            sendFlowerHandler.sendEmptyMessage(0);
                            mLblFlowerCount.setText(String.format(Locale.getDefault(), "%d", UserUtils.getSingleston().leftFlowers));

                            LivingUser.ChatItem chatItem = mProto.mLivingUser.new ChatItem();

                            chatItem.isFlower = true;
                            chatItem.name = UserUtils.getSingleston().nickname;
                            chatItem.content = "";
                            chatItem.flowerCount = count;
                            mChatAdapter.addChatItem(chatItem);
                            sendChatHandler.sendMessageDelayed(sendChatHandler.obtainMessage(0), 200);
                        }else{
                            alert(entity.message);
                        }
                        }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        MyLogUtils.d("___送花回调失败"+ info.getRetDetail());
                        alert("送花失败");

                    }
                });

        // The popup closes as soon as the request is queued, without waiting for the reply.
        hidePopupWindow();
    }

    /**
     * All three task buttons share one listener. Visitors go to login, and the others send an
     * award request of the matching type. The result returns through onGetTaskResp.
     */
    private void initTaskPage(){
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!isLogin()){
                    Utils.onLogin(getActivity());//点击我的任务页面
                    return;
                }
                if(v == mBtnTimeTask){
                    mProto.SendAwardReq(sectionKey, MessageDefine.SXJAwardType.SXJ_STAYED_SECONDS_AWARD);
                }else if(v == mBtnExercisesTask){
                    mProto.SendAwardReq(sectionKey, MessageDefine.SXJAwardType.SXJ_CORRECT_ANSWER_COUNT_AWARD);//点击参与直播间奖励-答题
                }else if(v == mBtnFlowerTask){
                    mProto.SendAwardReq(sectionKey, MessageDefine.SXJAwardType.SXJ_FLOWER_COUNT_AWARD);
                }
            };
        };
        mBtnTimeTask.setOnClickListener(clickListener);
        mBtnExercisesTask.setOnClickListener(clickListener);
        mBtnFlowerTask.setOnClickListener(clickListener);
    }

    private void gotoTaskPage(){
        hidePopupWindow();

        mPageMainMask.setVisibility(View.VISIBLE);

        mPageMyTask.setVisibility(View.VISIBLE);
        fullTaskData();
    }

    /**
     * Redraws the three task buttons from the award flags. Each button is enabled only for a
     * logged-in user with an offered, untaken award, and a taken one reads "已领取" with the taken
     * background.
     */
    private void fullTaskData(){
        mBtnTimeTask.setBackgroundResource(R.drawable.living_get_task_reward);
        mBtnExercisesTask.setBackgroundResource(R.drawable.living_get_task_reward);
        mBtnFlowerTask.setBackgroundResource(R.drawable.living_get_task_reward);
        mBtnTimeTask.setEnabled(isLogin() && mCanTakeStayAward && !mIsTakeStayAward);
        mBtnTimeTask.setText(mIsTakeStayAward ? "已领取" : "领取");
        if(mIsTakeStayAward)
            mBtnTimeTask.setBackgroundResource(R.drawable.living_task_hasget);

        mBtnExercisesTask.setEnabled(isLogin() && mCanTakeAnswerAward && !mIsTakeAnswerAward);
        mBtnExercisesTask.setText(mIsTakeAnswerAward ? "已领取" : "领取");
        if(mIsTakeAnswerAward)
            mBtnExercisesTask.setBackgroundResource(R.drawable.living_task_hasget);

        mBtnFlowerTask.setEnabled(isLogin() && mCanTakeFlowerAward && !mIsTakeFlowerAward);
        mBtnFlowerTask.setText(mIsTakeFlowerAward ? "已领取" : "领取");
        if(mIsTakeFlowerAward)
            mBtnFlowerTask.setBackgroundResource(R.drawable.living_task_hasget);

    }

    private void initCommentPage(){
        livingComment = new LivingComment(this);
        livingComment.setOnCommentDialogListener(this);
    }

    /**
     * 敏感词汇，进行比对是否过滤
     */
    private void checkContentFilter(final String content, final int sourceFrom){
        ApiAll.filterWord(this, content, new com.okhttplib.callback.Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                MyLogUtils.d("___过滤敏感词成功"+info.getRetDetail());
                FilterWordEntity entity = JsonUtils.getObject(info.getRetDetail(), FilterWordEntity.class);
                if(entity.success){
                    //输入的内容包含敏感词汇
                    if(entity.dataObject.isFilterWord){
                        alert("请修改您的用语，重新发送");
                    }else{//没有包含，按常规操作
                        if(sourceFrom==1){//来自评论输入
                            commitComment(content);
                        }else {//来自聊天互动输入的
                           sendChat2LivingServer(content);
                        }
                    }
                }else {
                    alert(entity.message);
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                MyLogUtils.d("___过滤敏感词失败"+info.getRetDetail());
                if(Utils.is401(getContext(), info.getNetCode())){
                    Utils.onLogin(getActivity());
                }
            }
        });
    }

    /**
     * 对直播课评论
     */
    private void commitComment(String comment){
        ApiAll.commentLivingClass(this, sectionKey, comment, true, new com.okhttplib.callback.Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
               MyLogUtils.d("___评论成功" + info.getRetDetail());
                BaseResponseEntity entity = JsonUtils.getObject(info.getRetDetail(), BaseResponseEntity.class);
               if(commentDialog!=null && commentDialog.isShowing()) {
                   commentDialog.dismiss();
               }
                alert(entity.message);
                quitHandler.sendEmptyMessageDelayed(0,200);
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                MyLogUtils.d("___评论成功" + info.getRetDetail());
                if (Utils.is401(getContext(), info.getNetCode())) {
                    Utils.onLogin(getActivity());
                }

            }
        });
    }
    /**
     * Brings up the mask and the comment dialog. The dialog is not cancelable, so it ends only
     * through commentCancle or a successful commit.
     */
    private void gotoCommentPage(){

        hidePopupWindow();

        mPageMainMask.setVisibility(View.VISIBLE);

        showCommentDialog();

    }
    /**
     * Shows the unopened red packet. Full screen is left first so the card appears over the
     * portrait layout.
     */
    private void gotoRedPackePage(){
        if(mFullScreen){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            fullScreen(false);
        }
        hidePopupWindow();
        mPageMainMask.setVisibility(View.VISIBLE);

        mPageRedPackets.setVisibility(View.VISIBLE);
        mPageOpenRedPacketCard.setVisibility(View.VISIBLE);
        mPageRedPacketSuccessCard.setVisibility(View.GONE);
        mPageRedPacketFaildCard.setVisibility(View.GONE);
    }

    /**
     * Failure and success cards both hide themselves through classEndHandler message 4 after 2000
     * ms, unless a tap closes them sooner.
     */
    private void showRedPackageFaildCard(){
        hidePopupWindow();
        mPageMainMask.setVisibility(View.VISIBLE);

        mPageRedPackets.setVisibility(View.VISIBLE);
        mPageOpenRedPacketCard.setVisibility(View.GONE);
        mPageRedPacketSuccessCard.setVisibility(View.GONE);
        mPageRedPacketFaildCard.setVisibility(View.VISIBLE);
        classEndHandler.sendEmptyMessageDelayed(4, 2000);
    }

    private void showRedPackageSuccessCard(int coins){
        hidePopupWindow();
        mPageMainMask.setVisibility(View.VISIBLE);

        mPageRedPackets.setVisibility(View.VISIBLE);
        mPageOpenRedPacketCard.setVisibility(View.GONE);
        mPageRedPacketSuccessCard.setVisibility(View.VISIBLE);
        mPageRedPacketFaildCard.setVisibility(View.GONE);

        mLblGetRedPacketXuebiCount.setText(String.format(Locale.getDefault(), "%d", coins));
        classEndHandler.sendEmptyMessageDelayed(4, 2000);
    }

    private void hideRedPackageResult(){
        mPageMainMask.setVisibility(View.GONE);

        mPageRedPackets.setVisibility(View.GONE);
        mPageRedPacketFaildCard.setVisibility(View.GONE);
        mPageRedPacketSuccessCard.setVisibility(View.GONE);
    }


    /**
     * Reads the section key and course name for this class and starts a fresh connection. Any live
     * connection is dropped first. The handler is set before StartConnect so the first callback,
     * command 0, reaches mServerHandler and triggers the login.
     */
    private void initServer(){
        sectionKey = todaLiveEntity.sectionKey;
        MyLogUtils.d("___传过来的courseId"+sectionKey);


        mCourseName = todaLiveEntity.courseName;
        mCurrCdnIndex = -1;

        if(mProto.IsConnected()){
            mProto.Disconnect();
        }

        mProto.SetHandler(mServerHandler);
        mProto.StartConnect();
    }
    /**
     * Logs in as the stored user, using the login name or else the stored mobile number, or as a
     * visitor with the app's version. The reply arrives as command 1102.
     */
    private void loginLivingRoom(){
        String mobileOrOpenId = UserUtils.getLoginName();
        if(TextUtils.isEmpty(mobileOrOpenId))
            mobileOrOpenId = UserUtils.getSingleston().mobile;
        String pwd = UserUtils.getPassword();
        MyLogUtils.d("___接收到了登录需求  mobile: "+mobileOrOpenId);
        if(UserUtils.isLogin()) {
            mProto.Login_Req(mobileOrOpenId, pwd, 100000);
        }
        else {
            mProto.Login_visitor(OsUtil.getLocalVersion(this));
        }
    }
    /**
     * Handles the login reply. Any non-success result shows the matching reason and finishes the
     * activity. Success joins the room only when both sectionKey and mCourseName are set. An
     * unparsable reply also finishes the activity.
     */
    protected void onLoginRsp(byte[] data){
        try {
            MessageDefine.SXJLogonResp resp = MessageDefine.SXJLogonResp.parseFrom(data);
            int ret = resp.getResult().getNumber();
            MyLogUtils.d("直播间登录ret："+ret);
            MyLogUtils.d("直播间登录resp.getResult()："+resp.getResult().getNumber());
            if(resp.getResult() != MessageDefine.SXJLogonResp.SXJLogonResult.SXJ_LOGON_SUCCESS){
                String reason = "登录失败, 请退出后重新登录";
                switch (ret){
                    case 1:
                        reason = "账户不存在, 请退出后重新登录";
                        break;
                    case 2:
                        reason = "密码错误, 请退出后重新登录";
                        break;
                    case 3:
                        reason = "账号已经登录, 请退出后重新登录";
                        break;
                    default:
                        reason = "登录失败, 请退出后重新登录";
                        break;
                }

                toast(reason);
                quitHandler.sendEmptyMessage(0);
            }else{
               if(sectionKey == null || mCourseName == null)
                   return;
                MyLogUtils.d("___加入教室传入的id"+sectionKey);
                MyLogUtils.d("___登录后得到的UUID " +resp.getAcctInfo().getUuid());
                mProto.JoinRoom_Req(sectionKey, mCourseName, 0);
            }

        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
            quitHandler.sendEmptyMessage(0);
        }
    }

    /**
     * Handles the join reply. It posts a status line for the result, applies the mute state, loads
     * the award flags, flower count, answer totals and both rankings, and then enables refresh and
     * full screen.
     */
    private void onJoinRoomRsp(byte[] data){
        try {
            MessageDefine.SXJJoinRoomResp resp = MessageDefine.SXJJoinRoomResp.parseFrom(data);
            int ret = resp.getResult().getNumber();
            MyLogUtils.d("onJoinRoomRsp ret: ===== "+ret);
            boolean isGlobalDisableChat =false,isDisableChat =false,isLiving =true;
            LivingUser.ChatItem chatItem = mProto.mLivingUser.new ChatItem();
            //reset
            chatItem.name = null;
            chatItem.content = null;

            switch (ret){
                case 0://加入房间成功
                    mCurrOnline = resp.getRoomMemberCount();
                    setNumCount(mCurrOnline);

                    isGlobalDisableChat = resp.getDisableAllChatStatus();
                    isDisableChat = resp.getDisableChatStudent();

                    // For result 0, a class that has not started only posts a waiting line and the
                    // activity stays, because isLiving is still true. Otherwise it asks for the
                    // sync reply, which restores the stream and any open paper.
                    if(!resp.getIsMeeting()){
                        chatItem.content = "课程还没开始，请耐心等待！";
                    }else {
                        mProto.JoinInAsyn_req(sectionKey);
                        isLiving = true;
                    }
                    break;
                case 1://课程没开始
                    chatItem.content = "课程还未开始！";
                    mCurrOnline =resp.getRoomMemberCount();
                    toast("课程还未开始！");
                    setNumCount(mCurrOnline);
                    isLiving = false;
                    break;
                case 2://重复登录
                    chatItem.content = "已经加入房间了，重复发送请求。";
                    isLiving = false;
                    break;
                case 3://直播间人满了
                    chatItem.content = "房间已经满了。";
                    mCurrOnline =resp.getRoomMemberCount();
                    toast("房间已经满了。");
                    setNumCount(mCurrOnline);
                    isLiving = false;
                    break;
                case 4://用户没有登陆
                    chatItem.content = "尚未登录的用户。";
                    isLiving = false;
                    break;
                case 5:
                    chatItem.content = "老师已经进入过教室并开过课了。";
                    isLiving = false;
                    break;
                default:
                    break;
            }
            chatItem.msgType = MessageDefine.SXJMessageType.SXJ_MSG_TYPE_SYSTEM;
            // Any result that posted a line with isLiving false finishes 1 s later. For example, a
            // full room (3) shows its line and then closes. Unknown results post nothing and carry
            // on.
            if(chatItem.content != null) {
                mChatAdapter.addChatItem(chatItem);
                if(!isLiving){
                    quitHandler.sendEmptyMessageDelayed(0,1000);
                    return;
                }
            }

            chatItem = mProto.mLivingUser.new ChatItem();
            //reset
            chatItem.name = null;
            chatItem.content = null;
            if(isGlobalDisableChat){
                chatItem.content = "暂时关闭文字讨论";
            }
            // A personal mute is checked second, so its line replaces the whole-class line when
            // both apply. The banner shows the personal text only when the whole class is not
            // muted.
            if(isDisableChat){
                chatItem.content = "您目前处于禁言状态！";
            }
           MyLogUtils.d("___禁言 bDisableChat "+isDisableChat +"  bDisableAllChatStatus"+isGlobalDisableChat);
           isTeacherStopSpeak = mDisableChat = isDisableChat|isGlobalDisableChat;
            enabledChat(!(mDisableChat), !isGlobalDisableChat);

            chatItem.msgType = MessageDefine.SXJMessageType.SXJ_MSG_TYPE_SYSTEM;
            if(chatItem.content != null) {
                mChatAdapter.addChatItem(chatItem);
                sendChatHandler.sendMessageDelayed(sendChatHandler.obtainMessage(0), 200);
            }

            mIsTakeStayAward = resp.getTakenStayedSecondsAward();
            mIsTakeAnswerAward = resp.getTakenCorrectAnswerCountAward();
            mIsTakeFlowerAward = resp.getTakenFlowerCountAward();
            mCanTakeStayAward = resp.getShowStayedSecondsAward();
            mCanTakeAnswerAward = resp.getShowCorrectAnswerCountAward();
            mCanTakeFlowerAward = resp.getShowFlowerCountAward();
            MyLogUtils.d("___奖励是否已领取： 时长： "+resp.getTakenStayedSecondsAward()+" ,任务 :"+ resp.getTakenCorrectAnswerCountAward()+" ,送花: " + resp.getTakenFlowerCountAward()) ;
            MyLogUtils.d("___奖励是否可领取： 时长： "+resp.getShowStayedSecondsAward()+" ,任务 :"+ resp.getShowCorrectAnswerCountAward()+" ,送花: " + resp.getShowFlowerCountAward()) ;
            // The task icon lights when the server offers any of the three awards, whether or not
            // it has already been taken.
            updateTaskButtonView(mCanTakeStayAward && resp.getShowStayedSecondsAward() || mCanTakeAnswerAward && resp.getShowCorrectAnswerCountAward() || mCanTakeFlowerAward && resp.getShowFlowerCountAward());
            updateRewardView(mBtnTimeTask, mIsTakeStayAward, mCanTakeStayAward);
            updateRewardView(mBtnExercisesTask, mIsTakeAnswerAward, mCanTakeAnswerAward);
            updateRewardView(mBtnFlowerTask, mIsTakeFlowerAward, mCanTakeFlowerAward);

            mSendFlowerCount = resp.getOfferFlowerInfo().getFlowerNum();
            updateFlowerRank(resp.getFlowerInfoListList());

            mAnswerDuration = resp.getDoAnswerInfo().getCorrectAnswerDuration();
            mRightAnswerNum = resp.getDoAnswerInfo().getCorrectAnswerNum();
            updateXuebaRank(resp.getAnswerInfoListList());
            if(mBtnRefresh != null) {
                mBtnRefresh.setEnabled(true);
            }
            if(mBtnFullScreen != null) {
                mBtnFullScreen.setEnabled(true);
            }
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
            quitHandler.sendEmptyMessage(0);
        }
    }

    /**
     * Class-start notice. It builds the stream address from the server URL and the section key,
     * marks the class as live, starts playback and posts "开始上课！".
     */
    private void onClassBeginNts(byte[] data){
        try {
            //服务器发送直播间视频地址 立刻进行加载
            MessageDefine.SXJClassBeginNotice sn = MessageDefine.SXJClassBeginNotice.parseFrom(data);
            mProto.mLivingUser.sLivingId = sn.getLivingUrl();
            sLivingUrl = sn.getLivingUrl() + "/"+sectionKey;
            mProto.mLivingUser.bIsLiving = true;
            MyLogUtils.d("___直播间视频地址： "+sLivingUrl);
            openPlayer(sLivingUrl);

            LivingUser.ChatItem chatItem = mProto.mLivingUser.new ChatItem();
            chatItem.name = null;
            chatItem.content = "开始上课！";
            chatItem.msgType = MessageDefine.SXJMessageType.SXJ_MSG_TYPE_SYSTEM;
            mChatAdapter.addChatItem(chatItem);
            sendChatHandler.sendMessageDelayed(sendChatHandler.obtainMessage(0), 200);
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }
    /**
     * Class-end notice. Type 0 stops playback, leaves full screen and runs classEndHandler message
     * 1 after 200 ms, which leads to the comment dialog or closes. Types 1 and 3 show the course
     * logo. Type 2 scrolls and finishes about 1.2 s later (200 + 1000 ms).
     */
    private void onClassEndNotice(byte[] data){
        try {
            MessageDefine.SXJClassEndNotice sn = MessageDefine.SXJClassEndNotice.parseFrom(data);
            System.out.printf("onClassEndNotice end type:%d\n", sn.getClassEndType().getNumber());
            LivingUser.ChatItem chatItem = mProto.mLivingUser.new ChatItem();
            //reset
            chatItem.name = null;
            chatItem.content = null;
            int ret = sn.getClassEndType().getNumber();
            MyLogUtils.d("___课程结束 ret "+ret);
            switch (ret){
                case 0:
                    chatItem.content = "老师正常下课";
                    mProto.mLivingUser.bIsLiving = false;
                    mVideoView.stop();
                    fullScreen(false);
                    classEndHandler.sendEmptyMessageDelayed(1, 200);
                    break;
                case 1:
                    chatItem.content = "老师暂时离开。";
                    if(livingRoomEntity != null) {
                        loadLogoIma(Utils.imageUrl(livingRoomEntity.imageJsonPath));
                    }
                    break;
                case 2:
                    chatItem.content = "老师断线。";
                    break;
                case 3:
                    if(livingRoomEntity != null) {
                        loadLogoIma(Utils.imageUrl(livingRoomEntity.imageJsonPath));
                    }
                    chatItem.content = "助教离开。";
                    break;
                case 4:
                    chatItem.content = "助教断线。";
                    break;
                default:
                    break;
            }
            chatItem.msgType = MessageDefine.SXJMessageType.SXJ_MSG_TYPE_SYSTEM;
            if(chatItem.content != null) {
                mChatAdapter.addChatItem(chatItem);
                sendChatHandler.sendMessageDelayed(sendChatHandler.obtainMessage(ret == 2 ? 1 : 0), 200);
            }
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }
    /**
     * Mute notice. An empty student id covers the whole class, this user's id covers only them,
     * and any other id is ignored before any state changes. The new state goes into mDisableChat
     * and the input row.
     */
    private void onDisableChatNts(byte[] data){
        try {
            MessageDefine.SXJDisableChatNotice sn = MessageDefine.SXJDisableChatNotice.parseFrom(data);
            String id = sn.getStudentID();
            boolean bDisableChat = sn.getIsDisable();
            MyLogUtils.d("___禁言bDisableChat "+bDisableChat +"  bDisableAllClass"+sn.getDisableAllClass());
            LivingUser.ChatItem chatItem = mProto.mLivingUser.new ChatItem();
            if(id.isEmpty()){
                chatItem.name = null;
                if(bDisableChat){
                    chatItem.content = "暂时关闭文字讨论";
                }else {
                    chatItem.content = "大家都已经解除禁言！";
                }
            }else if(id.equals(mProto.mLivingUser.id)){
               chatItem.name = null;
                if(bDisableChat){
                    chatItem.content = "您目前处于禁言状态！";
                }else {
                    chatItem.content = "您已经解除禁言！";
                }
            }else{
               bDisableChat = false;
               return;
            }
            chatItem.msgType = MessageDefine.SXJMessageType.SXJ_MSG_TYPE_SYSTEM;
            mChatAdapter.addChatItem(chatItem);
            sendChatHandler.sendMessageDelayed(sendChatHandler.obtainMessage(0), 200);
            mDisableChat = bDisableChat;
            isTeacherStopSpeak = bDisableChat;
            enabledChat(!(bDisableChat), !id.isEmpty() ? true : false);
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }

    /**
     * Incoming chat line. Normal messages are named 老师 (teacher) or 助教 (assistant) by account
     * type, or by nickname. Other message types keep a null name. isMe is set by comparing the
     * sender id with this user's id.
     */
    private void onChatNts(byte[] data){
           if(mProto.mLivingUser==null){
               return;
           }
            try {
                LivingUser.ChatItem chatItem = mProto.mLivingUser.new ChatItem();

                MessageDefine.SXJChatNotice sn = MessageDefine.SXJChatNotice.parseFrom(data);
                String from = sn.getIdFrom();
                String nick = sn.getFromNickname();
                String msg = sn.getMsg();

                chatItem.accType = sn.getAcctType();
                chatItem.msgType = sn.getMsgType();
                chatItem.id = from;
                chatItem.isMe = from.equals(mProto.mLivingUser.id);
                if( chatItem.msgType == MessageDefine.SXJMessageType.SXJ_MSG_TYPE_NORMAL) {
                    if (chatItem.accType == MessageDefine.SXJAcctType.SXJ_ACCT_TYPE_TEACHER) {
                        chatItem.name = "老师";
                    } else if (chatItem.accType == MessageDefine.SXJAcctType.SXJ_ACCT_TYPE_ASSISTANT){
                        chatItem.name = "助教";
                    }  else {
                        chatItem.name = nick;
                    }
                }
                chatItem.content = msg;

                mChatAdapter.addChatItem(chatItem);
                sendChatHandler.sendMessageDelayed(sendChatHandler.obtainMessage(0), 200);
            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
            }
    }

    /**
     * Sync reply after joining a running class. It restores the stream and, for class status
     * ordinals 1 to 3, rebuilds mAnswerInfo with the paper, both answers, statistics and rewards,
     * then opens the card. It also warns when the connection is on mobile data.
     */
    private void onClassJoinInSyncRsp(byte[] data){
        try {
            MessageDefine.SXJClassJoinInSyncResp sn = MessageDefine.SXJClassJoinInSyncResp.parseFrom(data);
            MyLogUtils.d("__这里加入班级："+ sn.getAnswerInfo().toString());
            String id = sn.getProductId();
            MessageDefine.SXJClassStats type = sn.getClassStats();
            mProto.mLivingUser.sLivingId = sn.getLivingUrl();
            MessageDefine.SXJPaperInfo paper = sn.getPaperInfo();
            String a = sn.getAnswer();
            mOpenAnswerInfo = sn.getAnswerInfo();
            String my = sn.getCommittedAnswer();
            sLivingUrl = sn.getLivingUrl() + "/"+sectionKey;
            System.out.printf("class status:%d\n", type.getNumber());
            int experienceCount=sn.getGivenExperience();
            int v0ExperienceCount=sn.getV0ExperienceCount();
            String vipKeyGrade=sn.getVipKeyGrade();

            Log.d("LivingSync", String.format(Locale.getDefault(), "sync living info, class status:%d, living url:%s.\n", type.getNumber(), sLivingUrl));
            mProto.mLivingUser.bIsLiving = true;
            int status = sn.getClassStats().ordinal();

            MyLogUtils.d("onClassJoinInSyncRsp status = "+status);
            MyLogUtils.d("___直播间播放地址： "+sLivingUrl);
            if (sLivingUrl != null){
                openPlayer(sLivingUrl);
            }
            mAnswerInfo = new AnswerInfo();
            checkWifi();
            switch (status){
                case 1:
                case 2:
                case 3:
                    Log.d("Living", "onClassTeacherBeginPaperNts = " + paper);
                    mAnswerInfo.mOpenAnswerInfo = mOpenAnswerInfo;
                    mAnswerInfo.mPaperInfo = paper;
                    mAnswerInfo.mCommitAnswer = my;
                    mAnswerInfo.mAnswer = a;
                    mAnswerInfo.sCourseId = id;
                    mAnswerInfo.mStatus = status;

                    mAnswerInfo.mRecvExp = experienceCount;
                    // Extra experience is the given total minus the base count. For example, 15
                    // and 10 give 5.
                    mAnswerInfo.mRecvExp2 =experienceCount-v0ExperienceCount;
                    mAnswerInfo.vipLevel=vipKeyGrade;
                    hasShowTimeEnd = false;
                    MyLogUtils.d("___答题奖励：  V0经验："+v0ExperienceCount+"___vip等级： "+ vipKeyGrade);
                    // An untimed paper is restored straight into status 3, so the waiting card
                    // shows instead of the answer buttons.
                    if(mAnswerInfo.mPaperInfo.getDuration() == 0){
                        mAnswerInfo.mStatus = 3;
                        startExercisesPage(mAnswerInfo);
                    }else{
                        startExercisesPage(mAnswerInfo);
                    }
                    break;
                default:
                    break;

            }
        }
        catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }
    /**
     * A paper begins. Two system lines are posted, a fresh AnswerInfo is created with status 1 and
     * no answers, the card is opened, and every bar, percentage and highlight left from the
     * previous paper is cleared.
     */
    private void onClassTeacherBeginPaperNts(byte[] data){
        try {
            MessageDefine.SXJTeacherBeginPaperNotice sn = MessageDefine.SXJTeacherBeginPaperNotice.parseFrom(data);
            String id = sn.getProductId();
            MessageDefine.SXJPaperInfo paper = sn.getPaperInfo();
            MyLogUtils.d("发题   开始答题");
            LivingUser.ChatItem chatItem = mProto.mLivingUser.new ChatItem();
            chatItem.name = null;
            chatItem.content = "老师已发答题卡，暂时关闭文字讨论";
            chatItem.msgType = MessageDefine.SXJMessageType.SXJ_MSG_TYPE_SYSTEM;
            mChatAdapter.addChatItem(chatItem);
            sendChatHandler.sendMessageDelayed(sendChatHandler.obtainMessage(0), 200);

            LivingUser.ChatItem chatItem1 = mProto.mLivingUser.new ChatItem();
            chatItem1.name = null;
            chatItem1.content = "参与课堂答题奖励学币，答对另有奖励";
            chatItem1.msgType = MessageDefine.SXJMessageType.SXJ_MSG_TYPE_SYSTEM;
            mChatAdapter.addChatItem(chatItem1);
            sendChatHandler.sendMessageDelayed(sendChatHandler.obtainMessage(0), 200);

            mAnswerInfo = new AnswerInfo();
            mAnswerInfo.mOpenAnswerInfo = null;
            mAnswerInfo.mPaperInfo = paper;
            mAnswerInfo.mCommitAnswer = null;
            mAnswerInfo.mAnswer = null;
            mAnswerInfo.sCourseId = id;
            mAnswerInfo.mStatus = 1;
            Log.d("Living", "onClassTeacherBeginPaperNts = " + paper);
            hasShowTimeEnd = false;
            startExercisesPage(mAnswerInfo);
            for(int i = 0; i < 4; i ++){
                mProgWaitAnswer[i].setProgress(0);
                mLblWaitAnswerPrecent[i].setText("0%");
                setAnswerContentBg(i, false, paper.getOptionCount());
            }
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }

    /**
     * The teacher published the answer. The notice applies only when its paper id and product id
     * match the current paper, and any mismatch sets mAnswerInfo to null. A match stores the
     * answer, sets status 2 and shows the result card.
     */
    private void onClassStudentOpenAnswerNts(byte[] data) {
        Log.d("Living", "onClassStudentOpenAnswerNts");
        try {
            MessageDefine.SXJStudentOpenAnswerNotice sn = MessageDefine.SXJStudentOpenAnswerNotice.parseFrom(data);
            String id = sn.getProductId();
            String paperId = sn.getPaperId();
            if(mAnswerInfo == null || mAnswerInfo.mPaperInfo == null || !paperId.equals(mAnswerInfo.mPaperInfo.getPaperId()) || id == null || !id.equals(mAnswerInfo.sCourseId)){
                mAnswerInfo = null;
                return;
            }
            LivingUser.ChatItem chatItem = mProto.mLivingUser.new ChatItem();
            chatItem.name = null;
            chatItem.content = "老师已公布答案，答题结束，恢复文字讨论";
            chatItem.msgType = MessageDefine.SXJMessageType.SXJ_MSG_TYPE_SYSTEM;
            mChatAdapter.addChatItem(chatItem);
            sendChatHandler.sendMessageDelayed(sendChatHandler.obtainMessage(0), 200);
            mAnswerInfo.mAnswer = sn.getAnswer();
           mAnswerInfo.mStatus = 2;
            showExercisesPage(mAnswerInfo, true);
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }
    /**
     * Someone submitted. Mismatched notices are ignored, but the statistics are still kept in
     * mOpenAnswerInfo. If this student has submitted, the waiting card is redrawn and only forced
     * into view once time is up. Otherwise only the bars change, so the answer buttons stay
     * usable.
     */
    private void onClassStudentCommitNts(byte[] data){
        try {
            MessageDefine.SXJStudentCommitedResultNotice sn = MessageDefine.SXJStudentCommitedResultNotice.parseFrom(data);
            String id = sn.getProductId();
            String paperId = sn.getPaperId();
            mOpenAnswerInfo = sn.getAnswerInfo();
            if(mAnswerInfo == null || mAnswerInfo.mPaperInfo == null || !paperId.equals(mAnswerInfo.mPaperInfo.getPaperId()) || id == null || !id.equals(mAnswerInfo.sCourseId)){
               return;
            }
            mAnswerInfo.mOpenAnswerInfo = mOpenAnswerInfo;
           mAnswerInfo.mStatus = 3;
            if(!TextUtils.isEmpty(mAnswerInfo.mCommitAnswer))
                showExercisesPage(mAnswerInfo, !canAnswer);
            else
                showAnswer(mAnswerInfo, mAnswerInfo.mPaperInfo.getOptionCount());
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }
    /**
     * The teacher went back to the stream, which ends the paper. The answer state is dropped and
     * chat and the bottom bar return.
     */
    private void onClassTeacherOpenMedia(byte[] data){
        Log.d("Living", "onClassTeacherOpenMedia");
        mAnswerInfo = null;
        stopExercisesPage();
    }


    /**
     * Someone joined or left. A status number of 0 counts as joining and anything else as leaving.
     * Only the teacher's moves post a line: a return reopens the stream if the class is live, and
     * a departure shows the logo and closes popups when the exercise page is visible.
     */
    private void onSomeoneOnlineNts(byte[] data){
        try {
            MessageDefine.SXJSomeoneOnlineNotice sn = MessageDefine.SXJSomeoneOnlineNotice.parseFrom(data);
            int status = sn.getClassmateInfo().getStatus().getNumber();
            MessageDefine.SXJAcctType type = sn.getClassmateInfo().getAcctType();

            if(status == 0){
                mCurrOnline ++;
                if(type == MessageDefine.SXJAcctType.SXJ_ACCT_TYPE_TEACHER){
                   mProto.mLivingUser.bTeacherOffline = false;
                   LivingUser.ChatItem chatItem = mProto.mLivingUser.new ChatItem();
                   chatItem.name = null;
                   chatItem.content = "老师进入课堂，直播继续！";
                    MyLogUtils.d("老师进入课堂，直播继续！"+"bIsLiving:" + mProto.mLivingUser.bIsLiving);
                    MyLogUtils.d("老师进入课堂，直播"+"sLivingUrl:" + sLivingUrl);
                   chatItem.msgType = MessageDefine.SXJMessageType.SXJ_MSG_TYPE_SYSTEM;
                   mChatAdapter.addChatItem(chatItem);
                   sendChatHandler.sendMessageDelayed(sendChatHandler.obtainMessage(0), 200);
                    if (mProto.mLivingUser.bIsLiving) {
                        openPlayer(sLivingUrl);
                    }
                }
            }else{
                mCurrOnline --;
                if(type == MessageDefine.SXJAcctType.SXJ_ACCT_TYPE_TEACHER) {
                    LivingUser.ChatItem chatItem = mProto.mLivingUser.new ChatItem();
                    chatItem.name = null;
                    chatItem.content = "老师暂时离开，请稍等！";
                    if(livingRoomEntity != null) {
                        loadLogoIma(Utils.imageUrl(livingRoomEntity.imageJsonPath));
                    }
                    chatItem.msgType = MessageDefine.SXJMessageType.SXJ_MSG_TYPE_SYSTEM;
                    mChatAdapter.addChatItem(chatItem);
                    sendChatHandler.sendMessageDelayed(sendChatHandler.obtainMessage(0), 200);

                    //改变教师上线状态
                    mProto.mLivingUser.bTeacherOffline = true;

                    if(mPageExercises.getVisibility() == View.VISIBLE){
                       hidePopupWindow();
                    }
                }
            }
           setNumCount(mCurrOnline);

        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }

    }

    protected void onUpdateFlowerRank(byte[] data){
        try {
            MessageDefine.SXJFlowerRankListNotice notice = MessageDefine.SXJFlowerRankListNotice.parseFrom(data);
            updateFlowerRank(notice.getFlowerInfoListList());
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }

    protected void onUpdateDoAnswerRank(byte[] data){
        try {
            MessageDefine.SXJAnswerRankListNotice notice = MessageDefine.SXJAnswerRankListNotice.parseFrom(data);
            MyLogUtils.d("___学霸榜更新数据: "+ notice.getAllCorrectCount());
            List<MessageDefine.SXJDoAnswerInfo> answerlist=notice.getAnswerInfoListList();
            MyLogUtils.d("___学霸榜更新数据 LIST长度： "+answerlist.size());
            updateXuebaRank(answerlist);
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }
    /**
     * An award became available. The matching Can flag is set, the task icon gets a short scale
     * pulse (0.8 to 1.1 around its centre, 200 ms), and the buttons and icon are redrawn.
     */
    protected void onRecvTaskStatus(byte[] data){
        MyLogUtils.d("___奖励是否可领取状态");
        try {
            MessageDefine.SXJStudentTakeAwardNotice notice = MessageDefine.SXJStudentTakeAwardNotice.parseFrom(data);
            if(notice.getAwardType() == MessageDefine.SXJAwardType.SXJ_CORRECT_ANSWER_COUNT_AWARD){
                mCanTakeAnswerAward = true;
            }else if(notice.getAwardType() == MessageDefine.SXJAwardType.SXJ_FLOWER_COUNT_AWARD){
                mCanTakeFlowerAward = true;
            }else if(notice.getAwardType() == MessageDefine.SXJAwardType.SXJ_STAYED_SECONDS_AWARD){
                mCanTakeStayAward = true;
            }

            ScaleAnimation animation = new ScaleAnimation(0.8f, 1.1f, 0.8f, 1.1f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
            animation.setDuration(200);
            mBtnTask.startAnimation(animation);
            fullTaskData();
            updateTaskButtonView(mCanTakeAnswerAward || mCanTakeFlowerAward || mCanTakeStayAward);
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }
    /**
     * Award reply. Only success is handled: the award is marked taken, its button is disabled, and
     * the reward popup opens 200 ms later with the coin count carried in arg1. The icon then stays
     * lit only if some button is still enabled.
     */
    protected void onGetTaskResp(byte[] data){
        try {
            MessageDefine.SXJStudentTakeAwardResp resp = MessageDefine.SXJStudentTakeAwardResp.parseFrom(data);
            if(resp.getTakeAwardResult() == MessageDefine.SXJTakeAwardResult.SXJ_TAKE_AWARD_RESULT_SUCCESS){
                if(resp.getAwardType() == MessageDefine.SXJAwardType.SXJ_STAYED_SECONDS_AWARD){
                    mIsTakeStayAward = true;
                    mBtnTimeTask.setEnabled(false);
                    mBtnTimeTask.setText("已领取");
                    int coins = resp.getAwardCoinsCount();
                    Message message = new Message();
                    message.arg1 = coins;
                    message.what = 0;
                    rewardDialogHandler.sendMessageDelayed(message, 200);

                    MyLogUtils.d("___领取任务奖励学币: "+ coins);

                }else if(resp.getAwardType() == MessageDefine.SXJAwardType.SXJ_FLOWER_COUNT_AWARD){
                    mIsTakeFlowerAward = true;
                    mBtnFlowerTask.setEnabled(false);
                    mBtnFlowerTask.setText("已领取");
                    int coins = resp.getAwardCoinsCount();
                    Message message = new Message();
                    message.arg1 = coins;
                    message.what = 0;
                    rewardDialogHandler.sendMessageDelayed(message, 200);
                    MyLogUtils.d("___领取任务奖励学币: "+ coins);
                }else if(resp.getAwardType() == MessageDefine.SXJAwardType.SXJ_CORRECT_ANSWER_COUNT_AWARD){
                    mIsTakeAnswerAward = true;
                    mBtnExercisesTask.setEnabled(false);
                    mBtnExercisesTask.setText("已领取");
                    int coins = resp.getAwardCoinsCount();
                    Message message = new Message();
                    message.arg1 = coins;
                    message.what = 0;
                    rewardDialogHandler.sendMessageDelayed(message, 200);
                    MyLogUtils.d("___领取任务奖励学币: "+ coins);
               }
                updateTaskButtonView(mBtnTimeTask.isEnabled() || mBtnFlowerTask.isEnabled() || mBtnExercisesTask.isEnabled());
            }
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }
    protected void onRecvFlowerNts(byte[] data){
        try {
            MessageDefine.SXJFlowerNotice notice = MessageDefine.SXJFlowerNotice.parseFrom(data);
            LivingUser.ChatItem chatItem = mProto.mLivingUser.new ChatItem();
            chatItem.isFlower = true;
            chatItem.flowerCount = notice.getFlowerNum();
            chatItem.content = notice.getFlowerMessage();
            chatItem.name = notice.getFromNickname();
            mChatAdapter.addChatItem(chatItem);
            sendChatHandler.sendMessageDelayed(sendChatHandler.obtainMessage(0), 200);
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }
    /**
     * Id of the latest red packet offer. The grab button sends it back with TakeRedPackage.
     */
    String mRedpackageId;
    protected void onRecvRedPackage(byte[] data){
        try {
            MessageDefine.SXJStudentRedEnvelopeNotice notice = MessageDefine.SXJStudentRedEnvelopeNotice.parseFrom(data);
            mRedpackageId = notice.getRedEnvelopeId();
            gotoRedPackePage();
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }
    protected void onGetRedPackageResp(byte[] data){
        try {
            MessageDefine.SXJStudentRedEnvelopeResp resp = MessageDefine.SXJStudentRedEnvelopeResp.parseFrom(data);
            if(resp.getRedEnvelopeResult() == MessageDefine.SXJRedEnvelopeResult.SXJ_RED_ENVELOPE_RESULT_SUCCESS){
                showRedPackageSuccessCard(resp.getCoinsCount());
            }else{
                showRedPackageFaildCard();
            }

        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }
    /**
     * Someone opened a red packet. A line with their coins is posted, the list scrolls to its last
     * item, and popups close, including this user's own red-packet card.
     */
    protected void onRedPackageResultNts(byte[] data){
        try {
            MessageDefine.SXJStudentRedEnvelopeResultNotice notice = MessageDefine.SXJStudentRedEnvelopeResultNotice.parseFrom(data);
            LivingUser.ChatItem chatItem = mProto.mLivingUser.new ChatItem();
            chatItem.bIsRedPackage = true;
            chatItem.name = notice.getNickname();
            chatItem.content = notice.getCoins()+"学币";
            mChatAdapter.addChatItem(chatItem);
            mLstChat.setSelection(mChatAdapter.getCount() > 0 ? mChatAdapter.getCount() -1 : 0);
            sendChatHandler.sendMessageDelayed(sendChatHandler.obtainMessage(0), 200);
            hidePopupWindow();
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }
    /**
     * Experience earned for the submitted answer. It is stored for the result card and arrives
     * before or apart from the published answer.
     */
    protected void onCommitAnswerResp(byte[] data){
        try {
            MessageDefine.SXJStudentCommitAnswerResp rsp = MessageDefine.SXJStudentCommitAnswerResp.parseFrom(data);
           int exp=rsp.getExperienceCount();
            if(mAnswerInfo != null) {
                mAnswerInfo.mRecvExp = exp;
                mAnswerInfo.mRecvExp2 =rsp.getExperienceCount()-rsp.getV0ExperienceCount();
                mAnswerInfo.vipLevel=rsp.getVipKeyGrade();
            }
            MyLogUtils.d("___答题奖励：  V0经验："+rsp.getV0ExperienceCount()+"___vip等级： "+ rsp.getVipKeyGrade());
            MyLogUtils.d("onCommitAnswerResp:  " + (mAnswerInfo != null ? mAnswerInfo.mCommitAnswer : null));
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }

    /**
     * For example, with numCount 0, a count of 5 shows "聊天(5)". A count of -1 shows "聊天" and
     * stores -1, the next 5 shows "聊天" and stores 5, and the count after that is shown again.
     */
    private void setNumCount(int num){
        if(mBtnChatPanel!=null) {//聊天按钮的展示
            if (num >= 0 && numCount >= 0) {
                mBtnChatPanel.setText(String.format(Locale.getDefault(), "聊天(%d)", num));
            } else {
                mBtnChatPanel.setText("聊天");
                numCount = num;
            }
        }
    }


    /**
     * A tap on the grey mask closes the open popup.
     */
    private void initOther(){
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              if(v == mPageMainMask){
                  hidePopupWindow();
              }
            };
        };
        mPageMainMask.setOnClickListener(clickListener);
    }

    /**
     * Closes every mask-based popup and hides the keyboard. It does not touch the exercise page or
     * the comment dialog.
     */
    private void hidePopupWindow(){
        mPageMainMask.setVisibility(View.GONE);
        mPageBuyFlower.setVisibility(View.GONE);
        mPageSendFlower.setVisibility(View.GONE);
        mPageMyTask.setVisibility(View.GONE);
        mPageRedPackets.setVisibility(View.GONE);

        mPageMainMask.setVisibility(View.GONE);
        fl_taskReward.setVisibility(View.GONE);
        hideSoftInput();
    }
    /**
     * Uses the chat box's window token, and does nothing before binding, when the box is still
     * null.
     */
    private void hideSoftInput(){
        InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if(manager != null) {
            if(mEdChatContant != null) {
                manager.hideSoftInputFromWindow(mEdChatContant.getWindowToken(), 0);
            }
        }
    }
    private void showSoftInput(){
        InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if(manager != null) {
            if(mEdChatContant != null) {
                manager.showSoftInput(mEdChatContant,InputMethodManager.SHOW_FORCED);
            }
        }
    }
    private boolean isLogin(){
        return UserUtils.isLogin();
    }

    /**
     * Only when a network is up but not Wi-Fi does it ask about mobile data. Cancel finishes the
     * activity, and confirm just closes the dialog.
     */
    private void checkWifi() {

        if(Utils.checkNetwork(this)&&!GlobalOption.isWifiConnection(this)) {
            new BaseAlertDialog.Builder(this).setLayout(R.layout.dialog_wifi_alert)
                    .setTitle("提示")
                    .setMsg("您当前正在使用3G/4G环境，是否\n继续使用？")
                    .setLeft("取消", new BaseAlertDialog.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, View view) {
                           quitHandler.sendEmptyMessage(0);
                        }
                    })
                    .setRight("确定", null
                    )
                    .build()
                    .show();
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler rewardDialogHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0:
                    hidePopupWindow();
                    int coins = msg.arg1;
                    tv_rewardCoinsTask.setText(String.valueOf(coins));
                    mPageMainMask.setVisibility(View.VISIBLE);
                    fl_taskReward.setVisibility(View.VISIBLE);
                    fl_taskReward.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            fl_taskReward.setVisibility(View.GONE);
                            mPageMainMask.setVisibility(View.GONE);
                        }
                    });
                    break;
            }
        }
    };

    /**
     * inputIsShow is true while the keyboard is up, and inputToogle marks a keyboard-to-picker
     * swap. keyHeight is the pixel change in the bottom edge that counts as a keyboard moving.
     */
    boolean inputIsShow = false;
    boolean inputToogle = false;
    private int keyHeight = 50;
    @SuppressLint("HandlerLeak")
    private Handler expressionHandler = new Handler(){
        @Override
        public void handleMessage(Message msg){
            ExpressionView.ExpressionData data = (ExpressionView.ExpressionData)msg.obj;
            if(data != null && mEdChatContant.getVisibility() == View.VISIBLE){
                Editable edit = mEdChatContant.getText();//获取EditText的文字
                if(data.resId != R.drawable.emo_del) {//插入表情图片
                    int start = mEdChatContant.getSelectionStart();
                    int count  = ExpressionUtils.getExpressionCount(edit);
                   String emoji = String.format(Locale.getDefault(), "*#emo_%02d#*", data.resId);
                   if(count < 8){
                       SpannableString spann = new SpannableString(emoji);

                       ImageSpan span = new ImageSpan(data.drawable, ImageSpan.ALIGN_BOTTOM);
                       spann.setSpan(span, 0, spann.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                       data.drawable.setBounds(0, 0, ExpressionUtils.width, ExpressionUtils.height);
                       edit.insert(start, spann);
                   }
                }else{
                    // Delete removes a whole expression token when the text before the cursor ends
                    // with "#*" and the span from the last "*#" is a known key. Otherwise it
                    // removes one character. At the start of the box it does nothing.
                    if(!TextUtils.isEmpty(mEdChatContant.getText())){
                        int selection = mEdChatContant.getSelectionStart();
                        if(selection > 0) {
                            String text = mEdChatContant.getText().toString().substring(0, selection);
                            int first=text.lastIndexOf("*#");
                            int lastTest=text.lastIndexOf("#*");
                            if(first!=-1&&lastTest!=-1&&lastTest==selection-2) {
                                String expressionTemp=text.substring(first,selection);
                                if(ExpressionUtils.containsKey(expressionTemp.toString())) {
                                    mEdChatContant.getEditableText().delete(first, selection);
                                }else{
                                    mEdChatContant.getEditableText().delete(selection - 1, selection);
                                }
                            }else{
                                mEdChatContant.getEditableText().delete(selection - 1, selection);
                            }

                        }
                    }
                }
            }
        }
    };

    @SuppressLint("HandlerLeak")
    private Handler sendChatHandler = new Handler(){
        @Override
        public void handleMessage(Message msg){
            switch (msg.what){
                case 0:
                    mLstChat.setSelection(mLstChat.getBottom());
                  break;
                case 1:
                    mLstChat.setSelection(mLstChat.getBottom());
                    quitHandler.sendEmptyMessageDelayed(0, 1000);
                    break;
                case 3:
                    MyLogUtils.d("___是否评价： "+hasComment);
                    if(hasComment) {
                        quitHandler.sendEmptyMessageDelayed(0, 200);
                    }else{
                        gotoCommentPage();
                    }
                    break;
            }
        }
    };

    @SuppressLint("HandlerLeak")
    private Handler holdHandler = new Handler(){
      @Override
     public void handleMessage(Message msg){
            switch (msg.what){
                case 0:
                    mBtnBack.setVisibility(View.GONE);
                    mBtnRefresh.setVisibility(View.GONE);
                    mBtnFullScreen.setVisibility(View.GONE);
                    break;
                case 1:
                    mBtnBack.setVisibility(View.VISIBLE);
                    mBtnRefresh.setVisibility(View.VISIBLE);
                    mBtnFullScreen.setVisibility(View.VISIBLE);
                    holdHandler.sendEmptyMessageDelayed(0, 5000);
                    break;
                default:
                    break;
            }
        }
    };

    private long clickTime = 0;

    /**
     * Returns true for a click within secods milliseconds of the last accepted one. Only accepted
     * clicks move the timestamp. For example, clicks at 0, 600 and 1200 with a 1000 ms window
     * reject 600 and accept 1200.
     */
    private boolean checkDoubleClick(long secods){
        long newClickTime = System.currentTimeMillis();
        if(newClickTime - clickTime < secods)
            return true;
        clickTime = System.currentTimeMillis();
        return false;
    }

    @SuppressLint("HandlerLeak")
    private Handler sendFlowerHandler = new Handler(){
        @Override
        public void handleMessage(Message msg){
            updateFlowerRank(null);
        }
    };
    /**
     * Countdown times in milliseconds. mExercisesUseTime is the time from start to submission.
     */
    private long mExercisesEndTime = 0;
    private long mExercisesUseTime = 0;
    private long mExercisesBeginTime = 0;
    @SuppressLint("HandlerLeak")
    private Handler mExercisesTimeHandler = new Handler(){
        @Override
        public void handleMessage(Message message){
            super.handleMessage(message);
            if(message.what == 0){
                long current = System.currentTimeMillis();
                int second = (int) ((mExercisesEndTime - current) / 1000);
                if(second <= 0){
                    String ts = String.format(Locale.getDefault(), "%02d : %02d", 0, 0);
                    mLblExercisesTime1.setText(ts);
                    mLblExercisesTime2.setText(ts);
                    canAnswer  = false;
                    mBtnBackToMain.setEnabled(true);
                    if(!hasShowTimeEnd){
                        hasShowTimeEnd = true;
                        showExercisesPage(mAnswerInfo, true);
                        mPageSelectAnswerCard.setVisibility(View.GONE);
                        mPageWaitForResultCard.setVisibility(View.VISIBLE);
                        mPageResultCard.setVisibility(View.GONE);
                        alert(" 答题时间到！\n耐心等待老师公布答案");
                    }

                }else{
                    int minute  = second / 60;
                    int ss = second % 60;
                    String ts = String.format(Locale.getDefault(), "%02d : %02d", minute, ss);
                    mLblExercisesTime1.setText(ts);
                    mLblExercisesTime2.setText(ts);
                    mExercisesTimeHandler.sendEmptyMessageDelayed(0, 500);
                }
            }
        }
    };

    /**
     * Plays path with the request headers the application object supplies.
     */
    private void openPlayer(String path) {
        MyLogUtils.e("直播地址："+path);
        mVideoView.setVideoPath(path,MyApplication.newInstance().getHeaders());
    }
    @SuppressLint("HandlerLeak")
    private Handler mServerHandler = new Handler(){
        @Override
        public void handleMessage(Message msg){
                try {
                    loadingDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            Bundle  bundle = msg.getData();
            int ret = bundle.getInt("network_ret");
            int cmd = bundle.getInt("res_cmd");
            byte[] res = bundle.getByteArray("res_ret");
            if(ret != 0){
                toast("网络连接出现故障。");
                quitHandler.sendEmptyMessageDelayed(0, 10);
            }else{
               if(cmd==0){
                   loginLivingRoom();
               }else{
                   switch (cmd){
                       case 1102://登陆直播服务器
                           MyLogUtils.d("___登录成功");
                           onLoginRsp(res);
                           break;
                       case 1106://加入班级
                           MyLogUtils.d("加入班级成功");
                           onJoinRoomRsp(res);
                           break;
                       case 1130://来人
                          onSomeoneOnlineNts(res);
                           break;
                       case 1140://开始上课
                           onClassBeginNts(res);
                           break;
                       case 1147://课程结束
                           onClassEndNotice(res);
                           break;
                       case 1151://禁言通知
                           onDisableChatNts(res);
                           break;
                       case 1160:
                           onChatNts(res);
                           break;
                       case 1161:
                           onRecvFlowerNts(res);
                           break;
                       case 1162:
                           onRecvTaskStatus(res);
                           break;
                       case 1164:
                           onGetTaskResp(res);
                           break;
                       case 1176://加入班级
                           MyLogUtils.d("加入班级");
                           onClassJoinInSyncRsp(res);
                           break;
                       case 1179://发题，开始答题，老师推送答题信息
                           // The orientation is forced to portrait before the paper is drawn, and
                           // leaving the card stays blocked until this student answers or time
                           // runs out.
                           setOrientationPortrait();
                           onClassTeacherBeginPaperNts(res);
                           mBtnBackToMain.setEnabled(false);
                           break;
                       case 1181:
                           onClassStudentOpenAnswerNts(res);
                           break;
                       case 1183:
                           onClassStudentCommitNts(res);
                           break;
                       case 1185:
                           onClassTeacherOpenMedia(res);
                           break;
                       case 1188://鲜花榜改变数据
                           onUpdateFlowerRank(res);
                           break;
                       case 1189://学霸榜改变数据
                           onUpdateDoAnswerRank(res);
                           break;
                       case 1194:
                           onRecvRedPackage(res);
                           break;
                       case 1196:
                           onGetRedPackageResp(res);
                           break;
                       case 1197:
                           onRedPackageResultNts(res);
                           break;
                       case 1198:
                           onCommitAnswerResp(res);
                           break;
                       default:
                           break;
                   }
               }
            }
        }
    };

    private void setOrientationPortrait(){
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        fullScreen(false);
    }

    @SuppressLint("HandlerLeak")
    private Handler quitHandler = new Handler(){
        @Override
        public void handleMessage(Message msg){
            finish();
        }
    };

    @SuppressLint("HandlerLeak")
    private Handler classEndHandler = new Handler(){
        @Override
        public void handleMessage(Message msg){
            switch (msg.what){
                case 1:
                    if(mProto.mLivingUser.accType == 0 && isLogin()) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        sendChatHandler.sendEmptyMessageDelayed(3, 500);
                    }else{
                        quitHandler.sendEmptyMessageDelayed(0, 200);
                    }
                    break;
                case 4:
                    hideRedPackageResult();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Online count shown on the chat tab. It is set by join replies and moved by one for each join
     * or leave notice.
     */
    int mCurrOnline= 0;
    /**
     * Must run before initLivingRoomParams, which sends sectionKey. userBean is the user object
     * that sendFlower later saves.
     */
    private void initParams(){
        userBean = UserUtils.getSingleston();
        sectionKey = todaLiveEntity.sectionKey;
    }

    /**
     * Exchanges count flowers on the server. On success the stored coin and flower balances are
     * replaced with the server's totals, the gift slots are redrawn, and the success card's button
     * reads "快速送花" so the next tap opens the send page.
     */
    private void exchangeFlowers(long count){
        ApiAll.exchangeFlowers(this,count, new com.okhttplib.callback.Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                MyLogUtils.d("___兑换鲜花成功回调 "+ info.getRetDetail());
                ExchangeFlowerEntity entity = JsonUtils.getObject(info.getRetDetail(), ExchangeFlowerEntity.class);
                if(entity.success){
                    mLblFreeFlower.setText("剩余学币：");
                    mLblFreeFlowerCount.setText(String.format(Locale.getDefault(), "%d", entity.dataObject.totalIntegral));
                    User singleston = UserUtils.getSingleston();
                    singleston.leftCoins = entity.dataObject.totalIntegral;
                    singleston.leftFlowers = entity.dataObject.totalFlower;
                   UserUtils.saveUserBean(singleston);
                    initFlowerCard();
                    mEdBuyFlowerCount.setText(null);
                    mPageBuyFlowerCade.setVisibility(View.GONE);
                    mImgBuyResult.setSelected(true);
                    mLblBuyResult.setSelected(true);
                    mLblBuyResult.setText("恭喜您！礼物兑换成功！");
                    mBtnGotoNextPage.setText("快速送花");

                    mPageBuyResultCard.setVisibility(View.VISIBLE);
                }else {
                    alert(entity.message);
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                if(Utils.is401(getContext(), info.getNetCode())){
                    Utils.onLogin(getActivity());
                }
            }
        });
    }

    /**
     * canReward alone decides whether the button is enabled, and hasReward decides its label.
     */
    private void updateRewardView(TextView view, boolean hasReward, boolean canReward){
        if(canReward){
            view.setEnabled(true);
        }else{
            view.setEnabled(false);
        }

        if(hasReward){
            view.setText("已领取");
        }else{
            view.setText("领取");
        }
    }

    @Override
    @SuppressLint("ShowToast")
    protected void onStart() {
        MyLogUtils.d("toast  is  null:" + (toast == null));
        if (toast == null) {
          toast = Toast.makeText(this, "这里是toast提示", Toast.LENGTH_SHORT);
            //调整toast位置
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        loadingDialog.show();
        initServer();
        super.onStart();
    }

    @Override
    protected void onStop() {
        if(mVideoView != null){
            mVideoView.stop();
        }
        outLoginLivingRoom();
      super.onStop();
    }

    /**
     * Leaves the room and disconnects only while connected, then removes the handler so late
     * replies no longer reach this activity. It also cancels the toast and the countdown.
     */
    private synchronized  void outLoginLivingRoom(){
        MyLogUtils.d("__执行了退出直播间、、、、、、 mProto not null: "+(mProto != null && mProto.IsConnected())+"\t\tsectionKey:"+sectionKey);
        if(mProto != null && mProto.IsConnected()){
            mProto.LeaveRoom_req(sectionKey);
            mProto.Disconnect();
            mProto.SetHandler(null);
        }
        toastStop();
        mExercisesTimeHandler.removeMessages(0);
    }
    @Override
    protected int getContentView() {
        return R.layout.activity_living;
    }

    @Override
    protected void onDestroy() {
        // Pending messages of these three handlers are dropped, the list screen is told through
        // the event bus, and the screen-state listener is removed.
        super.onDestroy();
        classEndHandler.removeCallbacksAndMessages(null);
        holdHandler.removeCallbacksAndMessages(null);
        rewardDialogHandler.removeCallbacksAndMessages(null);
        if(commentDialog !=null && commentDialog.isShowing()){
            commentDialog.dismiss();
        }
        EventBus.getDefault().post(new FinishEntity("LivingList"));
        if(screenListener != null)
            screenListener.unregisterListener();
    }

    @Override
    protected void init() {
        StatusBarUtil.setColor(this, Color.BLACK);
        PushAgent.getInstance(this).onAppStart();
        loadingDialog= Utils.pd(this);
        todaLiveEntity = (TodaLiveEntity) getIntent().getExtras().getSerializable("todayLive");
        initParams();
        initRank();
        initUI();
        initPlayer();
        initChat();
        initDoExercises();
        initTaskPage();
        initCommentPage();
        initRedPacketPage();
        initOther();
        initLivingRoomParams();
        getCoinsOfFlower();
        initScreenListener();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MyLogUtils.d("resultCode:"+resultCode+"\trequestCode:"+requestCode);
    }

@Override
    protected void onResume() {
        super.onResume();
        hideSoftInput();
    }

    @Override
    protected void onPause() {
        hideSoftInput();
        super.onPause();
    }

    /**
     * A true value highlights the icon and enables the button. False only swaps the icon and
     * leaves the enabled state as it was.
     */
    private void updateTaskButtonView(boolean enable){
       mBtnTask.setImageResource(enable? R.mipmap.living_task_bg_actived : R.drawable.living_bottom_task_bg);
        if(enable){
            mBtnTask.setEnabled(true);
        }
    }

    /**
     * Shows the wait cards for the first values options and hides the rest. It then gives the card
     * at index the "my answer" or plain background and bar style.
     */
    private void setAnswerContentBg(int index, boolean myAnswer, int values){
        for(int i = 0; i < 4; i++){
            if(i>=values){
                mPageWaitAnswerCard[i].setVisibility(View.GONE);
            }else{
                mPageWaitAnswerCard[i].setVisibility(View.VISIBLE);
            }
        }
        mImgWaitAnswerBg[index].setImageResource(myAnswer ? R.mipmap.selected_answer_my_bg : R.mipmap.selected_answer_bg);
        mProgWaitAnswer[index].setProgressDrawable(getResources().getDrawable(myAnswer ? R.drawable.living_answer_select_count_prog_my_answer_style : R.drawable.living_answer_select_count_prog_style));
    }

    /**
     * Appending "00" multiplies by 100, and the result is rounded half up. For example, 2 of 3
     * gives 66.67 and then "67%", and 1 of 8 gives 12.5 and then "13%". A zero total gives "0%".
     */
    private String formatPercent(int currCount, int totalCount){
        if(totalCount == 0){
            return "0%";
        }

        double value = Double.valueOf(currCount + "00") / totalCount;
        BigDecimal bd = new BigDecimal("" + value);
        BigDecimal num = bd.setScale(0, BigDecimal.ROUND_HALF_UP );
        return num + "%";
    }
    private String formatAnserTime(double value){
        DecimalFormat decimalFormat=new DecimalFormat("#.##");
        return decimalFormat.format(value);
    }


    /**
     * Shows the comment dialog, which cannot be cancelled, at 267 × 247 dp with a transparent
     * window background. The size is applied after show().
     */
    private void showCommentDialog(){
        commentDialog = livingComment.getDialog();
        Window window = commentDialog.getWindow();
        commentDialog.setCancelable(false);
        commentDialog.show();
        if (window != null) {
            window.setLayout(UIUtils.dip2px(this, 267), UIUtils.dip2px(this, 247));
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

    }

    @Override
    public void commentCancle() {
        quitHandler.sendEmptyMessageDelayed(0,200);
    }

    @Override
    public void commentCommit(String comment) {
        if(TextUtils.isEmpty(comment)){
            alert("请输入评论内容！");
            return;
        }
        checkContentFilter(comment,1);
    }

    @OnClick({R.id.btn_get_red_packets, R.id.page_red_package_success_card, R.id.page_red_package_faild_card,
            R.id.page_red_package, R.id.btn_send_flower_1, R.id.btn_send_flower_2, R.id.btn_send_flower_3,
            R.id.btn_send_flower_4, R.id.btn_send_flower_5, R.id.btn_send_flower_6, R.id.btn_send_flower_7,
            R.id.btn_send_flower_8, R.id.btn_goto_buy_flower, R.id.btn_buy_flower, R.id.btn_goto_send_flower,
            R.id.btn_back, R.id.btn_refresh, R.id.btn_fullscreen, R.id.btn_exercises_back,
            R.id.btn_exercises_refresh, R.id.btn_answer_A, R.id.btn_answer_B, R.id.btn_answer_C, R.id.btn_answer_D})
    public void onViewClicked(View view) {
        // Back exits landscape first and closes only from portrait. Refresh is limited to one per
        // second, shows the logo and reopens the stream. It also hides the navigation bar again
        // after 1 s if still in full screen.
        switch (view.getId()) {
            case R.id.btn_back:
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    fullScreen(false);
                } else {
                    quitHandler.sendEmptyMessage(0);
                }
                break;
            case R.id.btn_buy_flower:
                buyFlower();
                break;
            case R.id.btn_refresh:
                if (checkDoubleClick(1000)) {
                    return;
                }
                if (mVideoView != null && sLivingUrl != null) {
                    mVideoView.stop();
                    loadLogoIma(Utils.imageUrl(livingRoomEntity.imageJsonPath));
                    openPlayer(sLivingUrl);
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mFullScreen) {
                            hideBottomUIMenu();
                        }
                    }
                }, 1000);
                break;
            case R.id.page_red_package_success_card:
            case R.id.page_red_package:
            case R.id.page_red_package_faild_card:
                hidePopupWindow();
                break;
            case R.id.btn_answer_A:
                MyLogUtils.d("___选择答案canAnswer：  " + canAnswer + "___hasShowTimeEnd: " + hasShowTimeEnd);
                onAnswer(0, "A");
                break;
            case R.id.btn_answer_B:
                onAnswer(1, "B");
                break;
            case R.id.btn_answer_C:
                onAnswer(2, "C");
                break;
            case R.id.btn_answer_D:
                onAnswer(3, "D");
                break;
            case R.id.btn_exercises_back:
                hideExercisesPage();
                break;
            case R.id.btn_exercises_refresh:
                mWebView.reload();
                break;
            case R.id.btn_fullscreen:
                if (mFullScreen) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                fullScreen(!mFullScreen);
                break;
            case R.id.btn_get_red_packets:
                if (isLogin()) {
                    mProto.TakeRedPackage(mRedpackageId, sectionKey);
                } else {
                    Utils.onLogin(getActivity());
                }
                break;
            case R.id.btn_goto_buy_flower:
                mPageSendFlower.setVisibility(View.GONE);
                mPageBuyFlower.setVisibility(View.VISIBLE);
                mPageBuyFlowerCade.setVisibility(View.VISIBLE);
                mPageBuyResultCard.setVisibility(View.GONE);
                mEdBuyFlowerCount.setText(null);
                break;
            case R.id.btn_goto_send_flower:
                // The button's label carries the state: "快速送花" goes to the send page, and any
                // other label, such as after a failed purchase, just closes the popup.
                if (mBtnGotoNextPage.getText().equals("快速送花")) {
                    gotoSendFlowerPage();
                } else {
                    hidePopupWindow();
                }
                break;
            case R.id.btn_send_flower_1:
                sendFlower(1);
                break;
            case R.id.btn_send_flower_2:
                sendFlower(3);
                break;
            case R.id.btn_send_flower_3:
                sendFlower(5);
                break;
            case R.id.btn_send_flower_4:
                sendFlower(9);
                break;
            case R.id.btn_send_flower_5:
                sendFlower(12);
                break;
            case R.id.btn_send_flower_6:
                sendFlower(15);
                break;
            case R.id.btn_send_flower_7:
                sendFlower(18);
                break;
            case R.id.btn_send_flower_8:
                sendFlower(30);
                break;
            default:
                break;
        }
    }


    /**
     * A tap counts only for a logged-in user while time is left. All options are then locked, the
     * chosen one is highlighted and submitted, and leaving is allowed. Visitors go to login, and
     * late taps are ignored.
     */
    private void onAnswer(int i, String str){

        if(UserUtils.isLogin() && canAnswer && !hasShowTimeEnd){
            disableAllOption();
            renderOptions(i);
            selectAnswer(str);
            mBtnBackToMain.setEnabled(true);
        }else if(!UserUtils.isLogin()){
            Utils.onLogin(getActivity());
        }
    }
    private void disableAllOption(){
        for (TextView textView : mBtnSelectAnswer) {
            textView.setClickable(false);
        }
    }
    /**
     * -1 matches no index, which clears every selection.
     */
    private void renderOptions(int index){
        for(int i=0;i<mBtnSelectAnswer.length;i++){
            mBtnSelectAnswer[i].setSelected(i==index);
        }
    }

    /**
     * Loads the room parameters: the comment flag for logged-in users, the participation coins and
     * the logo image. An unsuccessful reply or a network failure shows a message and finishes 200
     * ms later.
     */
    private void initLivingRoomParams() {
        ApiAll.getLivingRoomParams(isLogin(),this, sectionKey, new com.okhttplib.callback.Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                LivingRoomBaseEntity livingRoomBaseEntity = JsonUtils.getObject(info.getRetDetail(), LivingRoomBaseEntity.class);
                MyLogUtils.d("直播间数据：" + info.getRetDetail());
                if(livingRoomBaseEntity.success){
                    livingRoomEntity = JsonUtils.getObject(livingRoomBaseEntity.dataObject, LivingRoomParamsEntity.class);
                    if(isLogin())
                        hasComment=livingRoomEntity.hasComment;
                    MyLogUtils.d("___全局学币设置： "+ livingRoomEntity.answerQuestionCoins);
                    loadLogoIma(Utils.imageUrl(livingRoomEntity.imageJsonPath));
                }else{
                    alert(livingRoomBaseEntity.message);
                    quitHandler.sendEmptyMessageDelayed(0, 200);
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                alert(getResources().getString(R.string.net_error));
                quitHandler.sendEmptyMessageDelayed(0, 200);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Landscape back returns to portrait, and only a portrait back closes the activity.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            fullScreen(false);
        } else {
            quitHandler.sendEmptyMessage(0);
        }
    }

    /**
     * Turning the screen off finishes the activity, and onStop then leaves the room.
     */
    private void initScreenListener() {
        screenListener = new ScreenListener(this);
        screenListener.begin(new ScreenListener.ScreenStateListener() {
            @Override
            public void onScreenOn() {
                MyLogUtils.d("___屏幕开启");
            }

            @Override
            public void onScreenOff() {
                MyLogUtils.d("___屏幕关闭");
                quitHandler.sendEmptyMessage(0);
            }

            @Override
            public void onUserPresent() {
                MyLogUtils.d("___用户解锁");
            }
        });
    }

    private void getCoinsOfFlower() {
        // Reads the price of one flower and keeps its absolute value. For example, "-10" becomes
        // 10. A failed request leaves coinsOfFlower at 0.
        ApiAll.getCoinsOfFlower(this, new com.okhttplib.callback.Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                BaseResponseEntity entity = JsonUtils.getObject(info.getRetDetail(), BaseResponseEntity.class);
                if(entity.status.equals("success")){
                    coinsOfFlower = Math.abs(Integer.parseInt(entity.result));
                    tv_coinsOfFlower.setText(String.format(Locale.getDefault(),"%s个学币",String.valueOf(coinsOfFlower)));
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {

            }
        });
    }

    /**
     * State of one paper. mStatus is 1 while answering, 3 while waiting and 2 once answered.
     * mPageUrl stays null until the question page is first loaded, and the mRecvExp fields and
     * vipLevel feed the result label.
     */
    private  class AnswerInfo {
        MessageDefine.SXJPaperInfo mPaperInfo = null;
        MessageDefine.SXJOpenAnswerInfo mOpenAnswerInfo = null;
        String mAnswer = null;
        String mCommitAnswer = null;
        String sCourseId = null;
        int mStatus = 0;
        int mRecvExp = 0;
        int mRecvExp2 = 0;
        String mPageUrl =  null;
        String vipLevel;
    }

    /**
     * Does nothing while toast is null, that is, before onStart or after toastStop, apart from the
     * log line.
     */
    protected void alert(String msg){
        MyLogUtils.d("toast:"+(toast == null)+"\t\tmsg: "+msg);
        if(toast != null){
           toast.setText(msg);
           toast.show();
        }
    }
    public void toastStop(){
        if(toast != null){
            toast.cancel();
            toast=null;
        }
    }

    /**
     * For example, a reward of 2 shows the first two icons and hides the other three.
     */
    private void showXbsIcons(int xbs){
        for(int i = 0; i < mImgXueBis.length; i ++){
            mImgXueBis[i].setVisibility(i < xbs ? View.VISIBLE : View.GONE);
        }
    }

    private void initRedPacketPage(){

    }
    /**
     * Shows the course logo and spinner in place of the video. The info listener in initPlayer
     * swaps them back when the stream renders again.
     */
    private void loadLogoIma(String logoUrl){
        ViewUtils.visible(mLogoIv,loadingPb);
        ViewUtils.gone(mVideoView);
        GlideUtils.loadImageView(this,logoUrl,mLogoIv);
    }

}
