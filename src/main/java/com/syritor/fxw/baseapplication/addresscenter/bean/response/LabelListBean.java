/*
 * Response listing the user's labels. All ListBean getters are read-only, so entries are used as
 * delivered, and only the selection flag is local.
 */
package com.syritor.fxw.baseapplication.addresscenter.bean.response;

import com.syritor.fxw.baseapplication.base.util.contact.model.BaseBean;

import java.util.List;

/**
 * 我的标签列表; 每个标签的成员以逗号分隔的字符串给出(uids、phones、identifiers、nickNames 一一对应)
 */
public class LabelListBean extends BaseBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String groupName;
        /**
         * Given apart from the joined member strings, so splitting uids yields a count independent
         * of this value.
         */
        private int countNum;
        private String uids;
        private String phones;
        private String identifiers;
        private String nickNames;
        /**
         * 是否选中, 本地使用
         */
        private boolean isselect;

        public String getGroupName() {
            return groupName;
        }

        public int getCountNum() {
            return countNum;
        }

        public String getUids() {
            return uids;
        }

        public String getPhones() {
            return phones;
        }

        public String getIdentifiers() {
            return identifiers;
        }

        public String getNickNames() {
            return nickNames;
        }

        public boolean isIsselect() {
            return isselect;
        }
    }
}
