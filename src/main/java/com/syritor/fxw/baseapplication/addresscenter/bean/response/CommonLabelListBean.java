/*
 * Response carrying only a list of label names; getList hands back the stored list itself, not a
 * copy.
 */
package com.syritor.fxw.baseapplication.addresscenter.bean.response;

import com.syritor.fxw.baseapplication.base.util.contact.model.BaseBean;

import java.util.List;

/**
 * 公用标签列表, 或某个好友的标签列表, list 为标签名
 */
public class CommonLabelListBean extends BaseBean {

    private List<String> list;

    public List<String> getList() {
        return list;
    }
}
