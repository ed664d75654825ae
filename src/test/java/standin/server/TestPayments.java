package standin.server;

/**
 * What only the tests may do to the stand-in server, which itself never credits anything: give a
 * card nobody paid for, and mark a recharge order paid as the payment service would tell the server.
 */
public final class TestPayments {
    private static final int[] CARD_DAYS = {0, 7, 30};

    private TestPayments() {
    }

    /** Gives the user a week (1) or month (2) card, valid for its days from now. */
    public static void giveCard(GameServer server, int userId, int cardType) {
        synchronized (server.store) {
            server.store.users.get(userId).cardUntil[cardType] = System.currentTimeMillis() + CARD_DAYS[cardType] * 86400000L;
        }
    }

    /** The user's recharge order of the coin package chargeId is paid: its coins with a "充值" bill line. */
    public static void payRecharge(GameServer server, int userId, int order, int chargeId) {
        synchronized (server.store) {
            Store.User u = server.store.users.get(userId);
            for (int[] k : Store.PACKAGES) {
                if (k[0] == chargeId) {
                    server.store.coins(u, k[2] + k[3], "充值", "订单" + order);
                    u.chargeFirstTime = 1;
                }
            }
        }
    }
}
