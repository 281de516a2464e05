package com.syritor.fxw.baseapplication.addresscenter.bean.response;

/**
 * IM代理接口(邀请入群)的返回, 调用方不读取其内容
 */
public class FriendApplyBean {
}
