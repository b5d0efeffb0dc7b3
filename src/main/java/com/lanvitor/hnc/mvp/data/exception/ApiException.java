/*
 * Checked exception that wraps the original failure together with an error code. The display text
 * starts as null and is set later by whoever handles the error.
 */
package com.lanvitor.hnc.mvp.data.exception;

/**
 * 功 能：网络请求异常，带错误码(HTTP状态码或本地码)和要显示的文字
 * <p>
 * 本地码：1000 未知错误，1001 解析错误，1002 空数据，1003 未知HOST
 */
public class ApiException extends Exception {
    private final int code;
    private String displayMessage;

    public ApiException(Throwable throwable, int code) {
        super(throwable);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public String getDisplayMessage() {
        return displayMessage;
    }

    public void setDisplayMessage(String displayMessage) {
        this.displayMessage = displayMessage;
    }
}
