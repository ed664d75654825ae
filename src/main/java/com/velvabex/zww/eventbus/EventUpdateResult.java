package com.velvabex.zww.eventbus;

/**
 * Whether the update package was downloaded.
 */
public class EventUpdateResult extends BaseEvent {

    public boolean result;

    public EventUpdateResult(boolean result) {
        this.result = result;
    }
}
