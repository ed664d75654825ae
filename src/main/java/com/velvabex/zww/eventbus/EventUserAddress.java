/*
 * Wraps one UserAddress in a public, mutable field; the class does not extend BaseEvent.
 */
package com.velvabex.zww.eventbus;

import com.velvabex.zwsrv.app.model.UserAddress;

/**
 * An address was saved.
 */
public class EventUserAddress {

    public UserAddress userAddress;

    public EventUserAddress(UserAddress userAddress) {
        this.userAddress = userAddress;
    }
}
