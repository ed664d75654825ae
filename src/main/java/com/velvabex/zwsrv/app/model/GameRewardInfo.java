package com.velvabex.zwsrv.app.model;

/**
 * A reward won in a room.
 */
public class GameRewardInfo {
}
