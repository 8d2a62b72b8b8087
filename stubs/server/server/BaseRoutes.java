package server;

import com.google.gson.JsonObject;

import java.util.Collections;

/**
 * The SDK's own calls: ad config per scene, member login by device, the amount report, WeChat
 * binding and the page reports.
 */
final class BaseRoutes {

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
            member.wechatBound = true;
            member.openid = body.str("openid");
            member.unionid = body.str("unionid");
            if (!body.str("nickName").isEmpty()) {
                member.nickName = body.str("nickName");
            }
            if (!body.str("avatar").isEmpty()) {
                member.avatar = body.str("avatar");
            }
            return Reply.ok();
        });
        server.route("/api/member/deviceInfo", (member, body) -> Reply.ok());
    }
}
