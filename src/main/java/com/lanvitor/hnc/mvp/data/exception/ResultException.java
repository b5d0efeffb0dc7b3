/*
 * Unchecked exception carrying the server's result code and message, so it can be thrown without a
 * throws clause.
 */
package com.lanvitor.hnc.mvp.data.exception;

/**
 * 功 能：服务器已返回，但结果不成功(coder.type != 0)
 */
public class ResultException extends RuntimeException {
    private final int errCode;

    public ResultException(int errCode, String message) {
        super(message);
        this.errCode = errCode;
    }

    public int getErrCode() {
        return errCode;
    }
}
