/*
 * Builds its whole layout and both panels in the constructor, so it needs no init call, unlike
 * EaseUI's input menu, whose panels appear only after init is called.
 */
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.easeui.domain.EaseEmojicon;
import com.rennofen.android.R;

/**
 * Stand-in for EaseUI's EaseChatInputMenu (the old EaseUI module is not served): a text field with
 * a send button, a switch to a press-to-speak button, a panel of EaseUI's default big expressions
 * and a "+" panel of the extend menu items that the chat screen registers.
 */
public class EaseChatInputMenu extends LinearLayout {
    public interface ChatInputMenuListener {
        void onSendMessage(String content);

        void onBigExpressionClicked(EaseEmojicon emojicon);

        boolean onPressToSpeakBtnTouch(View v, MotionEvent event);
    }

    public interface ExtendMenuItemClickListener {
        void onClick(int itemId, View view);
    }

    private final EditText editText;
    private final View speakButton;
    private final View sendButton;
    private final LinearLayout extendMenu;
    private ChatInputMenuListener listener;
    /** EaseUI's default big expressions: identity code and name. */
    private static final String[][] BIG_EXPRESSIONS = {{"em_big_1", "大笑"}, {"em_big_2", "点赞"}, {"em_big_3", "加油"}, {"em_big_4", "再见"}};

    public EaseChatInputMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.ease_widget_chat_input_menu, this);
        editText = (EditText) findViewById(R.id.ease_et_sendmessage);
        speakButton = findViewById(R.id.ease_btn_press_to_speak);
        sendButton = findViewById(R.id.ease_btn_send);
        extendMenu = (LinearLayout) findViewById(R.id.ease_extend_menu);
        final Button modeButton = (Button) findViewById(R.id.ease_btn_set_mode_voice);
        modeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean toVoice = speakButton.getVisibility() != VISIBLE;
                speakButton.setVisibility(toVoice ? VISIBLE : GONE);
                editText.setVisibility(toVoice ? GONE : VISIBLE);
                sendButton.setVisibility(toVoice ? GONE : VISIBLE);
                modeButton.setText(toVoice ? "键盘" : "语音");
            }
        });
        final LinearLayout emojiconMenu = (LinearLayout) findViewById(R.id.ease_emojicon_menu);
        // The expression panel offers only these four fixed names, each sent as a big expression;
        // EaseUI's default panel holds small emoji that go into the text field, and its big
        // expressions come only from groups the app supplies.
        for (String[] expression : BIG_EXPRESSIONS) {
            final EaseEmojicon emojicon = new EaseEmojicon(expression[0], expression[1]);
            TextView item = (TextView) LayoutInflater.from(context).inflate(R.layout.ease_chat_menu_item, emojiconMenu, false);
            item.setText(emojicon.getName());
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onBigExpressionClicked(emojicon);
                    }
                }
            });
            emojiconMenu.addView(item);
        }
        findViewById(R.id.ease_btn_emoticon).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                emojiconMenu.setVisibility(emojiconMenu.getVisibility() == VISIBLE ? GONE : VISIBLE);
            }
        });
        findViewById(R.id.ease_btn_more).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                extendMenu.setVisibility(extendMenu.getVisibility() == VISIBLE ? GONE : VISIBLE);
            }
        });
        sendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    String content = editText.getText().toString();
                    editText.setText("");
                    listener.onSendMessage(content);
                }
            }
        });
        speakButton.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return listener != null && listener.onPressToSpeakBtnTouch(v, event);
            }
        });
    }

    public void setChatInputMenuListener(ChatInputMenuListener listener) {
        this.listener = listener;
    }

    /** Adds an item (its name and icon resources) to the "+" panel. */
    public void registerExtendMenuItem(int nameRes, int drawableRes, final int itemId, final ExtendMenuItemClickListener clickListener) {
        TextView item = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.ease_chat_menu_item, extendMenu, false);
        item.setText(nameRes);
        item.setCompoundDrawablesWithIntrinsicBounds(0, drawableRes, 0, 0);
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onClick(itemId, v);
            }
        });
        extendMenu.addView(item);
    }

    /** Inserts text at the cursor of the text field. */
    public void insertText(String text) {
        editText.getText().insert(editText.getSelectionStart(), text);
    }
}
