package com.velvabex.zww.eventbus;

/**
 * Supertype of the events that screens take in onMessageEvent(BaseEvent).
 */
public class BaseEvent {
}
