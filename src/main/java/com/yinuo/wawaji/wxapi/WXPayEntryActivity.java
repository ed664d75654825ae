package com.yinuo.wawaji.wxapi;

/**
 * 微信支付回调的入口，处理同 WXEntryActivity（支付结果为 EventWeixinAuth type 1）
 */
public class WXPayEntryActivity extends WXEntryActivity {
}
