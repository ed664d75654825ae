// Part of the stand-in game server (see GameServer): the in-memory state and the HTTP API that
// the app's requests call. Callers hold the lock of this object.
package standin.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.velvabex.zwsrv.app.model.AccountInfo;
import com.velvabex.zwsrv.app.model.AccountLogInfo;
import com.velvabex.zwsrv.app.model.AreaModel;
import com.velvabex.zwsrv.app.model.CoinInfo;
import com.velvabex.zwsrv.app.model.ConfigInfo;
import com.velvabex.zwsrv.app.model.GameInfo;
import com.velvabex.zwsrv.app.model.GameRewardInfo;
import com.velvabex.zwsrv.app.model.GameStatusInfo;
import com.velvabex.zwsrv.app.model.NoticeInfo;
import com.velvabex.zwsrv.app.model.PayInfo;
import com.velvabex.zwsrv.app.model.PlatConfig;
import com.velvabex.zwsrv.app.model.RedirectInfo;
import com.velvabex.zwsrv.app.model.RoomInfo;
import com.velvabex.zwsrv.app.model.UserAddress;
import com.velvabex.zwsrv.app.model.UserInfo;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Store {
    static final int START_COINS = 100, REGISTER_REWARD = 50, INVITE_REWARD = 20;
    static final int NEWBIE_SECONDS = 3600, NEWBIE_GIFT_ID = 3000;
    static final int FREE_DOLLS = 2, SHIP_POINTS = 10, POINTS_PER_COIN = 10;
    static final long STORAGE_MS = 30L * 24 * 3600 * 1000;
    static final int[] SIGN_COINS = {5, 5, 10, 10, 15, 15, 30};
    /** Daily coins of the week card (index 1) and the month card (index 2), and their prices (fen). */
    static final int[] CARD_COINS = {0, 10, 20}, CARD_RMB = {0, 1800, 6800};
    static final String[] CARD_NAMES = {"", "周卡", "月卡"};
    /** Coin packages: chargeId, rmb (fen), basicCoins, extraCoins, left mark, right mark; the last is the first-charge one. */
    static final int[][] PACKAGES = {{1, 600, 60, 0, 0, 0}, {2, 3000, 300, 30, 1, 0}, {3, 6800, 680, 100, 2, 0},
            {4, 12800, 1280, 300, 0, 3}, {5, 100, 10, 20, 0, 0}};
    /** Areas: id, name, parent id (0 for a province). */
    static final String[] AREAS = ("440000 广东省 0,440100 广州市 440000,440106 天河区 440100,440104 越秀区 440100,"
            + "440300 深圳市 440000,440305 南山区 440300,440304 福田区 440300,330000 浙江省 0,330100 杭州市 330000,"
            + "330106 西湖区 330100,330102 上城区 330100,330200 宁波市 330000,330203 海曙区 330200,330205 江北区 330200,"
            + "320000 江苏省 0,320100 南京市 320000,320102 玄武区 320100,320106 鼓楼区 320100,320500 苏州市 320000,"
            + "320508 姑苏区 320500,320506 吴中区 320500").split(",");

    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** A room: cost, doll value in coins and where its doll lies (see RoomMachine). */
    static final class Room {
        final int id, cost, exchangeCoins, dollX, dollY;
        final String name;

        Room(int id, String name, int cost, int exchangeCoins, int dollX, int dollY) {
            this.id = id;
            this.name = name;
            this.cost = cost;
            this.exchangeCoins = exchangeCoins;
            this.dollX = dollX;
            this.dollY = dollY;
        }
    }

    static final class User {
        final UserInfo info = new UserInfo();
        String credential;
        long created;
        int coins, points, chargeFirstTime, signDays;
        long signDay = Long.MIN_VALUE;
        final long[] cardUntil = new long[3], cardDrawn = {0, Long.MIN_VALUE, Long.MIN_VALUE};
        final List<AccountLogInfo> bills = new ArrayList<>(), earned = new ArrayList<>(), spent = new ArrayList<>();
        final List<NoticeInfo> notices = new ArrayList<>();
        final List<UserAddress> addresses = new ArrayList<>();
    }

    static final class Game {
        final GameInfo info = new GameInfo();
        int userId, roomId;
        boolean started;
    }

    final Gson gson = new Gson();
    final String base;
    int advertisedVersion = 1;
    final Map<Integer, Room> rooms = new LinkedHashMap<>();
    final Map<Integer, User> users = new HashMap<>();
    final Map<String, User> byKey = new HashMap<>(), byToken = new HashMap<>();
    final Map<Integer, Game> games = new LinkedHashMap<>();
    final List<Game> wins = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private int nextUser = 10001, nextGame = 1, nextAddress = 1, nextOrder = 1;

    Store(String base) {
        this.base = base;
        for (Room r : new Room[]{new Room(1, "小熊", 10, 8, 1, 1), new Room(2, "兔子", 20, 16, -1, 2),
                new Room(3, "企鹅", 30, 24, 2, -1)}) {
            rooms.put(r.id, r);
        }
    }

    String file(String name) {
        return base + "files/" + name;
    }

    JsonObject call(String route, Map<String, String> p, String token) {
        switch (route) {
            case "auth/v1/login_with_wechat":
                return login("wx:" + need(p, "code"), null);
            case "auth/v1/authorize":
                return login("id:" + need(p, "identifier"), p.get("credential"));
            case "client/v1/list_plat_config":
                return list(platConfigs());
            case "signin/v1/list_images":
                return signInImages();
            case "room/v1/list_rooms":
                return list(roomInfos(0));
            case "room/v1/get_room":
                return list(roomInfos(room(num(p, "room_id")).id));
            case "config/v1/list_configs":
                return list(configs(p.get("module")));
            case "lobby/v1/get_catch_history":
                return list(catchHistory());
            case "game/v1/get_recent_rewards":
                return list(rewards(0));
            case "game/v1/get_room_rewards":
                return list(rewards(room(num(p, "room_id")).id));
            case "address/v1/list_areas":
                return list(areas());
            case "game/v1/get_game":
                return with("game_info", gameInfo(game(num(p, "game_id"))));
            default:
                break;
        }
        User u = token == null ? null : byToken.get(token);
        if (u == null) {
            throw new Fail(401, "未登录");
        }
        switch (route) {
            case "user/v1/get_user_info":
                return with("user", other(u, p).info);
            case "account/v1/get_account":
                return with("account", account(u));
            case "user/v1/get_user_count":
                return with("data", userCount(other(u, p)));
            case "lobby/v1/draw_register_reward":
                return data(drawRegisterReward(u));
            case "signin/v1/get_signin":
                return with("data", signInStatus(u));
            case "signin/v1/signin":
                return data(signIn(u));
            case "card/v1/get_user_card":
                return list(cards(u));
            case "card/v1/draw_reward":
                return list(drawCard(u, num(p, "card_type")));
            case "billing/v1/billing":
                return billing(u, num(p, "billing_type"), num(p, "billing_id"));
            case "charge/v1/list_charge":
                return list(packages(u));
            case "account/v1/list_account_log":
                return list(u.bills);
            case "charge/v1/list_recharge":
                return list(recharges(u));
            case "point/v1/list_point_earned":
                return list(u.earned);
            case "point/v1/list_point_spent":
                return list(u.spent);
            case "point/v1/get_point_to_coin":
                return data(u.points / POINTS_PER_COIN);
            case "point/v1/point_to_coin":
                return data(pointsToCoins(u));
            case "user/v1/bind_invite_code":
                return data(bindInvite(u, need(p, "invite_code").trim()));
            case "game/v1/exchange_coins":
                return with("game_status_list", exchange(u, ids(p)));
            case "notice/v1/list_notices":
                return list(u.notices);
            case "address/v1/list_address":
                return list(sortedAddresses(u));
            case "address/v1/save_address":
                return with("address", saveAddress(u, p));
            case "address/v1/set_default":
                setDefault(u, address(u, num(p, "address_id")));
                return new JsonObject();
            case "room/v1/pay_game":
                return with("game_info", gameInfo(payGame(u, room(num(p, "room_id")))));
            case "game/v1/list_games":
                return listGames(other(u, p), p.get("results"));
            case "game/v1/list_deliverable":
                return deliverable(u);
            case "game/v1/request_delivery":
                return delivery(u, ids(p), num(p, "address_id"), num(p, "pay_type"));
            default:
                throw new Fail(404, "接口不存在: " + route);
        }
    }

    // ---- helpers for parameters and replies

    static String need(Map<String, String> p, String key) {
        String v = p.get(key);
        if (v == null || v.isEmpty()) {
            throw new Fail(400, "缺少参数 " + key);
        }
        return v;
    }

    static int num(Map<String, String> p, String key) {
        try {
            return Integer.parseInt(need(p, key).trim());
        } catch (NumberFormatException e) {
            throw new Fail(400, "参数错误 " + key);
        }
    }

    static List<Integer> ids(Map<String, String> p) {
        List<Integer> ids = new ArrayList<>();
        for (String s : need(p, "ids").split("\\|")) {
            try {
                ids.add(Integer.parseInt(s.trim()));
            } catch (NumberFormatException e) {
                throw new Fail(400, "参数错误 ids");
            }
        }
        return ids;
    }

    JsonObject with(String key, Object value) {
        JsonObject o = new JsonObject();
        o.add(key, value instanceof JsonElement ? (JsonElement) value : gson.toJsonTree(value));
        return o;
    }

    JsonObject list(Object list) {
        return with("list", list);
    }

    JsonObject data(int value) {
        JsonObject o = new JsonObject();
        o.addProperty("data", value);
        return o;
    }

    static long today() {
        return LocalDate.now().toEpochDay();
    }

    Room room(int id) {
        Room r = rooms.get(id);
        if (r == null) {
            throw new Fail(404, "房间不存在");
        }
        return r;
    }

    Game game(int id) {
        Game g = games.get(id);
        if (g == null) {
            throw new Fail(404, "游戏记录不存在");
        }
        return g;
    }

    /** The user named by user_id, or the caller when it is absent or 0. */
    User other(User self, Map<String, String> p) {
        String id = p.get("user_id");
        if (id == null || id.trim().isEmpty() || id.trim().equals("0")) {
            return self;
        }
        User u = users.get(num(p, "user_id"));
        if (u == null) {
            throw new Fail(404, "用户不存在");
        }
        return u;
    }

    // ---- users, coins and points

    private JsonObject login(String key, String credential) {
        User u = byKey.get(key);
        boolean created = u == null;
        if (created) {
            u = new User();
            int id = nextUser++;
            u.info.setUserId(id);
            u.info.setNickName((key.startsWith("wx:") ? "微信用户" : "测试用户") + id);
            u.info.setAvatar(file("avatar.png"));
            u.info.setInvitationCode(Integer.toString(id * 7 + 60466176, 36).toUpperCase());
            u.credential = credential;
            u.created = System.currentTimeMillis();
            users.put(id, u);
            byKey.put(key, u);
            coins(u, START_COINS, "新用户", "注册赠送");
            notice(u, 40, "欢迎来到抓娃娃！新用户已获赠" + START_COINS + "娃娃币。");
        } else if (u.credential != null && !u.credential.equals(credential)) {
            throw new Fail(1002, "密码错误");
        }
        String token = new BigInteger(128, random).toString(16);
        byToken.put(token, u);
        JsonObject o = new JsonObject();
        o.addProperty("token", token);
        JsonObject user = gson.toJsonTree(u.info).getAsJsonObject();
        user.addProperty("newRegister", created ? 1 : 0);
        o.add("user", user);
        return o;
    }

    /** The app user id of a live-room user id ("zww_user_" + id), or 0. */
    static int userIdOfZego(String zegoUserId) {
        try {
            return Integer.parseInt(zegoUserId.substring(zegoUserId.lastIndexOf('_') + 1));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static AccountLogInfo logLine(int num, String type, String desc, String imageUrl) {
        AccountLogInfo l = new AccountLogInfo();
        l.setChangedNum(num);
        l.setTimestamp(System.currentTimeMillis());
        l.setChangedType(type);
        l.setChangedDesc(desc);
        l.setImageUrl(imageUrl);
        return l;
    }

    /** Changes the user's coins and writes the bill line (newest first). */
    void coins(User u, int delta, String type, String desc) {
        u.coins += delta;
        u.bills.add(0, logLine(delta, type, desc, null));
    }

    void points(User u, int delta, String type, String desc, String imageUrl) {
        u.points += delta;
        (delta >= 0 ? u.earned : u.spent).add(0, logLine(delta, type, desc, imageUrl));
    }

    void notice(User u, int type, String content) {
        NoticeInfo n = new NoticeInfo();
        n.setType(type);
        n.setContent(content);
        n.setCreateTime(System.currentTimeMillis());
        u.notices.add(0, n);
    }

    private AccountInfo account(User u) {
        AccountInfo a = new AccountInfo();
        a.setCoins(u.coins);
        a.setAvailableCoins(u.coins);
        a.setAvailablePoints(u.points);
        a.setChargeFirstTime(u.chargeFirstTime);
        a.setNewUserGiftSeconds(newbieSeconds(u));
        return a;
    }

    private static int newbieSeconds(User u) {
        return (int) Math.max(0, NEWBIE_SECONDS - (System.currentTimeMillis() - u.created) / 1000);
    }

    private JsonObject userCount(User u) {
        int caught = 0;
        for (Game g : games.values()) {
            if (g.userId == u.info.getUserId() && g.info.getResult() == 1) {
                caught++;
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("successGrabs", caught);
        return o;
    }

    private int drawRegisterReward(User u) {
        if (u.info.getRegisterReward() != 0) {
            return 0;
        }
        u.info.setRegisterReward(REGISTER_REWARD);
        coins(u, REGISTER_REWARD, "注册奖励", "欢迎新用户");
        return REGISTER_REWARD;
    }

    /** Days signed in the current 7-day run: a missed day or a full run starts a new one. */
    private static int signedDays(User u) {
        long today = today();
        if (u.signDay == today || (u.signDay == today - 1 && u.signDays < 7)) {
            return u.signDays;
        }
        return 0;
    }

    private JsonObject signInStatus(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("canSignin", u.signDay == today() ? 0 : 1);
        o.addProperty("alreadSigninId", signedDays(u));
        return o;
    }

    private int signIn(User u) {
        if (u.signDay == today()) {
            throw new Fail(1003, "今天已经签到过了");
        }
        int day = signedDays(u) + 1;
        u.signDays = day;
        u.signDay = today();
        coins(u, SIGN_COINS[day - 1], "签到奖励", "连续签到第" + day + "天");
        return day;
    }

    private List<JsonObject> cards(User u) {
        List<JsonObject> list = new ArrayList<>();
        long now = System.currentTimeMillis();
        long toMidnight = (LocalDate.now().plusDays(1).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli() - now) / 1000;
        for (int t = 1; t <= 2; t++) {
            if (u.cardUntil[t] > now) {
                // remainSeconds: time until the card's next daily reward can be drawn (0 = now).
                JsonObject c = new JsonObject();
                c.addProperty("cardType", t);
                c.addProperty("remainSeconds", u.cardDrawn[t] == today() ? toMidnight : 0);
                c.addProperty("coins", CARD_COINS[t]);
                list.add(c);
            }
        }
        return list;
    }

    private List<JsonObject> drawCard(User u, int type) {
        if ((type != 1 && type != 2) || u.cardUntil[type] <= System.currentTimeMillis()) {
            throw new Fail(1004, "没有有效的" + (type == 2 ? "月卡" : "周卡"));
        }
        if (u.cardDrawn[type] == today()) {
            throw new Fail(1005, "今天的奖励已经领取过了");
        }
        u.cardDrawn[type] = today();
        coins(u, CARD_COINS[type], CARD_NAMES[type] + "奖励", "每日领取");
        JsonObject r = new JsonObject();
        r.addProperty("coins", CARD_COINS[type]);
        r.addProperty("points", 0);
        return Collections.singletonList(r);
    }

    private int pointsToCoins(User u) {
        int n = u.points / POINTS_PER_COIN;
        if (n == 0) {
            throw new Fail(1006, "积分不足");
        }
        points(u, -n * POINTS_PER_COIN, "积分兑换", "兑换" + n + "娃娃币", null);
        coins(u, n, "积分兑换", "消耗" + n * POINTS_PER_COIN + "积分");
        return n;
    }

    private int bindInvite(User u, String code) {
        if (u.info.getInvitorId() != 0) {
            throw new Fail(1007, "你已经绑定过邀请码了");
        }
        User inviter = null;
        for (User o : users.values()) {
            if (code.equalsIgnoreCase(o.info.getInvitationCode())) {
                inviter = o;
            }
        }
        if (inviter == null) {
            throw new Fail(1008, "邀请码错误");
        }
        if (inviter == u) {
            throw new Fail(1009, "不能绑定自己的邀请码");
        }
        u.info.setInvitorId(inviter.info.getUserId());
        inviter.info.setInvitationCount(inviter.info.getInvitationCount() + 1);
        inviter.info.setInvitationCoin(inviter.info.getInvitationCoin() + INVITE_REWARD);
        coins(u, INVITE_REWARD, "邀请奖励", "绑定" + inviter.info.getNickName() + "的邀请码");
        coins(inviter, INVITE_REWARD, "邀请奖励", "邀请了" + u.info.getNickName());
        notice(u, 20, "绑定邀请码成功，获赠" + INVITE_REWARD + "娃娃币。");
        notice(inviter, 20, u.info.getNickName() + "接受了你的邀请，你获赠" + INVITE_REWARD + "娃娃币。");
        return inviter.info.getUserId();
    }

    // ---- billing: orders are created and never paid

    private List<CoinInfo> packages(User u) {
        List<CoinInfo> list = new ArrayList<>();
        for (int[] k : PACKAGES) {
            boolean first = k == PACKAGES[PACKAGES.length - 1];
            if (first && u.chargeFirstTime != 0) {
                continue;
            }
            CoinInfo c = new CoinInfo();
            c.setChargeId(k[0]);
            c.setRmb(k[1]);
            c.setBasicCoins(k[2]);
            c.setExtraCoins(k[3]);
            c.setLeftCornerMark(k[4]);
            c.setRightCornerMark(k[5]);
            c.setChargeFristTime(first ? 1 : 0);
            list.add(c);
        }
        return list;
    }

    private JsonObject billing(User u, int type, int id) {
        int rmb = -1;
        String what = null;
        if (type == 1 || type == 4) {
            for (CoinInfo c : packages(u)) {
                if (c.getChargeId() == id && (c.getChargeFristTime() == 1) == (type == 4)) {
                    rmb = c.getRmb();
                    what = (c.getBasicCoins() + c.getExtraCoins()) + "娃娃币";
                }
            }
        } else if (type == 2 && (id == 1 || id == 2)) {
            rmb = CARD_RMB[id];
            what = CARD_NAMES[id];
        } else if (type == 3 && id == NEWBIE_GIFT_ID) {
            if (newbieSeconds(u) == 0) {
                throw new Fail(1010, "新手礼包已过期");
            }
            rmb = 600;
            what = "新手礼包";
        }
        if (rmb < 0) {
            throw new Fail(1011, "商品不存在");
        }
        int order = nextOrder++;
        notice(u, 10, String.format("充值订单%d（%s，¥%.2f）已创建，等待支付。", order, what, rmb / 100f));
        String appId = "wx0000000000standin", partner = "1900000109", prepay = "standin_prepay_" + order;
        String nonce = new BigInteger(64, random).toString(16), time = String.valueOf(System.currentTimeMillis() / 1000);
        String sign = md5("appid=" + appId + "&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=" + partner
                + "&prepayid=" + prepay + "&timestamp=" + time + "&key=standin");
        PayInfo info = new PayInfo();
        info.setPayParams(new PayInfo.PayParams(appId, partner, prepay, "Sign=WXPay", nonce, time, sign));
        return gson.toJsonTree(info).getAsJsonObject();
    }

    private static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032X", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static List<AccountLogInfo> recharges(User u) {
        List<AccountLogInfo> list = new ArrayList<>();
        for (AccountLogInfo l : u.bills) {
            if ("充值".equals(l.getChangedType())) {
                list.add(l);
            }
        }
        return list;
    }

    // ---- configs

    private List<PlatConfig> platConfigs() {
        JsonObject signIn = new JsonObject();
        signIn.addProperty("domain", base + "signin/v1/list_images");
        JsonObject upgrade = new JsonObject();
        upgrade.addProperty("versionCode", String.valueOf(advertisedVersion));
        upgrade.addProperty("apkUrl", file("update.apk"));
        upgrade.addProperty("updateTitle", "发现新版本");
        upgrade.addProperty("changeLog", "版本" + advertisedVersion + "：修复了一些问题。");
        upgrade.addProperty("forced", false);
        String[] kv = {"kSignin", signIn.toString(), "kAndroidTestUUID", "wawaji-android-client",
                "kAndroidUpgrade", upgrade.toString(), "kPrefsAppQRCodeImageUrl", file("qrcode.png"),
                "kPrefsShareRoomImageUrl", file("share.png"), "kPrefsWxServiceId", "wawaji_service",
                "kPrefsWxServiceQRCodeImageUrl", file("service_qrcode.png")};
        List<PlatConfig> list = new ArrayList<>();
        for (int i = 0; i < kv.length; i += 2) {
            PlatConfig c = new PlatConfig();
            c.setName(kv[i]);
            c.setValue(kv[i + 1]);
            list.add(c);
        }
        return list;
    }

    private JsonObject signInImages() {
        JsonArray list = new JsonArray();
        for (int i = 0; i < SIGN_COINS.length; i++) {
            JsonObject o = new JsonObject();
            o.addProperty("rewardImageUrl", file("sign_reward.png"));
            o.addProperty("signNormalUrl", file("sign_normal.png"));
            o.addProperty("signedUrl", file("signed.png"));
            list.add(o);
        }
        return with("list", list);
    }

    private List<ConfigInfo> configs(String module) {
        List<ConfigInfo> list = new ArrayList<>();
        if ("home".equals(module)) {
            ConfigInfo c = new ConfigInfo();
            c.type = "banner";
            c.height = 300;
            c.data = new ArrayList<>();
            for (String name : new String[]{"banner1.png", "banner2.png"}) {
                RedirectInfo r = new RedirectInfo();
                r.setImageUrl(file(name));
                r.setUrl(file(name));
                c.data.add(r);
            }
            list.add(c);
        }
        return list;
    }

    private List<AreaModel> areas() {
        List<AreaModel> list = new ArrayList<>();
        for (String line : AREAS) {
            String[] f = line.split(" ");
            AreaModel a = new AreaModel(Integer.parseInt(f[0]));
            a.setfName(f[1]);
            a.setParentId(Integer.parseInt(f[2]));
            list.add(a);
        }
        return list;
    }

    // ---- rooms and games

    private List<RoomInfo> roomInfos(int only) {
        List<RoomInfo> list = new ArrayList<>();
        for (Room r : rooms.values()) {
            if (only == 0 || only == r.id) {
                RoomInfo i = new RoomInfo();
                i.setRoomId(r.id);
                i.setName(r.name);
                i.setRoomCost(r.cost);
                i.setImageUrl(file("room" + r.id + ".png"));
                i.setSuccessImgUrl(file("doll" + r.id + ".png"));
                i.setSounds(new ArrayList<String>());
                list.add(i);
            }
        }
        return list;
    }

    /** Pays a game: coins taken, points earned (one per coin); result 2 until it is played. */
    private Game payGame(User u, Room r) {
        if (u.coins < r.cost) {
            throw new Fail(1001, "娃娃币不足，请充值");
        }
        coins(u, -r.cost, "游戏消费", r.name + "房间");
        points(u, r.cost, "游戏积分", r.name + "房间", file("doll" + r.id + ".png"));
        Game g = new Game();
        g.userId = u.info.getUserId();
        g.roomId = r.id;
        g.info.setGameId(nextGame++);
        g.info.setName(r.name);
        g.info.setImageUrl(file("doll" + r.id + ".png"));
        g.info.setExchangeCoins(r.exchangeCoins);
        g.info.setResult(2);
        g.info.setEndTime(System.currentTimeMillis());
        games.put(g.info.getGameId(), g);
        return g;
    }

    /** Records a played game's result (1 caught, 0 missed); a caught doll joins the history. */
    void endGame(Game g, int result) {
        g.info.setResult(result);
        g.info.setEndTime(System.currentTimeMillis());
        if (result == 1) {
            wins.add(0, g);
            notice(users.get(g.userId), 40, "恭喜你在" + rooms.get(g.roomId).name + "房间抓到了娃娃！");
        }
    }

    private GameInfo gameInfo(Game g) {
        GameInfo i = g.info;
        long left = i.getResult() == 1 ? i.getEndTime() + STORAGE_MS - System.currentTimeMillis() : 0;
        i.setStorageExpiredTime(Math.max(0, left));
        return i;
    }

    private List<GameInfo> gamesOf(User u, Set<Integer> results) {
        List<GameInfo> list = new ArrayList<>();
        for (Game g : games.values()) {
            if (g.userId == u.info.getUserId() && (results == null || results.contains(g.info.getResult()))) {
                list.add(0, gameInfo(g));
            }
        }
        return list;
    }

    private JsonObject listGames(User u, String results) {
        Set<Integer> filter = null;
        if (results != null && !results.trim().isEmpty()) {
            filter = new HashSet<>();
            for (String s : results.split("\\|")) {
                try {
                    filter.add(Integer.parseInt(s.trim()));
                } catch (NumberFormatException e) {
                    throw new Fail(400, "参数错误 results");
                }
            }
        }
        JsonObject o = list(gamesOf(u, filter));
        o.addProperty("shipping_max_storage_expired", STORAGE_MS);
        return o;
    }

    private static boolean deliverable(GameInfo i) {
        return i.getResult() == 1 && i.getIsDelivery() == 0 && i.getIsExchange() == 0;
    }

    private JsonObject deliverable(User u) {
        List<GameInfo> list = new ArrayList<>();
        for (GameInfo i : gamesOf(u, Collections.singleton(1))) {
            if (deliverable(i) && i.getStorageExpiredTime() > 0) {
                list.add(i);
            }
        }
        JsonObject o = list(list);
        o.addProperty("shipping_is_free", 0);
        o.addProperty("shipping_free_dolls_num", FREE_DOLLS);
        o.addProperty("shipping_pay_points", SHIP_POINTS);
        return o;
    }

    /** The caller's caught dolls named by ids, still neither shipped nor exchanged. */
    private List<Game> ownDolls(User u, List<Integer> ids, String refusal) {
        List<Game> list = new ArrayList<>();
        for (int id : ids) {
            Game g = games.get(id);
            if (g == null || g.userId != u.info.getUserId() || !deliverable(gameInfo(g))) {
                throw new Fail(1012, refusal);
            }
            list.add(g);
        }
        return list;
    }

    private static GameStatusInfo status(GameInfo i) {
        GameStatusInfo s = new GameStatusInfo();
        s.setGameId(i.getGameId());
        s.setIsExchange(i.getIsExchange());
        s.setExchangeStatus(i.getExchangeStatus());
        s.setIsDelivery(i.getIsDelivery());
        s.setShippingStatus(i.getShippingStatus());
        s.setSigninStatus(i.getSigninStatus());
        return s;
    }

    private List<GameStatusInfo> exchange(User u, List<Integer> ids) {
        List<GameStatusInfo> list = new ArrayList<>();
        for (Game g : ownDolls(u, ids, "娃娃不可兑换")) {
            g.info.setIsExchange(1);
            g.info.setExchangeStatus(1);
            coins(u, g.info.getExchangeCoins(), "娃娃兑换", g.info.getName());
            list.add(status(g.info));
        }
        return list;
    }

    /**
     * Ships dolls: free from FREE_DOLLS dolls on, else for SHIP_POINTS points (pay_type 1). The
     * dolls wait for shipping (shippingStatus 0) from then on.
     */
    private JsonObject delivery(User u, List<Integer> ids, int addressId, int payType) {
        UserAddress a = address(u, addressId);
        List<Game> dolls = ownDolls(u, ids, "娃娃不可发货");
        for (Game g : dolls) {
            if (gameInfo(g).getStorageExpiredTime() <= 0) {
                throw new Fail(1013, "娃娃寄存已超期，只能兑换娃娃币");
            }
        }
        if (dolls.size() < FREE_DOLLS) {
            if (payType == 1 && u.points >= SHIP_POINTS) {
                points(u, -SHIP_POINTS, "邮费", dolls.size() + "个娃娃", null);
            } else {
                throw new Fail(1014, payType == 1 ? "积分不足" : FREE_DOLLS + "个包邮，不足需支付邮费");
            }
        }
        List<GameStatusInfo> list = new ArrayList<>();
        for (Game g : dolls) {
            g.info.setIsDelivery(1);
            list.add(status(g.info));
        }
        notice(u, 30, dolls.size() + "个娃娃已申请发货，收货人" + a.getConsignee() + "，我们会尽快寄出。");
        JsonObject o = with("game_status_list", list);
        JsonObject order = new JsonObject();
        order.addProperty("orderId", nextOrder++);
        order.addProperty("addressId", a.getAddressId());
        o.add("delivery_order", order);
        return o;
    }

    private List<JsonObject> catchHistory() {
        List<JsonObject> list = new ArrayList<>();
        for (Game g : wins.subList(0, Math.min(10, wins.size()))) {
            User u = users.get(g.userId);
            JsonObject o = new JsonObject();
            o.addProperty("userId", g.userId);
            o.addProperty("nickName", u.info.getNickName());
            o.addProperty("userIcon", u.info.getAvatar());
            o.addProperty("roomId", g.roomId);
            o.addProperty("roomName", g.info.getName());
            o.addProperty("roomIcon", g.info.getImageUrl());
            o.addProperty("timestamp", g.info.getEndTime());
            list.add(o);
        }
        return list;
    }

    private List<GameRewardInfo> rewards(int roomId) {
        List<GameRewardInfo> list = new ArrayList<>();
        for (Game g : wins) {
            if ((roomId == 0 || g.roomId == roomId) && list.size() < 10) {
                GameRewardInfo r = new GameRewardInfo();
                r.setNickName(users.get(g.userId).info.getNickName());
                r.setAvatar(users.get(g.userId).info.getAvatar());
                r.setTime(g.info.getEndTime());
                list.add(r);
            }
        }
        return list;
    }

    // ---- addresses

    private UserAddress address(User u, int id) {
        for (UserAddress a : u.addresses) {
            if (a.getAddressId() == id) {
                return a;
            }
        }
        throw new Fail(1015, "收货地址不存在");
    }

    private static List<UserAddress> sortedAddresses(User u) {
        List<UserAddress> list = new ArrayList<>(u.addresses);
        Collections.sort(list);
        return list;
    }

    private static void setDefault(User u, UserAddress a) {
        for (UserAddress o : u.addresses) {
            o.setIsDefault(o == a ? 1 : 0);
        }
    }

    private UserAddress saveAddress(User u, Map<String, String> p) {
        String id = p.get("address_id");
        UserAddress a = id == null || id.trim().isEmpty() || id.trim().equals("0") ? null : address(u, num(p, "address_id"));
        int province = num(p, "province"), city = num(p, "city"), district = num(p, "district");
        if (!isArea(province, 0) || !isArea(city, province) || !isArea(district, city)) {
            throw new Fail(1016, "所在地区不存在");
        }
        if (!need(p, "mobile").matches("1[0-9]{10}")) {
            throw new Fail(1017, "手机号码格式错误");
        }
        if (a == null) {
            a = new UserAddress();
            a.setAddressId(nextAddress++);
            a.setIsDefault(u.addresses.isEmpty() ? 1 : 0);
            u.addresses.add(a);
        }
        a.setConsignee(need(p, "consignee"));
        a.setMobile(p.get("mobile"));
        a.setProvince(province);
        a.setCity(city);
        a.setDistrict(district);
        a.setAddress(need(p, "address"));
        a.setRemarks(p.get("remarks") == null ? "" : p.get("remarks"));
        return a;
    }

    private static boolean isArea(int id, int parent) {
        for (String line : AREAS) {
            if (line.startsWith(id + " ") && line.endsWith(" " + parent)) {
                return true;
            }
        }
        return false;
    }
}
