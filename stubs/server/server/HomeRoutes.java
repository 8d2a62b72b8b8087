package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;

import static server.TaskRoutes.obj;

/**
 * The home pages' calls: header (balance and entries), category and activity grids, banner,
 * marquee of recent withdrawals, the sign strip, hot tasks and games, the pop-up chain (new-user
 * packet, QQ group, hot recommendation), the gold video and the member's tasks in progress (the
 * main screen's recent-task bar). Static lists: server/home.json;
 * tasks and games come from the task area's catalogue.
 */
public final class HomeRoutes {
    /**
     * Whether the QQ group call answers success with no data (off unless a test turns it on).
     */
    public static boolean qqGroupEmpty;
    private static final Map<String, State> STATES = new HashMap<>();

    /**
     * What this area keeps of one member: the new-user packet, the QQ group, and the home videos
     * watched on videoDay.
     */
    public static final class State {
        public boolean redClaimed;
        public boolean qqJoined;
        public LocalDate videoDay;
        public int videos;
    }

    private HomeRoutes() {
    }

    public static State state(Member member) {
        return STATES.computeIfAbsent(member.appUserId, k -> new State());
    }

    static void register(ReplacementServer server) {
        Store store = server.store;
        server.route("/api/home/bindPushId", (m, b) -> {
            m.pushRegistId = b.str("pushRegistId");
            return Reply.ok();
        });
        server.route("/api/home/latestTask", (m, b) -> {
            TaskRoutes.review(store, m);
            JsonArray list = new JsonArray();
            long fen = 0;
            for (String type : new String[]{"1", "2"}) {
                TaskRoutes.State st = TaskRoutes.state(m);
                for (String id : "1".equals(type) ? st.fast.keySet() : st.games.keySet()) {
                    String status = TaskRoutes.status(m, type, id);
                    if ("1".equals(status) || "2".equals(status)) {
                        JsonObject row = TaskRoutes.row(store, m, type, id, "latest");
                        list.add(obj("iconPath", row.get("iconPath"), "description",
                                row.get("name").getAsString() + ("1".equals(status) ? "：进行中" : "：审核中")));
                        fen += TaskRoutes.amountFen(m, type, TaskRoutes.find(store, type, id));
                    }
                }
            }
            return Reply.ok(obj("reward", obj("desc", "完成进行中的任务可得", "reward", Store.yuan(fen)), "list", list));
        });
        server.route("/api/home/header/config", (m, b) -> Reply.ok(obj("amount", Store.yuan(m.amountFen),
                "list", home(store).get("header"))));
        server.route("/api/home/header/category", (m, b) -> Reply.ok(obj("taskCatList",
                home(store).get("taskCatList"), "activityCatList", home(store).get("activityCatList"))));
        server.route("/api/home/banner", (m, b) -> Reply.ok(obj("bannerList", home(store).get("banners"))));
        server.route("/api/home/marquee", (m, b) -> Reply.ok(obj("messageList", marquee(store))));
        server.route("/api/home/sign", (m, b) -> Reply.ok(obj("signList", SignRoutes.week(store, m))));
        server.route("/api/home/recTask", (m, b) -> {
            String type = b.str("type");
            if (!"1".equals(type) && !"2".equals(type)) {
                return Reply.fail(1, "任务类型错误");
            }
            TaskRoutes.review(store, m);
            JsonArray list = new JsonArray();
            for (JsonElement e : TaskRoutes.catalogue(store, type)) {
                if (!e.getAsJsonObject().has("closed")) {
                    list.add(row(store, m, type, e.getAsJsonObject()));
                }
            }
            return Reply.ok(obj("list", list));
        });
        server.route("/api/home/hotRecTask", (m, b) -> hotRecTask(store, m, b));
        server.route("/api/home/qqGroup", (m, b) -> {
            if (qqGroupEmpty) {
                return Reply.ok();
            }
            if ("1".equals(b.str("isAdd"))) {
                state(m).qqJoined = true;
            }
            return Reply.ok(obj("qqKey", home(store).get("qqKey"), "isAdd", state(m).qqJoined ? "1" : "0"));
        });
        server.route("/api/home/newRed/info", (m, b) -> Reply.ok(obj("status", state(m).redClaimed ? "1" : "0",
                "reward", Store.yuan(home(store).get("newRedFen").getAsLong()), "conditionKey", "home_new_red")));
        server.route("/api/home/newRed/get", (m, b) -> {
            if (state(m).redClaimed) {
                return Reply.fail(1, "新人红包已领取");
            }
            state(m).redClaimed = true;
            m.amountFen += home(store).get("newRedFen").getAsLong();
            return Reply.ok();
        });
        server.route("/api/home/goldVideo/info", (m, b) -> {
            JsonObject rule = home(store).getAsJsonObject("goldVideo");
            return Reply.ok(obj("status", videosToday(store, m) < rule.get("dayLimit").getAsInt() ? "0" : "1",
                    "reward", rule.get("gold").getAsString(), "conditionKey", "home_gold_video"));
        });
        server.route("/api/home/goldVideo/report", (m, b) -> {
            JsonObject rule = home(store).getAsJsonObject("goldVideo");
            int limit = rule.get("dayLimit").getAsInt();
            int watched = videosToday(store, m);
            if (watched >= limit) {
                return Reply.fail(1, "今日视频次数已用完");
            }
            State st = state(m);
            st.videoDay = store.today();
            st.videos = watched + 1;
            m.gold += rule.get("gold").getAsInt();
            return Reply.ok(obj("gold", rule.get("gold"), "dayLimit", limit, "num", st.videos));
        });
    }

    private static JsonObject home(Store store) {
        return store.data("home");
    }

    private static int videosToday(Store store, Member m) {
        return store.today().equals(state(m).videoDay) ? state(m).videos : 0;
    }

    /**
     * The last step of the pop-up chain: go sign (only while isSign is "1" and the member has not
     * signed today), the task or game in progress, the one-yuan withdrawal while today's is
     * unused, or a task or game not taken yet (type "2" games, else fast tasks).
     */
    private static Reply hotRecTask(Store store, Member m, Body b) {
        if ("1".equals(b.str("isSign")) && !SignRoutes.signedToday(store, m)) {
            return Reply.ok(obj("poupType", "1"));
        }
        TaskRoutes.review(store, m);
        String type = "2".equals(b.str("type")) ? "2" : "1";
        TaskRoutes.State tasks = TaskRoutes.state(m);
        for (String id : "1".equals(type) ? tasks.fast.keySet() : tasks.games.keySet()) {
            if ("1".equals(TaskRoutes.status(m, type, id))) {
                return Reply.ok(rec(m, "5", type, TaskRoutes.find(store, type, id)));
            }
        }
        if (!store.today().equals(WithdrawRoutes.state(m).yytxOn)) {
            return Reply.ok(obj("poupType", "2"));
        }
        for (JsonElement e : TaskRoutes.catalogue(store, type)) {
            JsonObject t = e.getAsJsonObject();
            if (!t.has("closed") && TaskRoutes.status(m, type, t.get("id").getAsString()).isEmpty()) {
                return Reply.ok(rec(m, "4", type, t));
            }
        }
        return Reply.fail(1, "暂无推荐任务");
    }

    private static JsonObject rec(Member m, String poupType, String type, JsonObject t) {
        JsonObject rec = TaskRoutes.rec(m, type, t, "home");
        rec.addProperty("poupType", poupType);
        return rec;
    }

    /**
     * One hot task or game as the task lists show it, with how many members took it and, for a
     * game, its first step.
     */
    private static JsonObject row(Store store, Member m, String type, JsonObject t) {
        String id = t.get("id").getAsString();
        int players = 0;
        for (Member other : store.members()) {
            players += TaskRoutes.status(other, type, id).isEmpty() ? 0 : 1;
        }
        JsonObject row = TaskRoutes.card(store, m, type, t, "home");
        row.addProperty("playerDesc", players + "人已参与");
        row.addProperty("remainDesc", "1".equals(type) ? "限时" + t.get("taskCountdown").getAsString() + "分钟完成"
                : "下载试玩即可领取");
        return row;
    }

    /**
     * The members' latest withdrawals, newest first, topped up from the static list.
     */
    private static JsonArray marquee(Store store) {
        int count = home(store).get("marqueeCount").getAsInt();
        JsonArray list = WithdrawRoutes.messages(store, count);
        for (JsonElement e : home(store).getAsJsonArray("marquee")) {
            if (list.size() < count) {
                list.add(e);
            }
        }
        return list;
    }
}
