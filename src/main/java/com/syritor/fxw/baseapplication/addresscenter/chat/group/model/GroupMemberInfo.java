package com.syritor.fxw.baseapplication.addresscenter.chat.group.model;

/**
 * 群成员信息
 */
public class GroupMemberInfo {
}
