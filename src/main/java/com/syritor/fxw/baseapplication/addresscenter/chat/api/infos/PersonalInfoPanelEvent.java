/*
 * Callback interface that a PersonalInfoPanel host implements; every action except back receives
 * the profile bean currently shown.
 */
package com.syritor.fxw.baseapplication.addresscenter.chat.api.infos;

import com.syritor.fxw.baseapplication.addresscenter.bean.response.FriendInfoBean;

/**
 * 用户资料面板上的操作
 */
public interface PersonalInfoPanelEvent {
    /**
     * PersonalInfoPanel's own click handling never triggers this.
     */
    void onAddToBlackListClick(FriendInfoBean.DataBean info);

    void onBackClick();

    /**
     * 底部按钮"发消息"
     */
    void onBottomButtonClick(boolean isForbidRead, FriendInfoBean.DataBean info);

    void onAddFriendClick(FriendInfoBean.DataBean info);

    void onDelFriendClick(FriendInfoBean.DataBean info);

    void onSetRemarkClick(FriendInfoBean.DataBean info);
}
