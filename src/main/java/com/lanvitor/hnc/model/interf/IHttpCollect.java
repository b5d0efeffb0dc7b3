/*
 * Contract with separate parameterless post() and get() entry points, neither returning a value.
 */
package com.lanvitor.hnc.model.interf;

/**
 * 网络请求相关的方法
 */
public interface IHttpCollect {
    void post();
    void get();
}
