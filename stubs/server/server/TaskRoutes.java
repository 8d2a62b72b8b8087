package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Fast tasks (detail, taking, submitting, giving up, the simulated review and expiry), games
 * (detail, account, taking on download, the simulated completion, recommendations), the member's
 * own tasks, recommended tasks, click reports and shares. Catalogue: server/task.json.
 */
public final class TaskRoutes {
    /**
     * The simulated review: a submission is reviewed on the first read this many seconds after
     * it; it is rewarded, or rejected with this cause when one is set.
     */
    public static long reviewSeconds;
    public static String reviewReject = "";
    /**
     * A taken game counts as completed (and rewarded) on the first read this many seconds after
     * it was taken.
     */
    public static long gameDoneSeconds;
    private static final Map<String, State> STATES = new HashMap<>();

    /**
     * A member's fast task: state 2 taken, 3 under review, 4 rejected (may be submitted again),
     * 6 rewarded. No record is state 1. A task taken as a team task keeps the promoter's extend code.
     */
    public static final class Fast {
        public int state = 2;
        public String extendCode = "";
        public long expireTime;
        public long submittedAt;
        public String failureCause = "";
        public JsonArray answers = new JsonArray();
    }

    /**
     * A member's game: status "1" going, "3" completed.
     */
    public static final class Game {
        public String status = "1";
        public long ownedAt;
    }

    /**
     * What this area keeps of one member.
     */
    public static final class State {
        public final Map<String, Fast> fast = new LinkedHashMap<>();
        public final Map<String, Game> games = new LinkedHashMap<>();
        public long lastDoneAt;
        public LocalDate lastDoneOn;
        public LocalDate sharedOn;
        public final List<String> behaviors = new ArrayList<>();
    }

    private TaskRoutes() {
    }

    public static State state(Member member) {
        return STATES.computeIfAbsent(member.appUserId, k -> new State());
    }

    static void register(ReplacementServer server) {
        Store store = server.store;
        server.route("/api/task/fast/info", (m, b) -> fastInfo(store, m, b));
        server.route("/api/task/fast/obtain", (m, b) -> obtain(store, m, b));
        server.route("/api/task/fast/submit", (m, b) -> submit(store, m, b));
        server.route("/api/task/fast/abandon", (m, b) -> {
            Fast f = state(m).fast.get(b.str("taskFastId"));
            if (f == null || f.state != 2) {
                return Reply.fail(1, "当前任务不能放弃");
            }
            state(m).fast.remove(b.str("taskFastId"));
            return Reply.ok();
        });
        server.route("/api/task/my/fast", (m, b) -> myList(store, m, b, "1"));
        server.route("/api/task/my/game", (m, b) -> myList(store, m, b, "2"));
        server.route("/api/task/game/info", (m, b) -> gameInfo(store, server.url(), m, b));
        for (JsonElement e : catalogue(store, "2")) {
            String url = e.getAsJsonObject().get("downloadUrl").getAsString();
            if (!url.isEmpty() && !url.startsWith("http")) {
                byte[] apk = new byte[256 * 1024];
                new Random(url.hashCode()).nextBytes(apk);
                server.file("/" + url, apk);
            }
        }
        server.route("/api/task/game/deviceInfo", (m, b) -> {
            if (!state(m).games.containsKey(b.str("taskGameId"))) {
                return Reply.fail(1, "请先下载游戏领取任务");
            }
            JsonArray rows = new JsonArray();
            rows.add(obj("name", "游戏账号", "value", "G" + m.memberId + "-" + b.str("taskGameId")));
            rows.add(obj("name", "设备标识", "value", m.uid));
            return Reply.ok(obj("list", rows));
        });
        server.route("/api/task/game/own", (m, b) -> {
            if (find(store, "2", b.str("taskGameId")) == null) {
                return Reply.fail(1, "游戏不存在");
            }
            state(m).games.computeIfAbsent(b.str("taskGameId"), k -> {
                Game g = new Game();
                g.ownedAt = store.now();
                return g;
            });
            return Reply.ok();
        });
        server.route("/api/task/game/rec", (m, b) -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : store.data("task").getAsJsonArray("games")) {
                JsonObject g = e.getAsJsonObject();
                if (!g.has("closed") && !g.get("id").getAsString().equals(b.str("taskGameId"))) {
                    list.add(obj("taskGameId", g.get("id"), "senseCode", "rec", "name", g.get("name"),
                            "iconPath", g.get("iconPath")));
                }
            }
            return Reply.ok(obj("list", list));
        });
        server.route("/api/home/recPopup", (m, b) -> {
            review(store, m);
            JsonArray list = new JsonArray();
            for (String type : new String[]{"1", "2"}) {
                for (JsonElement e : catalogue(store, type)) {
                    String id = e.getAsJsonObject().get("id").getAsString();
                    if (!e.getAsJsonObject().has("closed") && !taken(m, type, id)
                            && list.size() < store.data("task").get("recCount").getAsInt()) {
                        list.add(row(store, m, type, id, b.str("scene")));
                    }
                }
            }
            return Reply.ok(obj("list", list));
        });
        server.route("/api/home/behavior", (m, b) -> {
            state(m).behaviors.add(b.str("pageUrl") + "/" + b.str("position") + "/" + b.str("positionTitle")
                    + "/" + b.str("conditionKey"));
            return Reply.ok();
        });
        server.route("/api/share/config", (m, b) -> {
            JsonObject share = store.data("task").getAsJsonObject("share");
            JsonObject task = "1".equals(b.str("shareType")) ? find(store, "1", b.str("id")) : null;
            String url = task == null ? share.get("inviteUrl").getAsString() + "?inviteCode=" + m.inviteCode
                    : share.get("taskUrl").getAsString() + "?taskFastId=" + b.str("id") + "&inviteCode=" + m.inviteCode;
            return Reply.ok(obj("shareUrl", url, "shareImage", share.get("image"),
                    "shareTitle", task == null ? share.get("title") : task.get("name"),
                    "shareContent", share.get("content")));
        });
        server.route("/api/share/report", (m, b) -> {
            if (store.today().equals(state(m).sharedOn)) {
                return Reply.fail(1, "今日分享奖励已领取");
            }
            int gold = store.data("task").get("shareGold").getAsInt();
            state(m).sharedOn = store.today();
            m.gold += gold;
            return Reply.ok(obj("gold", gold));
        });
    }

    private static Reply fastInfo(Store store, Member m, Body b) {
        String id = b.str("taskFastId");
        JsonObject t = find(store, "1", id);
        if (t == null) {
            return Reply.fail(1, "任务不存在");
        }
        review(store, m);
        Fast f = state(m).fast.get(id);
        JsonObject taskFast = obj("taskFastId", Integer.parseInt(id), "name", t.get("name"),
                "description", t.get("description"), "iconPath", t.get("iconPath"), "taskLevel", t.get("taskLevel"),
                "tagList", t.get("tagList"), "vipList", vipList(t), "reward", Store.yuan(reward(m, t)), "unit", "元",
                "memberTaskFastType", f == null ? 1 : f.state, "failureCause", f == null ? "" : f.failureCause,
                "needNewMember", t.get("needNewMember"), "taskCountdown", t.get("taskCountdown"),
                "checkTime", t.get("checkTime"));
        JsonArray steps = new JsonArray();
        for (JsonElement e : t.getAsJsonArray("steps")) {
            JsonObject s = e.getAsJsonObject();
            JsonObject answer = answer(f, s.get("id").getAsString());
            steps.add(obj("taskFastStepId", s.get("id"), "taskFastId", Integer.parseInt(id),
                    "stepDesc", s.get("stepDesc"), "url", str(s, "url"),
                    "isUploadImg", s.get("isUploadImg"), "isUploadText", s.get("isUploadText"),
                    "exampleImgPath", s.get("exampleImgPath"),
                    "imgPath", answer == null ? "" : answer.get("imgPath"),
                    "content", answer == null ? "" : answer.get("content")));
        }
        long expire = f == null ? 0 : f.state == 2 ? f.expireTime
                : f.state == 3 ? f.submittedAt + t.get("checkTime").getAsLong() * 3600000L : 0;
        return Reply.ok(obj("taskFast", taskFast,
                "taskFastSub", obj("id", t.get("subId"), "taskFastId", Integer.parseInt(id), "content", t.get("content"),
                        "reward", Store.yuan(reward(m, t))),
                "taskFastSubList", new JsonArray(), "taskFastStepList", steps,
                "expireTime", expire, "canExpire", 1, "isShowDailyBenefits", "1",
                "welfareKey", store.data("welfare").get("welfareKey")));
    }

    private static Reply obtain(Store store, Member m, Body b) {
        JsonObject t = find(store, "1", b.str("taskFastId"));
        if (t == null) {
            return Reply.fail(1, "任务不存在");
        }
        review(store, m);
        State st = state(m);
        if (st.fast.containsKey(b.str("taskFastId"))) {
            return Reply.fail(1, "您已领取过该任务");
        }
        if (t.get("needNewMember").getAsInt() == 1 && store.now() - m.createdAt > 86400000L) {
            return Reply.fail(1, "该任务仅限新用户领取");
        }
        int max = store.data("task").get("maxTaken").getAsInt();
        if (st.fast.values().stream().filter(f -> f.state == 2).count() >= max) {
            return Reply.fail(1, "进行中的任务最多" + max + "个，请先完成");
        }
        Fast f = new Fast();
        f.expireTime = store.now() + t.get("taskCountdown").getAsLong() * 60000L;
        f.extendCode = b.str("extendCode");
        st.fast.put(b.str("taskFastId"), f);
        return Reply.ok();
    }

    private static Reply submit(Store store, Member m, Body b) {
        JsonObject t = find(store, "1", b.str("taskFastId"));
        review(store, m);
        Fast f = state(m).fast.get(b.str("taskFastId"));
        if (t == null || f == null || (f.state != 2 && f.state != 4)) {
            return Reply.fail(1, "当前任务不能提交");
        }
        JsonArray given = b.json.has("stepList") ? b.json.getAsJsonArray("stepList") : new JsonArray();
        JsonArray answers = new JsonArray();
        for (JsonElement e : t.getAsJsonArray("steps")) {
            JsonObject s = e.getAsJsonObject();
            JsonObject a = null;
            for (JsonElement g : given) {
                if (s.get("id").getAsString().equals(str(g.getAsJsonObject(), "taskFastStepId"))) {
                    a = g.getAsJsonObject();
                }
            }
            String img = a == null ? "" : str(a, "imgPath");
            String content = a == null ? "" : str(a, "content");
            if ((s.get("isUploadImg").getAsInt() == 1 && img.isEmpty())
                    || (s.get("isUploadText").getAsInt() == 1 && content.isEmpty())) {
                return Reply.fail(1, "还有步骤未完成，请补全资料提交任务");
            }
            answers.add(obj("taskFastStepId", s.get("id"), "imgPath", img, "content", content));
        }
        f.answers = answers;
        f.state = 3;
        f.submittedAt = store.now();
        f.failureCause = "";
        done(store, m);
        return Reply.ok();
    }

    /**
     * A game's page; a download path of the catalogue is served by this server (base: its address).
     */
    private static Reply gameInfo(Store store, String base, Member m, Body b) {
        String id = b.str("taskGameId");
        JsonObject g = find(store, "2", id);
        if (g == null) {
            return Reply.fail(1, "游戏不存在");
        }
        review(store, m);
        Game record = state(m).games.get(id);
        String status = record == null ? "" : record.status;
        String url = g.get("downloadUrl").getAsString();
        JsonArray steps = new JsonArray();
        for (JsonElement e : g.getAsJsonArray("steps")) {
            steps.add(obj("title", e.getAsJsonObject().get("title"),
                    "reward", Store.yuan(e.getAsJsonObject().get("rewardFen").getAsLong()),
                    "status", "3".equals(status) ? "1" : "0"));
        }
        JsonObject bean = obj("taskGameId", id, "senseCode", b.str("senseCode"), "name", g.get("name"),
                "iconPath", g.get("iconPath"), "description", g.get("description"),
                "amount", Store.yuan(g.get("amountFen").getAsLong()), "tagList", g.get("tagList"),
                "appName", g.get("appName"), "packageName", g.get("packageName"),
                "downloadUrl", url.isEmpty() || url.startsWith("http") ? url : base + url,
                "taskStatus", status, "subTaskList", steps);
        return g.has("closed") ? Reply.fail(400007, "该游戏任务已下架", bean) : Reply.ok(bean);
    }

    private static Reply myList(Store store, Member m, Body b, String type) {
        review(store, m);
        List<JsonObject> rows = new ArrayList<>();
        for (String id : "1".equals(type) ? state(m).fast.keySet() : state(m).games.keySet()) {
            rows.add(row(store, m, type, id, "my"));
        }
        return EarnRoutes.page(store, rows, b.num("page", 1));
    }

    /**
     * Applies the time that passed: taken tasks past their deadline are dropped, submissions
     * older than reviewSeconds are reviewed (rewarded, or rejected when reviewReject says why),
     * games taken more than gameDoneSeconds ago are completed and rewarded.
     */
    static void review(Store store, Member m) {
        State st = state(m);
        for (Iterator<Map.Entry<String, Fast>> it = st.fast.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, Fast> e = it.next();
            Fast f = e.getValue();
            if (f.state == 2 && store.now() > f.expireTime) {
                it.remove();
            } else if (f.state == 3 && store.now() - f.submittedAt >= reviewSeconds * 1000) {
                String reject = reviewReject == null ? "" : reviewReject;
                f.state = reject.isEmpty() ? 6 : 4;
                f.failureCause = reject;
                if (reject.isEmpty()) {
                    m.amountFen += reward(m, find(store, "1", e.getKey()));
                }
            }
        }
        for (Map.Entry<String, Game> e : st.games.entrySet()) {
            if ("1".equals(e.getValue().status)
                    && store.now() - e.getValue().ownedAt >= gameDoneSeconds * 1000) {
                e.getValue().status = "3";
                m.amountFen += find(store, "2", e.getKey()).get("amountFen").getAsLong();
                done(store, m);
            }
        }
    }

    private static void done(Store store, Member m) {
        state(m).lastDoneAt = store.now();
        state(m).lastDoneOn = store.today();
    }

    /**
     * Whether the member submitted a task or completed a game today.
     */
    static boolean doneToday(Store store, Member m) {
        review(store, m);
        return store.today().equals(state(m).lastDoneOn);
    }

    /**
     * Whether the member finished a task (type "1", rewarded) or a game (type "2", completed).
     */
    static boolean finished(Store store, Member m, String type, String id) {
        review(store, m);
        return "3".equals(status(m, type, id));
    }

    private static boolean taken(Member m, String type, String id) {
        return "1".equals(type) ? state(m).fast.containsKey(id) : state(m).games.containsKey(id);
    }

    /**
     * The first task the member has not taken, as a recommendation; null when none is left.
     */
    static JsonObject recommend(Store store, Member m, String senseCode) {
        for (JsonElement e : catalogue(store, "1")) {
            JsonObject t = e.getAsJsonObject();
            if (!taken(m, "1", t.get("id").getAsString())) {
                JsonObject rec = rec(m, "1", t, senseCode);
                rec.add("vipList", vipList(t));
                return rec;
            }
        }
        return null;
    }

    /**
     * A task or game recommended to the member, with its reward for the member.
     */
    static JsonObject rec(Member m, String type, JsonObject t, String senseCode) {
        return obj("taskType", type, "taskId", t.get("id"), "taskName", t.get("name"), "taskImg", t.get("iconPath"),
                "taskDesc", t.get("description"), "senseCode", senseCode, "reward", Store.yuan(amountFen(m, type, t)));
    }

    static JsonArray catalogue(Store store, String type) {
        return store.data("task").getAsJsonArray("1".equals(type) ? "fastTasks" : "games");
    }

    static JsonObject find(Store store, String type, String id) {
        return byId(catalogue(store, type), id);
    }

    /**
     * The entry of a static list with this "id"; null when there is none.
     */
    static JsonObject byId(JsonArray list, String id) {
        for (JsonElement e : list) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * One task of a list, with the member's state ("1" going, "2" checking, "3" completed,
     * "4" rejected; "" not taken).
     */
    static JsonObject row(Store store, Member m, String type, String id, String senseCode) {
        JsonObject t = find(store, type, id);
        String status = status(m, type, id);
        return obj("taskId", id, "taskType", type, "senseCode", senseCode, "name", t.get("name"),
                "iconPath", t.get("iconPath"), "description", t.get("description"), "tagList", t.get("tagList"),
                "taskStatus", status, "vipList", "1".equals(type) ? vipList(t) : new JsonArray(),
                "amount", Store.yuan(amountFen(m, type, t)));
    }

    /**
     * A task or game as the task lists show it: its row, and for a game its first step as the
     * first task.
     */
    static JsonObject card(Store store, Member m, String type, JsonObject t, String senseCode) {
        JsonObject row = row(store, m, type, t.get("id").getAsString(), senseCode);
        if ("2".equals(type)) {
            JsonObject step = t.getAsJsonArray("steps").get(0).getAsJsonObject();
            row.add("firstTask", obj("amount", Store.yuan(step.get("rewardFen").getAsLong()), "taskDesc", step.get("title")));
        }
        return row;
    }

    /**
     * The member's state of a task or game: "1" going, "2" checking, "3" completed, "4" rejected,
     * "" not taken.
     */
    static String status(Member m, String type, String id) {
        if ("1".equals(type) && state(m).fast.containsKey(id)) {
            int s = state(m).fast.get(id).state;
            return s == 2 ? "1" : s == 3 ? "2" : s == 6 ? "3" : "4";
        } else if ("2".equals(type) && state(m).games.containsKey(id)) {
            return state(m).games.get(id).status;
        }
        return "";
    }

    static JsonArray vipList(JsonObject t) {
        JsonArray list = new JsonArray();
        JsonArray fen = t.getAsJsonArray("rewardFen");
        for (int i = 0; i < fen.size(); i++) {
            list.add(obj("vipReward", Store.yuan(fen.get(i).getAsLong()), "memberLevel", String.valueOf(i)));
        }
        return list;
    }

    /**
     * A game's amount, or a fast task's reward for the member's level, in fen.
     */
    static long amountFen(Member m, String type, JsonObject t) {
        return "2".equals(type) ? t.get("amountFen").getAsLong() : reward(m, t);
    }

    /**
     * A fast task's reward for the member's level, in fen.
     */
    static long reward(Member m, JsonObject t) {
        JsonArray fen = t.getAsJsonArray("rewardFen");
        int level = m.memberLevel.matches("\\d+") ? Integer.parseInt(m.memberLevel) : 0;
        return fen.get(Math.min(level, fen.size() - 1)).getAsLong();
    }

    private static JsonObject answer(Fast f, String stepId) {
        if (f != null) {
            for (JsonElement e : f.answers) {
                if (stepId.equals(str(e.getAsJsonObject(), "taskFastStepId"))) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    /**
     * A JSON object from key/value pairs (strings, numbers, booleans or JSON).
     */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            String key = (String) kv[i];
            Object v = kv[i + 1];
            if (v instanceof JsonElement) {
                o.add(key, (JsonElement) v);
            } else if (v instanceof Number) {
                o.addProperty(key, (Number) v);
            } else if (v instanceof Boolean) {
                o.addProperty(key, (Boolean) v);
            } else if (v != null) {
                o.addProperty(key, v.toString());
            }
        }
        return o;
    }
}
