// Stand-in for the ad configuration server (ServiceAdConfig.askADConfig:
// GET /ytkapplicaton/anTwxZhengjianzhao?name=&version=&channel=). It answers one fixed config for
// any app, version and channel, in the shape ServiceAdConfig parses: "data" holds, for each
// PagerEnum key, an AdPager as a JSON string, and "Advertisement" the AdKeyEnum slot ids.
// Switches on: start_page's splash (PagerEnum.adStatus, which PayActivity.buyMember's payment rule
// reads; its times is the splash interval in seconds), exit_page's native slot (ExitDialog) and
// setting_page's reward video (MineFragment seeAd; hours 1, 3, then 24). exit_page carries no
// spread_screen: its completion would finish the home screen.
package stubserver;

final class AdConfig {
    private static final String ORIGIN = "\"ad_origin\":\"gdt_toutiao\",\"ad_percent\":\"50_50\"";
    private static final String[] AD_KEYS = {
            "kTouTiaoAppKey", "kTouTiaoKaiPing", "kTouTiaoBannerKey", "kTouTiaoChaPingKey", "kTouTiaoJiLiKey",
            "kTouTiaoSeniorKey", "kGDTMobSDKAppKey", "kGDTMobSDKChaPingKey", "kGDTMobSDKKaiPingKey",
            "kGDTMobSDKBannerKey", "kGDTMobSDKNativeKey", "kGDTMobSDKJiLiKey"};

    static void register() {
        StubServer.route("/ytkapplicaton/anTwxZhengjianzhao", req -> StubServer.Res.json(config()));
    }

    static String config() {
        String startPage = "{\"spread_screen\":{\"status\":true,\"times\":5," + ORIGIN + "}}";
        String exitPage = "{\"native_screen\":{\"status\":true,\"times\":0," + ORIGIN + "}}";
        String settingPage = "{\"incentive_video\":{\"status\":true,\"advertisement_counts\":[1,3,24]," + ORIGIN + "}}";
        StringBuilder keys = new StringBuilder();
        for (String key : AD_KEYS) {
            keys.append(keys.length() == 0 ? "" : ",").append(StubServer.quote(key)).append(':').append(StubServer.quote("stand-in-" + key));
        }
        return "{\"data\":{\"start_page\":" + StubServer.quote(startPage)
                + ",\"exit_page\":" + StubServer.quote(exitPage)
                + ",\"setting_page\":" + StubServer.quote(settingPage)
                + ",\"Advertisement\":{" + keys + "}}}";
    }
}
