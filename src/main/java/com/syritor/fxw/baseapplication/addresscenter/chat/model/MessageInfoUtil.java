/*
 * Builds outgoing MessageInfo objects around a new one-element TIMMessage, and converts received
 * TIMMessages back. The three types map both ways: text elements, image elements with a path, and
 * custom elements whose data bytes hold the tip text while the action goes into the description.
 * On conversion only the first element decides the type.
 */
package com.syritor.fxw.baseapplication.addresscenter.chat.model;

import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMImageElem;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;

import java.util.ArrayList;
import java.util.List;

/**
 * MessageInfo 的构建与 TIMMessage 的转换
 */
public class MessageInfoUtil {

    public static MessageInfo buildTextMessage(String text) {
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        return build(elem, MessageInfo.MSG_TYPE_TEXT, text, null);
    }

    public static MessageInfo buildImageMessage(String path) {
        TIMImageElem elem = new TIMImageElem();
        elem.setPath(path);
        return build(elem, MessageInfo.MSG_TYPE_IMAGE, "[图片]", path);
    }

    /**
     * 群设置变更的提示消息: action 为变更类型(如 group_banned), message 为显示的提示文字
     */
    public static MessageInfo buildGroupCustomMessage(String action, String message) {
        TIMCustomElem elem = new TIMCustomElem();
        // getBytes here and new String during conversion both use the platform default charset for
        // the tip text.
        elem.setData(message.getBytes());
        elem.setDesc(action);
        return build(elem, MessageInfo.MSG_TYPE_TIPS, message, null);
    }

    private static MessageInfo build(TIMElem elem, int type, Object extra, String path) {
        TIMMessage message = new TIMMessage();
        message.addElement(elem);
        MessageInfo info = new MessageInfo();
        info.setTIMMessage(message);
        // Built messages are marked as the user's own and keep the default sent status until
        // ChatManager's send changes it. Their peer is set only at send time.
        info.setSelf(true);
        info.setMsgType(type);
        info.setExtra(extra);
        info.setDataPath(path);
        return info;
    }

    public static MessageInfo TIMMessage2MessageInfo(TIMMessage message) {
        MessageInfo info = new MessageInfo();
        info.setTIMMessage(message);
        info.setPeer(message.getConversation().getPeer());
        info.setSelf(message.isSelf());
        // Only the first element is inspected. Any element that is neither an image nor a custom
        // element is taken as text.
        TIMElem elem = message.getElement(0);
        if (elem instanceof TIMImageElem) {
            TIMImageElem image = (TIMImageElem) elem;
            info.setMsgType(MessageInfo.MSG_TYPE_IMAGE);
            info.setExtra("[图片]");
            // Prefers the local path and falls back to the url when the path is null. ChatPanel
            // tells the two apart by an "http" prefix.
            info.setDataPath(image.getPath() != null ? image.getPath() : image.getUrl());
        } else if (elem instanceof TIMCustomElem) {
            info.setMsgType(MessageInfo.MSG_TYPE_TIPS);
            info.setExtra(new String(((TIMCustomElem) elem).getData()));
        } else {
            info.setMsgType(MessageInfo.MSG_TYPE_TEXT);
            info.setExtra(((TIMTextElem) elem).getText());
        }
        return info;
    }

    public static List<MessageInfo> TIMMessages2MessageInfos(List<TIMMessage> messages) {
        List<MessageInfo> infos = new ArrayList<>();
        for (TIMMessage message : messages) {
            infos.add(TIMMessage2MessageInfo(message));
        }
        return infos;
    }
}
