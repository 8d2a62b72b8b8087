package server;

import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's own calls: ad config per scene, member login by device, sign-in with WeChat or QQ, the
 * amount report, WeChat binding, the page reports and the app's latest version.
 */
final class BaseRoutes {
    /** Sign-in accounts: loginType + ":" + openid or unionid, to the member's appUserId. */
    private static final Map<String, String> ACCOUNTS = new HashMap<>();

    private BaseRoutes() {
    }

    static void register(ReplacementServer server) {
        Store store = server.store;
        server.route("/api/common/adConfig", (member, body) -> {
            JsonObject scenes = store.data("base").getAsJsonObject("adConfig");
            if (!scenes.has(body.str("adSence"))) {
                return Reply.fail(1, "没有该广告位：" + body.str("adSence"));
            }
            JsonObject config = new JsonObject();
            config.add("list", scenes.get(body.str("adSence")));
            return Reply.ok(config);
        });
        server.route("/api/member/login", (member, body) -> {
            if (member.parentInviteCode.isEmpty() && !body.str("parentInviteCode").isEmpty()
                    && store.byInviteCode(body.str("parentInviteCode")) != null) {
                member.parentInviteCode = body.str("parentInviteCode");
            }
            if (member.extendCode.isEmpty()) {
                member.extendCode = body.str("extendCode");
            }
            return Reply.ok(Collections.singletonMap("appUserId", member.appUserId));
        });
        server.route("/api/common/sdkAmount", (member, body) -> {
            if (body.str("amount").isEmpty()) {
                return Reply.fail(1, "金额不能为空");
            }
            return Reply.ok(Collections.singletonMap("amount", body.str("amount")));
        });
        server.route("/api/member/bindWechat", (member, body) -> {
            if (body.str("openid").isEmpty()) {
                return Reply.fail(1, "微信授权失败");
            }
            profile(member, body, true);
            return Reply.ok();
        });
        server.route("/api/member/deviceInfo", (member, body) -> Reply.ok());
        server.route("/api/member/thirdLogin", (member, body) -> thirdLogin(store, member, body));
        server.route("/api/common/version", (member, body) -> Reply.ok(store.data("base").get("version")));
    }

    /**
     * Finds the member of this WeChat (loginType "1") or QQ ("2") account by openid or unionid (a
     * WeChat account also by a member's WeChat binding), or creates it on its first sign-in, keeping
     * the device's referral; stores the profile's nickname and avatar. A WeChat sign-in also binds
     * WeChat.
     */
    private static Reply thirdLogin(Store store, Member device, Body body) {
        String type = body.str("loginType");
        String openid = body.str("openid");
        String unionid = body.str("unionid");
        if (!"1".equals(type) && !"2".equals(type)) {
            return Reply.fail(1, "不支持的登录方式");
        }
        if (openid.isEmpty()) {
            return Reply.fail(1, "授权信息不完整，请重新登录");
        }
        String appUserId = ACCOUNTS.get(type + ":" + openid);
        if (appUserId == null && !unionid.isEmpty()) {
            appUserId = ACCOUNTS.get(type + ":" + unionid);
        }
        if (appUserId == null && "1".equals(type)) {
            for (Member bound : store.members()) {
                if (bound.wechatBound && (bound.openid.equals(openid)
                        || !unionid.isEmpty() && bound.unionid.equals(unionid))) {
                    appUserId = bound.appUserId;
                }
            }
        }
        Member member;
        if (appUserId != null) {
            member = store.member(appUserId, null);
        } else {
            member = store.member(null, null);
            member.uid = device.uid;
            member.parentInviteCode = device.parentInviteCode;
            member.extendCode = device.extendCode;
        }
        ACCOUNTS.put(type + ":" + openid, member.appUserId);
        if (!unionid.isEmpty()) {
            ACCOUNTS.put(type + ":" + unionid, member.appUserId);
        }
        profile(member, body, "1".equals(type));
        return Reply.ok(Collections.singletonMap("appUserId", member.appUserId));
    }

    /**
     * Keeps the profile's nickname and avatar (when given); with wechat, binds the WeChat account
     * of the body's openid and unionid.
     */
    private static void profile(Member member, Body body, boolean wechat) {
        if (wechat) {
            member.wechatBound = true;
            member.openid = body.str("openid");
            member.unionid = body.str("unionid");
        }
        if (!body.str("nickName").isEmpty()) {
            member.nickName = body.str("nickName");
        }
        if (!body.str("avatar").isEmpty()) {
            member.avatar = body.str("avatar");
        }
    }
}
