/*
 * Chat screen view. initDefault binds the list, the input and the album and camera action strip.
 * setBaseChatId opens the conversation through the subclass's ChatManager, whose ChatProvider then
 * drives the adapter. Text is sent from the input. Pictures come back through onActivityResult,
 * which the host activity must forward; they are copied into the cache and sent as image messages.
 * initDefault and setTitle must run before setBaseChatId's load returns, because its callback
 * writes to the title and the adapter scrolls the list. On detach the panel closes the chat only
 * if the manager still holds the conversation this panel opened.
 */
package com.syritor.fxw.baseapplication.addresscenter.chat.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syritor.fxw.baseapplication.R;
import com.syritor.fxw.baseapplication.addresscenter.chat.FriendManager;
import com.syritor.fxw.baseapplication.addresscenter.chat.IUIKitCallBack;
import com.syritor.fxw.baseapplication.addresscenter.chat.model.ChatManager;
import com.syritor.fxw.baseapplication.addresscenter.chat.model.MessageInfo;
import com.syritor.fxw.baseapplication.addresscenter.chat.model.MessageInfoUtil;
import com.syritor.fxw.baseapplication.addresscenter.chat.view.widget.BottomBoxWave;
import com.syritor.fxw.baseapplication.addresscenter.chat.view.widget.MessageOperaUnit;
import com.syritor.fxw.baseapplication.addresscenter.presenter.Addresspresenter;
import com.syritor.fxw.baseapplication.addresscenter.presenter.ChatProvider;
import com.syritor.fxw.baseapplication.base.ui.adapter.IChatAdapter;
import com.syritor.fxw.baseapplication.base.util.DateTimeUtil;
import com.syritor.fxw.baseapplication.base.util.UIUtils;
import com.syritor.fxw.baseapplication.base.util.picture.imageEngine.impl.GlideEngine;
import com.syritor.fxw.baseapplication.base.util.takepic.PhotoUtil;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMMessage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 聊天面板: 消息列表、输入框与"更多"里的相册、拍照; 单聊与群聊面板各指定所用的对话管理者
 */
public abstract class ChatPanel extends LinearLayout {

    /**
     * Request codes the host must pass back to onActivityResult unchanged. Any other code sends
     * nothing.
     */
    public static final int REQUEST_ALBUM = 101;
    public static final int REQUEST_CAMERA = 102;

    private RecyclerView list;
    private EditText input;
    private View actions;
    private TextView title;
    private TIMConversation conversation;
    /**
     * Starts empty and is replaced by whatever the provider's getDataSource returns once history
     * loads. The adapter reads this field on every count and bind.
     */
    private List<MessageInfo> messages = new ArrayList<>();
    private final ChatAdapter adapter = new ChatAdapter();
    /**
     * 拍照时交给相机的输出 Uri
     */
    private Uri photo;

    public ChatPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.chat_panel, this);
    }

    protected abstract ChatManager getManager();

    public void initDefault() {
        list = findViewById(R.id.chat_list);
        input = findViewById(R.id.chat_input);
        actions = findViewById(R.id.chat_actions);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);
        findViewById(R.id.chat_send).setOnClickListener(v -> sendText());
        findViewById(R.id.chat_more).setOnClickListener(v -> actions.setVisibility(actions.getVisibility() == VISIBLE ? GONE : VISIBLE));
        List<MessageOperaUnit> units = new ArrayList<>();
        units.add(new MessageOperaUnit(R.drawable.chat_ic_album, "相册", v -> new PhotoUtil((Activity) getContext()).callPhoto(REQUEST_ALBUM)));
        // The Uri that takePhoto returns is kept in photo, so the REQUEST_CAMERA branch reads it
        // instead of the result intent. A second tap before the result arrives overwrites it.
        units.add(new MessageOperaUnit(R.drawable.chat_ic_camera, "拍照", v -> photo = new PhotoUtil((Activity) getContext())
                .takePhoto(REQUEST_CAMERA, new File(getContext().getExternalCacheDir(), "chat_" + System.currentTimeMillis() + ".jpg"))));
        new BottomBoxWave().init(actions, units);
    }

    public void setTitle(TextView title) {
        this.title = title;
    }

    /**
     * 打开与 chatId 的对话并载入消息; 标题为好友备注, 没有备注时为对方昵称或群名
     */
    public void setBaseChatId(String chatId, Addresspresenter presenter) {
        // setCurrentChat runs first, so getConversation returns the new conversation. That
        // conversation is captured for the title, the nickname rule and the detach check.
        getManager().setCurrentChat(chatId);
        conversation = getManager().getConversation();
        getManager().loadChatMessages(new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                String remark = FriendManager.getInstance().getFriendinfo(conversation.getPeer()).getRemark();
                title.setText(remark != null ? remark : conversation.getName());
                messages = ((ChatProvider) data).getDataSource();
                ((ChatProvider) data).attachAdapter(adapter);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                UIUtils.showTip(errMsg);
            }
        });
    }

    private void sendText() {
        // Trimmed text that is empty, for example only spaces, sends nothing and leaves the input
        // as it was.
        String text = input.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // The input is cleared before the send result is known, so after a failure only a tip
        // shows and the text is not restored.
        input.setText("");
        send(MessageInfoUtil.buildTextMessage(text));
    }

    private void send(MessageInfo info) {
        getManager().sendMessage(info, new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                UIUtils.showTip(errMsg);
            }
        });
    }

    /**
     * 相册或相机的结果: 发送所选或拍下的图片 (由 Uri 先复制为本地文件)
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // Camera results use the stored photo Uri, and album results use the returned intent's
        // data. Any other code or a missing intent gives null, and nothing is sent.
        Uri picture = requestCode == REQUEST_CAMERA ? photo : requestCode == REQUEST_ALBUM && data != null ? data.getData() : null;
        if (picture != null) {
            // The picture is copied into the internal cache under a time-stamped name. This gives
            // the image message a plain file path, which the adapter later loads with
            // Uri.fromFile.
            File file = new File(getContext().getCacheDir(), "chat_" + System.currentTimeMillis() + ".jpg");
            try (InputStream in = getContext().getContentResolver().openInputStream(picture);
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                // The loop stops when read returns -1 at end of stream, and also on a 0 return.
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
            } catch (IOException | NullPointerException e) {
                UIUtils.showTip("无法读取图片");
                return;
            }
            send(MessageInfoUtil.buildImageMessage(file.getPath()));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A panel that detaches after another panel has opened a different chat on the same
        // manager leaves that chat open.
        if (conversation != null && getManager().getConversation() == conversation) {
            getManager().destroyChat();
        }
    }

    private class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements IChatAdapter {

        @Override
        public void notifyDataSourceChanged() {
            notifyDataSetChanged();
            // Every change rebinds the whole list and scrolls to the last row.
            list.scrollToPosition(getItemCount() - 1);
        }

        @Override
        public int getItemCount() {
            return messages.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_item_message, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            View v = holder.itemView;
            MessageInfo info = messages.get(position);
            TIMMessage msg = info.getTIMMessage();
            // 与上一条相隔 5 分钟以上才显示时间
            long previous = position == 0 ? 0 : messages.get(position - 1).getTIMMessage().timestamp();
            TextView time = v.findViewById(R.id.msg_time);
            time.setVisibility(msg.timestamp() - previous > 300 ? VISIBLE : GONE);
            // Timestamps are in seconds and are converted to milliseconds for the formatter.
            time.setText(DateTimeUtil.getTimeFormatText(msg.timestamp() * 1000, true));
            // Tips hide the whole bubble row and show only the centered text. Images hide the text
            // view and load dataPath.
            boolean tips = info.getMsgType() == MessageInfo.MSG_TYPE_TIPS;
            boolean image = info.getMsgType() == MessageInfo.MSG_TYPE_IMAGE;
            TextView tipsView = v.findViewById(R.id.msg_tips);
            tipsView.setVisibility(tips ? VISIBLE : GONE);
            tipsView.setText(String.valueOf(info.getExtra()));
            LinearLayout row = v.findViewById(R.id.msg_row);
            row.setVisibility(tips ? GONE : VISIBLE);
            row.setGravity(info.isSelf() ? Gravity.END : Gravity.START);
            TextView nick = v.findViewById(R.id.msg_nick);
            // Sender nicknames appear only on other people's messages in group conversations.
            nick.setVisibility(!info.isSelf() && conversation.getType() == TIMConversationType.Group ? VISIBLE : GONE);
            nick.setText(msg.getSenderNickname());
            TextView text = v.findViewById(R.id.msg_text);
            text.setVisibility(image ? GONE : VISIBLE);
            text.setText(String.valueOf(info.getExtra()));
            text.setBackgroundColor(info.isSelf() ? 0xFFCDE6FF : 0xFFEEEEEE);
            ImageView picture = v.findViewById(R.id.msg_image);
            picture.setVisibility(image ? VISIBLE : GONE);
            if (image) {
                String path = info.getDataPath();
                // Paths starting with "http" load as urls, and anything else loads as a local
                // file.
                GlideEngine.loadImage(picture, path.startsWith("http") ? Uri.parse(path) : Uri.fromFile(new File(path)));
            }
            TextView status = v.findViewById(R.id.msg_status);
            status.setVisibility(info.isSelf() ? VISIBLE : GONE);
            // The status label is shown only on own messages. It reads sending, then failed,
            // otherwise read once the peer has read the message, and is empty before that.
            status.setText(info.getStatus() == MessageInfo.MSG_STATUS_SENDING ? "发送中"
                    : info.getStatus() == MessageInfo.MSG_STATUS_SEND_FAIL ? "发送失败" : msg.isPeerReaded() ? "已读" : "");
        }
    }
}
