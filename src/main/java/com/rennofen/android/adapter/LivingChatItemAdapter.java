/*
 * Renders the chat log of a live session in a ListView, one row per ChatItem that addChatItem
 * appends before redrawing the list. Every row inflates the same layout, which holds a left/right
 * bubble section (pageChatType1), a one-line name-and-text section (pageChatType2) and a red
 * package result section. getView picks the section from the item's flower flag, red package flag,
 * message type and account type, shows it and hides the others. Because rows are recycled, each
 * branch resets the visibility, padding, gravity and text of the views it uses instead of relying
 * on a fresh layout.
 */
package com.rennofen.android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lsk.rennofen.domain.MessageDefine;
import com.rennofen.android.R;
import com.rennofen.android.extended.CircleImageView;
import com.rennofen.android.protocol.data.LivingUser;
import com.rennofen.android.utils.ExpressionUtils;
import com.rennofen.android.utils.FrescoUtil;
import com.rennofen.android.utils.UIUtils;
import com.rennofen.android.utils.UserUtils;
import com.rennofen.android.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Items are only ever appended, and each append redraws the list.
 */
public class LivingChatItemAdapter extends BaseAdapter {

    /**
     * Rows are read from this list in arrival order, with the index used as both position and item
     * id.
     */
    private List<LivingUser.ChatItem> mDataSource = new ArrayList<LivingUser.ChatItem>();
    private Context mContext = null;

    public LivingChatItemAdapter(Context context) {
        mContext = context;
    }

    public void addChatItem(LivingUser.ChatItem item) {
        mDataSource.add(item);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDataSource.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataSource.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id because items are never removed or reordered here.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row inflates the layout, caches its views in a holder stored as the tag, and
        // resets padding and gravity on the inline section. A recycled row reads the holder back
        // from the tag.
        View convertview = convertView;
        LivingChatItemHolder holder = null;
        if (null == convertview) {
            holder = new LivingChatItemHolder();
            convertview = View.inflate(mContext, R.layout.adapter_living_chat_item, null);
            holder.imgFlowerBg = (ImageView) convertview.findViewById(R.id.img_flower_bg);

            holder.pageChatType1 = (LinearLayout) convertview.findViewById(R.id.page_chat_type1);
            holder.pageHeadLeft = (FrameLayout) convertview.findViewById(R.id.page_head_left);
            holder.imgHeadLeft = (CircleImageView) convertview.findViewById(R.id.img_head_left);
            holder.lblNameLeft = (TextView) convertview.findViewById(R.id.lbl_left_name);
            holder.pageContantLeft = (FrameLayout) convertview.findViewById(R.id.page_chat_content_left);
            holder.cardContantLeft = (LinearLayout) convertview.findViewById(R.id.card_chat_content_left);
            holder.lblContantLeft = (TextView) convertview.findViewById(R.id.lbl_chat_left_msg);
            holder.imgSendFlowerBg = (ImageView) convertview.findViewById(R.id.img_chat_flower_logo);

            holder.pageContantRight = (LinearLayout) convertview.findViewById(R.id.page_chat_content_right);
            holder.lblContantRight = (TextView) convertview.findViewById(R.id.lbl_right_msg);
            holder.imgHeadRight = (SimpleDraweeView) convertview.findViewById(R.id.img_head_right);

            holder.pageChatType2 = (RelativeLayout) convertview.findViewById(R.id.page_chat_type2);
            holder.lblChatName = (TextView) convertview.findViewById(R.id.lbl_chat_name);
            holder.lblChatContant = (TextView) convertview.findViewById(R.id.lbl_chat_msg);

            //红包相关
            holder.pageRedPackage = (LinearLayout) convertview.findViewById(R.id.page_red_package);
            holder.imgRedPackage = (CircleImageView) convertview.findViewById(R.id.img_red_package);
            holder.lblRedPackageName = (TextView) convertview.findViewById(R.id.lbl_red_package_name);
            holder.lblRedPackageCount = (TextView) convertview.findViewById(R.id.lbl_red_package_count);
            holder.fromTv = (TextView) convertview.findViewById(R.id.fromTv);
            holder.ll_red_package_none = (LinearLayout) convertview.findViewById(R.id.ll_red_package_result_none);
            holder.ll_red_package_result = (LinearLayout) convertview.findViewById(R.id.ll_red_package_result);
            convertview.setTag(holder);
            // These resets give a new row the same starting padding and gravity that later
            // branches expect to override.
            holder.lblChatName.setPadding(0, 0, 0, 0);
            holder.pageChatType2.setPadding(0, 0, 0, 0);
            holder.lblChatContant.setGravity(Gravity.NO_GRAVITY);
        } else {
            holder = (LivingChatItemHolder) convertview.getTag();
        }
        LivingUser.ChatItem item = (LivingUser.ChatItem) getItem(position);
        // A missing item or holder returns the row untouched rather than binding partial data.
        if (null == item || null == holder)
            return convertview;
        // fromTv and the red package section are hidden up front for every row, so only the
        // branches that need them turn them back on.
        holder.fromTv.setVisibility(View.GONE);
        holder.pageRedPackage.setVisibility(View.GONE);
        // Flower gifts split on count: 15 or more use the large left bubble with a thanks line
        // above it, and fewer use the inline row with a coloured count and a small flower icon.
        if (item.isFlower) {
            if (item.flowerCount >= 15) {
                holder.fromTv.setVisibility(View.VISIBLE);
                holder.pageChatType2.setVisibility(View.GONE);
                holder.pageContantRight.setVisibility(View.GONE);
                holder.imgHeadRight.setVisibility(View.INVISIBLE);
                holder.lblNameLeft.setVisibility(View.GONE);
                holder.imgFlowerBg.setVisibility(View.VISIBLE);
                holder.imgSendFlowerBg.setVisibility(View.VISIBLE);
                holder.pageChatType1.setVisibility(View.VISIBLE);
                holder.pageHeadLeft.setVisibility(View.VISIBLE);
                holder.pageContantLeft.setVisibility(View.VISIBLE);
                holder.imgHeadLeft.setImageResource(R.mipmap.living_chat_flower_head);
                holder.fromTv.setText(String.format("感谢%s", item.name));
                // The carriage-return and newline put the user's message on its own line under the
                // gift line inside the bubble.
                String sendText = "送了老师" + item.flowerCount + "朵鲜花！\r\n" + item.content;
                holder.lblContantLeft.setText(sendText);
                holder.lblContantLeft.setBackgroundResource(R.drawable.living_chat_flower_bg);
                // Only counts of 15, 18 and 30 set a bouquet image here.
                switch (item.flowerCount) {
                    case 18:
                        holder.imgSendFlowerBg.setImageResource(R.drawable.flower18);
                        break;
                    case 30:
                        holder.imgSendFlowerBg.setImageResource(R.drawable.flower30);
                        break;
                    case 15:
                        holder.imgSendFlowerBg.setImageResource(R.drawable.flower15);
                        break;
                }
            } else {
                holder.pageChatType1.setVisibility(View.GONE);
                holder.imgFlowerBg.setVisibility(View.GONE);
                holder.pageChatType2.setVisibility(View.VISIBLE);
                holder.lblChatName.setText(item.name);
                // The inline row gets 10dp of top padding for flower messages, which differs from
                // the 5dp vertical padding that plain student messages use.
                holder.lblChatName.setPadding(0, UIUtils.dip2px(mContext, 10), 0, 0);
                holder.pageChatType2.setPadding(0, 0, 0, 0);
                holder.lblChatContant.setGravity(Gravity.NO_GRAVITY);
                String sendText = "送了老师" + item.flowerCount + "朵鲜花！\t" + item.content;
                SpannableStringBuilder style = new SpannableStringBuilder(sendText);
                // The prefix before the count is 4 characters long, so the span starts at index 4
                // and ends one character past the count's digits to cover the following character
                // too. For count 9 it covers indexes 4–6 ("9" and the next character); for count
                // 12 it covers indexes 4–7.
                style.setSpan(
                        new ForegroundColorSpan(Color.parseColor("#ff3765")), 4, ("" + item.flowerCount).length()
                                + 5, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                int id = R.drawable.flower1;
                holder.lblChatName.setTextColor(Color.parseColor("#ff3765"));
                // Counts 3, 5, 9 and 12 get their own icon, and every other count below 15 falls
                // back to flower1.
                switch (item.flowerCount) {
                    case 3:
                        id = R.drawable.flower3;
                        break;
                    case 5:
                        id = R.drawable.flower5;
                        break;
                    case 9:
                        id = R.drawable.flower9;
                        break;
                    case 12:
                        id = R.drawable.flower12;
                        break;
                    default:
                        id = R.drawable.flower1;
                        break;
                }
                // The icon replaces the tab character placed after the gift line. indexOf finds
                // that tab even when item.content holds tabs, because it appears before the
                // content.
                style.setSpan(new ImageSpan(mContext, id), sendText.indexOf("\t"), sendText.indexOf("\t") + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                holder.lblChatContant.setText(style);
            }
        } else {
            if (item.bIsRedPackage) { //红包结果
                holder.pageChatType1.setVisibility(View.GONE);
                holder.imgFlowerBg.setVisibility(View.GONE);
                holder.pageChatType2.setVisibility(View.GONE);
                holder.pageRedPackage.setVisibility(View.VISIBLE);

                // A content of "0学币" together with the name "NO ONE" (after trimming) shows the
                // empty result layout; any other pair shows the name and the content as the
                // amount.
                if ("0学币".equals(item.content) && "NO ONE".equals(item.name.trim())) {
                    holder.ll_red_package_result.setVisibility(View.GONE);
                    holder.ll_red_package_none.setVisibility(View.VISIBLE);
                } else {
                    holder.ll_red_package_none.setVisibility(View.GONE);
                    holder.ll_red_package_result.setVisibility(View.VISIBLE);
                    holder.lblRedPackageName.setText(item.name);
                    holder.lblRedPackageCount.setText(item.content);
                }
            } else if (item.msgType == MessageDefine.SXJMessageType.SXJ_MSG_TYPE_NORMAL) {
                // Teacher and assistant messages use the left bubble. The name label's selected
                // state is true only for the teacher, so the layout can style the two roles
                // differently.
                if (item.accType == MessageDefine.SXJAcctType.SXJ_ACCT_TYPE_TEACHER || item.accType == MessageDefine.SXJAcctType.SXJ_ACCT_TYPE_ASSISTANT) {
                    holder.pageChatType2.setVisibility(View.GONE);
                    holder.pageContantRight.setVisibility(View.GONE);
                    holder.imgHeadRight.setVisibility(View.INVISIBLE);
                    holder.imgFlowerBg.setVisibility(View.GONE);
                    holder.imgSendFlowerBg.setVisibility(View.GONE);
                    holder.lblNameLeft.setSelected(item.accType == MessageDefine.SXJAcctType.SXJ_ACCT_TYPE_TEACHER);
                    String value = "老师";
                    if (item.accType != MessageDefine.SXJAcctType.SXJ_ACCT_TYPE_TEACHER)
                        value = "助教";
                    holder.lblNameLeft.setText(value);
                    // The role drawable is set on the avatar first, and then setImageURL is called
                    // with the message's headUrl.
                    int resid = item.accType == MessageDefine.SXJAcctType.SXJ_ACCT_TYPE_TEACHER ? R.drawable.teacher : R.drawable.assistant;
                    holder.imgHeadLeft.setImageResource(resid);
                    holder.imgHeadLeft.setImageURL(item.headUrl);
                    holder.lblNameLeft.setText(item.name);
                    holder.pageChatType1.setVisibility(View.VISIBLE);
                    holder.pageHeadLeft.setVisibility(View.VISIBLE);
                    holder.lblNameLeft.setVisibility(View.VISIBLE);
                    holder.pageContantLeft.setVisibility(View.VISIBLE);
                    // ExpressionUtils turns the content into a Spannable before display, and it is
                    // set as SPANNABLE so the spans are kept.
                    CharSequence charSequence = ExpressionUtils.getText(mContext, new SpannableStringBuilder(item.content));
                    holder.lblContantLeft.setText(charSequence, TextView.BufferType.SPANNABLE);
                    holder.lblContantLeft.setBackgroundResource(R.drawable.living_chat_teacher_bg);
                } else if (item.accType == MessageDefine.SXJAcctType.SXJ_ACCT_TYPE_STUDENT) {
                    // The user's own messages go in the right bubble with the logged-in user's
                    // head image, and the left avatar area is made INVISIBLE so the row keeps its
                    // layout.
                    if (item.isMe) {
                        holder.pageChatType2.setVisibility(View.GONE);
                        holder.imgFlowerBg.setVisibility(View.GONE);
                        holder.imgSendFlowerBg.setVisibility(View.GONE);
                        holder.pageHeadLeft.setVisibility(View.INVISIBLE);
                        holder.pageContantLeft.setVisibility(View.GONE);
                        holder.pageChatType1.setVisibility(View.VISIBLE);
                        holder.pageContantRight.setVisibility(View.VISIBLE);
                        holder.imgHeadRight.setVisibility(View.VISIBLE);
                        // The avatar comes from the user singleton's headImgPath passed through
                        // Utils.imageUrl, with default_head as the fallback.
                        FrescoUtil.loadCircleImage(holder.imgHeadRight, Utils.imageUrl(UserUtils.getSingleston().headImgPath), R.drawable.default_head);
                        Spannable spannable = ExpressionUtils.getText(mContext, new SpannableStringBuilder(item.content));
                        holder.lblContantRight.setText(spannable);
                    } else {
                        holder.pageChatType1.setVisibility(View.GONE);
                        holder.imgFlowerBg.setVisibility(View.GONE);
                        holder.pageChatType2.setVisibility(View.VISIBLE);
                        // Other students' messages use the inline row with 5dp of vertical padding
                        // and FILL_VERTICAL gravity. Flower rows reset both of these when they
                        // reuse the view.
                        holder.pageChatType2.setPadding(0, UIUtils.dip2px(mContext, 5), 0, UIUtils.dip2px(mContext, 5));
                        holder.lblChatName.setText(item.name);
                        holder.lblChatName.setPadding(0, 0, 0, 0);
                        Spannable spannable = ExpressionUtils.getText(mContext, new SpannableStringBuilder(item.content));
                        holder.lblChatContant.setText(spannable, TextView.BufferType.SPANNABLE);
                        holder.lblChatContant.setGravity(Gravity.FILL_VERTICAL);
                        holder.lblChatName.setTextColor(Color.parseColor("#ff3765"));
                    }
                }
            } else if (item.msgType == MessageDefine.SXJMessageType.SXJ_MSG_TYPE_SYSTEM) {
                // System messages use the left bubble with the system avatar and no name label.
                holder.pageChatType2.setVisibility(View.GONE);
                holder.pageContantRight.setVisibility(View.GONE);
                holder.imgHeadRight.setVisibility(View.INVISIBLE);
                holder.imgFlowerBg.setVisibility(View.GONE);
                holder.imgSendFlowerBg.setVisibility(View.GONE);
                holder.lblNameLeft.setVisibility(View.GONE);
                holder.pageChatType1.setVisibility(View.VISIBLE);
                holder.pageHeadLeft.setVisibility(View.VISIBLE);
                holder.pageContantLeft.setVisibility(View.VISIBLE);
                holder.imgHeadLeft.setImageResource(R.mipmap.living_chat_system_head);
                Spannable spannable = ExpressionUtils.getText(mContext, new SpannableStringBuilder(item.content));
                holder.lblContantLeft.setText(spannable, TextView.BufferType.SPANNABLE);
                holder.lblContantLeft.setBackgroundResource(R.drawable.living_chat_system_bg);
            }
        }
        return convertview;
    }

    /**
     * Holds every view found once per inflated row so rebinding avoids repeated findViewById
     * calls. The fields fall into the left/right bubble views, the inline name-and-text views and
     * the red package views.
     */
    private class LivingChatItemHolder {
        /**
         * Background image that only large flower gifts show.
         */
        public ImageView imgFlowerBg = null;

        public LinearLayout pageChatType1 = null;
        public FrameLayout pageHeadLeft = null;
        public CircleImageView imgHeadLeft = null;
        public TextView lblNameLeft = null;
        public FrameLayout pageContantLeft = null;
        public LinearLayout cardContantLeft = null;
        public TextView lblContantLeft = null;
        /**
         * Bouquet image inside the left bubble, which only gifts of 15 or more flowers show.
         */
        public ImageView imgSendFlowerBg = null;
        public LinearLayout pageContantRight = null;
        public TextView lblContantRight = null;
        public SimpleDraweeView imgHeadRight = null;

        public RelativeLayout pageChatType2 = null;
        public TextView lblChatName = null;
        public TextView lblChatContant = null;

        public CircleImageView imgRedPackage = null;
        public LinearLayout pageRedPackage = null;
        public TextView lblRedPackageName = null;
        public TextView lblRedPackageCount = null;
        /**
         * Thanks line above a large flower gift, which is hidden on every bind unless that branch
         * shows it.
         */
        public TextView fromTv = null;
        /**
         * The two children of the red package section, of which exactly one is shown: the
         * no-winner layout or the name-and-amount layout.
         */
        LinearLayout ll_red_package_none;
        LinearLayout ll_red_package_result;
    }
}
