package com.syritor.fxw.baseapplication.addresscenter.chat.view.widget;

import com.syritor.fxw.baseapplication.addresscenter.chat.model.MessageInfo;

/**
 * 消息拦截需要实现的接口
 */
public interface MessageInterceptor {
    /**
     * 自定义数据
     */
    Object intercept(MessageInfo info);
}
