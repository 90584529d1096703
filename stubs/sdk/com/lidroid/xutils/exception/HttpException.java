package com.lidroid.xutils.exception;

/**
 * Stand-in for xUtils 2 (not served by any registry): a failed request, with its HTTP status when
 * the server answered.
 */
public class HttpException extends Exception {
    private final int exceptionCode;

    public HttpException(int exceptionCode, String msg) {
        super(msg);
        this.exceptionCode = exceptionCode;
    }

    public int getExceptionCode() {
        return exceptionCode;
    }
}
