/*
 * EventBus payload for starting or joining a meeting. It carries an action or result string, the
 * meeting room, and the invited phone numbers. It has only getters, so subscribers cannot alter a
 * posted event.
 */
package com.syritor.fxw.baseapplication.base.common;

import com.syritor.fxw.baseapplication.zoomcenter.bean.response.MeezoomBean;

/**
 * 开会/加会的EventBus消息: message 为动作或结果("开会"、"加会"、"开会成功"、"加会失败"等),
 * bean 为会议室, phoneList 为邀请的手机号("[p1,p2]", 无邀请时为"")
 */
public class MeetMessageEvent {

    private String message;
    private MeezoomBean.ObjectBean bean;
    private String phoneList;

    public MeetMessageEvent(String message, MeezoomBean.ObjectBean bean, String phoneList) {
        this.message = message;
        this.bean = bean;
        this.phoneList = phoneList;
    }

    public String getMessage() {
        return message;
    }

    public MeezoomBean.ObjectBean getBean() {
        return bean;
    }

    public String getPhoneList() {
        return phoneList;
    }
}
