package com.velvabex.zwsrv.app.model;

import java.io.Serializable;
import java.util.List;

/**
 * A claw-machine room.
 */
public class RoomInfo implements Serializable {
    private int roomId;
    private int roomCost;
    private String successImgUrl;
    private List<String> sounds;

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public int getRoomCost() {
        return roomCost;
    }

    public void setRoomCost(int roomCost) {
        this.roomCost = roomCost;
    }

    public String getSuccessImgUrl() {
        return successImgUrl;
    }

    public void setSuccessImgUrl(String successImgUrl) {
        this.successImgUrl = successImgUrl;
    }

    public List<String> getSounds() {
        return sounds;
    }

    public void setSounds(List<String> sounds) {
        this.sounds = sounds;
    }
}
