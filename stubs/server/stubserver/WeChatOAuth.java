// Stand-in for WeChat's OAuth2 sign-in service: GET /sns/oauth2/access_token?appid&secret&code&grant_type
// (RegisterLogin.getWechatAccessToken, WeChatPresenterImp). It answers a token whose openid is derived
// from the code (the same code gives the same openid), and refuses a missing code as WeChat does.
package stubserver;

import stubserver.StubServer.Req;
import stubserver.StubServer.Res;

final class WeChatOAuth {
    static void register() {
        StubServer.route("/sns/oauth2/access_token", WeChatOAuth::accessToken);
    }

    private static Res accessToken(Req req) {
        String code = req.get("code");
        if (code == null || code.isEmpty()) {
            return Res.json("{\"errcode\":41008,\"errmsg\":\"missing code\"}");
        }
        String openid = "o" + Backend.md5("openid:" + code).substring(0, 27);
        return Res.json("{\"access_token\":" + StubServer.quote("at_" + Backend.md5("access:" + code))
                + ",\"expires_in\":7200"
                + ",\"refresh_token\":" + StubServer.quote("rt_" + Backend.md5("refresh:" + code))
                + ",\"openid\":" + StubServer.quote(openid)
                + ",\"scope\":\"snsapi_userinfo\""
                + ",\"unionid\":" + StubServer.quote("u" + Backend.md5("unionid:" + code).substring(0, 27)) + "}");
    }
}
