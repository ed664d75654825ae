/*
 * Plain data holder for one game room's status as one client sees it: counts, the user list, the
 * current player, the next player, timers and grab counters. Each field is read and written only
 * through its getter and setter; there is no logic. It implements Serializable, so the whole
 * object, including every GamePlayerInfo it holds, can be written as one unit.
 */
package com.velvabex.zwsrv.app.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GameRoomStatusDetailInfo implements Serializable {
    private int totalCount;
    private int queueCount;
    private int queueIndex;
    /**
     * Starts as an empty list, but setUsers can replace it with any list, including null. getUsers
     * returns this same list, so a caller's edits change this object.
     */
    private List<GamePlayerInfo> users = new ArrayList<GamePlayerInfo>();
    private GamePlayerInfo player;
    private GamePlayerInfo continuePlayer;
    private int playerLeftTime;
    private int gameId;
    /**
     * This and grabTimes are set to 0 here; the other int fields also start at 0 by Java default.
     */
    private int isInUnlimit = 0;
    private int grabTimes = 0;
    private int unlimitTimes;
    private int gameTime;

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * There is no setter for queueCount or queueIndex, so through this class's methods they stay
     * 0.
     */
    public int getQueueCount() {
        return queueCount;
    }

    public int getQueueIndex() {
        return queueIndex;
    }

    public List<GamePlayerInfo> getUsers() {
        return users;
    }

    public void setUsers(List<GamePlayerInfo> users) {
        this.users = users;
    }

    public GamePlayerInfo getPlayer() {
        return player;
    }

    public void setPlayer(GamePlayerInfo player) {
        this.player = player;
    }

    public GamePlayerInfo getContinuePlayer() {
        return continuePlayer;
    }

    public void setContinuePlayer(GamePlayerInfo continuePlayer) {
        this.continuePlayer = continuePlayer;
    }

    public int getPlayerLeftTime() {
        return playerLeftTime;
    }

    public void setPlayerLeftTime(int playerLeftTime) {
        this.playerLeftTime = playerLeftTime;
    }

    public int getGameId() {
        return gameId;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public int getIsInUnlimit() {
        return isInUnlimit;
    }

    public void setIsInUnlimit(int isInUnlimit) {
        this.isInUnlimit = isInUnlimit;
    }

    public int getGrabTimes() {
        return grabTimes;
    }

    public void setGrabTimes(int grabTimes) {
        this.grabTimes = grabTimes;
    }

    public int getUnlimitTimes() {
        return unlimitTimes;
    }

    public void setUnlimitTimes(int unlimitTimes) {
        this.unlimitTimes = unlimitTimes;
    }

    public int getGameTime() {
        return gameTime;
    }

    public void setGameTime(int gameTime) {
        this.gameTime = gameTime;
    }
}
