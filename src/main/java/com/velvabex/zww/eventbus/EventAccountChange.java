/*
 * Event object carrying one public type string, set at construction.
 */
package com.velvabex.zww.eventbus;

public class EventAccountChange extends BaseEvent {

	public String type;

	public EventAccountChange(String type) {
		this.type = type;
	}
}
