/*
 * Routes a UIKitRequest to the handler registered under its model key, in one shared map held by a
 * single static instance, and returns that handler's result.
 */
package com.syritor.fxw.baseapplication.addresscenter.chat.model;

import java.util.HashMap;
import java.util.Map;

/**
 * 模块间请求分发: 各模块按 model 注册处理者, 请求交给对应模块处理; 没有模块处理时忽略
 */
public class UIKitRequestDispatcher {

    private static final UIKitRequestDispatcher instance = new UIKitRequestDispatcher();
    private final Map<String, Handler> handlers = new HashMap<>();

    public static UIKitRequestDispatcher getInstance() {
        return instance;
    }

    public void registerHandler(String model, Handler handler) {
        // A second registration for the same model replaces the first.
        handlers.put(model, handler);
    }

    /**
     * @return 处理结果; 没有模块处理时为 null
     */
    public Object dispatchRequest(UIKitRequest request) {
        Handler handler = handlers.get(request.getModel());
        // The result is whatever the handler returns, so a null result can also come from a
        // handler that exists.
        return handler == null ? null : handler.handleRequest(request);
    }

    public interface Handler {
        Object handleRequest(UIKitRequest request);
    }
}
