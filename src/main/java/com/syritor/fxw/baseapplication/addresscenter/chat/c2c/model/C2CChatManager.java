package com.syritor.fxw.baseapplication.addresscenter.chat.c2c.model;

/**
 * 单聊管理: 单聊界面(#8)在此打开和销毁当前单聊
 */
public class C2CChatManager {

    private static final C2CChatManager instance = new C2CChatManager();

    public static C2CChatManager getInstance() {
        return instance;
    }

    /**
     * 销毁当前单聊; 单聊界面尚未接入, 这里没有打开的单聊
     */
    public void destroyC2CChat() {
    }
}
