package com.syritor.fxw.baseapplication.addresscenter.chat.model;

import com.google.gson.JsonObject;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMMessage;

import java.nio.charset.StandardCharsets;

/**
 * 构造聊天消息
 */
public class MessageInfoUtil {

    /**
     * 群提示消息: 自定义元素, 数据为 {"type": action, "content": message}, 如 group_banned 全员禁言
     */
    public static MessageInfo buildGroupCustomMessage(String action, String message) {
        JsonObject data = new JsonObject();
        data.addProperty("type", action);
        data.addProperty("content", message);
        TIMCustomElem elem = new TIMCustomElem();
        elem.setData(data.toString().getBytes(StandardCharsets.UTF_8));
        TIMMessage msg = new TIMMessage();
        msg.addElement(elem);
        MessageInfo info = new MessageInfo();
        info.setTIMMessage(msg);
        return info;
    }
}
