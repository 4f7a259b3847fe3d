/*
 * Wires the comment screen's views from its layout into fields of CourseCommentActivity2 and sends
 * clicks on eighteen of them to that activity's single onViewClicked method. The constructor looks
 * up each view by layout id and casts it to the field's type. For a clickable view it also
 * installs a debouncing listener and keeps the view in a private field of this binder. Missing ids
 * or wrong types throw during binding, so the layout must hold every id used here. unbind later
 * nulls every activity field and detaches every listener it set, and a second call throws.
 */
package com.rennofen.android.ui.selectcourse;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rennofen.android.R;
import com.rennofen.android.extended.ExpressionSelectView;
import com.rennofen.android.widget.TitleView;
import com.tencent.smtt.sdk.WebView;

public class CourseCommentActivity2_ViewBinding implements Unbinder {
  /**
   * The activity being bound, held until unbind; unbind sets it to null, and that null is how a
   * repeated unbind is detected.
   */
  private CourseCommentActivity2 target;

  /**
   * Each View field in this class keeps a clickable view only so unbind can remove the listener
   * set on it. gotoBuyFlowerView, buyFlowerView and gotoSendFlowerView have no matching activity
   * field at all.
   */
  private View flowerView;

  private View expressionView;

  private View txtInputView;

  private View cacheWebViewView;

  private View shadowView;

  private View shadowCommentView;

  private View sendFlower1View;

  private View sendFlower3View;

  private View sendFlower5View;

  private View sendFlower9View;

  private View sendFlower12View;

  private View sendFlower15View;

  private View sendFlower18View;

  private View sendFlower30View;

  private View sendChatView;

  private View gotoBuyFlowerView;

  private View buyFlowerView;

  private View gotoSendFlowerView;

  @UiThread
  public CourseCommentActivity2_ViewBinding(CourseCommentActivity2 target) {
    // Binds against the activity window's decor view, so setContentView must already have run;
    // otherwise the required lookups below find nothing and throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CourseCommentActivity2_ViewBinding(final CourseCommentActivity2 target, View source) {
    // Stored so unbind can reach the same activity later; the listeners below capture the final
    // parameter directly, which is why unbind must also detach them.
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException naming the quoted field when the id is
    // absent or the view has another type, so a layout change shows up here at bind time rather
    // than as a later NullPointerException.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.titleView, "field 'titleView'", TitleView.class);
    // For views that are both a field and a click target, the view is fetched untyped once and
    // then cast for the field, so the field and the listener refer to the same instance.
    view = Utils.findRequiredView(source, R.id.iv_flower, "field 'ivFlower' and method 'onViewClicked'");
    target.ivFlower = Utils.castView(view, R.id.iv_flower, "field 'ivFlower'", ImageView.class);
    flowerView = view;
    // Every listener in this constructor forwards the clicked view to the same onViewClicked, so
    // that method can only tell the eighteen sources apart by the view it receives, for example by
    // its id; the debouncing base class drops rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_expression, "field 'iv_expression' and method 'onViewClicked'");
    target.iv_expression = Utils.castView(view, R.id.iv_expression, "field 'iv_expression'", ImageView.class);
    expressionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_txt_input, "field 'iv_input' and method 'onViewClicked'");
    target.iv_input = Utils.castView(view, R.id.iv_txt_input, "field 'iv_input'", ImageView.class);
    txtInputView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Labels with no click handling are only looked up and assigned; they get no binder field
    // because there is nothing to detach later.
    target.mLblFlowerCount = Utils.findRequiredViewAsType(source, R.id.living_send_flower_flower_count, "field 'mLblFlowerCount'", TextView.class);
    target.mLblFreeFlower = Utils.findRequiredViewAsType(source, R.id.lbl_flower_info, "field 'mLblFreeFlower'", TextView.class);
    target.mLblFreeFlowerCount = Utils.findRequiredViewAsType(source, R.id.lbl_flower_count2, "field 'mLblFreeFlowerCount'", TextView.class);
    // The number in these field names does not follow the id index: tv_send_2_flower feeds
    // tv_SendFlower3, tv_send_4_flower feeds tv_SendFlower9 and tv_send_8_flower feeds
    // tv_SendFlower30, so match entries by id, not by number, when editing the layout.
    target.tv_SendFlower1 = Utils.findRequiredViewAsType(source, R.id.tv_send_1_flower, "field 'tv_SendFlower1'", TextView.class);
    target.tv_SendFlower3 = Utils.findRequiredViewAsType(source, R.id.tv_send_2_flower, "field 'tv_SendFlower3'", TextView.class);
    target.tv_SendFlower5 = Utils.findRequiredViewAsType(source, R.id.tv_send_3_flower, "field 'tv_SendFlower5'", TextView.class);
    target.tv_SendFlower9 = Utils.findRequiredViewAsType(source, R.id.tv_send_4_flower, "field 'tv_SendFlower9'", TextView.class);
    target.tv_SendFlower12 = Utils.findRequiredViewAsType(source, R.id.tv_send_5_flower, "field 'tv_SendFlower12'", TextView.class);
    target.tv_SendFlower15 = Utils.findRequiredViewAsType(source, R.id.tv_send_6_flower, "field 'tv_SendFlower15'", TextView.class);
    target.tvSendFlower18 = Utils.findRequiredViewAsType(source, R.id.tv_send_7_flower, "field 'tvSendFlower18'", TextView.class);
    target.tv_SendFlower30 = Utils.findRequiredViewAsType(source, R.id.tv_send_8_flower, "field 'tv_SendFlower30'", TextView.class);
    target.tv_coinsOfFlower = Utils.findRequiredViewAsType(source, R.id.tv_coins_per_flower, "field 'tv_coinsOfFlower'", TextView.class);
    // The WebView cast here is the com.tencent.smtt.sdk class, not android.webkit.WebView, so the
    // layout must use that class or castView throws.
    view = Utils.findRequiredView(source, R.id.cacheWebView, "field 'cacheWebView' and method 'onViewClicked'");
    target.cacheWebView = Utils.castView(view, R.id.cacheWebView, "field 'cacheWebView'", WebView.class);
    cacheWebViewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mPageBuyResultCard = Utils.findRequiredViewAsType(source, R.id.page_buy_flower_result, "field 'mPageBuyResultCard'", ViewGroup.class);
    // Both shadow overlays are clickable ViewGroups, so a tap on either one reaches onViewClicked
    // just as a button tap does.
    view = Utils.findRequiredView(source, R.id.fl_shadow, "field 'fl_shadow' and method 'onViewClicked'");
    target.fl_shadow = Utils.castView(view, R.id.fl_shadow, "field 'fl_shadow'", ViewGroup.class);
    shadowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_shadow_comment, "field 'fl_shadowComment' and method 'onViewClicked'");
    target.fl_shadowComment = Utils.castView(view, R.id.fl_shadow_comment, "field 'fl_shadowComment'", ViewGroup.class);
    shadowCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The send-flower and buy-flower pages are bound as plain ViewGroups with no listener.
    target.mPageSendFlower = Utils.findRequiredViewAsType(source, R.id.page_send_flower, "field 'mPageSendFlower'", ViewGroup.class);
    target.mPageBuyFlowerCade = Utils.findRequiredViewAsType(source, R.id.page_buy_flower, "field 'mPageBuyFlowerCade'", ViewGroup.class);
    // The eight send-flower rows use the same shifted mapping: ll_send_flower_1 to 8 feed
    // ll_SendFlower1, 3, 5, 9, 12, 15, 18 and 30. Each binder field is named after the field's
    // number, so for example sendFlower9View holds ll_send_flower_4.
    view = Utils.findRequiredView(source, R.id.ll_send_flower_1, "field 'll_SendFlower1' and method 'onViewClicked'");
    target.ll_SendFlower1 = Utils.castView(view, R.id.ll_send_flower_1, "field 'll_SendFlower1'", ViewGroup.class);
    sendFlower1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_send_flower_2, "field 'll_SendFlower3' and method 'onViewClicked'");
    target.ll_SendFlower3 = Utils.castView(view, R.id.ll_send_flower_2, "field 'll_SendFlower3'", ViewGroup.class);
    sendFlower3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_send_flower_3, "field 'll_SendFlower5' and method 'onViewClicked'");
    target.ll_SendFlower5 = Utils.castView(view, R.id.ll_send_flower_3, "field 'll_SendFlower5'", ViewGroup.class);
    sendFlower5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_send_flower_4, "field 'll_SendFlower9' and method 'onViewClicked'");
    target.ll_SendFlower9 = Utils.castView(view, R.id.ll_send_flower_4, "field 'll_SendFlower9'", ViewGroup.class);
    sendFlower9View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_send_flower_5, "field 'll_SendFlower12' and method 'onViewClicked'");
    target.ll_SendFlower12 = Utils.castView(view, R.id.ll_send_flower_5, "field 'll_SendFlower12'", ViewGroup.class);
    sendFlower12View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_send_flower_6, "field 'll_SendFlower15' and method 'onViewClicked'");
    target.ll_SendFlower15 = Utils.castView(view, R.id.ll_send_flower_6, "field 'll_SendFlower15'", ViewGroup.class);
    sendFlower15View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_send_flower_7, "field 'll_SendFlower18' and method 'onViewClicked'");
    target.ll_SendFlower18 = Utils.castView(view, R.id.ll_send_flower_7, "field 'll_SendFlower18'", ViewGroup.class);
    sendFlower18View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_send_flower_8, "field 'll_SendFlower30' and method 'onViewClicked'");
    target.ll_SendFlower30 = Utils.castView(view, R.id.ll_send_flower_8, "field 'll_SendFlower30'", ViewGroup.class);
    sendFlower30View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The input row, the expression picker, the face image and both EditTexts get no listener from
    // this binder.
    target.llInput = Utils.findRequiredViewAsType(source, R.id.ll_input, "field 'llInput'", ViewGroup.class);
    target.mPageBuyFlower = Utils.findRequiredViewAsType(source, R.id.page_flower_buy, "field 'mPageBuyFlower'", ViewGroup.class);
    target.mSelectExpression = Utils.findRequiredViewAsType(source, R.id.page_expression_select, "field 'mSelectExpression'", ExpressionSelectView.class);
    target.mImgFaceLogo = Utils.findRequiredViewAsType(source, R.id.img_face_logo, "field 'mImgFaceLogo'", ImageView.class);
    target.mEdChatContant = Utils.findRequiredViewAsType(source, R.id.ed_chat_contant, "field 'mEdChatContant'", EditText.class);
    target.mEdBuyFlowerCount = Utils.findRequiredViewAsType(source, R.id.ed_flower_buy_count, "field 'mEdBuyFlowerCount'", EditText.class);
    // mBtnSendChat is typed as TextView, so a Button in the layout also passes the cast because
    // Button extends TextView.
    view = Utils.findRequiredView(source, R.id.btn_send_chat, "field 'mBtnSendChat' and method 'onViewClicked'");
    target.mBtnSendChat = Utils.castView(view, R.id.btn_send_chat, "field 'mBtnSendChat'", TextView.class);
    sendChatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // mFullView is bound to the rootVg id.
    target.mFullView = Utils.findRequiredViewAsType(source, R.id.rootVg, "field 'mFullView'", ViewGroup.class);
    // These three buttons are bound for the click only, so the lookup message names just the
    // method, and the view is kept only in this binder so unbind can clear its listener.
    view = Utils.findRequiredView(source, R.id.btn_goto_buy_flower, "method 'onViewClicked'");
    gotoBuyFlowerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_buy_flower, "method 'onViewClicked'");
    buyFlowerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_goto_send_flower, "method 'onViewClicked'");
    gotoSendFlowerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The activity is read into a local and the field is cleared before any other work, so the
    // rest of the method still reaches the activity while any later call sees null and throws.
    CourseCommentActivity2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity fields drops its references to views of the layout that is being torn
    // down.
    target.titleView = null;
    target.ivFlower = null;
    target.iv_expression = null;
    target.iv_input = null;
    target.mLblFlowerCount = null;
    target.mLblFreeFlower = null;
    target.mLblFreeFlowerCount = null;
    target.tv_SendFlower1 = null;
    target.tv_SendFlower3 = null;
    target.tv_SendFlower5 = null;
    target.tv_SendFlower9 = null;
    target.tv_SendFlower12 = null;
    target.tv_SendFlower15 = null;
    target.tvSendFlower18 = null;
    target.tv_SendFlower30 = null;
    target.tv_coinsOfFlower = null;
    target.cacheWebView = null;
    target.mPageBuyResultCard = null;
    target.fl_shadow = null;
    target.fl_shadowComment = null;
    target.mPageSendFlower = null;
    target.mPageBuyFlowerCade = null;
    target.ll_SendFlower1 = null;
    target.ll_SendFlower3 = null;
    target.ll_SendFlower5 = null;
    target.ll_SendFlower9 = null;
    target.ll_SendFlower12 = null;
    target.ll_SendFlower15 = null;
    target.ll_SendFlower18 = null;
    target.ll_SendFlower30 = null;
    target.llInput = null;
    target.mPageBuyFlower = null;
    target.mSelectExpression = null;
    target.mImgFaceLogo = null;
    target.mEdChatContant = null;
    target.mEdBuyFlowerCount = null;
    target.mBtnSendChat = null;
    target.mFullView = null;

    // Each stored view loses its listener before the reference is dropped, because the listeners
    // capture the activity and would otherwise keep it reachable from the view tree; none of these
    // fields is null here, since the constructor assigned every one of them.
    flowerView.setOnClickListener(null);
    flowerView = null;
    expressionView.setOnClickListener(null);
    expressionView = null;
    txtInputView.setOnClickListener(null);
    txtInputView = null;
    cacheWebViewView.setOnClickListener(null);
    cacheWebViewView = null;
    shadowView.setOnClickListener(null);
    shadowView = null;
    shadowCommentView.setOnClickListener(null);
    shadowCommentView = null;
    sendFlower1View.setOnClickListener(null);
    sendFlower1View = null;
    sendFlower3View.setOnClickListener(null);
    sendFlower3View = null;
    sendFlower5View.setOnClickListener(null);
    sendFlower5View = null;
    sendFlower9View.setOnClickListener(null);
    sendFlower9View = null;
    sendFlower12View.setOnClickListener(null);
    sendFlower12View = null;
    sendFlower15View.setOnClickListener(null);
    sendFlower15View = null;
    sendFlower18View.setOnClickListener(null);
    sendFlower18View = null;
    sendFlower30View.setOnClickListener(null);
    sendFlower30View = null;
    sendChatView.setOnClickListener(null);
    sendChatView = null;
    gotoBuyFlowerView.setOnClickListener(null);
    gotoBuyFlowerView = null;
    buyFlowerView.setOnClickListener(null);
    buyFlowerView = null;
    gotoSendFlowerView.setOnClickListener(null);
    gotoSendFlowerView = null;
  }
}
