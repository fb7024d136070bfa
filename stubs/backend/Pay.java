package backend;

import static backend.ReplacementServer.check;
import static backend.ReplacementServer.reply;

import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Part of the stand-in for the app's backend server: WeChat Pay orders (top-ups) and withdrawals.
 * Amounts of the calls are in fen, balances in thousandths of a yuan (1 fen = 10). WeChat Pay
 * can't be had, so no order gets paid by itself: only a test's markPaid does that, and it
 * credits the balance once.
 */
final class Pay {
    static final String APP_ID = "YOUR_WEIXIN_APP_ID";
    static final String PARTNER_ID = "YOUR_WEIXIN_PARTNER_ID";

    static final class Order {
        final String orderNo, userId;
        final long fen;
        boolean paid;

        Order(String orderNo, String userId, long fen) {
            this.orderNo = orderNo;
            this.userId = userId;
            this.fen = fen;
        }
    }

    private final ReplacementServer server;
    private final Map<String, User> users;
    final Map<String, Order> orders = new LinkedHashMap<>();
    private int nextOrderNo = 1;

    Pay(ReplacementServer server, Map<String, User> users) {
        this.server = server;
        this.users = users;
    }

    /** getPayInfo (price) and charge (amount): a new unpaid order of fen for the session's user. */
    Http.Reply order(String token, String fenText) {
        User me = server.me(token, Feed.LOGIN);
        long fen = Feed.number(fenText, 0);
        check(fen > 0, 400, "金额无效");
        Order o = new Order(String.format("P%08d", nextOrderNo++), me.id, fen);
        orders.put(o.orderNo, o);
        JsonObject data = new JsonObject();
        data.addProperty("appid", APP_ID);
        data.addProperty("partnerid", PARTNER_ID);
        data.addProperty("prepayid", "wx" + server.randomToken());
        data.addProperty("noncestr", server.randomToken());
        data.addProperty("timestamp", System.currentTimeMillis() / 1000); // seconds, as WeChat's PayReq takes it
        data.addProperty("paysign", server.randomToken());
        data.addProperty("order_no", o.orderNo);
        return reply(200, "ok", data);
    }

    /** 200 with the balance once the session user's order is paid; 402 before. */
    Http.Reply checkPaid(String token, Map<String, String> form) {
        User me = server.me(token, Feed.LOGIN);
        Order o = orders.get(form.get("order_no"));
        check(o != null && o.userId.equals(me.id), 404, "订单不存在");
        check(o.paid, 402, "支付未完成");
        JsonObject data = new JsonObject();
        data.addProperty("order_no", o.orderNo);
        data.addProperty("balance", me.balance);
        return reply(200, "支付成功", data);
    }

    /** Marks an order paid and credits its user; false if there is no such unpaid order. */
    boolean markPaid(String orderNo) {
        Order o = orders.get(orderNo);
        if (o == null || o.paid) return false;
        o.paid = true;
        users.get(o.userId).balance += (int) (o.fen * 10);
        return true;
    }

    String lastOrderOf(String userId) {
        String last = null;
        for (Order o : orders.values()) {
            if (o.userId.equals(userId)) last = o.orderNo;
        }
        return last;
    }

    /** amount is fen (yuan * 100, e.g. "1250.0"): 1 to 20000 yuan, not above the balance. */
    Http.Reply withDraw(String token, Map<String, String> form) {
        User me = server.me(token, Feed.LOGIN);
        long fen = Feed.number(form.get("amount"), 0);
        check(fen >= 100 && fen <= 2000000, 400, "单次提现金额需在1元至20000元之间");
        check(fen * 10 <= me.balance, 600, "余额不足");
        me.balance -= (int) (fen * 10);
        JsonObject data = new JsonObject();
        data.addProperty("balance", me.balance);
        data.addProperty("timestamp", System.currentTimeMillis());
        return reply(200, "提现成功", data);
    }
}
