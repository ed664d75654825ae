package com.velvabex.zwsrv.app.model;

/**
 * A banner page of a ConfigInfo.
 */
public class RedirectInfo {
}
