package com.syritor.fxw.baseapplication.base.http.model;

/**
 * 用来排序的
 */
public class CountrySortToken {
    /** 简拼 */
    public String simpleSpell = "";
    /** 全拼 */
    public String wholeSpell = "";
    /** 中文名 */
    public String chName = "";
}
