package com.velvabex.zww.eventbus;

/**
 * A WeChat answer: type 1 pay, type 2 login; errCode 0 ok, 1 cancelled; code is the login code.
 */
public class EventWeixinAuth extends BaseEvent {

    public int type;
    public int errCode;
    public String code;

    public EventWeixinAuth(int type, int errCode, String code) {
        this.type = type;
        this.errCode = errCode;
        this.code = code;
    }
}
