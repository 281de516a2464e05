/*
 * Paged friend-list response: page holds the total friend count and the current page's entries.
 * Each ListBean carries the fields sent by the server plus two fields kept locally, a sort letter
 * and a selection flag. List code reads and writes the entries through getters and setters. The
 * selection flag has only a getter in this class.
 */
package com.syritor.fxw.baseapplication.addresscenter.bean.response;

import com.syritor.fxw.baseapplication.base.util.contact.model.BaseBean;

import java.util.List;

/**
 * 好友列表, 分页返回; page.friendNum 为好友总数
 */
public class FriendListBean extends BaseBean {

    private PageBean page;

    public PageBean getPage() {
        return page;
    }

    public static class PageBean {
        private int friendNum;
        /**
         * Holds the entries of the current page only, so its size can be smaller than friendNum.
         */
        private List<ListBean> list;

        public int getFriendNum() {
            return friendNum;
        }

        public List<ListBean> getList() {
            return list;
        }

        /**
         * One friend entry; remark and nick are separate fields, so choosing which name to show is
         * left to the callers.
         */
        public static class ListBean {
            private String identifier;
            private String uid;
            private String nick;
            private String remark;
            private String phone;
            private String image;
            /**
             * 排序首字母, 本地计算
             */
            private String sortLetters;
            /**
             * 是否选中, 本地使用
             */
            private boolean isselect;

            public String getIdentifier() {
                return identifier;
            }

            public void setIdentifier(String identifier) {
                this.identifier = identifier;
            }

            public String getUid() {
                return uid;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }

            public String getNick() {
                return nick;
            }

            public void setNick(String nick) {
                this.nick = nick;
            }

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public String getPhone() {
                return phone;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public String getSortLetters() {
                return sortLetters;
            }

            public void setSortLetters(String sortLetters) {
                this.sortLetters = sortLetters;
            }

            /**
             * No setter exists for the selection flag in this class, so here it can only be read,
             * and it starts out false.
             */
            public boolean isIsselect() {
                return isselect;
            }
        }
    }
}
