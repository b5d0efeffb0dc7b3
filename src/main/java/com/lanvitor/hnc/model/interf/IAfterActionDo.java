/*
 * Hook called after some action finishes, taking any number of untyped arguments.
 */
package com.lanvitor.hnc.model.interf;

/**
 * 当某个动作执行后
 */
public interface IAfterActionDo {
    public void afterDo(Object... args);
}
