/*
 * Defines the command-channel messages as plain data classes. Each class fixes its numeric cmd in
 * its constructor, and a typed payload, where there is one, is carried through CommandWithData.
 * App-sent classes that act for a queued player take the session id in their constructor.
 * Server-sent classes have no-argument constructors and are filled through setters. Nothing here
 * sends, parses or orders messages; it only gives them their shape.
 */
package com.velvabex.zwsrv.app.model;

import java.util.List;

/**
 * The commands of a room's command channel, as JSON selected by {@code cmd}. Sent commands carry
 * the player's session id where they have one; the numbers below are shared with the server.
 */
public class Command {
    // sent by the app
    public static final int CMD_GET_GAME_ROOM_INFO = 4400;
    /**
     * Responses are not derived from requests. 1296 is answered by 1297 and 4400 by 4401, but 512
     * is answered by 272, 513 by 274 and 515 by 273, so each response has to be matched by its own
     * constant.
     */
    public static final int CMD_ROOM_GET_LATEST_MESSAGE = 1296;
    public static final int CMD_APPLY = 512;
    public static final int CMD_CANCEL_APPLY = 513;
    public static final int CMD_GAME_READY_REPLY = 514;
    public static final int CMD_GAME_CONFIRM = 515;
    public static final int CMD_GAME_RESULT_REPLY = 516;
    /**
     * Movement and grab use the consecutive codes 528 to 533, and all of them carry a session id.
     * Cancel and result reply differ: their constructors take none.
     */
    public static final int CMD_MOVE_LEFT = 528;
    public static final int CMD_MOVE_RIGHT = 529;
    public static final int CMD_MOVE_FORWARD = 530;
    public static final int CMD_MOVE_BACKWARD = 531;
    public static final int CMD_MOVE_STOP = 532;
    public static final int CMD_GRAB = 533;
    // sent by the server
    public static final int CMD_ROOM_GET_LATEST_MESSAGE_RESPONSE = 1297;
    /**
     * 1286 has no matching request constant here. It carries one chat line, while 1297 carries a
     * list of them.
     */
    public static final int CMD_ROOM_CHAT_MESSAGE = 1286;
    public static final int CMD_GET_GAME_ROOM_INFO_RESPONSE = 4401;
    public static final int CMD_APPLY_RESPONSE = 272;
    public static final int CMD_CANCEL_APPLY_RESPONSE = 274;
    /**
     * 4113 carries the same statusDetailInfo type as the 4401 reply, so room status can be read
     * the same way from either.
     */
    public static final int CMD_GAME_ROOM_UPDATE_NOTIFICATION = 4113;
    public static final int CMD_GAME_READY_NOTIFICATION = 258;
    public static final int CMD_GAME_CONFIRM_RESPONSE = 273;
    public static final int CMD_GAME_RESULT_NOTIFICATION = 260;

    /**
     * Base of every command. cmd has no getter or setter, so a subclass constructor is the only
     * place a command's code is chosen.
     */
    public static class CommandBase {
        private int cmd;
        private String sessionId;

        /**
         * Leaves sessionId null; setSessionId is the only way to add one later.
         */
        public CommandBase(int cmd) {
            this.cmd = cmd;
        }

        public CommandBase(int cmd, String sessionId) {
            this.cmd = cmd;
            this.sessionId = sessionId;
        }

        public String getSessionId() {
            return sessionId;
        }

        public void setSessionId(String sessionId) {
            this.sessionId = sessionId;
        }
    }

    /**
     * A command with a {@code data} object.
     */
    public static class CommandWithData<T> extends CommandBase {
        /**
         * Stays null until setData is called. Each concrete subclass fixes T in its extends
         * clause, where the type argument survives erasure and can be read by reflection. A JSON
         * reader given the subclass can therefore build the right data class.
         */
        private T data;

        public CommandWithData(int cmd) {
            super(cmd);
        }

        public CommandWithData(int cmd, String sessionId) {
            super(cmd, sessionId);
        }

        public T getData() {
            return data;
        }

        public void setData(T data) {
            this.data = data;
        }
    }

    public static class CommandGetGameRoomInfo extends CommandBase {
        public CommandGetGameRoomInfo() {
            super(CMD_GET_GAME_ROOM_INFO);
        }
    }

    public static class CommandRoomGetLatestMessage extends CommandBase {
        public CommandRoomGetLatestMessage() {
            super(CMD_ROOM_GET_LATEST_MESSAGE);
        }
    }

    /**
     * Constructed without data, so a sender has to call setData to include continuePlay and
     * config.
     */
    public static class CommandApply extends CommandWithData<CommandApplyData> {
        public CommandApply(String sessionId) {
            super(CMD_APPLY, sessionId);
        }
    }

    public static class CommandApplyData {
        private int continuePlay;
        private String config;

        public int getContinuePlay() {
            return continuePlay;
        }

        public void setContinuePlay(int continuePlay) {
            this.continuePlay = continuePlay;
        }

        public String getConfig() {
            return config;
        }

        public void setConfig(String config) {
            this.config = config;
        }
    }

    /**
     * Built without a session id, unlike apply; setSessionId is the only way to attach one.
     */
    public static class CommandCancelApply extends CommandBase {
        public CommandCancelApply() {
            super(CMD_CANCEL_APPLY);
        }
    }

    /**
     * Takes a session id but no data, so the reply carries only its code and the session.
     */
    public static class CommandGameReadyReply extends CommandBase {
        public CommandGameReadyReply(String sessionId) {
            super(CMD_GAME_READY_REPLY, sessionId);
        }
    }

    /**
     * The player's answer to a ready notification: confirm 1 with the paid game's id, or 0.
     */
    public static class CommandGameConfirm extends CommandWithData<CommandGameConfirmData> {
        public CommandGameConfirm(String sessionId) {
            super(CMD_GAME_CONFIRM, sessionId);
        }
    }

    public static class CommandGameConfirmData {
        /**
         * confirm has a setter but no getter, so code can write it but never read it back. When
         * confirm is 0, gameId keeps whatever it was set to, which is 0 by default.
         */
        private int confirm;
        private int gameId;

        public void setConfirm(int confirm) {
            this.confirm = confirm;
        }

        public int getGameId() {
            return gameId;
        }

        public void setGameId(int gameId) {
            this.gameId = gameId;
        }
    }

    /**
     * Unlike the other replies, this one takes no session id; continuePlay in its data is its only
     * payload.
     */
    public static class CommandGameResultReply extends CommandWithData<CommandGameResultReplyData> {
        public CommandGameResultReply() {
            super(CMD_GAME_RESULT_REPLY);
        }
    }

    public static class CommandGameResultReplyData {
        private int continuePlay;

        public int getContinuePlay() {
            return continuePlay;
        }

        public void setContinuePlay(int continuePlay) {
            this.continuePlay = continuePlay;
        }
    }

    /**
     * The movement commands differ only in cmd, and each takes the session id of the player at the
     * machine.
     */
    public static class CommandMoveLeft extends CommandBase {
        public CommandMoveLeft(String sessionId) {
            super(CMD_MOVE_LEFT, sessionId);
        }
    }

    public static class CommandMoveRight extends CommandBase {
        public CommandMoveRight(String sessionId) {
            super(CMD_MOVE_RIGHT, sessionId);
        }
    }

    public static class CommandMoveForward extends CommandBase {
        public CommandMoveForward(String sessionId) {
            super(CMD_MOVE_FORWARD, sessionId);
        }
    }

    public static class CommandMoveBackward extends CommandBase {
        public CommandMoveBackward(String sessionId) {
            super(CMD_MOVE_BACKWARD, sessionId);
        }
    }

    public static class CommandMoveStop extends CommandBase {
        public CommandMoveStop(String sessionId) {
            super(CMD_MOVE_STOP, sessionId);
        }
    }

    public static class CommandGrab extends CommandBase {
        public CommandGrab(String sessionId) {
            super(CMD_GRAB, sessionId);
        }
    }

    /**
     * Like the other server-sent classes, its no-argument constructor presets cmd, and its data
     * stays null until it is filled.
     */
    public static class CommandRoomGetLatestMessageResponse extends CommandWithData<CommandRoomGetLatestMessageResponseData> {
        public CommandRoomGetLatestMessageResponse() {
            super(CMD_ROOM_GET_LATEST_MESSAGE_RESPONSE);
        }
    }

    public static class CommandRoomGetLatestMessageResponseData {
        /**
         * Null until set; nothing here replaces a missing list with an empty one.
         */
        private List<RoomChatTextMessage> textMessageList;

        public List<RoomChatTextMessage> getTextMessageList() {
            return textMessageList;
        }

        public void setTextMessageList(List<RoomChatTextMessage> textMessageList) {
            this.textMessageList = textMessageList;
        }
    }

    public static class CommandRoomChatMessage extends CommandWithData<CommandRoomChatMessageData> {
        public CommandRoomChatMessage() {
            super(CMD_ROOM_CHAT_MESSAGE);
        }
    }

    public static class CommandRoomChatMessageData {
        private RoomChatTextMessage textMessage;

        public RoomChatTextMessage getTextMessage() {
            return textMessage;
        }

        public void setTextMessage(RoomChatTextMessage textMessage) {
            this.textMessage = textMessage;
        }
    }

    public static class CommandGetGameRoomInfoResponse extends CommandWithData<CommandGetGameRoomInfoResponseData> {
        public CommandGetGameRoomInfoResponse() {
            super(CMD_GET_GAME_ROOM_INFO_RESPONSE);
        }
    }

    public static class CommandGetGameRoomInfoResponseData {
        private GameRoomStatusDetailInfo statusDetailInfo;

        public GameRoomStatusDetailInfo getStatusDetailInfo() {
            return statusDetailInfo;
        }

        public void setStatusDetailInfo(GameRoomStatusDetailInfo statusDetailInfo) {
            this.statusDetailInfo = statusDetailInfo;
        }
    }

    public static class CommandGameRoomUpdateNotification extends CommandWithData<CommandRoomUpdateNotificationData> {
        public CommandGameRoomUpdateNotification() {
            super(CMD_GAME_ROOM_UPDATE_NOTIFICATION);
        }
    }

    /**
     * Carries the same single field as the room-info response data, so the two can be handled
     * alike.
     */
    public static class CommandRoomUpdateNotificationData {
        private GameRoomStatusDetailInfo statusDetailInfo;

        public GameRoomStatusDetailInfo getStatusDetailInfo() {
            return statusDetailInfo;
        }

        public void setStatusDetailInfo(GameRoomStatusDetailInfo statusDetailInfo) {
            this.statusDetailInfo = statusDetailInfo;
        }
    }

    /**
     * Answers an apply; result 0 means the player is queued under sessionId.
     */
    public static class CommandApplyResponse extends CommandWithData<CommandApplyResponseData> {
        public CommandApplyResponse() {
            super(CMD_APPLY_RESPONSE);
        }
    }

    /**
     * Read result first: sessionId names a queued player only when result is 0.
     */
    public static class CommandApplyResponseData {
        private GamePlayerInfo player;
        private String sessionId;
        private int result;

        public GamePlayerInfo getPlayer() {
            return player;
        }

        public void setPlayer(GamePlayerInfo player) {
            this.player = player;
        }

        public String getSessionId() {
            return sessionId;
        }

        public void setSessionId(String sessionId) {
            this.sessionId = sessionId;
        }

        public int getResult() {
            return result;
        }

        public void setResult(int result) {
            this.result = result;
        }
    }

    /**
     * Carries no data, only its cmd and an optional session id.
     */
    public static class CommandCancelApplyResponse extends CommandBase {
        public CommandCancelApplyResponse() {
            super(CMD_CANCEL_APPLY_RESPONSE);
        }
    }

    /**
     * The machine is ready for the player of the session id.
     */
    public static class CommandGameReadyNotification extends CommandWithData<CommandGameReadyNotificationData> {
        public CommandGameReadyNotification() {
            super(CMD_GAME_READY_NOTIFICATION);
        }
    }

    public static class CommandGameReadyNotificationData {
        /**
         * Both fields read 0 when the message leaves them out.
         */
        private int gameTime;
        private int isInLimit;

        public int getGameTime() {
            return gameTime;
        }

        public void setGameTime(int gameTime) {
            this.gameTime = gameTime;
        }

        public int getIsInLimit() {
            return isInLimit;
        }

        public void setIsInLimit(int isInLimit) {
            this.isInLimit = isInLimit;
        }
    }

    /**
     * Answers a confirm; an errorCode above 0 means the machine refused.
     */
    public static class CommandGameConfirmResponse extends CommandWithData<CommandGameConfirmResponseData> {
        public CommandGameConfirmResponse() {
            super(CMD_GAME_CONFIRM_RESPONSE);
        }
    }

    public static class CommandGameConfirmResponseData {
        /**
         * A missing errorCode reads 0, which is not above 0, so an absent field counts as
         * accepted.
         */
        private int errorCode;

        public int getErrorCode() {
            return errorCode;
        }

        public void setErrorCode(int errorCode) {
            this.errorCode = errorCode;
        }
    }

    /**
     * The end of the game of the session id; result 1 means caught.
     */
    public static class CommandGameResultNotification extends CommandWithData<CommandGameResultNotificationData> {
        public CommandGameResultNotification() {
            super(CMD_GAME_RESULT_NOTIFICATION);
        }
    }

    public static class CommandGameResultNotificationData {
        /**
         * Any result other than 1 is not a catch, and that includes a missing field, which reads
         * 0.
         */
        private int result;
        private GamePlayerInfo player;

        public int getResult() {
            return result;
        }

        public void setResult(int result) {
            this.result = result;
        }

        public GamePlayerInfo getPlayer() {
            return player;
        }

        public void setPlayer(GamePlayerInfo player) {
            this.player = player;
        }
    }
}
