/*
 * Describes one room with its cost, win picture and sound list. It is Serializable, so writing a
 * RoomInfo out also needs the sounds list, if set, to be a serializable List.
 */
package com.velvabex.zwsrv.app.model;

import java.io.Serializable;
import java.util.List;

/**
 * A claw-machine room; name and imageUrl are its tile's title and picture.
 */
public class RoomInfo implements Serializable {
    private int roomId;
    private int roomCost;
    /**
     * A picture of its own, separate from the tile picture in imageUrl.
     */
    private String successImgUrl;
    /**
     * Null until set; there is no default empty list.
     */
    private List<String> sounds;
    private String name;
    private String imageUrl;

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
