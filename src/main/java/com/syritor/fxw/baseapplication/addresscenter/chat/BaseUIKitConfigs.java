/*
 * Holds one process-wide configuration instance with a single replaceable IM event listener.
 * setIMEventListener returns the same instance so calls can be chained, and each call replaces the
 * earlier listener. getIMEventListener returns null until a listener is set.
 */
package com.syritor.fxw.baseapplication.addresscenter.chat;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMGroupTipsElem;
import com.tencent.imsdk.TIMMessage;

import java.util.List;

/**
 * 聊天界面的全局配置: 保存一个接收IM事件的监听器
 */
public class BaseUIKitConfigs {

    private static final BaseUIKitConfigs defaultConfigs = new BaseUIKitConfigs();
    private IMEventListener imEventListener;

    public static BaseUIKitConfigs getDefaultConfigs() {
        return defaultConfigs;
    }

    public IMEventListener getIMEventListener() {
        return imEventListener;
    }

    public BaseUIKitConfigs setIMEventListener(IMEventListener listener) {
        this.imEventListener = listener;
        return this;
    }

    /**
     * IM事件: 群提示、会话刷新、新消息
     */
    public static abstract class IMEventListener {
        /**
         * Every callback has an empty body, so a subclass overrides only the events it needs.
         */
        public void onGroupTipsEvent(TIMGroupTipsElem elem) {
        }

        public void onRefreshConversation(List<TIMConversation> conversations) {
        }

        public void onNewMessages(List<TIMMessage> msgs) {
        }
    }
}
