/*
 * Callbacks that the group info panel and the member grid use for the head, add, remove and
 * full-member-list actions.
 */
package com.syritor.fxw.baseapplication.addresscenter.chat.group.view;

/**
 * 成员宫格中加号、减号和成员的点击
 */
public interface GroupMemberControler {
    void setHead();

    void addMemberControl();

    void delMemberControl();

    void detailMemberControl();
}
