/*
 * Carries one inter-module request as three untyped fields: the module key that
 * UIKitRequestDispatcher looks up, the action name, and an argument object that the handler
 * interprets.
 */
package com.syritor.fxw.baseapplication.addresscenter.chat.model;

/**
 * 模块间请求: model 为目标模块(如 "model_session"), action 为操作(如 "c2cdelete"), request 为参数
 */
public class UIKitRequest {
    private String model;
    private String action;
    private Object request;

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public Object getRequest() {
        return request;
    }

    public void setRequest(Object request) {
        this.request = request;
    }
}
