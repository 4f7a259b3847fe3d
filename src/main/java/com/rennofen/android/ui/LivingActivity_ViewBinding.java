/*
 * Wires the views of a live-stream screen's layout into a LivingActivity. The constructor looks up
 * each required view under a root, stores it in a field of the activity, and gives 24 of them
 * debounced click listeners. Every one of those listeners forwards to the single method
 * target.onViewClicked. Views with listeners are also kept in private ...ViewRef fields, because
 * unbind still needs them after the activity's fields are cleared. The object is either bound or
 * cleared: unbind moves it to cleared once, nulling the activity's fields and then detaching every
 * listener, and a second call throws.
 */
package com.rennofen.android.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dl7.player.media.IjkLivingView;
import com.rennofen.android.R;
import com.rennofen.android.extended.ExpressionSelectView;
import com.tencent.smtt.sdk.WebView;

/**
 * Implements Butter Knife's Unbinder, so whoever holds this object can release all bindings with
 * one unbind call. Beyond the target, it keeps only the view references it needs to detach
 * listeners later.
 */
public class LivingActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled in. It is non-null from construction until unbind, and
   * its null value is what marks the bindings as cleared and makes a repeated unbind throw.
   */
  private LivingActivity target;

  /**
   * Each ...ViewRef field holds one view that got a click listener in the constructor, 24 in all,
   * so unbind can call setOnClickListener(null) on exactly those views. They are needed because
   * unbind nulls the activity's fields before detaching listeners. Also, five clicked views (the
   * exercises refresh button and answers A to D) never get a single field of their own on the
   * activity.
   */
  private View backViewRef;
  private View refreshViewRef;
  private View fullScreenViewRef;
  private View sendFlower1ViewRef;
  private View sendFlower2ViewRef;
  private View sendFlower3ViewRef;
  private View sendFlower4ViewRef;
  private View sendFlower5ViewRef;
  private View sendFlower6ViewRef;
  private View sendFlower7ViewRef;
  private View sendFlower8ViewRef;
  private View gotoBuyFlowerViewRef;
  private View buyFlowerViewRef;
  private View gotoSendFlowerViewRef;
  private View redPackageViewRef;
  private View redPacketSuccessCardViewRef;
  private View redPacketFaildCardViewRef;
  private View getRedPacketViewRef;
  private View exercisesBackViewRef;
  private View exercisesRefreshViewRef;
  private View answerAViewRef;
  private View answerBViewRef;
  private View answerCViewRef;
  private View answerDViewRef;

  /**
   * Binds against the activity window's decor view, so the content layout must already be set.
   * Called earlier, the first required lookup finds nothing and throws.
   */
  @UiThread
  public LivingActivity_ViewBinding(LivingActivity target) {
    // Delegates to the two-argument constructor; the decor view encloses the content view, so
    // every lookup searches the whole window.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Main binding constructor; source is the root that every id is searched under. Each lookup is
   * required, so a missing id or a view of the wrong class ends construction with an
   * IllegalStateException whose message quotes the description string, for example "field
   * 'mLogoIv'". Fields assigned before such a failure stay set on the activity.
   */
  @UiThread
  public LivingActivity_ViewBinding(final LivingActivity target, View source) {
    // Stored first so that unbind has a target to clear. The listeners below do not read this
    // field: they capture the final target parameter, so they keep the activity reachable from the
    // views until unbind removes them.
    this.target = target;

    // Plain fields use findRequiredViewAsType, which finds by id and checks the class in one step.
    // The class given must match the view in the layout, or binding fails on that line.
    target.mPagePlayer = Utils.findRequiredViewAsType(source, R.id.page_living_player, "field 'mPagePlayer'", ViewGroup.class);
    target.loadingPb = Utils.findRequiredViewAsType(source, R.id.loadingPb, "field 'loadingPb'", ProgressBar.class);
    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.mLivingPlayer, "field 'mVideoView'", IjkLivingView.class);
    // Scratch variable reused for every view that needs both a field and a listener. The view is
    // found once with findRequiredView, cast into the field, remembered in a ...ViewRef and given
    // its listener, so all three steps refer to the same view object.
    View view;
    // The description names both the field and the method, because a missing btn_back breaks both
    // bindings at once and the exception message says so.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'mBtnBack' and method 'onViewClicked'");
    // castView checks the already-found view against ImageView; a mismatch is reported with the
    // field name only.
    target.mBtnBack = Utils.castView(view, R.id.btn_back, "field 'mBtnBack'", ImageView.class);
    // Kept here rather than read back from target.mBtnBack later, because unbind sets that field
    // to null before it removes listeners.
    backViewRef = view;
    // Butter Knife's debouncing listener drops a click that arrives before it has re-enabled
    // itself after the previous one, so a fast double tap reaches onViewClicked once. Every
    // clickable view in this class uses this same listener type.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All 24 listeners call the same method with the clicked view. onViewClicked can therefore
        // tell the sources apart only from that argument, and a new clickable id added here does
        // nothing unless that method handles it.
        target.onViewClicked(v);
      }
    });
    target.mLogoIv = Utils.findRequiredViewAsType(source, R.id.mLogoIv, "field 'mLogoIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_refresh, "field 'mBtnRefresh' and method 'onViewClicked'");
    target.mBtnRefresh = Utils.castView(view, R.id.btn_refresh, "field 'mBtnRefresh'", ImageView.class);
    refreshViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The fullscreen control is bound as a ViewGroup rather than a button, so the listener sits on
    // that container.
    view = Utils.findRequiredView(source, R.id.btn_fullscreen, "field 'mBtnFullScreen' and method 'onViewClicked'");
    target.mBtnFullScreen = Utils.castView(view, R.id.btn_fullscreen, "field 'mBtnFullScreen'", ViewGroup.class);
    fullScreenViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mLblFullScreen = Utils.findRequiredViewAsType(source, R.id.lbl_fullscreens, "field 'mLblFullScreen'", TextView.class);
    target.mPageChat = Utils.findRequiredViewAsType(source, R.id.page_chat, "field 'mPageChat'", ViewGroup.class);
    target.mLstChat = Utils.findRequiredViewAsType(source, R.id.lst_chat, "field 'mLstChat'", ListView.class);
    target.mPageMaskChat = Utils.findRequiredViewAsType(source, R.id.page_mask_chat, "field 'mPageMaskChat'", ViewGroup.class);
    target.mPagePopupChat = Utils.findRequiredViewAsType(source, R.id.page_popup_chat, "field 'mPagePopupChat'", ViewGroup.class);
    target.mBtnBackToExercises = Utils.findRequiredViewAsType(source, R.id.btn_return_exercises, "field 'mBtnBackToExercises'", ImageView.class);
    target.mImgFaceLogo = Utils.findRequiredViewAsType(source, R.id.img_face_logo, "field 'mImgFaceLogo'", ImageView.class);
    target.mLblFaceLogo = Utils.findRequiredViewAsType(source, R.id.lbl_face_logo, "field 'mLblFaceLogo'", TextView.class);
    target.mPageCantSpeak = Utils.findRequiredViewAsType(source, R.id.page_cannot_speak, "field 'mPageCantSpeak'", ViewGroup.class);
    target.mPageChatInput = Utils.findRequiredViewAsType(source, R.id.page_chat_input, "field 'mPageChatInput'", ViewGroup.class);
    target.mEdChatContant = Utils.findRequiredViewAsType(source, R.id.ed_chat_contant, "field 'mEdChatContant'", EditText.class);
    target.mBtnSendChat = Utils.findRequiredViewAsType(source, R.id.btn_send_chat, "field 'mBtnSendChat'", TextView.class);
    target.tv_disableSpeak = Utils.findRequiredViewAsType(source, R.id.tv_disable_speak, "field 'tv_disableSpeak'", TextView.class);
    target.mSelectExpression = Utils.findRequiredViewAsType(source, R.id.page_expression_select, "field 'mSelectExpression'", ExpressionSelectView.class);
    target.mPageXueba = Utils.findRequiredViewAsType(source, R.id.page_xueba, "field 'mPageXueba'", ViewGroup.class);
    target.mLblXuebaRank = Utils.findRequiredViewAsType(source, R.id.lbl_xueba_rank, "field 'mLblXuebaRank'", TextView.class);
    target.mLblXuebaInfo = Utils.findRequiredViewAsType(source, R.id.lbl_xueba_count, "field 'mLblXuebaInfo'", TextView.class);
    target.mLstXuebaRank = Utils.findRequiredViewAsType(source, R.id.lst_xueba_rank, "field 'mLstXuebaRank'", ListView.class);
    target.mPageFlower = Utils.findRequiredViewAsType(source, R.id.page_flower, "field 'mPageFlower'", ViewGroup.class);
    target.mLblFlowerRank = Utils.findRequiredViewAsType(source, R.id.lbl_flower_rank, "field 'mLblFlowerRank'", TextView.class);
    target.mLblFlowerInfo = Utils.findRequiredViewAsType(source, R.id.lbl_flower_count, "field 'mLblFlowerInfo'", TextView.class);
    target.mLstFlowerRank = Utils.findRequiredViewAsType(source, R.id.lst_flower_rank, "field 'mLstFlowerRank'", ListView.class);
    target.ll_chatPage = Utils.findRequiredViewAsType(source, R.id.ll_chat_page, "field 'll_chatPage'", ViewGroup.class);
    target.ll_xuebaPage = Utils.findRequiredViewAsType(source, R.id.ll_xueba_page, "field 'll_xuebaPage'", ViewGroup.class);
    target.ll_flowerPage = Utils.findRequiredViewAsType(source, R.id.ll_flower_page, "field 'll_flowerPage'", ViewGroup.class);
    target.mPageBottomBar = Utils.findRequiredViewAsType(source, R.id.page_bottom_bar, "field 'mPageBottomBar'", ViewGroup.class);
    target.mBtnChat = Utils.findRequiredViewAsType(source, R.id.btn_chat, "field 'mBtnChat'", ImageView.class);
    target.mBtnTask = Utils.findRequiredViewAsType(source, R.id.btn_task, "field 'mBtnTask'", ImageView.class);
    target.mBtnFlower = Utils.findRequiredViewAsType(source, R.id.btn_flower, "field 'mBtnFlower'", ImageView.class);
    target.mBtnChatPanel = Utils.findRequiredViewAsType(source, R.id.btn_chat_page, "field 'mBtnChatPanel'", TextView.class);
    target.mBtnXuebaPanel = Utils.findRequiredViewAsType(source, R.id.btn_xueba_page, "field 'mBtnXuebaPanel'", TextView.class);
    target.mBtnFlowerPanel = Utils.findRequiredViewAsType(source, R.id.btn_flower_page, "field 'mBtnFlowerPanel'", TextView.class);
    // These three are bound as plain View with no class check, so any widget carrying these ids
    // satisfies the binding.
    target.mViewChat = Utils.findRequiredView(source, R.id.view_chat_page, "field 'mViewChat'");
    target.mViewXueba = Utils.findRequiredView(source, R.id.view_xueba_page, "field 'mViewXueba'");
    target.mViewFlower = Utils.findRequiredView(source, R.id.view_flower_page, "field 'mViewFlower'");
    target.mImgXuebaRankLogo = Utils.findRequiredViewAsType(source, R.id.img_xueba_rank_logo, "field 'mImgXuebaRankLogo'", ImageView.class);
    target.mImgFlowerRankLogo = Utils.findRequiredViewAsType(source, R.id.img_flower_rank_logo, "field 'mImgFlowerRankLogo'", ImageView.class);
    target.mPageMainMask = Utils.findRequiredViewAsType(source, R.id.page_popup_mask, "field 'mPageMainMask'", ViewGroup.class);
    target.mPageSendFlower = Utils.findRequiredViewAsType(source, R.id.page_send_flower, "field 'mPageSendFlower'", ViewGroup.class);
    // The eight send buttons pair ids btn_send_flower_1 to _8, in order, with fields whose
    // suffixes are 1, 3, 5, 9, 12, 15, 18 and 30. The pairing exists only in these lines, so
    // swapping one id changes which button a field refers to.
    view = Utils.findRequiredView(source, R.id.btn_send_flower_1, "field 'mBtnSendFlower1' and method 'onViewClicked'");
    target.mBtnSendFlower1 = Utils.castView(view, R.id.btn_send_flower_1, "field 'mBtnSendFlower1'", ViewGroup.class);
    sendFlower1ViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Same pattern: id btn_send_flower_2 goes into mBtnSendFlower3 and sendFlower2ViewRef. The
    // ViewRef numbering follows the id, while the activity field keeps its own suffix.
    view = Utils.findRequiredView(source, R.id.btn_send_flower_2, "field 'mBtnSendFlower3' and method 'onViewClicked'");
    target.mBtnSendFlower3 = Utils.castView(view, R.id.btn_send_flower_2, "field 'mBtnSendFlower3'", ViewGroup.class);
    sendFlower2ViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_send_flower_3, "field 'mBtnSendFlower5' and method 'onViewClicked'");
    target.mBtnSendFlower5 = Utils.castView(view, R.id.btn_send_flower_3, "field 'mBtnSendFlower5'", ViewGroup.class);
    sendFlower3ViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_send_flower_4, "field 'mBtnSendFlower9' and method 'onViewClicked'");
    target.mBtnSendFlower9 = Utils.castView(view, R.id.btn_send_flower_4, "field 'mBtnSendFlower9'", ViewGroup.class);
    sendFlower4ViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_send_flower_5, "field 'mBtnSendFlower12' and method 'onViewClicked'");
    target.mBtnSendFlower12 = Utils.castView(view, R.id.btn_send_flower_5, "field 'mBtnSendFlower12'", ViewGroup.class);
    sendFlower5ViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_send_flower_6, "field 'mBtnSendFlower15' and method 'onViewClicked'");
    target.mBtnSendFlower15 = Utils.castView(view, R.id.btn_send_flower_6, "field 'mBtnSendFlower15'", ViewGroup.class);
    sendFlower6ViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_send_flower_7, "field 'mBtnSendFlower18' and method 'onViewClicked'");
    target.mBtnSendFlower18 = Utils.castView(view, R.id.btn_send_flower_7, "field 'mBtnSendFlower18'", ViewGroup.class);
    sendFlower7ViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The last send button: btn_send_flower_8 lands in mBtnSendFlower30 and sendFlower8ViewRef.
    view = Utils.findRequiredView(source, R.id.btn_send_flower_8, "field 'mBtnSendFlower30' and method 'onViewClicked'");
    target.mBtnSendFlower30 = Utils.castView(view, R.id.btn_send_flower_8, "field 'mBtnSendFlower30'", ViewGroup.class);
    sendFlower8ViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Labels follow the same mapping as the buttons: lbl_send_N_flower for N from 1 to 8 lands in
    // mLblSendFlower1, 3, 5, 9, 12, 15, 18 and 30, in that order. For example, lbl_send_4_flower
    // goes into mLblSendFlower9. Labels get no listener and so need no ViewRef.
    target.mLblSendFlower1 = Utils.findRequiredViewAsType(source, R.id.lbl_send_1_flower, "field 'mLblSendFlower1'", TextView.class);
    target.mLblSendFlower3 = Utils.findRequiredViewAsType(source, R.id.lbl_send_2_flower, "field 'mLblSendFlower3'", TextView.class);
    target.mLblSendFlower5 = Utils.findRequiredViewAsType(source, R.id.lbl_send_3_flower, "field 'mLblSendFlower5'", TextView.class);
    target.mLblSendFlower9 = Utils.findRequiredViewAsType(source, R.id.lbl_send_4_flower, "field 'mLblSendFlower9'", TextView.class);
    target.mLblSendFlower12 = Utils.findRequiredViewAsType(source, R.id.lbl_send_5_flower, "field 'mLblSendFlower12'", TextView.class);
    target.mLblSendFlower15 = Utils.findRequiredViewAsType(source, R.id.lbl_send_6_flower, "field 'mLblSendFlower15'", TextView.class);
    target.mLblSendFlower18 = Utils.findRequiredViewAsType(source, R.id.lbl_send_7_flower, "field 'mLblSendFlower18'", TextView.class);
    target.mLblSendFlower30 = Utils.findRequiredViewAsType(source, R.id.lbl_send_8_flower, "field 'mLblSendFlower30'", TextView.class);
    target.mLblFlowerCount = Utils.findRequiredViewAsType(source, R.id.living_send_flower_flower_count, "field 'mLblFlowerCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_goto_buy_flower, "field 'mBtnGotoBuyFlower' and method 'onViewClicked'");
    target.mBtnGotoBuyFlower = Utils.castView(view, R.id.btn_goto_buy_flower, "field 'mBtnGotoBuyFlower'", TextView.class);
    gotoBuyFlowerViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Two containers with similar ids land in different fields: page_flower_buy goes to
    // mPageBuyFlower and page_buy_flower goes to mPageBuyFlowerCade. When changing either, trace
    // it by id.
    target.mPageBuyFlower = Utils.findRequiredViewAsType(source, R.id.page_flower_buy, "field 'mPageBuyFlower'", ViewGroup.class);
    target.mPageBuyFlowerCade = Utils.findRequiredViewAsType(source, R.id.page_buy_flower, "field 'mPageBuyFlowerCade'", ViewGroup.class);
    target.mEdBuyFlowerCount = Utils.findRequiredViewAsType(source, R.id.ed_flower_buy_count, "field 'mEdBuyFlowerCount'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_buy_flower, "field 'mBtnBuyFlower' and method 'onViewClicked'");
    target.mBtnBuyFlower = Utils.castView(view, R.id.btn_buy_flower, "field 'mBtnBuyFlower'", TextView.class);
    buyFlowerViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mPageBuyResultCard = Utils.findRequiredViewAsType(source, R.id.page_buy_flower_result, "field 'mPageBuyResultCard'", ViewGroup.class);
    target.mImgBuyResult = Utils.findRequiredViewAsType(source, R.id.img_buy_flower_result, "field 'mImgBuyResult'", ImageView.class);
    target.mLblBuyResult = Utils.findRequiredViewAsType(source, R.id.lbl_buy_flower_result, "field 'mLblBuyResult'", TextView.class);
    // lbl_flower_info and lbl_flower_count2 land in mLblFreeFlower and mLblFreeFlowerCount; they
    // are display-only bindings.
    target.mLblFreeFlower = Utils.findRequiredViewAsType(source, R.id.lbl_flower_info, "field 'mLblFreeFlower'", TextView.class);
    target.mLblFreeFlowerCount = Utils.findRequiredViewAsType(source, R.id.lbl_flower_count2, "field 'mLblFreeFlowerCount'", TextView.class);
    // The view with id btn_goto_send_flower lands in mBtnGotoNextPage and gotoSendFlowerViewRef.
    // Its field and its ViewRef are named differently, so search by id when tracing it.
    view = Utils.findRequiredView(source, R.id.btn_goto_send_flower, "field 'mBtnGotoNextPage' and method 'onViewClicked'");
    target.mBtnGotoNextPage = Utils.castView(view, R.id.btn_goto_send_flower, "field 'mBtnGotoNextPage'", TextView.class);
    gotoSendFlowerViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tv_coinsOfFlower = Utils.findRequiredViewAsType(source, R.id.tv_coins_per_flower, "field 'tv_coinsOfFlower'", TextView.class);
    target.mPageMyTask = Utils.findRequiredViewAsType(source, R.id.page_my_task, "field 'mPageMyTask'", ViewGroup.class);
    target.mBtnTimeTask = Utils.findRequiredViewAsType(source, R.id.btn_task_time, "field 'mBtnTimeTask'", TextView.class);
    target.mBtnExercisesTask = Utils.findRequiredViewAsType(source, R.id.btn_task_exercises, "field 'mBtnExercisesTask'", TextView.class);
    target.mBtnFlowerTask = Utils.findRequiredViewAsType(source, R.id.btn_task_flower, "field 'mBtnFlowerTask'", TextView.class);
    target.fl_taskReward = Utils.findRequiredViewAsType(source, R.id.fl_taskreward, "field 'fl_taskReward'", ViewGroup.class);
    target.tv_rewardCoinsTask = Utils.findRequiredViewAsType(source, R.id.tv_rewardcoins_task, "field 'tv_rewardCoinsTask'", TextView.class);
    // A whole page gets a listener here, not a button. Taps on page_red_package that no child
    // consumes go to onViewClicked, and the same holds for the success and failure cards below.
    view = Utils.findRequiredView(source, R.id.page_red_package, "field 'mPageRedPackets' and method 'onViewClicked'");
    target.mPageRedPackets = Utils.castView(view, R.id.page_red_package, "field 'mPageRedPackets'", ViewGroup.class);
    redPackageViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mPageOpenRedPacketCard = Utils.findRequiredViewAsType(source, R.id.page_red_package_open_card, "field 'mPageOpenRedPacketCard'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.page_red_package_success_card, "field 'mPageRedPacketSuccessCard' and method 'onViewClicked'");
    target.mPageRedPacketSuccessCard = Utils.castView(view, R.id.page_red_package_success_card, "field 'mPageRedPacketSuccessCard'", ViewGroup.class);
    redPacketSuccessCardViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The failure card is found with findRequiredView and assigned without castView, so no class
    // is checked. The activity's field only has to accept a View.
    view = Utils.findRequiredView(source, R.id.page_red_package_faild_card, "field 'mPageRedPacketFaildCard' and method 'onViewClicked'");
    target.mPageRedPacketFaildCard = view;
    redPacketFaildCardViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The button that claims the red packet, bound with the same find, cast, remember and listen
    // steps.
    view = Utils.findRequiredView(source, R.id.btn_get_red_packets, "field 'mBtnGetRedPacket' and method 'onViewClicked'");
    target.mBtnGetRedPacket = Utils.castView(view, R.id.btn_get_red_packets, "field 'mBtnGetRedPacket'", TextView.class);
    getRedPacketViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mLblGetRedPacketXuebiCount = Utils.findRequiredViewAsType(source, R.id.lbl_get_red_packet_xuebi_count, "field 'mLblGetRedPacketXuebiCount'", TextView.class);
    target.mPageExercises = Utils.findRequiredViewAsType(source, R.id.page_do_exercises, "field 'mPageExercises'", ViewGroup.class);
    // The exercises back button is the only view bound as Button in this class. Changing it to
    // another widget class in the layout makes castView fail here.
    view = Utils.findRequiredView(source, R.id.btn_exercises_back, "field 'mBtnBackToMain' and method 'onViewClicked'");
    target.mBtnBackToMain = Utils.castView(view, R.id.btn_exercises_back, "field 'mBtnBackToMain'", Button.class);
    exercisesBackViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // mWebView is the WebView class from com.tencent.smtt.sdk, not android.webkit.WebView. The
    // view under webview_exercises must be that class for the cast to pass.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webview_exercises, "field 'mWebView'", WebView.class);
    target.mPageSelectAnswerCard = Utils.findRequiredViewAsType(source, R.id.sub_page_answer, "field 'mPageSelectAnswerCard'", ViewGroup.class);
    target.mLblJiangliCount = Utils.findRequiredViewAsType(source, R.id.lbl_jiangli_count, "field 'mLblJiangliCount'", TextView.class);
    target.mLblExercisesTime1 = Utils.findRequiredViewAsType(source, R.id.lbl_exercises_time_1, "field 'mLblExercisesTime1'", TextView.class);
    target.mPageWaitForResultCard = Utils.findRequiredViewAsType(source, R.id.sub_page_wait, "field 'mPageWaitForResultCard'", ViewGroup.class);
    target.mLblExercisesTime2 = Utils.findRequiredViewAsType(source, R.id.lbl_exercises_time_2, "field 'mLblExercisesTime2'", TextView.class);
    target.mPageResultCard = Utils.findRequiredViewAsType(source, R.id.page_answer_result, "field 'mPageResultCard'", ViewGroup.class);
    target.mLblExercisesRight = Utils.findRequiredViewAsType(source, R.id.lbl_result_right_answer, "field 'mLblExercisesRight'", TextView.class);
    target.mLblExercisesResultInfo = Utils.findRequiredViewAsType(source, R.id.lbl_result_message, "field 'mLblExercisesResultInfo'", TextView.class);
    target.mLblExercisesRecvXuebi = Utils.findRequiredViewAsType(source, R.id.lbl_result_recv_xuebi_count, "field 'mLblExercisesRecvXuebi'", TextView.class);
    target.mLblExercisesRecvExp = Utils.findRequiredViewAsType(source, R.id.lbl_result_recv_exp_count, "field 'mLblExercisesRecvExp'", TextView.class);
    // rootVg is bound as plain View, without a class check.
    target.rootVg = Utils.findRequiredView(source, R.id.rootVg, "field 'rootVg'");
    // From here on, five views are bound only for their clicks: the description names just the
    // method, and the activity gets no single field for them. The refresh button's only reference
    // in this class is exercisesRefreshViewRef.
    view = Utils.findRequiredView(source, R.id.btn_exercises_refresh, "method 'onViewClicked'");
    exercisesRefreshViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Answer buttons A to D get listeners here and are looked up again below for mBtnSelectAnswer.
    // Both lookups resolve the same id under the same root, so the array holds the same views that
    // carry these listeners.
    view = Utils.findRequiredView(source, R.id.btn_answer_A, "method 'onViewClicked'");
    answerAViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_answer_B, "method 'onViewClicked'");
    answerBViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_answer_C, "method 'onViewClicked'");
    answerCViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_answer_D, "method 'onViewClicked'");
    answerDViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Array fields are filled by Utils.arrayOf in a fixed order, index 0 for A through index 3 for
    // D. Code that indexes them by answer depends on this order; for example, mBtnSelectAnswer[2]
    // is btn_answer_C. Each element is a required lookup, so one missing id fails the whole
    // binding.
    target.mBtnSelectAnswer = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.btn_answer_A, "field 'mBtnSelectAnswer'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.btn_answer_B, "field 'mBtnSelectAnswer'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.btn_answer_C, "field 'mBtnSelectAnswer'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.btn_answer_D, "field 'mBtnSelectAnswer'", TextView.class));
    // The per-answer containers use the same A-to-D order as mBtnSelectAnswer, so index i in each
    // four-element array below refers to the same answer.
    target.mPageWaitAnswerCard = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.page_select_answer_a, "field 'mPageWaitAnswerCard'", ViewGroup.class), 
        Utils.findRequiredViewAsType(source, R.id.page_select_answer_b, "field 'mPageWaitAnswerCard'", ViewGroup.class), 
        Utils.findRequiredViewAsType(source, R.id.page_select_answer_c, "field 'mPageWaitAnswerCard'", ViewGroup.class), 
        Utils.findRequiredViewAsType(source, R.id.page_select_answer_d, "field 'mPageWaitAnswerCard'", ViewGroup.class));
    target.mImgWaitAnswerBg = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.img_wait_answer_a, "field 'mImgWaitAnswerBg'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.img_wait_answer_b, "field 'mImgWaitAnswerBg'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.img_wait_answer_c, "field 'mImgWaitAnswerBg'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.img_wait_answer_d, "field 'mImgWaitAnswerBg'", ImageView.class));
    // The only five-element array: img_xuebi_1 to _5 sit at indices 0 to 4. It does not share the
    // answer indexing of its neighbours.
    target.mImgXueBis = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.img_xuebi_1, "field 'mImgXueBis'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.img_xuebi_2, "field 'mImgXueBis'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.img_xuebi_3, "field 'mImgXueBis'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.img_xuebi_4, "field 'mImgXueBis'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.img_xuebi_5, "field 'mImgXueBis'", ImageView.class));
    target.mLblWaitAnswer = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.lbl_wait_answer_a, "field 'mLblWaitAnswer'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.lbl_wait_answer_b, "field 'mLblWaitAnswer'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.lbl_wait_answer_c, "field 'mLblWaitAnswer'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.lbl_wait_answer_d, "field 'mLblWaitAnswer'", TextView.class));
    // Progress bars and count labels also pair by index: prog_answer_b and
    // lbl_select_answer_b_count are both at index 1 of their arrays.
    target.mProgWaitAnswer = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.prog_answer_a, "field 'mProgWaitAnswer'", ProgressBar.class), 
        Utils.findRequiredViewAsType(source, R.id.prog_answer_b, "field 'mProgWaitAnswer'", ProgressBar.class), 
        Utils.findRequiredViewAsType(source, R.id.prog_answer_c, "field 'mProgWaitAnswer'", ProgressBar.class), 
        Utils.findRequiredViewAsType(source, R.id.prog_answer_d, "field 'mProgWaitAnswer'", ProgressBar.class));
    target.mLblWaitAnswerPrecent = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.lbl_select_answer_a_count, "field 'mLblWaitAnswerPrecent'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.lbl_select_answer_b_count, "field 'mLblWaitAnswerPrecent'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.lbl_select_answer_c_count, "field 'mLblWaitAnswerPrecent'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.lbl_select_answer_d_count, "field 'mLblWaitAnswerPrecent'", TextView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    // Read into a local, so the null check and the field clearing below keep working on the
    // activity after this.target is nulled.
    LivingActivity target = this.target;
    // A second unbind throws instead of silently doing nothing, because the first call left
    // this.target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the activity's fields are touched, so if a later step threw, a repeat call
    // would be refused rather than run the clearing again.
    this.target = null;

    // Every field the constructor wrote is set to null here, arrays included, so the activity
    // stops referencing these views. A field added to the constructor needs its own line here, or
    // the activity keeps holding its view.
    target.mPagePlayer = null;
    target.loadingPb = null;
    target.mVideoView = null;
    target.mBtnBack = null;
    target.mLogoIv = null;
    target.mBtnRefresh = null;
    target.mBtnFullScreen = null;
    target.mLblFullScreen = null;
    target.mPageChat = null;
    target.mLstChat = null;
    target.mPageMaskChat = null;
    target.mPagePopupChat = null;
    target.mBtnBackToExercises = null;
    target.mImgFaceLogo = null;
    target.mLblFaceLogo = null;
    target.mPageCantSpeak = null;
    target.mPageChatInput = null;
    target.mEdChatContant = null;
    target.mBtnSendChat = null;
    target.tv_disableSpeak = null;
    target.mSelectExpression = null;
    target.mPageXueba = null;
    target.mLblXuebaRank = null;
    target.mLblXuebaInfo = null;
    target.mLstXuebaRank = null;
    target.mPageFlower = null;
    target.mLblFlowerRank = null;
    target.mLblFlowerInfo = null;
    target.mLstFlowerRank = null;
    target.ll_chatPage = null;
    target.ll_xuebaPage = null;
    target.ll_flowerPage = null;
    target.mPageBottomBar = null;
    target.mBtnChat = null;
    target.mBtnTask = null;
    target.mBtnFlower = null;
    target.mBtnChatPanel = null;
    target.mBtnXuebaPanel = null;
    target.mBtnFlowerPanel = null;
    target.mViewChat = null;
    target.mViewXueba = null;
    target.mViewFlower = null;
    target.mImgXuebaRankLogo = null;
    target.mImgFlowerRankLogo = null;
    target.mPageMainMask = null;
    target.mPageSendFlower = null;
    target.mBtnSendFlower1 = null;
    target.mBtnSendFlower3 = null;
    target.mBtnSendFlower5 = null;
    target.mBtnSendFlower9 = null;
    target.mBtnSendFlower12 = null;
    target.mBtnSendFlower15 = null;
    target.mBtnSendFlower18 = null;
    target.mBtnSendFlower30 = null;
    target.mLblSendFlower1 = null;
    target.mLblSendFlower3 = null;
    target.mLblSendFlower5 = null;
    target.mLblSendFlower9 = null;
    target.mLblSendFlower12 = null;
    target.mLblSendFlower15 = null;
    target.mLblSendFlower18 = null;
    target.mLblSendFlower30 = null;
    target.mLblFlowerCount = null;
    target.mBtnGotoBuyFlower = null;
    target.mPageBuyFlower = null;
    target.mPageBuyFlowerCade = null;
    target.mEdBuyFlowerCount = null;
    target.mBtnBuyFlower = null;
    target.mPageBuyResultCard = null;
    target.mImgBuyResult = null;
    target.mLblBuyResult = null;
    target.mLblFreeFlower = null;
    target.mLblFreeFlowerCount = null;
    target.mBtnGotoNextPage = null;
    target.tv_coinsOfFlower = null;
    target.mPageMyTask = null;
    target.mBtnTimeTask = null;
    target.mBtnExercisesTask = null;
    target.mBtnFlowerTask = null;
    target.fl_taskReward = null;
    target.tv_rewardCoinsTask = null;
    target.mPageRedPackets = null;
    target.mPageOpenRedPacketCard = null;
    target.mPageRedPacketSuccessCard = null;
    target.mPageRedPacketFaildCard = null;
    target.mBtnGetRedPacket = null;
    target.mLblGetRedPacketXuebiCount = null;
    target.mPageExercises = null;
    target.mBtnBackToMain = null;
    target.mWebView = null;
    target.mPageSelectAnswerCard = null;
    target.mLblJiangliCount = null;
    target.mLblExercisesTime1 = null;
    target.mPageWaitForResultCard = null;
    target.mLblExercisesTime2 = null;
    target.mPageResultCard = null;
    target.mLblExercisesRight = null;
    target.mLblExercisesResultInfo = null;
    target.mLblExercisesRecvXuebi = null;
    target.mLblExercisesRecvExp = null;
    target.rootVg = null;
    // The seven array fields are dropped as whole arrays; their elements are left as they are.
    target.mBtnSelectAnswer = null;
    target.mPageWaitAnswerCard = null;
    target.mImgWaitAnswerBg = null;
    target.mImgXueBis = null;
    target.mLblWaitAnswer = null;
    target.mProgWaitAnswer = null;
    target.mLblWaitAnswerPrecent = null;

    // Listeners are removed through the ViewRef fields because the activity's fields are already
    // null at this point. Clearing a listener drops the anonymous class that captured the
    // activity, so the view no longer keeps it reachable. Each ref is then nulled so this object
    // lets go of the view too.
    backViewRef.setOnClickListener(null);
    backViewRef = null;
    refreshViewRef.setOnClickListener(null);
    refreshViewRef = null;
    fullScreenViewRef.setOnClickListener(null);
    fullScreenViewRef = null;
    sendFlower1ViewRef.setOnClickListener(null);
    sendFlower1ViewRef = null;
    sendFlower2ViewRef.setOnClickListener(null);
    sendFlower2ViewRef = null;
    sendFlower3ViewRef.setOnClickListener(null);
    sendFlower3ViewRef = null;
    sendFlower4ViewRef.setOnClickListener(null);
    sendFlower4ViewRef = null;
    sendFlower5ViewRef.setOnClickListener(null);
    sendFlower5ViewRef = null;
    sendFlower6ViewRef.setOnClickListener(null);
    sendFlower6ViewRef = null;
    sendFlower7ViewRef.setOnClickListener(null);
    sendFlower7ViewRef = null;
    sendFlower8ViewRef.setOnClickListener(null);
    sendFlower8ViewRef = null;
    gotoBuyFlowerViewRef.setOnClickListener(null);
    gotoBuyFlowerViewRef = null;
    buyFlowerViewRef.setOnClickListener(null);
    buyFlowerViewRef = null;
    gotoSendFlowerViewRef.setOnClickListener(null);
    gotoSendFlowerViewRef = null;
    redPackageViewRef.setOnClickListener(null);
    redPackageViewRef = null;
    redPacketSuccessCardViewRef.setOnClickListener(null);
    redPacketSuccessCardViewRef = null;
    redPacketFaildCardViewRef.setOnClickListener(null);
    redPacketFaildCardViewRef = null;
    getRedPacketViewRef.setOnClickListener(null);
    getRedPacketViewRef = null;
    exercisesBackViewRef.setOnClickListener(null);
    exercisesBackViewRef = null;
    // The exercises refresh button and the four answer buttons can be detached only through their
    // ViewRef fields, since no single activity field ever held them.
    exercisesRefreshViewRef.setOnClickListener(null);
    exercisesRefreshViewRef = null;
    answerAViewRef.setOnClickListener(null);
    answerAViewRef = null;
    answerBViewRef.setOnClickListener(null);
    answerBViewRef = null;
    answerCViewRef.setOnClickListener(null);
    answerCViewRef = null;
    answerDViewRef.setOnClickListener(null);
    answerDViewRef = null;
  }
}
