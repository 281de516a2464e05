/*
 * Keeps the one open conversation and its ChatProvider, and registers itself as the global IM
 * event listener while that conversation is open. setCurrentChat must come before
 * loadChatMessages, sendMessage or incoming messages, because they use the conversation and
 * provider it creates. destroyChat clears both, and unregisters only if this manager is still the
 * listener. History, outgoing messages and arrivals all go into the same provider, so the adapter
 * attached to it sees all three. Subclasses choose the conversation type.
 */
package com.syritor.fxw.baseapplication.addresscenter.chat.model;

import com.syritor.fxw.baseapplication.addresscenter.chat.BaseUIKitConfigs;
import com.syritor.fxw.baseapplication.addresscenter.chat.IUIKitCallBack;
import com.syritor.fxw.baseapplication.addresscenter.presenter.ChatProvider;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 当前打开的对话: 载入历史消息、发送消息, 打开期间作为 IM 事件监听器接收此对话的新消息并标为已读
 */
public abstract class ChatManager extends BaseUIKitConfigs.IMEventListener {

    /**
     * The history load fetches at most this many of the latest messages.
     */
    private static final int MSG_PAGE_COUNT = 20;

    protected TIMConversation conversation;
    protected ChatProvider provider;

    protected abstract TIMConversationType getType();

    public TIMConversation getConversation() {
        return conversation;
    }

    public void setCurrentChat(String peer) {
        conversation = TIMManager.getInstance().getConversation(getType(), peer);
        provider = new ChatProvider();
        // This replaces any listener set before, so only the most recently opened chat receives
        // new-message events.
        BaseUIKitConfigs.getDefaultConfigs().setIMEventListener(this);
    }

    /**
     * 载入最近的消息并标为已读, 成功时回调当前对话的 ChatProvider
     */
    public void loadChatMessages(final IUIKitCallBack callBack) {
        // The provider and conversation are captured here, so a reply that arrives after another
        // chat was opened still fills the list it was requested for.
        final ChatProvider chatProvider = provider;
        final TIMConversation target = conversation;
        target.getMessage(MSG_PAGE_COUNT, null, new TIMValueCallBack<List<TIMMessage>>() {
            @Override
            public void onError(int code, String desc) {
                callBack.onError(getClass().getSimpleName(), code, desc);
            }

            @Override
            public void onSuccess(List<TIMMessage> messages) {
                chatProvider.addMessageInfos(MessageInfoUtil.TIMMessages2MessageInfos(messages), true);
                // The conversation is marked read only after the loaded messages are in the
                // provider, and before the caller is told.
                target.setReadMessage(null);
                callBack.onSuccess(chatProvider);
            }
        });
    }

    public void sendMessage(MessageInfo info, IUIKitCallBack callBack) {
        send(conversation, info, callBack);
    }

    /**
     * 发往 target 对话; 是当前对话时先显示为发送中, 结果出来后更新
     */
    protected void send(final TIMConversation target, final MessageInfo info, final IUIKitCallBack callBack) {
        // Only a send to the current conversation touches the provider. Sending to any other
        // conversation just reports the result to the callback.
        final ChatProvider chatProvider = target == conversation ? provider : null;
        info.setPeer(target.getPeer());
        // The message shows as sending before the SDK call, then its status becomes failed or sent
        // when the callback arrives. The same info object is passed in each provider update.
        info.setStatus(MessageInfo.MSG_STATUS_SENDING);
        if (chatProvider != null) {
            chatProvider.addMessageInfos(Collections.singletonList(info), false);
        }
        target.sendMessage(info.getTIMMessage(), new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                info.setStatus(MessageInfo.MSG_STATUS_SEND_FAIL);
                if (chatProvider != null) {
                    chatProvider.updateMessageInfos(Collections.singletonList(info));
                }
                callBack.onError(getClass().getSimpleName(), code, desc);
            }

            @Override
            public void onSuccess(TIMMessage message) {
                info.setStatus(MessageInfo.MSG_STATUS_SEND_SUCCESS);
                if (chatProvider != null) {
                    chatProvider.updateMessageInfos(Collections.singletonList(info));
                }
                callBack.onSuccess(message);
            }
        });
    }

    @Override
    public void onNewMessages(List<TIMMessage> msgs) {
        List<MessageInfo> infos = new ArrayList<>();
        for (TIMMessage msg : msgs) {
            // With no open conversation nothing is collected. Messages are kept only when their
            // conversation is the very same object as the stored one.
            if (conversation != null && msg.getConversation() == conversation) {
                infos.add(MessageInfoUtil.TIMMessage2MessageInfo(msg));
            }
        }
        // Only when at least one message matched are they added and the conversation marked read.
        // An empty or unrelated batch changes nothing.
        if (!infos.isEmpty()) {
            provider.addMessageInfos(infos, false);
            conversation.setReadMessage(null);
        }
    }

    /**
     * 关闭当前对话, 不再接收它的新消息
     */
    public void destroyChat() {
        // The check stops one manager's close from unregistering a different manager that
        // registered itself later.
        if (BaseUIKitConfigs.getDefaultConfigs().getIMEventListener() == this) {
            BaseUIKitConfigs.getDefaultConfigs().setIMEventListener(null);
        }
        conversation = null;
        provider = null;
    }
}
