package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for the WeChat SDK's response (closed SDK, not served): the command it answers and its
 * error code (0 paid, -2 cancelled by the user).
 */
public class BaseResp {

    public int errCode;

    private final int type;

    public BaseResp(int type, int errCode) {
        this.type = type;
        this.errCode = errCode;
    }

    public int getType() {
        return type;
    }
}
