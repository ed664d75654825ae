// Part of the stand-in game server (see GameServer): one room's claw machine and the room's side
// of the live-room service (audience, custom commands, chat, deliveries waiting to be polled).
//
// Game rules: players queue with apply; the head of the queue gets the ready notification and has
// READY_WAIT seconds to confirm with a game it paid for in this room (else its place is given up).
// A started game lasts GAME_TIME seconds; the server grabs by itself GAME_TIME + 5 s after the
// start. The claw starts at (0, 0); each move command moves it exactly one step (left x-1, right
// x+1, forward y+1, backward y-1, kept within -3..3), stop keeps it where it is. The grab catches
// the doll when the claw stands exactly on the room's doll spot (Store.Room dollX/dollY; room 1:
// (1, 1)). After the result the player keeps the machine while it answers continuePlay 1, for at
// most HOLD_WAIT seconds per answer; continuePlay 0, another apply or the wait running out frees it.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velvabex.zwsrv.app.model.Command;
import com.velvabex.zwsrv.app.model.GamePlayerInfo;
import com.velvabex.zwsrv.app.model.GameRoomStatusDetailInfo;
import com.velvabex.zwsrv.app.model.RoomChatTextMessage;
import com.velvabex.zww.data.UrlConstants;
import com.velvabex.zww.util.AESCoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

final class RoomMachine {
    static final int GAME_TIME = 30, READY_WAIT = 20, HOLD_WAIT = 20, GRID = 3, CHAT_KEPT = 20;

    private static final class Member {
        final String id, name;

        Member(String id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    /** A place at the machine: the queued, readied, playing or holding player. */
    private static final class Entry {
        final Member m;
        final String sessionId;

        Entry(Member m, String sessionId) {
            this.m = m;
            this.sessionId = sessionId;
        }
    }

    private final Store store;
    private final Store.Room room;
    private final ScheduledExecutorService timers;
    private final String zegoRoomId, machineId, machineName;
    private final Map<String, Member> audience = new LinkedHashMap<>();
    private final Map<String, List<JsonObject>> pending = new HashMap<>();
    private final List<RoomChatTextMessage> chat = new ArrayList<>();
    private final List<Entry> queue = new ArrayList<>();
    private Entry ready, player, hold;
    private Store.Game game;
    private int clawX, clawY, sessions;
    private long playStart, messageIds;
    private ScheduledFuture<?> timer;

    RoomMachine(Store store, Store.Room room, ScheduledExecutorService timers) {
        this.store = store;
        this.room = room;
        this.timers = timers;
        zegoRoomId = "zww_room_" + room.id;
        machineId = "zww_machine_" + room.id;
        machineName = "machine " + room.id;
    }

    // ---- live-room service

    JsonObject login(String userId, String userName) {
        if (!audience.containsKey(userId)) {
            audience.put(userId, new Member(userId, userName == null ? userId : userName));
        }
        JsonArray streams = new JsonArray();
        for (int i = 1; i <= 2; i++) {
            JsonObject s = new JsonObject();
            s.addProperty("streamID", "zww_stream_" + room.id + "_" + i);
            s.addProperty("userID", machineId);
            s.addProperty("userName", machineName);
            streams.add(s);
        }
        update();
        return store.with("streams", streams);
    }

    void logout(String userId) {
        Member m = audience.remove(userId);
        pending.remove(userId);
        if (m == null) {
            return;
        }
        Entry q = placeOf(m);
        if (q != null && q == ready) {
            giveUp();
        } else if (q != null) {
            queue.remove(q);
        }
        if (is(hold, m)) {
            release();
        }
        update();
    }

    JsonObject poll(String userId) {
        List<JsonObject> list = pending.remove(userId);
        return store.with("list", list == null ? new ArrayList<JsonObject>() : list);
    }

    void customCommand(String fromId, String fromName, String toIds, String content) {
        Member m = member(fromId);
        for (String to : toIds.split(",")) {
            to = to.trim();
            if (to.equals(machineId)) {
                command(m, content);
            } else if (audience.containsKey(to)) {
                deliver(to, "command", fromId, fromName == null ? m.name : fromName, content, 0);
            }
        }
    }

    JsonObject roomMessage(String fromId, String fromName, int type, String content) {
        Member m = member(fromId);
        GamePlayerInfo p = new GamePlayerInfo();
        p.setUserID(m.id);
        p.setUserName(fromName == null ? m.name : fromName);
        p.setNickName(nickName(m));
        RoomChatTextMessage line = new RoomChatTextMessage();
        line.setType(type);
        line.setContent(content);
        line.setPlayer(p);
        chat.add(line);
        if (chat.size() > CHAT_KEPT) {
            chat.remove(0);
        }
        for (Member o : audience.values()) {
            if (o != m) {
                deliver(o.id, "message", m.id, p.getUserName(), content, type);
            }
        }
        JsonObject r = new JsonObject();
        r.addProperty("message_id", ++messageIds);
        return r;
    }

    private Member member(String id) {
        Member m = audience.get(id);
        if (m == null) {
            throw new Store.Fail(403, "未进入房间");
        }
        return m;
    }

    private void deliver(String to, String kind, String fromId, String fromName, String content, int type) {
        JsonObject d = new JsonObject();
        d.addProperty("kind", kind);
        d.addProperty("from_user_id", fromId);
        d.addProperty("from_user_name", fromName);
        d.addProperty("content", content);
        d.addProperty("type", type);
        d.addProperty("room_id", zegoRoomId);
        List<JsonObject> list = pending.get(to);
        if (list == null) {
            list = new ArrayList<>();
            pending.put(to, list);
        }
        list.add(d);
    }

    /** Sends a command from the machine to one user, AES-encrypted. */
    private void send(Member to, Object command) {
        try {
            String text = AESCoder.encrypt(store.gson.toJson(command), UrlConstants.CMD_SECRET_KEY);
            deliver(to.id, "command", machineId, machineName, text, 0);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- the claw machine

    /** A room command: plain JSON (the two opening ones) or AES-encrypted JSON. */
    private void command(Member m, String content) {
        JsonObject c;
        try {
            String text = content.trim().startsWith("{") ? content : AESCoder.decrypt(content, UrlConstants.CMD_SECRET_KEY);
            c = JsonParser.parseString(text).getAsJsonObject();
        } catch (Exception e) {
            throw new Store.Fail(400, "命令无法解析");
        }
        String sid = c.has("sessionId") && !c.get("sessionId").isJsonNull() ? c.get("sessionId").getAsString() : "";
        JsonObject d = c.has("data") && c.get("data").isJsonObject() ? c.getAsJsonObject("data") : new JsonObject();
        switch (c.has("cmd") ? c.get("cmd").getAsInt() : 0) {
            case Command.CMD_GET_GAME_ROOM_INFO:
                send(m, statusCommand(Command.CMD_GET_GAME_ROOM_INFO_RESPONSE, m));
                break;
            case Command.CMD_ROOM_GET_LATEST_MESSAGE:
                Command.CommandRoomGetLatestMessageResponse r = new Command.CommandRoomGetLatestMessageResponse();
                r.setData(new Command.CommandRoomGetLatestMessageResponseData());
                r.getData().setTextMessageList(new ArrayList<>(chat));
                send(m, r);
                break;
            case Command.CMD_APPLY:
                apply(m, intOf(d, "continuePlay"));
                break;
            case Command.CMD_CANCEL_APPLY:
                cancel(m);
                break;
            case Command.CMD_GAME_READY_REPLY:
                // The player has seen the ready notification; its confirm decides.
                break;
            case Command.CMD_GAME_CONFIRM:
                confirm(m, sid, intOf(d, "confirm"), intOf(d, "gameId"));
                break;
            case Command.CMD_GAME_RESULT_REPLY:
                resultReply(m, intOf(d, "continuePlay"));
                break;
            case Command.CMD_MOVE_LEFT:
                move(m, sid, -1, 0);
                break;
            case Command.CMD_MOVE_RIGHT:
                move(m, sid, 1, 0);
                break;
            case Command.CMD_MOVE_FORWARD:
                move(m, sid, 0, 1);
                break;
            case Command.CMD_MOVE_BACKWARD:
                move(m, sid, 0, -1);
                break;
            case Command.CMD_MOVE_STOP:
                break;
            case Command.CMD_GRAB:
                if (isPlayer(m, sid)) {
                    finish();
                }
                break;
            default:
                throw new Store.Fail(400, "未知命令");
        }
    }

    private static int intOf(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsInt() : 0;
    }

    private Entry placeOf(Member m) {
        for (Entry e : queue) {
            if (is(e, m)) {
                return e;
            }
        }
        return null;
    }

    /** Places are matched by user id: a user who comes back into the room keeps its place. */
    private static boolean is(Entry e, Member m) {
        return e != null && e.m.id.equals(m.id);
    }

    private boolean isPlayer(Member m, String sessionId) {
        return is(player, m) && player.sessionId.equals(sessionId);
    }

    private void apply(Member m, int continuePlay) {
        Entry e = placeOf(m);
        if (is(player, m)) {
            applyResponse(m, player.sessionId, 1);
            return;
        }
        if (e == null) {
            e = new Entry(m, "zww_session_" + room.id + "_" + (++sessions));
            if (is(hold, m)) {
                // The holder comes back first when it continues, else it queues like anyone.
                cancelTimer();
                hold = null;
                queue.add(continuePlay == 1 ? 0 : queue.size(), e);
            } else {
                queue.add(e);
            }
        }
        applyResponse(m, e.sessionId, 0);
        next();
        update();
    }

    private void applyResponse(Member m, String sessionId, int result) {
        Command.CommandApplyResponse r = new Command.CommandApplyResponse();
        r.setData(new Command.CommandApplyResponseData());
        r.getData().setPlayer(playerInfo(m, null));
        r.getData().setSessionId(sessionId);
        r.getData().setResult(result);
        send(m, r);
    }

    private void cancel(Member m) {
        Entry e = placeOf(m);
        send(m, new Command.CommandCancelApplyResponse());
        if (e == ready) {
            giveUp();
        } else if (e != null) {
            queue.remove(e);
        }
        update();
    }

    /** Readies the head of the queue when the machine is free. */
    private void next() {
        if (player != null || ready != null || hold != null || queue.isEmpty()) {
            return;
        }
        final Entry e = queue.get(0);
        ready = e;
        Command.CommandGameReadyNotification n = new Command.CommandGameReadyNotification();
        n.setSessionId(e.sessionId);
        n.setData(new Command.CommandGameReadyNotificationData());
        n.getData().setGameTime(GAME_TIME);
        n.getData().setIsInLimit(0);
        send(e.m, n);
        schedule(READY_WAIT, new Runnable() {
            public void run() {
                if (ready == e) {
                    giveUp();
                    update();
                }
            }
        });
    }

    /** The readied player loses its place; the next one is readied. */
    private void giveUp() {
        cancelTimer();
        queue.remove(ready);
        ready = null;
        next();
    }

    private void confirm(Member m, String sessionId, int confirm, int gameId) {
        if (!is(ready, m) || !ready.sessionId.equals(sessionId)) {
            if (confirm == 1) {
                confirmResponse(m, 2);
            }
            return;
        }
        Store.Game g = store.games.get(gameId);
        if (confirm == 1 && (g == null || g.userId != Store.userIdOfZego(m.id) || g.roomId != room.id || g.started)) {
            confirmResponse(m, 1);
            confirm = 0;
        }
        if (confirm != 1) {
            giveUp();
            update();
            return;
        }
        cancelTimer();
        queue.remove(ready);
        final Entry p = ready;
        player = p;
        ready = null;
        game = g;
        g.started = true;
        clawX = 0;
        clawY = 0;
        playStart = System.currentTimeMillis();
        confirmResponse(m, 0);
        schedule(GAME_TIME + 5, new Runnable() {
            public void run() {
                if (player == p) {
                    finish();
                }
            }
        });
        update();
    }

    private void confirmResponse(Member m, int errorCode) {
        Command.CommandGameConfirmResponse r = new Command.CommandGameConfirmResponse();
        r.setData(new Command.CommandGameConfirmResponseData());
        r.getData().setErrorCode(errorCode);
        send(m, r);
    }

    private void move(Member m, String sessionId, int dx, int dy) {
        if (isPlayer(m, sessionId)) {
            clawX = Math.max(-GRID, Math.min(GRID, clawX + dx));
            clawY = Math.max(-GRID, Math.min(GRID, clawY + dy));
        }
    }

    /** The grab: caught when the claw stands on the doll's spot. */
    private void finish() {
        cancelTimer();
        int result = clawX == room.dollX && clawY == room.dollY ? 1 : 0;
        store.endGame(game, result);
        final Entry p = player;
        player = null;
        game = null;
        hold = p;
        Command.CommandGameResultNotification n = new Command.CommandGameResultNotification();
        n.setSessionId(p.sessionId);
        n.setData(new Command.CommandGameResultNotificationData());
        n.getData().setResult(result);
        n.getData().setPlayer(playerInfo(p.m, p.sessionId));
        for (Member o : audience.values()) {
            send(o, n);
        }
        if (audience.containsKey(p.m.id)) {
            holdFor(p);
        } else {
            release();
        }
        update();
    }

    private void holdFor(final Entry p) {
        schedule(HOLD_WAIT, new Runnable() {
            public void run() {
                if (hold == p) {
                    release();
                    update();
                }
            }
        });
    }

    private void resultReply(Member m, int continuePlay) {
        if (!is(hold, m)) {
            return;
        }
        if (continuePlay == 1) {
            holdFor(hold);
        } else {
            release();
            update();
        }
    }

    private void release() {
        cancelTimer();
        hold = null;
        next();
    }

    private void schedule(int seconds, final Runnable r) {
        cancelTimer();
        timer = timers.schedule(new Runnable() {
            public void run() {
                synchronized (store) {
                    r.run();
                }
            }
        }, seconds, TimeUnit.SECONDS);
    }

    private void cancelTimer() {
        if (timer != null) {
            timer.cancel(false);
            timer = null;
        }
    }

    // ---- room state

    private String nickName(Member m) {
        Store.User u = store.users.get(Store.userIdOfZego(m.id));
        return u == null ? m.name : u.info.getNickName();
    }

    private GamePlayerInfo playerInfo(Member m, String sessionId) {
        GamePlayerInfo p = new GamePlayerInfo();
        p.setSessionId(sessionId);
        p.setUserID(m.id);
        p.setUserName(m.name);
        p.setNickName(nickName(m));
        p.setPlayerUserId(Store.userIdOfZego(m.id));
        return p;
    }

    /** The room's state as the asker sees it (queueIndex -1: the asker is not queued). */
    private JsonObject statusCommand(int cmd, Member asker) {
        GameRoomStatusDetailInfo s = new GameRoomStatusDetailInfo();
        s.setTotalCount(audience.size());
        List<GamePlayerInfo> users = new ArrayList<>();
        for (Member o : audience.values()) {
            users.add(playerInfo(o, null));
        }
        s.setUsers(users);
        s.setGameTime(GAME_TIME);
        if (player != null) {
            s.setPlayer(playerInfo(player.m, player.sessionId));
            s.setGameId(game.info.getGameId());
            s.setPlayerLeftTime((int) Math.max(0, GAME_TIME - (System.currentTimeMillis() - playStart) / 1000));
        }
        if (hold != null) {
            s.setContinuePlayer(playerInfo(hold.m, hold.sessionId));
        }
        JsonObject info = store.gson.toJsonTree(s).getAsJsonObject();
        info.addProperty("queueCount", queue.size());
        info.addProperty("queueIndex", queue.indexOf(placeOf(asker)));
        JsonObject data = new JsonObject();
        data.add("statusDetailInfo", info);
        JsonObject c = new JsonObject();
        c.addProperty("cmd", cmd);
        c.add("data", data);
        return c;
    }

    /** Tells everyone in the room its new state. */
    private void update() {
        for (Member m : new ArrayList<>(audience.values())) {
            send(m, statusCommand(Command.CMD_GAME_ROOM_UPDATE_NOTIFICATION, m));
        }
    }
}
