// Stand-in for the own backend's photo orders and payments (/api.php, see StubServer):
//   passport.uploadOrder  id (user), type, price, desc, color + multipart "file"
//                         -> keeps the picture (served at /files/order_N.jpg), data {"order_id":N}
//   passport.getPicOrder  id (user) -> data {"list":[{"id","desc","picture","picturesmall","status"}]},
//                         newest first; status "0" until paid, "1" once paid
//   passport.createPay    a payment to be made: order_id (photo, type "PIC") or id (user, type
//                         VIP1/VIP3/VIP12/VIP13), price, subject, body, pay_type ALI|WX
//                         -> data {"pay_id":"N","status":"0"}
//   passport.payNotify    pay_id -> marks the payment paid, as the payment provider's notice would:
//                         the order's status becomes "1", or the user's vip/vipexpiretime is set;
//                         data {"pay_id":"N","status":"1"}. Only the app's billing stand-in
//                         (PayUtils) calls it, and only when a test has set it to paid.
// Every call must carry a valid sign (Backend.signed; ret 401 otherwise). Kept in memory while the server runs.
package stubserver;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

final class Orders {
    /** Permanent VIP (plan VIP13): a far expiry, since the app reads vip only with a non-empty expiry. */
    static final String PERMANENT_EXPIRY = "2099-12-31 23:59:59";

    /** Orders, newest first; fields: id, user, type, price, desc, color, picture, picturesmall, status. */
    private static final List<Map<String, String>> ORDERS = new ArrayList<>();
    /** Payments by pay_id; fields: pay_id, type, order_id or user, price, pay_type, status. */
    private static final Map<String, Map<String, String>> PAYS = new ConcurrentHashMap<>();
    /** The app never pays orders 0, 1 and 2 (PayActivity.createOrder), so ids start above them. */
    private static final AtomicInteger NEXT_ORDER = new AtomicInteger(1000);
    private static final AtomicInteger NEXT_PAY = new AtomicInteger(5000);

    static void register() {
        StubServer.API.put("passport.uploadOrder", Orders::uploadOrder);
        StubServer.API.put("passport.getPicOrder", Orders::getPicOrder);
        StubServer.API.put("passport.createPay", Orders::createPay);
        StubServer.API.put("passport.payNotify", Orders::payNotify);
    }

    private static StubServer.Res uploadOrder(StubServer.Req req) {
        if (!Backend.signed(req)) return StubServer.envelope(401, "签名错误", "null");
        String user = req.get("id");
        if (user == null || !StubServer.USERS.containsKey(user)) return StubServer.envelope(400, "用户不存在", "null");
        byte[] picture = req.files.get("file");
        if (picture == null) return StubServer.envelope(400, "缺少图片", "null");
        int id = NEXT_ORDER.incrementAndGet();
        String url = StubServer.store("order_" + id + ".jpg", picture);
        Map<String, String> order = new LinkedHashMap<>();
        order.put("id", String.valueOf(id));
        order.put("user", user);
        order.put("type", req.get("type"));
        order.put("price", req.get("price"));
        order.put("desc", req.get("desc"));
        order.put("color", req.get("color"));
        order.put("picture", url);
        order.put("picturesmall", url);
        order.put("status", "0");
        synchronized (ORDERS) {
            ORDERS.add(0, order);
        }
        return StubServer.envelope(200, "OK", "{\"order_id\":" + id + "}");
    }

    private static StubServer.Res getPicOrder(StubServer.Req req) {
        if (!Backend.signed(req)) return StubServer.envelope(401, "签名错误", "null");
        String user = req.get("id");
        StringBuilder list = new StringBuilder();
        synchronized (ORDERS) {
            for (Map<String, String> order : ORDERS) {
                if (!order.get("user").equals(user)) continue;
                if (list.length() > 0) list.append(',');
                list.append("{\"id\":").append(order.get("id"))
                        .append(",\"desc\":").append(StubServer.quote(order.get("desc")))
                        .append(",\"picture\":").append(StubServer.quote(order.get("picture")))
                        .append(",\"picturesmall\":").append(StubServer.quote(order.get("picturesmall")))
                        .append(",\"status\":").append(StubServer.quote(order.get("status")))
                        .append('}');
            }
        }
        return StubServer.envelope(200, "OK", "{\"list\":[" + list + "]}");
    }

    private static StubServer.Res createPay(StubServer.Req req) {
        if (!Backend.signed(req)) return StubServer.envelope(401, "签名错误", "null");
        String type = req.get("type");
        String payType = req.get("pay_type");
        if (!"ALI".equals(payType) && !"WX".equals(payType)) return StubServer.envelope(400, "支付方式错误", "null");
        Map<String, String> pay = new LinkedHashMap<>();
        if ("PIC".equals(type)) {
            if (order(req.get("order_id")) == null) return StubServer.envelope(400, "订单不存在", "null");
            pay.put("order_id", req.get("order_id"));
        } else if ("VIP1".equals(type) || "VIP3".equals(type) || "VIP12".equals(type) || "VIP13".equals(type)) {
            String user = req.get("id");
            if (user == null || !StubServer.USERS.containsKey(user)) return StubServer.envelope(400, "用户不存在", "null");
            pay.put("user", user);
        } else {
            return StubServer.envelope(400, "商品不存在", "null");
        }
        String payId = String.valueOf(NEXT_PAY.incrementAndGet());
        pay.put("pay_id", payId);
        pay.put("type", type);
        pay.put("price", req.get("price"));
        pay.put("pay_type", payType);
        pay.put("status", "0");
        PAYS.put(payId, pay);
        return StubServer.envelope(200, "OK", "{\"pay_id\":" + StubServer.quote(payId) + ",\"status\":\"0\"}");
    }

    private static StubServer.Res payNotify(StubServer.Req req) {
        if (!Backend.signed(req)) return StubServer.envelope(401, "签名错误", "null");
        Map<String, String> pay = req.get("pay_id") == null ? null : PAYS.get(req.get("pay_id"));
        if (pay == null) return StubServer.envelope(400, "支付不存在", "null");
        String type = pay.get("type");
        if ("PIC".equals(type)) {
            Map<String, String> order = order(pay.get("order_id"));
            if (order == null) return StubServer.envelope(400, "订单不存在", "null");
            order.put("status", "1");
        } else {
            Map<String, String> user = StubServer.USERS.get(pay.get("user"));
            if (user == null) return StubServer.envelope(400, "用户不存在", "null");
            String months = type.substring(3);
            user.put("vip", months);
            user.put("vipexpiretime", "13".equals(months) ? PERMANENT_EXPIRY
                    : LocalDateTime.now().plusMonths(Integer.parseInt(months)).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        }
        pay.put("status", "1");
        return StubServer.envelope(200, "OK", "{\"pay_id\":" + StubServer.quote(pay.get("pay_id")) + ",\"status\":\"1\"}");
    }

    private static Map<String, String> order(String id) {
        synchronized (ORDERS) {
            for (Map<String, String> order : ORDERS) {
                if (order.get("id").equals(id)) return order;
            }
        }
        return null;
    }
}
