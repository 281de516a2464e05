package com.syritor.fxw.baseapplication.base.util.contact.model;

/**
 * 服务器返回的公共部分: code 为 0 表示成功, msg 为提示信息
 */
public class BaseBean {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
