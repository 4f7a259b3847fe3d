/*
 * Centered, non-cancelable dialog that shows the rule_info text and reports agree or decline
 * through RuleInterface. initRuleInfo finds the two titles by their 《 and 》 marks and colors the
 * stretch between them. It also makes each title a link that opens WebRuleActivity with its own
 * title string and page address. Clicks on okTv and noTv only call the listener and nothing here
 * dismisses the dialog, so the receiver must close it.
 */
package com.rennofen.android.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.rennofen.android.R;
import com.rennofen.android.base.BaseDialogFragment;
import com.rennofen.android.receiver.ClickAbleSpanUtils;
import com.rennofen.android.ui.WebRuleActivity;

public class RuleDialogFragment extends BaseDialogFragment {
	@BindView(R.id.ruleTv)
	TextView ruleTv;
	private RuleInterface ruleInterface;

	public static RuleDialogFragment newInstance() {
		Bundle args = new Bundle();
		RuleDialogFragment fragment = new RuleDialogFragment();
		fragment.setArguments(args);
		return fragment;
	}

	public void setRuleInterface(RuleInterface ruleInterface) {
		this.ruleInterface = ruleInterface;
	}

	@Override
	protected int getContentView() {
		return R.layout.dialog_rule;
	}

	@Override
	protected void init() {
		setDialogMatch(true, true, Gravity.CENTER);
		setCancelable(false);
		getDialog().setCanceledOnTouchOutside(false);
		initRuleInfo();
	}

	private void initRuleInfo() {
		String info = getResources().getString(R.string.rule_info);
		SpannableString mSpannableString = new SpannableString(info);
		UnderlineSpan underlineSpan = new UnderlineSpan();
		// Titles are found from the first and last 《 and 》, and each end adds 1 so the closing
		// mark falls inside the span. For "读《A》和《B》" this gives start1=1, end1=4, start2=5,
		// end2=8. rule_info must contain both marks, or indexOf returns -1 and setSpan throws;
		// with only one pair, both links cover the same title.
		int start1 = info.indexOf("《");
		int end1 = info.indexOf("》") + 1;
		int start2 = info.lastIndexOf("《");
		int end2 = info.lastIndexOf("》") + 1;
		mSpannableString.setSpan(underlineSpan, start1, end1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		mSpannableString.setSpan(underlineSpan, start2, end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// The color runs from the first title's start to the second title's end, so the text
		// between the two titles is colored too.
		mSpannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#1797EB")), start1, end2, Spanned.SPAN_MARK_MARK);

		mSpannableString.setSpan(new ClickAbleSpanUtils() {
			@Override
			public void onClickSpan(View view) {
				String titleArr[] = {"title", "url"};
				Object urlArr[] = {getResources().getString(R.string.sxj_user_rule_title),
						"https://static.app.example/register_protocol.html"};
				startActivity(WebRuleActivity.class, titleArr, urlArr);
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
			}
		}, start1, end1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		mSpannableString.setSpan(new ClickAbleSpanUtils(){
			@Override
			public void onClickSpan(View view) {
				String titleArr[] = {"title", "url"};
				Object urlArr[] = {getResources().getString(R.string.sxj_user_rule_title2),
						"https://static.app.example/privacy_policy.html"};
				startActivity(WebRuleActivity.class, titleArr, urlArr);
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
			}
		}, start2, end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ruleTv.setText(mSpannableString);
		// Without LinkMovementMethod the TextView would not route taps to the clickable spans.
		ruleTv.setMovementMethod(LinkMovementMethod.getInstance());
	}

	@OnClick({R.id.noTv, R.id.okTv})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.noTv:
				// With no listener set, both buttons do nothing and the dialog stays open.
				if (ruleInterface != null) {
					ruleInterface.onResult(false);
				}
				break;
			case R.id.okTv:
				if (ruleInterface != null) {
					ruleInterface.onResult(true);
				}
				break;
		}
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomDialogTheme);
		super.onCreate(savedInstanceState);
	}

	public interface RuleInterface {
		void onResult(boolean isOk);
	}
}
