/*
 * Response listing the friends under one label; each ListBean holds member fields from the server
 * plus a locally set memberType. Its setters also let list code build extra entries, such as the
 * add and remove buttons, in the same list as the real members.
 */
package com.syritor.fxw.baseapplication.addresscenter.bean.response;

import com.syritor.fxw.baseapplication.base.util.contact.model.BaseBean;

import java.util.List;

/**
 * 某个标签下的好友列表
 */
public class LabelFriendListBean extends BaseBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        /**
         * uid and account have setters but no getters here, so they can be written but not read
         * back through this class.
         */
        private int uid;
        private String account;
        private String identifier;
        private String username;
        private String phone;
        private String head;
        /**
         * 本地使用: -100 为加号, -101 为减号, 其他为成员
         */
        private int memberType;

        public void setUid(int uid) {
            this.uid = uid;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public String getIdentifier() {
            return identifier;
        }

        public void setIdentifier(String identifier) {
            this.identifier = identifier;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getHead() {
            return head;
        }

        public void setHead(String head) {
            this.head = head;
        }

        public int getMemberType() {
            return memberType;
        }

        /**
         * Write -100 or -101 only for button entries; any other value, including the default 0,
         * marks a real member.
         */
        public void setMemberType(int memberType) {
            this.memberType = memberType;
        }
    }
}
