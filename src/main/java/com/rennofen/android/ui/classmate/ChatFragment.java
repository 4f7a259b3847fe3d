/*
 * A class-group chat screen built on the chat SDK's base chat fragment. Typed text goes to the
 * server's sensitive-word check first, voice recording waits for the microphone permission, and
 * the extra menu offers a red envelope, a gallery pick and a camera shot. Tapping a red-envelope
 * bubble runs a chain of calls: a handler message, a status request, a dialog, a claim request, a
 * result dialog, and finally a web details page. The pop-up window created in onCreateView reports
 * keyboard height so the input menu can be lifted above the keyboard. An EventBus subscription,
 * registered in setUpView and unregistered in onDestroy, lets other screens hide the input bar or
 * refresh the list.
 */
package com.rennofen.android.ui.classmate;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.domain.EaseEmojicon;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.utils.ToastUtils;
import com.hyphenate.easeui.widget.EaseChatInputMenu;
import com.hyphenate.easeui.widget.EaseVoiceRecorderView;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;
import com.hyphenate.easeui.widget.presenter.EaseChatRowPresenter;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.util.PathUtil;
import com.okhttplib.HttpInfo;
import com.okhttplib.callback.Callback;
import com.rennofen.android.MyApplication;
import com.rennofen.android.R;
import com.rennofen.android.apis.ApiAll;
import com.rennofen.android.entity.BaseResponseEntity;
import com.rennofen.android.entity.FilterWordEntity;
import com.rennofen.android.entity.red.ReceiveRedEntry;
import com.rennofen.android.entity.red.RedStatueEntry;
import com.rennofen.android.huanxin.presenter.ChatRowRedPacketAckPresenter;
import com.rennofen.android.huanxin.presenter.ChatRowRedPacketPresenter;
import com.rennofen.android.huanxin.presenter.EaseChatImagePresenter;
import com.rennofen.android.huanxin.presenter.EaseChatTextPresenter;
import com.rennofen.android.huanxin.presenter.EaseChatVoicePresenter;
import com.rennofen.android.ui.ClassSendRedActivity;
import com.rennofen.android.utils.JsonUtils;
import com.rennofen.android.utils.MyBusMsg;
import com.rennofen.android.utils.MyLogUtils;
import com.rennofen.android.utils.UserUtils;
import com.rennofen.android.utils.Utils;
import com.rennofen.android.widget.KeyboardPopWindow;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The fragment acts as its own chat helper (it passes itself to setChatFragmentHelper) and as the
 * keyboard observer of its pop-up window, so the overridden callbacks below all run on this one
 * instance.
 */
public class ChatFragment extends EaseChatFragment implements EaseChatFragment.EaseChatFragmentHelper, KeyboardPopWindow.KeyboardObserver {

    //red type
    private static final int MESSAGE_TYPE_SENT_RED_CALL = 1;
    /**
     * These values serve two purposes: CustomChatRowProvider returns them as row-type ids, and
     * RECV_RED_ACK and SENT_RED_ACK are also compared with a message's "type" attribute. A
     * provider result of 0 means no custom row.
     */
    private static final int MESSAGE_TYPE_RECV_RED_CALL = 2;
    private static final int MESSAGE_TYPE_SENT_RED_ACK = 3;
    private static final int MESSAGE_TYPE_RECV_RED_ACK = 4;

    /**
     * SEND_RED is both the red-envelope extend-menu item id and the request code passed to
     * startActivityForResult. The other two are plain menu item ids.
     */
    private static final int SEND_RED = 111;
    private static final int ITEM_TAKE_PICTURE = 112;
    private static final int ITEM_PICTURE = 113;

    /**
     * Both fields are assigned in onCreateView. The pop-up is shown anchored at the bottom of
     * rl_root.
     */
    private LinearLayout rl_root;
    private KeyboardPopWindow keyboardPopWindow;

    @Override
    public void onCmdMessageReceived(List<EMMessage> messages) {
        super.onCmdMessageReceived(messages);
    }

    /**
     * Returns a fragment with an empty argument bundle.
     */
    public static ChatFragment newInstance() {
        final Bundle args = new Bundle();
        final ChatFragment fragment = new ChatFragment();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * The pop-up is shown inside a Runnable posted to rl_root, so it appears only once the root
     * view has been attached and laid out, which a window anchored on that view needs. The
     * observer is set after the show.
     */
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState, final boolean forceCreate) {
        View view = super.onCreateView(inflater, container, savedInstanceState, forceCreate);

        rl_root = view.findViewById(R.id.rl_root);
        keyboardPopWindow = new KeyboardPopWindow(getActivity());

        rl_root.post(new Runnable() {
            @Override
            public void run() {
                keyboardPopWindow.showAtLocation(rl_root, Gravity.BOTTOM, 0, 0);
                keyboardPopWindow.setKeyboardObserver(ChatFragment.this);
            }
        });

        return view;
    }

    /**
     * Same setup as the four-argument overload, so whichever overload runs, rl_root and
     * keyboardPopWindow get set. Every call creates a new pop-up window, and onDestroy dismisses
     * only the one held last.
     */
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        MyLogUtils.e("onCreateView");

        rl_root = view.findViewById(R.id.rl_root);
        keyboardPopWindow = new KeyboardPopWindow(getActivity());

        rl_root.post(new Runnable() {
            @Override
            public void run() {
                keyboardPopWindow.showAtLocation(rl_root, Gravity.BOTTOM, 0, 0);
                keyboardPopWindow.setKeyboardObserver(ChatFragment.this);
            }
        });

        return view;
    }

    /**
     * When the fragment is hidden, for example behind another fragment in the same container, the
     * soft keyboard is closed so it does not stay over the next screen.
     */
    @Override
    public void onHiddenChanged(final boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            hideKeyboard();
        }
    }

    /**
     * The title bar is hidden and this fragment is set as helper before the base setup runs, so
     * that setup already sees both. EventBus registration here is matched by the unregister in
     * onDestroy.
     */
    @Override
    protected void setUpView() {
        hideTitleBar();
        setChatFragmentHelper(this);
        super.setUpView();
        EventBus.getDefault().register(this);

        // This listener replaces the input menu's listener, so text, big-emoji and voice input all
        // end in the sendMessage override below.
        inputMenu.setChatInputMenuListener(new EaseChatInputMenu.ChatInputMenuListener() {
            @Override
            public void onSendMessage(String content) {
                // An empty or null string only shows a toast; no request is made.
                if (TextUtils.isEmpty(content)){
                    Toast.makeText(getContext(), "请输入消息内容！", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Text is sent only if the filter call succeeds and reports no banned word. A
                // banned word asks the user to rephrase, success=false shows the server's message,
                // and a network failure alerts with the net code.
                ApiAll.filterWord(getContext(), content, new Callback() {
                    @Override
                    public void onSuccess(HttpInfo httpInfo) throws IOException {
                        MyLogUtils.e("___过滤敏感词成功" + httpInfo.getRetDetail());
                        FilterWordEntity filterWordEntity = JsonUtils.getObject(httpInfo.getRetDetail(), FilterWordEntity.class);
                        MyLogUtils.json(httpInfo.getRetDetail());
                        if (filterWordEntity.success){
                            if (filterWordEntity.dataObject.isFilterWord){
                                Toast.makeText(getActivity(), "请修改您的用语，重新发送", Toast.LENGTH_SHORT).show();
                            } else {
                                EMMessage message = EMMessage.createTxtSendMessage(content, toChatUsername);
                                sendMessage(message);
                            }
                        } else {
                            toast(filterWordEntity.message);
                        }
                    }

                    @Override
                    public void onFailure(HttpInfo httpInfo) throws IOException {
                        MyLogUtils.e("___过滤敏感词失败" + httpInfo.getRetDetail());
                        Utils.alert(getActivity(), httpInfo.getNetCode());
                    }
                });
            }

            @Override
            public void onBigExpressionClicked(EaseEmojicon emojiIcon) {
                // Big emoji bypass the word filter and are sent straight away.
                EMMessage message = EaseCommonUtils.createExpressionMessage(toChatUsername, emojiIcon.getName(), emojiIcon.getIdentityCode());
                sendMessage(message);
            }

            @Override
            public boolean onPressToSpeakBtnTouch(View v, MotionEvent event) {
                //检查录音权限
                if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.RECORD_AUDIO)
                        != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(PERMISSION_AUDIO, RECORD_AUDIO_REQUEST_CODE);
                    return false;
                }
                // The recorder view handles the press-and-release gesture. On completion the
                // callback builds a voice message from the recorded file path and length and sends
                // it.
                return voiceRecorderView.onPressToSpeakBtnTouch(v, event, new EaseVoiceRecorderView.EaseVoiceRecorderCallback() {

                    @Override
                    public void onVoiceRecordComplete(String voiceFilePath, int voiceTimeLength) {
                        EMMessage message = EMMessage.createVoiceSendMessage(voiceFilePath, voiceTimeLength, toChatUsername);
                        sendMessage(message);
                    }
                });
            }
        });
    }


    /**
     * 发送消息并刷新列表
     * @param message
     */
    @Override
    protected void sendMessage(EMMessage message) {
        // A null message is silently ignored.
        if (message == null) {
            return;
        }
        if (chatFragmentHelper != null) {
            //设置扩展属性
            chatFragmentHelper.onSetMessageAttributes(message);
        }

        // chatType 2 marks the message as a group chat and 3 as a chat room. Any other value
        // leaves the chat type the message was created with.
        if (chatType == 2) { //群聊
            message.setChatType(EMMessage.ChatType.GroupChat);
        } else if (chatType == 3) { //聊天室
            message.setChatType(EMMessage.ChatType.ChatRoom);
        }


        // The message goes out through the chat manager, which also keeps it in the local
        // conversation, and refreshSelectLast then scrolls the list to it.
        EMClient.getInstance().chatManager().sendMessage(message);

        messageList.refreshSelectLast();

    }

    /**
     * These three arrays are parallel: index i of each forms one extend-menu item. The loop below
     * is bounded by itemStrings.length, so the other two arrays must be at least that long.
     */
    protected int[] itemStrings = {R.string.class_red, R.string.class_picture, R.string.class_take_picture};
    protected int[] itemdrawables = {R.drawable.class_chat_envelope, R.drawable.class_chat_image, R.drawable.class_chat_picture};
    protected int[] itemIds = {SEND_RED, ITEM_PICTURE, ITEM_TAKE_PICTURE};

    @Override
    protected void registerExtendMenuItem() {
        for (int i=0; i<itemStrings.length; i++) {
            inputMenu.registerExtendMenuItem(itemStrings[i], itemdrawables[i], itemIds[i],extendMenuItemClickListener);
        }
    }


    /**
     * Only RESULT_OK results are handled. Each case below matches one of the request-code
     * constants declared further down.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK){
            switch (requestCode){
                case REQUEST_CODE_SELECT_VIDEO: //send the video
                    if(data != null){
                        // The duration falls back to 0 when the "dur" extra is missing.
                        int duration = data.getIntExtra("dur", 0);
                        String videoPath = data.getStringExtra("path");
                        // The video thumbnail is written as a JPEG at quality 100 into the image
                        // directory under a timestamped name, and that path is sent with the
                        // video. If no thumbnail can be made, the empty file is removed and no
                        // message goes out.
                        File file = new File(PathUtil.getInstance().getImagePath(), "thvideo" + System.currentTimeMillis());
                        try {
                            FileOutputStream fos = new FileOutputStream(file);
                            Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, 3);
                            if (bitmap == null) {
                                fos.close();
                                file.delete();
                                break;
                            }
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                            fos.close();
                            sendVideoMessage(videoPath, file.getAbsolutePath(), duration);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    break;
                case REQUEST_CODE_SELECT_FILE: //send the file
                    if (data != null) {
                        // A file result without a Uri is ignored.
                        Uri uri = data.getData();
                        if (uri != null) {
                            sendFileByUri(uri);
                        }
                    }
                    break;
                case REQUEST_CODE_SELECT_AT_USER:
                    if (data != null) {
                        // The chosen user name is passed to inputAtUsername with false.
                        String username = data.getStringExtra("username");
                        inputAtUsername(username, false);
                    }
                    break;

                default:
                    break;
            }
        }

    }

    /**
     * Every outgoing message carries the current user's nickname and avatar URL as the "name" and
     * "headerImg" attributes. Its time is overwritten with the local clock at the moment of
     * sending.
     */
    @Override
    public void onSetMessageAttributes(EMMessage message) {
        message.setAttribute("name", UserUtils.getSingleston().nickname);
        message.setAttribute("headerImg", Utils.imageUrl(UserUtils.getSingleston().headImgPath));
        message.setMsgTime(System.currentTimeMillis());
    }
    @Override
    public EaseCustomChatRowProvider onSetCustomChatRowProvider() {
        return new CustomChatRowProvider();
    }

    @Override
    public void onEnterToChatDetails() {
    }

    /**
     * Opens the classmate details screen keyed by the sender's id.
     */
    @Override
    public void onAvatarClick(EMMessage message) {
        Intent intent = new Intent(getContext(), ClassmateDetailsActivity.class);
        intent.putExtra("memberKey", message.getFrom());
        startActivity(intent);
    }

    @Override
    public void onAvatarLongClick(String username) {

    }

    /**
     * Only bubbles whose "type" attribute equals MESSAGE_TYPE_RECV_RED_ACK (4) start the
     * red-envelope flow; returning true marks the click as handled. A missing "type" reads as 0,
     * so false is returned and the click is left to the base class.
     */
    @Override
    public boolean onMessageBubbleClick(EMMessage message) {
        hideKeyboard();
        if (MESSAGE_TYPE_RECV_RED_ACK == message.getIntAttribute("type", 0)){
            try {
                //红包是否领完、是否存在等信息都通过此接口返回
                Bundle bundle = new Bundle();
                bundle.putString("redId",message.getStringAttribute("id"));
                // The red id is posted to redHandler as message 0 instead of calling
                // clickRedMessage directly, so the request starts on a later pass of the handler's
                // message loop. If the "id" attribute is missing, the exception is printed and
                // nothing is posted, yet the click still counts as handled.
                Message msg = redHandler.obtainMessage(0);
                msg.setData(bundle);
                redHandler.sendMessage(msg);
            } catch (HyphenateException e) {
                e.printStackTrace();
            }

            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onMessageBubbleLongClick(EMMessage message) {

    }

    /**
     * Created with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that creates the fragment. Only what == 0 is acted on.
     */
    @SuppressLint("HandlerLeak")
    private Handler redHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                // A missing key gives an empty id, which is still sent to the status request.
                String id = msg.getData().getString("redId", "");
                clickRedMessage(id);
            }
        }
    };

    /**
     * Asks the server for the envelope's state and, when status is "success", parses result into a
     * RedStatueEntry for dealRed. Any other status is dropped without feedback; a network failure
     * alerts with the net code.
     */
    private void clickRedMessage(final String id){
        //显示详细的红包状态信息
        ApiAll.classRedEnvelopeInit(getContext(), id, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                BaseResponseEntity baseResponseEntity = JsonUtils.getObject(info.getRetDetail(), BaseResponseEntity.class);
                MyLogUtils.json(info.getRetDetail());
                if (baseResponseEntity.status.equals("success")){
                    RedStatueEntry redStatueEntry = JsonUtils.getObject(baseResponseEntity.result, RedStatueEntry.class);
                    dealRed(redStatueEntry, id);
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                Utils.alert(getActivity(), info.getNetCode());
            }
        });
    }


    /**
     * Any reStatus other than 1 to 4 does nothing.
     */
    private void dealRed(RedStatueEntry redStatueEntry, String id){
        switch (redStatueEntry.reStatus){
            case 1: //可抢
                showRed(redStatueEntry, id);
                break;
            case 2: //领完了
                showNoRed(redStatueEntry.nickname, id);
                break;
            case 3: //过期了
                toast("红包已过期");
                break;
            case 4: //已领取
                //进入详情页
                toRedDetails(id);
                break;
        }
    }

    /**
     * Both this dialog and the other two red-envelope dialogs use the custom_dialog style and are
     * resized after show() so they span the full screen width. Touching the dialog's root view
     * closes it; the details link closes it and opens the web details page.
     */
    private void showNoRed(String nickname, final String id){
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_red_over, null);
        TextView fromTv = view.findViewById(R.id.fromTv);
        fromTv.setText(nickname);
        TextView toDetailsTv = view.findViewById(R.id.toDetailsTv);
        final AlertDialog dialog = new AlertDialog.Builder(getContext(), R.style.custom_dialog)
                .setView(view)
                .show();
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        toDetailsTv.setOnClickListener(v -> {
            dialog.dismiss();
            toRedDetails(id);
        });
        view.setOnTouchListener((v, event) -> {
            dialog.dismiss();
            return false;
        });
    }

    /**
     * The claim button starts the claim request and closes the dialog at once, without waiting for
     * the response, which opens a new dialog.
     */
    private void showRed(RedStatueEntry redStatueEntry, final String id){
        MyLogUtils.e("显示红包："+redStatueEntry.toString());
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_red_ok, null);
        TextView fromTv = view.findViewById(R.id.fromTv);
        fromTv.setText(redStatueEntry.nickname);
        TextView contentTv = view.findViewById(R.id.contentTv);
        contentTv.setText(redStatueEntry.message);
        TextView getRedTv = view.findViewById(R.id.getRedTv);
        final AlertDialog dialog = new AlertDialog.Builder(getContext(), R.style.custom_dialog)
                .setView(view)
                .show();
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getRedTv.setOnClickListener(v -> {
            getRed(id);
            dialog.dismiss();
        });
        view.setOnTouchListener((v, event) -> {
            dialog.dismiss();
            return false;
        });
    }

    /**
     * When the claim response has status "success", its result is parsed as a ReceiveRedEntry for
     * dealGetRed. Any other status toasts the server message, and a network failure alerts with
     * the net code.
     */
    private void getRed(final String id){
        //收领红包
        ApiAll.wonRedEnvelope(getContext(), id, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                BaseResponseEntity baseResponseEntity = JsonUtils.getObject(info.getRetDetail(), BaseResponseEntity.class);
                MyLogUtils.json(info.getRetDetail());
                if (baseResponseEntity.status.equals("success")){
                    ReceiveRedEntry receiveRedEntry = JsonUtils.getObject(baseResponseEntity.result, ReceiveRedEntry.class);
                    dealGetRed(receiveRedEntry, id);
                } else {
                    toast(baseResponseEntity.message);
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                Utils.alert(getActivity(), info.getNetCode());
            }
        });
    }

    /**
     * A positive wonCoins counts as a successful grab: the amount dialog is shown and the list
     * refreshed. Zero or a negative value falls back to the "all taken" dialog, using the sender's
     * nickname.
     */
    private void dealGetRed(ReceiveRedEntry receiveRedEntry, String id){
        if (receiveRedEntry.wonCoins > 0){
            showGetRedDialog(receiveRedEntry, id);
            messageList.refreshSelectLast();
        } else {
            //领取失败
            showNoRed(receiveRedEntry.senderNickname,id);
        }
    }

    /**
     * The amount line is built from coinsCount with the default locale; for example, 5 renders as
     * "5学币".
     */
    private void showGetRedDialog(ReceiveRedEntry receiveRedEntry, final String id){
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_red_get, null);
        TextView fromTv = view.findViewById(R.id.fromTv);
        fromTv.setText(receiveRedEntry.senderNickname);
        TextView contentTv = view.findViewById(R.id.contentTv);
        contentTv.setText(receiveRedEntry.message);
        TextView getCointTv = view.findViewById(R.id.getCointTv);
        getCointTv.setText(String.format(Locale.getDefault(),"%d学币", receiveRedEntry.coinsCount));
        TextView toDetailsTv = view.findViewById(R.id.toDetailsTv);
        final AlertDialog dialog = new AlertDialog.Builder(getContext(), R.style.custom_dialog)
                .setView(view)
                .show();
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        toDetailsTv.setOnClickListener(v -> {
            toRedDetails(id);
            dialog.dismiss();
        });
        view.setOnTouchListener((v, event) -> {
            dialog.dismiss();
            return false;
        });
    }

    /**
     * The details page receives the envelope id under the "redEnvelopeKey" extra.
     */
    private void toRedDetails(String id){
        Intent intent = new Intent(getContext(), RedWebActivity.class);
        intent.putExtra("redEnvelopeKey", id);
        startActivity(intent);

    }

    /**
     * Returns true for every id, so the click is always treated as handled. A red envelope needs
     * MyApplication.classmemebercount to be 2 or more; with 1 member, only a toast appears. The
     * two picture items map to onSelectPictures indexes 0 (camera) and 1 (gallery).
     */
    @Override
    public boolean onExtendMenuItemClick(int itemId, View view) {
        switch (itemId) {
            case SEND_RED:
                //选择红包及金额
                if (MyApplication.classmemebercount < 2){
                    toast("班级至少2名成员才能发红包哦！");
                } else {
                    startActivityForResult(new Intent(getContext(), ClassSendRedActivity.class), SEND_RED);
                }
                break;
            case ITEM_TAKE_PICTURE:
                onSelectPictures(0);
                break;
            case ITEM_PICTURE:
                onSelectPictures(1);
            default:
                break;
        }

        return true;
    }

    /**
     * Permission list for the press-to-speak check; its result returns under
     * RECORD_AUDIO_REQUEST_CODE.
     */
    static String[] PERMISSION_AUDIO = {Manifest.permission.RECORD_AUDIO};
    private static final int RECORD_AUDIO_REQUEST_CODE = 11;
    private static final int RECORD_CAMERA_REQUEST_CODE = 12;

    /**
     * 选择图片
     */
    private void onSelectPictures(int index){
        // Only the CAMERA permission is checked, even for the gallery. When it is granted, index 0
        // opens the camera and 1 the local picker; any other index does nothing.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA)==PackageManager.PERMISSION_GRANTED){
            switch (index){
                case 0://拍照
                    selectPicFromCamera();
                    break;
                case 1://选择图片
                    selectPicFromLocal();
            }
        }else{
            // The result reaches the RECORD_CAMERA_REQUEST_CODE case in
            // onRequestPermissionsResult. Nothing is opened after the grant, and the item has to
            // be tapped again.
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, RECORD_CAMERA_REQUEST_CODE);
        }
    }

    /**
     * Request codes matched in onActivityResult for video, file and @-user results.
     */
    private static final int REQUEST_CODE_SELECT_FILE = 12;
    private static final int REQUEST_CODE_SELECT_AT_USER = 15;
    private static final int REQUEST_CODE_SELECT_VIDEO = 11;

    /**
     * 键盘打开或关闭时调用此方法
     * @param keyboardHeight  键盘的真实高度
     * @param orientation    方向
     */
    @Override
    public void onKeyboardHeightChanged(int keyboardHeight, int orientation) {
        // Calls for which Utils.isDoubleDeal(100) returns true are dropped.
        if (Utils.isDoubleDeal(100)){
            return;
        }
        Rect rect = new Rect();
        inputMenu.getGlobalVisibleRect(rect);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) inputMenu.getLayoutParams();
        // h is the gap between the bottom of the input menu and the bottom of the display, and mm
        // is how far the keyboard reaches beyond that gap. For example, with a 1920-pixel display,
        // the menu bottom at 1800 and an 800-pixel keyboard: h = 120 and the bottom margin becomes
        // 680, so the menu sits just above the keyboard. A height of 0 means the keyboard closed,
        // so the margin goes back to 0.
        int h = (getActivity().getWindowManager().getDefaultDisplay().getHeight() - rect.bottom);
        int mm = keyboardHeight - h;
        if (keyboardHeight == 0){
            layoutParams.bottomMargin = 0;
        } else {
            layoutParams.bottomMargin = mm;
        }
        inputMenu.setLayoutParams(layoutParams);
    }

    /**
     * 显示或隐藏输入框
     * @param shouldBeVisible
     */
    public void setInputMenuStatue(boolean shouldBeVisible){
        // GONE rather than INVISIBLE, so the hidden menu takes no space and the message list can
        // fill it.
        inputMenu.setVisibility(shouldBeVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Runs on the main thread because of ThreadMode.MAIN. SHOW_INPUTVIEW must carry a Boolean as
     * its content; a null would fail when unboxed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPostEvent(MyBusMsg busMsg){
        if (busMsg.type == MyBusMsg.Type.SHOW_INPUTVIEW) {
            setInputMenuStatue((Boolean) busMsg.content);
        } else if (busMsg.type == MyBusMsg.Type.CLEAN_MESSAGE) {
            // the class info screen cleared the group's history
            messageList.refresh();
        }
    }

    /**
     * 自定义气泡事件
     */
    private final class CustomChatRowProvider implements EaseCustomChatRowProvider {
        /**
         * Returns a custom row type only for TXT messages with a red-envelope "type" attribute. A
         * value of 4 gives 2 for received messages and 1 for sent ones, and 3 gives 4 or 3 the
         * same way. For example, a received text with type 4 yields 2. Everything else yields 0.
         */
        @Override
        public int getCustomChatRowType(EMMessage message) {
            MyLogUtils.d("((EMTextMessageBody) message.body).getMessage() ===== " + message.getBody().toString());
            if (message.getType() == EMMessage.Type.TXT) {
                if (MESSAGE_TYPE_RECV_RED_ACK == message.getIntAttribute("type", 0)){
                    return message.direct() == EMMessage.Direct.RECEIVE ?
                            MESSAGE_TYPE_RECV_RED_CALL : MESSAGE_TYPE_SENT_RED_CALL;
                } else if (MESSAGE_TYPE_SENT_RED_ACK == message.getIntAttribute("type", 0)){
                    return message.direct() == EMMessage.Direct.RECEIVE ?
                            MESSAGE_TYPE_RECV_RED_ACK : MESSAGE_TYPE_SENT_RED_ACK;
                }
            }
            return 0;
        }

        /**
         * Chooses the presenter from the message type: text with "type" 4 gets the red-packet
         * presenter, 3 the ack presenter, and other text the text presenter. Voice and image get
         * their own presenters; any other type also falls back to the text presenter.
         */
        @Override
        public EaseChatRowPresenter getCustomChatRow(EMMessage message, int position, BaseAdapter adapter) {
            switch (message.getType()){
                case TXT:
                    if (MESSAGE_TYPE_RECV_RED_ACK == message.getIntAttribute("type", 0)){
                        return new ChatRowRedPacketPresenter();
                    } else if (MESSAGE_TYPE_SENT_RED_ACK == message.getIntAttribute("type", 0)){
                        return new ChatRowRedPacketAckPresenter();
                    }
                    return new EaseChatTextPresenter();
                case VOICE:
                    return new EaseChatVoicePresenter();
                case IMAGE:
                    return new EaseChatImagePresenter();
            }

            return new EaseChatTextPresenter();
        }

        @Override
        public int getCustomChatRowTypeCount() {
            return 11;
        }
    }
    /**
     * Dismisses the pop-up while its activity still exists and undoes the EventBus registration
     * made in setUpView before the base teardown runs.
     */
    @Override
    public void onDestroy() {
        if (keyboardPopWindow != null && keyboardPopWindow.isShowing()) keyboardPopWindow.dismiss();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Goes through ToastUtils with the fragment's current context.
     */
    protected void toast(final String msg){
        ToastUtils.show(getContext(), msg);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // For audio, only the first result is checked, and an empty result array, as when the
        // request is cancelled, shows nothing. For the camera request, only a CAMERA denial shows
        // a toast; denied storage permissions pass silently.
        switch (requestCode){
            case RECORD_AUDIO_REQUEST_CODE: //获取到了录音权限
                if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED){
                    ToastUtils.show(getContext(), "录音权限获取失败，请前往设置开启");
                }
                break;
            case RECORD_CAMERA_REQUEST_CODE://拍照权限
                for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
                    if (Manifest.permission.CAMERA.equals(permissions[i])
                            && grantResults[i] != PackageManager.PERMISSION_GRANTED){
                        ToastUtils.show(getContext(), "拍照权限获取失败，请前往设置开启");
                    }
                }
                break;
        }
    }
}
