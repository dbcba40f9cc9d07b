// Stand-in for the app's own backend, sign-in part (POST /api.php?service=passport.*, see UserData):
// sign-in codes, users with mobile and password or a third-party openid, one-tap sign-in, user info
// and account deletion. Every reply is the envelope {"ret","msg","data"}; ret 200 is success, 400 a
// refused request (its msg says why). Every request must carry the signature fields of ApiMapUtil.
// No text message can be sent from here: regcode prints the code to this server's log.
package stubserver;

import stubserver.StubServer.Req;
import stubserver.StubServer.Res;
import stubserver.StubServer.Service;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class Backend {
    static final String SALT = "YOUR_API_SALT";
    private static final String[] SIGN_FIELDS = {"service", "timestamp", "nonce", "sign"};
    private static final long CODE_LIFE_MS = 10 * 60 * 1000;

    private static final SecureRandom RANDOM = new SecureRandom();
    /** Sign-in codes by mobile: {code, expiry millis}. Used once. */
    private static final Map<String, String[]> CODES = new ConcurrentHashMap<>();
    /** One-tap tickets of getMobile: ticket -> mobile. Used once. */
    private static final Map<String, String> TICKETS = new ConcurrentHashMap<>();
    private static int nextId = 10001;

    static void register() {
        put("passport.regcode", Backend::regcode);
        put("passport.registerByMobile", Backend::registerByMobile);
        put("passport.loginMobile", Backend::loginMobile);
        put("passport.loginCode", Backend::loginCode);
        put("passport.getMobile", Backend::getMobile);
        put("passport.checkThird", Backend::checkThird);
        put("passport.loginThird", Backend::loginThird);
        put("passport.registerByThird", Backend::registerByThird);
        put("passport.setPassByFind", Backend::setPassByFind);
        put("passport.userInfo", Backend::userInfo);
        put("passport.deleteUserCharge", Backend::deleteUserCharge);
    }

    /** Registers a service behind the signature check; services run one at a time. */
    private static void put(String name, Service service) {
        StubServer.API.put(name, req -> {
            if (!signed(req)) return StubServer.envelope(400, "签名错误", "null");
            synchronized (Backend.class) {
                return service.handle(req);
            }
        });
    }

    /** sign == md5(SALT + timestamp + nonce + service + the other fields' values sorted by value). */
    static boolean signed(Req req) {
        Map<String, String> params = new HashMap<>(req.params);
        for (String field : SIGN_FIELDS) {
            if (params.remove(field) == null) return false;
        }
        List<Map.Entry<String, String>> entries = new ArrayList<>(params.entrySet());
        entries.sort((a, b) -> {
            int byValue = a.getValue().compareTo(b.getValue());
            return byValue != 0 ? byValue : a.getKey().compareTo(b.getKey());
        });
        StringBuilder text = new StringBuilder(SALT).append(req.get("timestamp")).append(req.get("nonce"))
                .append(req.get("service"));
        for (Map.Entry<String, String> e : entries) text.append(e.getValue());
        return md5(text.toString()).equals(req.get("sign"));
    }

    // ---- services ----

    /** mobile (package): a 6-digit code for the mobile, printed to the log. data null. */
    private static Res regcode(Req req) {
        String mobile = req.get("mobile");
        if (!isMobile(mobile)) return refuse("请输入正确的手机号");
        String code = String.format("%06d", RANDOM.nextInt(1_000_000));
        CODES.put(mobile, new String[]{code, String.valueOf(System.currentTimeMillis() + CODE_LIFE_MS)});
        System.out.println("[stub] passport.regcode: sign-in code for " + mobile + " is " + code);
        return StubServer.envelope(200, "验证码已发送", "null");
    }

    /**
     * mobile, code, password: a new account (data the user). With token instead of code (one tap,
     * a ticket of getMobile): signs in the mobile's account, made if it is new (data the user).
     */
    private static Res registerByMobile(Req req) {
        String mobile = req.get("mobile");
        if (!isMobile(mobile)) return refuse("请输入正确的手机号");
        String token = req.get("token");
        if (token != null) {
            if (!mobile.equals(TICKETS.remove(token))) return refuse("一键登录已失效，请重试");
            Map<String, String> user = byField("mobile", mobile);
            return ok("登录成功", user != null ? user : newUser(mobile, "", ""));
        }
        String password = req.get("password");
        if (password == null || password.isEmpty()) return refuse("请输入密码");
        if (byField("mobile", mobile) != null) return refuse("该手机号已注册");
        if (!useCode(mobile, req.get("code"))) return refuse("验证码错误");
        return ok("注册成功", newUser(mobile, password, ""));
    }

    /** mobile, password. data the user. */
    private static Res loginMobile(Req req) {
        Map<String, String> user = byField("mobile", req.get("mobile"));
        String password = req.get("password");
        if (user == null || user.get("password").isEmpty() || !user.get("password").equals(password)) {
            return refuse("手机号或密码错误");
        }
        return ok("登录成功", user);
    }

    /** mobile, code: signs in the mobile's account, made if it is new. data the user. */
    private static Res loginCode(Req req) {
        String mobile = req.get("mobile");
        if (!isMobile(mobile)) return refuse("请输入正确的手机号");
        if (!useCode(mobile, req.get("code"))) return refuse("验证码错误");
        Map<String, String> user = byField("mobile", mobile);
        return ok("登录成功", user != null ? user : newUser(mobile, "", ""));
    }

    /**
     * token: stands in for the carrier, whose token names this phone's number; here the token is
     * the SIM's number itself. data {"mobile", "token"}: the number and a one-time ticket for
     * registerByMobile.
     */
    private static Res getMobile(Req req) {
        String digits = req.get("token") == null ? "" : req.get("token").replaceAll("\\D", "");
        if (digits.length() == 13 && digits.startsWith("86")) digits = digits.substring(2);
        if (!isMobile(digits)) return refuse("无法获取本机号码");
        String ticket = hex(16);
        TICKETS.put(ticket, digits);
        return StubServer.envelope(200, "OK",
                "{\"mobile\":" + StubServer.quote(digits) + ",\"token\":" + StubServer.quote(ticket) + "}");
    }

    /** openid, type. data {"registered": true|false}. */
    private static Res checkThird(Req req) {
        String openid = req.get("openid");
        if (openid == null || openid.isEmpty()) return refuse("缺少openid");
        return StubServer.envelope(200, "OK", "{\"registered\":" + (byField("openid", openid) != null) + "}");
    }

    /** openid, type: a new account for the openid; one already registered answers it too. data the user. */
    private static Res registerByThird(Req req) {
        String openid = req.get("openid");
        if (openid == null || openid.isEmpty()) return refuse("缺少openid");
        Map<String, String> user = byField("openid", openid);
        if (user != null) return ok("已注册", user);
        return ok("注册成功", newUser("", "", openid));
    }

    /** openid, type. data the user. */
    private static Res loginThird(Req req) {
        String openid = req.get("openid");
        Map<String, String> user = openid == null || openid.isEmpty() ? null : byField("openid", openid);
        if (user == null) return refuse("该账号未注册");
        return ok("登录成功", user);
    }

    /** mobile, code, password: sets a new password. data null. */
    private static Res setPassByFind(Req req) {
        String mobile = req.get("mobile");
        String password = req.get("password");
        if (password == null || password.isEmpty()) return refuse("请输入新密码");
        Map<String, String> user = byField("mobile", mobile);
        if (user == null) return refuse("该手机号未注册");
        if (!useCode(mobile, req.get("code"))) return refuse("验证码错误");
        user.put("password", password);
        return StubServer.envelope(200, "密码已重置", "null");
    }

    /** id. data the user. */
    private static Res userInfo(Req req) {
        Map<String, String> user = req.get("id") == null ? null : StubServer.USERS.get(req.get("id"));
        if (user == null) return refuse("用户不存在");
        return ok("OK", user);
    }

    /** id (UserData.doDelete): deletes the account. data null. */
    private static Res deleteUserCharge(Req req) {
        Map<String, String> user = req.get("id") == null ? null : StubServer.USERS.remove(req.get("id"));
        if (user == null) return refuse("用户不存在");
        System.out.println("[stub] passport.deleteUserCharge: deleted user " + user.get("id"));
        return StubServer.envelope(200, "账号已注销", "null");
    }

    // ---- helpers ----

    private static Res ok(String msg, Map<String, String> user) {
        return StubServer.envelope(200, msg, userJson(user));
    }

    private static Res refuse(String msg) {
        return StubServer.envelope(400, msg, "null");
    }

    /** The user as the screens read it: {"id", "mobile", "openid", "vip", "vipexpiretime"}. */
    static String userJson(Map<String, String> user) {
        return "{\"id\":" + Integer.parseInt(user.get("id"))
                + ",\"mobile\":" + StubServer.quote(user.getOrDefault("mobile", ""))
                + ",\"openid\":" + StubServer.quote(user.getOrDefault("openid", ""))
                + ",\"vip\":" + StubServer.quote(user.getOrDefault("vip", ""))
                + ",\"vipexpiretime\":" + StubServer.quote(user.getOrDefault("vipexpiretime", "")) + "}";
    }

    private static Map<String, String> newUser(String mobile, String password, String openid) {
        while (StubServer.USERS.containsKey(String.valueOf(nextId))) nextId++;
        Map<String, String> user = new ConcurrentHashMap<>();
        user.put("id", String.valueOf(nextId++));
        user.put("mobile", mobile);
        user.put("password", password);
        user.put("openid", openid);
        user.put("vip", "");
        user.put("vipexpiretime", "");
        StubServer.USERS.put(user.get("id"), user);
        return user;
    }

    private static Map<String, String> byField(String field, String value) {
        if (value == null || value.isEmpty()) return null;
        for (Map<String, String> user : StubServer.USERS.values()) {
            if (value.equals(user.get(field))) return user;
        }
        return null;
    }

    /** True, and the code is spent, when it is the mobile's unexpired code. */
    private static boolean useCode(String mobile, String code) {
        String[] sent = mobile == null ? null : CODES.get(mobile);
        if (sent == null || code == null || !sent[0].equals(code)) return false;
        CODES.remove(mobile);
        return System.currentTimeMillis() < Long.parseLong(sent[1]);
    }

    private static boolean isMobile(String mobile) {
        return mobile != null && mobile.matches("1\\d{10}");
    }

    private static String hex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x & 0xff));
        return s.toString();
    }

    static String md5(String text) {
        try {
            StringBuilder s = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                s.append(String.format("%02x", x & 0xff));
            }
            return s.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
