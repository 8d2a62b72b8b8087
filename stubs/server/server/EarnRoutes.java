package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static server.TaskRoutes.obj;

/**
 * The earn tab: its pages, the kinds of fast task and game, the tasks of a kind and the search
 * (from the catalogue TaskRoutes serves, with the member's state), and the day's gold tasks.
 * Pages, kinds and gold tasks: server/earn.json.
 */
public final class EarnRoutes {
    private static final Map<String, State> STATES = new HashMap<>();

    /**
     * What this area keeps of one member: the gold tasks done on one day (taskGoldId to times)
     * and when each gold task was last started.
     */
    public static final class State {
        public LocalDate day;
        public final Map<String, Integer> done = new HashMap<>();
        public final Map<String, Long> started = new HashMap<>();
    }

    private EarnRoutes() {
    }

    public static State state(Member member) {
        return STATES.computeIfAbsent(member.appUserId, k -> new State());
    }

    static void register(ReplacementServer server) {
        Store store = server.store;
        server.route("/api/task/sort", (m, b) -> Reply.ok(obj("list", store.data("earn").get("sort"))));
        server.route("/api/task/fast/type", (m, b) -> Reply.ok(obj("list", store.data("earn").get("fastTypes"))));
        server.route("/api/task/game/type", (m, b) -> Reply.ok(obj("list", store.data("earn").get("gameTypes"))));
        server.route("/api/task/fast/list", (m, b) -> {
            TaskRoutes.review(store, m);
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : TaskRoutes.catalogue(store, "1")) {
                JsonObject t = e.getAsJsonObject();
                if (!t.has("closed") && ("0".equals(b.str("typeId")) || t.get("typeId").getAsString().equals(b.str("typeId")))) {
                    rows.add(TaskRoutes.row(store, m, "1", t.get("id").getAsString(), "earn"));
                }
            }
            return page(store, rows, b.num("page", 1));
        });
        server.route("/api/task/game/list", (m, b) -> {
            TaskRoutes.review(store, m);
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : TaskRoutes.catalogue(store, "2")) {
                JsonObject g = e.getAsJsonObject();
                if (!g.has("closed") && g.get("gameTypeId").getAsInt() == b.num("gameTypeId", 0)) {
                    rows.add(TaskRoutes.card(store, m, "2", g, "earn"));
                }
            }
            return page(store, rows, b.num("page", 1));
        });
        server.route("/api/task/search", (m, b) -> {
            TaskRoutes.review(store, m);
            List<JsonObject> rows = new ArrayList<>();
            for (String type : new String[]{"1", "2"}) {
                for (JsonElement e : TaskRoutes.catalogue(store, type)) {
                    JsonObject t = e.getAsJsonObject();
                    if (!t.has("closed") && t.get("name").getAsString().contains(b.str("keyword"))) {
                        rows.add(TaskRoutes.card(store, m, type, t, "search"));
                    }
                }
            }
            return page(store, rows, b.num("page", 1));
        });
        server.route("/api/task/gold/info", (m, b) -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : store.data("earn").getAsJsonArray("goldTasks")) {
                JsonObject t = e.getAsJsonObject();
                int done = done(store, m, t);
                int limit = limit(store, t);
                list.add(obj("taskGoldId", t.get("id"), "name", t.get("name"),
                        "description", t.get("description").getAsString() + "，每次" + gold(store, t) + "金币",
                        "iconPath", t.get("iconPath"), "progressDesc", done + "/" + limit,
                        "taskStatus", done >= limit ? 1 : 0, "type", t.get("type"), "operater", t.get("operater")));
            }
            return Reply.ok(obj("list", list));
        });
        server.route("/api/task/gold/own", (m, b) -> {
            JsonObject t = TaskRoutes.byId(store.data("earn").getAsJsonArray("goldTasks"), b.str("taskGoldId"));
            if (t == null) {
                return Reply.fail(1, "任务不存在");
            }
            if (done(store, m, t) >= limit(store, t)) {
                return Reply.fail(1, "今日已领取，明天再来");
            }
            state(m).started.put(b.str("taskGoldId"), store.now());
            if (reported(t)) {
                return Reply.ok();
            }
            int gold = gold(store, t);
            state(m).done.merge(b.str("taskGoldId"), 1, Integer::sum);
            m.gold += gold;
            return Reply.ok(obj("gold", gold));
        });
    }

    /**
     * One page of a list (the app's lists all page alike); past its end, code 100005 "没有数据".
     */
    static Reply page(Store store, List<JsonObject> rows, int page) {
        int size = store.data("earn").get("pageSize").getAsInt();
        int from = (Math.max(1, page) - 1) * size;
        if (rows.size() <= from) {
            return Reply.fail(100005, "没有数据");
        }
        JsonArray list = new JsonArray();
        rows.subList(from, Math.min(rows.size(), from + size)).forEach(list::add);
        return Reply.ok(obj("list", list));
    }

    /**
     * Whether the gold task is done and paid by a report of its own (the incentive video, the
     * share) rather than when it starts.
     */
    private static boolean reported(JsonObject t) {
        String op = t.get("operater").getAsString();
        return "incentive_video".equals(op) || "share".equals(op);
    }

    private static int gold(Store store, JsonObject t) {
        switch (t.get("operater").getAsString()) {
            case "incentive_video":
                return store.data("ad").getAsJsonObject("incentiveVideo").get("gold").getAsInt();
            case "share":
                return store.data("task").get("shareGold").getAsInt();
            default:
                return t.get("gold").getAsInt();
        }
    }

    private static int limit(Store store, JsonObject t) {
        switch (t.get("operater").getAsString()) {
            case "incentive_video":
                return store.data("ad").getAsJsonObject("incentiveVideo").get("dayLimit").getAsInt();
            case "share":
                return 1;
            default:
                return t.get("dayLimit").getAsInt();
        }
    }

    /**
     * How often the member did the gold task today.
     */
    private static int done(Store store, Member m, JsonObject t) {
        switch (t.get("operater").getAsString()) {
            case "incentive_video":
                return AdRoutes.watchedToday(store, m);
            case "share":
                return store.today().equals(TaskRoutes.state(m).sharedOn) ? 1 : 0;
            default:
                State st = state(m);
                if (!store.today().equals(st.day)) {
                    st.day = store.today();
                    st.done.clear();
                }
                return st.done.getOrDefault(t.get("id").getAsString(), 0);
        }
    }
}
