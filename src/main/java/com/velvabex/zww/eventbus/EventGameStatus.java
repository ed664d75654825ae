package com.velvabex.zww.eventbus;

import com.velvabex.zwsrv.app.model.GameStatusInfo;

import java.util.List;

/**
 * New exchange and shipping states of won games.
 */
public class EventGameStatus extends BaseEvent {

    public List<GameStatusInfo> list;

    public EventGameStatus(List<GameStatusInfo> list) {
        this.list = list;
    }
}
