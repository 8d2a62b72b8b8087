package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

import static server.TaskRoutes.obj;

/**
 * The mine page: the member header (after settling task reviews and invite income), the category
 * rows with the member's WeChat and phone binding, and the finished fast tasks counted by medal
 * level. Buttons, rows and medal rules: server/mine.json.
 */
public final class MineRoutes {

    private MineRoutes() {
    }

    static void register(ReplacementServer server) {
        Store store = server.store;
        server.route("/api/mine/header", (m, b) -> {
            TaskRoutes.review(store, m);
            InviteRoutes.settle(store, m);
            JsonObject data = store.data("mine");
            return Reply.ok(obj("nickName", m.nickName, "memberId", m.memberId, "amount", Store.yuan(m.amountFen),
                    "gold", String.valueOf(m.gold), "exchangeRatio", data.get("exchangeRatio"),
                    "memberLevel", m.memberLevel, "avatar", m.avatar, "btnList", data.get("btnList")));
        });
        server.route("/api/mine/category", (m, b) -> {
            JsonObject data = store.data("mine");
            return Reply.ok(obj("topList", rows(data, "topList", m, false), "centerList", rows(data, "centerList", m, true),
                    "bottemList", rows(data, "bottemList", m, true)));
        });
        server.route("/api/mine/taskLevel", (m, b) -> {
            TaskRoutes.review(store, m);
            JsonObject medal = store.data("mine").getAsJsonObject("medal");
            JsonArray levels = medal.getAsJsonArray("levels");
            Map<String, Integer> counts = new LinkedHashMap<>();
            for (JsonElement e : levels) {
                counts.put(e.getAsString(), 0);
            }
            String other = levels.get(levels.size() - 1).getAsString();
            int total = 0;
            for (Map.Entry<String, TaskRoutes.Fast> e : TaskRoutes.state(m).fast.entrySet()) {
                JsonObject task = TaskRoutes.find(store, "1", e.getKey());
                if (e.getValue().state == 6 && task != null) {
                    String level = TaskRoutes.str(task, "taskLevel");
                    counts.merge(counts.containsKey(level) ? level : other, 1, Integer::sum);
                    total++;
                }
            }
            JsonArray list = new JsonArray();
            counts.forEach((level, n) -> list.add(obj("level", level, "numb", String.valueOf(n))));
            boolean show = "1".equals(medal.get("show").getAsString()) && total >= medal.get("minFinished").getAsInt();
            return Reply.ok(obj("isShowFinishTaskCount", show ? "1" : "0", "list", list));
        });
    }

    /**
     * One category list. A row bound to the member's WeChat or phone gets bindStatus 1 once bound
     * (a bound WeChat row is also made inert: type "1", no operater); other rows bindStatus 0.
     */
    private static JsonArray rows(JsonObject data, String name, Member m, boolean withBind) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : data.getAsJsonArray(name)) {
            JsonObject row = e.getAsJsonObject().deepCopy();
            String bind = TaskRoutes.str(row, "bind");
            boolean bound = "wechat".equals(bind) ? m.wechatBound : "phone".equals(bind) && !m.phone.isEmpty();
            if (bound) {
                row.add("description", row.get("boundDescription"));
            }
            if (bound && "wechat".equals(bind)) {
                row.addProperty("type", "1");
                row.addProperty("operater", "");
            }
            row.remove("bind");
            row.remove("boundDescription");
            if (withBind) {
                row.addProperty("bindStatus", bound ? 1 : 0);
            }
            rows.add(row);
        }
        return rows;
    }
}
