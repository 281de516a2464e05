package com.syritor.fxw.baseapplication.base.injection;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

/**
 * 这个类用来区分不同的Scope
 * scope就是管理模块中实例划分范围的。
 * 通过scope限制了component的范围，被该类标注的Module也就在同一范围内
 */
@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface ActivityScope {

}
