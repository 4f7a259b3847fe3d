/*
 * Base clickable span that draws its text without underline or shadow. On a click it clears the
 * TextView highlight before handing control to the subclass's onClickSpan.
 */
package com.rennofen.android.receiver;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

public abstract class ClickAbleSpanUtils extends ClickableSpan {

    @Override
    public void onClick(View v) {
        // The highlight is cleared before the subclass handler runs, so a handler that changes the
        // view still starts from a transparent highlight.
        avoidHintColor(v);
        onClickSpan(v);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // super is not called, so the paint keeps its normal text color instead of switching to
        // the link color.
        ds.setUnderlineText(false);
        ds.clearShadowLayer();
    }
    /**
     * 避免span选中后仍然显示文本的背景色
     */
    private void avoidHintColor(View v) {
        // Views that are not a TextView are left unchanged.
        if (v instanceof TextView) {
            ((TextView) v).setHighlightColor(Color.parseColor("#00000000"));
        }
    }

    public abstract void onClickSpan(View v);
}
