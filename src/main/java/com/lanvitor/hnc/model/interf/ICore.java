package com.lanvitor.hnc.model.interf;

/**
 * 标志接口
 */
public interface ICore {
}
