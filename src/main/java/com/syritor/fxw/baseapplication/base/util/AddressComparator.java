/*
 * Compares two friend entries only by their sort letters. Entries with equal letters compare as 0,
 * so a stable sort keeps their earlier relative order.
 */
package com.syritor.fxw.baseapplication.base.util;

import com.syritor.fxw.baseapplication.addresscenter.bean.response.FriendListBean;

import java.util.Comparator;

/**
 * 按排序首字母 A-Z 排列好友, "#"(及没有首字母的)排在最后
 */
public class AddressComparator implements Comparator<FriendListBean.PageBean.ListBean> {

    @Override
    public int compare(FriendListBean.PageBean.ListBean o1, FriendListBean.PageBean.ListBean o2) {
        String l1 = letterOf(o1);
        String l2 = letterOf(o2);
        if (l1.equals(l2)) {
            return 0;
        }
        // Example: "B" against "#" returns -1, so B sorts first; "#" against "#" has already
        // returned 0 above.
        if (l1.equals("#")) {
            return 1;
        }
        if (l2.equals("#")) {
            return -1;
        }
        return l1.compareTo(l2);
    }

    private String letterOf(FriendListBean.PageBean.ListBean bean) {
        String letter = bean.getSortLetters();
        return letter == null || letter.length() == 0 ? "#" : letter;
    }
}
