/*
 * Response holding pending friend requests nested as data.pendencyItem; each item gives the
 * requester's account, nickname and the message sent with the request, all read-only.
 */
package com.syritor.fxw.baseapplication.addresscenter.bean.response;

import com.syritor.fxw.baseapplication.base.util.contact.model.BaseBean;

import java.util.List;

/**
 * 待处理的好友申请列表
 */
public class NewApplyBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Reaching the items takes two steps, getData and then getPendencyItem, and each returns
         * exactly what was stored.
         */
        private List<PendencyItemBean> pendencyItem;

        public List<PendencyItemBean> getPendencyItem() {
            return pendencyItem;
        }

        /**
         * 一条好友申请: toAccount 为申请人账号
         */
        public static class PendencyItemBean {
            private String toAccount;
            private String nick;
            private String addWording;

            public String getToAccount() {
                return toAccount;
            }

            public String getNick() {
                return nick;
            }

            public String getAddWording() {
                return addWording;
            }
        }
    }
}
