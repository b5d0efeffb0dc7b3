/*
 * Completion callback for asynchronous work, with results passed as an untyped varargs array.
 */
package com.lanvitor.hnc.model.interf;

/**
 * 异步方法执行结束后事件
 */
public interface IAsycExcuter {
    void excuteFinish(Object... args);
}
