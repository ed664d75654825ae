package com.velvabex.zww.eventbus;

/**
 * An activity of the app became visible again after the app was in the background.
 */
public class ForegroundEvent {
}
