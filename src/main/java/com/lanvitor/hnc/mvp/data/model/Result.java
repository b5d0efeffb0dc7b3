/*
 * Generic envelope for every server reply; each status accessor reads the nested coder object.
 */
package com.lanvitor.hnc.mvp.data.model;

/**
 * 功 能：服务器返回的统一结构 {"coder":{"type":0,"message":"..."},"datas":...}
 * <p>
 * type 为 0 表示成功
 */
public class Result<T> {
    private Coder coder;
    private T datas;

    public boolean isOk() {
        // Throws a NullPointerException if the reply had no coder object.
        return coder.type == 0;
    }

    public int getCode() {
        return coder.type;
    }

    public String getMessage() {
        return coder.message;
    }

    public T getData() {
        return datas;
    }

    public static class Coder {
        int type;
        String message;
    }
}
