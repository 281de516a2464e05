/*
 * Group search response: a list of entries, each exposing only a group id and a group name through
 * read-only getters.
 */
package com.syritor.fxw.baseapplication.addresscenter.bean.response;

import com.syritor.fxw.baseapplication.base.util.contact.model.BaseBean;

import java.util.List;

/**
 * 搜索群组的结果
 */
public class GroupInfoBean extends BaseBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String groupId;
        private String groupName;

        public String getGroupId() {
            return groupId;
        }

        public String getGroupName() {
            return groupName;
        }
    }
}
