/*
 * Holds one chat line with its sender and an int type.
 */
package com.velvabex.zwsrv.app.model;

/**
 * A chat line of a room.
 */
public class RoomChatTextMessage {
    /**
     * type has a setter but no getter, so code can set it but not read it back.
     */
    private int type;
    private String content;
    /**
     * The sender, as a GamePlayerInfo; it is null until set.
     */
    private GamePlayerInfo player;

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public GamePlayerInfo getPlayer() {
        return player;
    }

    public void setPlayer(GamePlayerInfo player) {
        this.player = player;
    }
}
