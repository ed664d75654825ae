/*
 * Carries no fields; only its type, a BaseEvent subclass, tells subscribers apart.
 */
package com.velvabex.zww.eventbus;

public class EventLogout extends BaseEvent {
}
