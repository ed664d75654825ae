package com.velvabex.zww.eventbus;

/**
 * The app's last visible activity stopped.
 */
public class BackgroundEvent {
}
