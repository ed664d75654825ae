package com.velvabex.zww.eventbus;

/**
 * The sign-in images were loaded.
 */
public class EventSignInConfig extends BaseEvent {
}
