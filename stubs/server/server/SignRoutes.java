package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import static server.TaskRoutes.obj;

/**
 * The sign page: sign days (consecutive runs, reward by day of the run), today's conditions
 * (WeChat bound, the sign video watched, a task done today), the extra rewards and their claims.
 * Rules and texts: server/sign.json.
 */
public final class SignRoutes {
    private static final Map<String, State> STATES = new HashMap<>();

    /**
     * What this area keeps of one member.
     */
    public static final class State {
        /**
         * Signed days and what each brought, in fen.
         */
        public final TreeMap<LocalDate, Long> signed = new TreeMap<>();
        public LocalDate videoOn;
        public LocalDate videosOn;
        public int videos;
        public final Set<String> claimed = new HashSet<>();
    }

    private SignRoutes() {
    }

    public static State state(Member member) {
        return STATES.computeIfAbsent(member.appUserId, k -> new State());
    }

    static void register(ReplacementServer server) {
        Store store = server.store;
        server.route("/api/activity/sign/info", (m, b) -> {
            JsonObject rules = store.data("sign");
            State st = state(m);
            int before = before(store, m);
            int next = signedToday(store, m) ? before + 1 : before;
            JsonArray signList = new JsonArray();
            if (signedToday(store, m)) {
                signList.add(obj("reward", Store.yuan(st.signed.get(store.today())), "title", "今日已签"));
            }
            signList.add(obj("reward", Store.yuan(dayReward(store, next)), "title", next > before ? "明日签到" : "今日签到"));
            signList.add(obj("reward", Store.yuan(dayReward(store, next + 1)), "title", next > before ? "后天签到" : "明日签到"));
            return Reply.ok(obj("messageList", messages(store), "signDetailUrl", rules.get("detailUrl"),
                    "redDesc", rules.get("redDesc"), "signList", signList, "signDayList", week(store, m),
                    "signExtraList", extras(store, m), "signTaskList", conditions(store, m)));
        });
        server.route("/api/activity/sign/new/info", (m, b) -> {
            JsonArray extras = extras(store, m);
            int claimed = 0;
            for (JsonElement e : extras) {
                claimed += "2".equals(e.getAsJsonObject().get("status").getAsString()) ? 1 : 0;
            }
            return Reply.ok(obj("signDetailUrl", store.data("sign").get("detailUrl"),
                    "reward", Store.yuan(signedToday(store, m) ? state(m).signed.get(store.today())
                            : dayReward(store, before(store, m))),
                    "signExtraList", extras, "signExtraFinishDesc", "已领取" + claimed + "/" + extras.size(),
                    "messageList", messages(store), "signTaskList", conditions(store, m)));
        });
        server.route("/api/activity/sign/apply", (m, b) -> {
            boolean check = "-1".equals(b.str("type"));
            if (signedToday(store, m)) {
                return check ? Reply.ok() : Reply.fail(1, "今日已签到");
            }
            long fen = dayReward(store, before(store, m));
            JsonArray conditions = conditions(store, m);
            if (!m.wechatBound) {
                return check ? Reply.ok() : Reply.fail(200043, "请先绑定微信");
            }
            for (JsonElement e : conditions) {
                JsonObject c = e.getAsJsonObject();
                if ("0".equals(c.get("status").getAsString())) {
                    return check ? Reply.ok() : Reply.fail("activity_sign_video".equals(c.get("conditionKey").getAsString())
                            ? 500005 : 500006, c.get("desc").getAsString(),
                            obj("signAmount", Store.yuan(fen), "title", c.get("title"), "desc", c.get("desc")));
                }
            }
            m.amountFen += fen;
            state(m).signed.put(store.today(), fen);
            return Reply.ok(obj("signAmount", Store.yuan(fen), "reward", Store.yuan(fen)));
        });
        server.route("/api/activity/sign/incentive/video/report", (m, b) -> {
            State st = state(m);
            if ("1".equals(b.str("type"))) {
                if (!store.today().equals(st.videosOn)) {
                    st.videosOn = store.today();
                    st.videos = 0;
                }
                st.videos++;
            } else {
                st.videoOn = store.today();
            }
            return Reply.ok();
        });
        server.route("/api/activity/sign/get", (m, b) -> {
            for (JsonElement e : extras(store, m)) {
                JsonObject row = e.getAsJsonObject();
                if (row.get("rewardId").getAsString().equals(b.str("rewardId"))) {
                    if (!"1".equals(row.get("status").getAsString())) {
                        return Reply.fail(1, "2".equals(row.get("status").getAsString()) ? "该奖励已领取" : "还未达到领取条件");
                    }
                    state(m).claimed.add(row.get("claimKey").getAsString());
                    long fen = row.get("rewardFen").getAsLong();
                    m.amountFen += fen;
                    return Reply.ok(obj("reward", Store.yuan(fen), "signAmount", Store.yuan(m.amountFen)));
                }
            }
            return Reply.fail(1, "奖励不存在");
        });
    }

    static boolean signedToday(Store store, Member m) {
        return state(m).signed.containsKey(store.today());
    }

    /**
     * Consecutive signed days before today.
     */
    static int before(Store store, Member m) {
        int n = 0;
        while (state(m).signed.containsKey(store.today().minusDays(n + 1))) {
            n++;
        }
        return n;
    }

    /**
     * The week of the member's sign run: signed days with what they brought, the others with the
     * reward their place in the run gives.
     */
    static JsonArray week(Store store, Member m) {
        int before = before(store, m);
        JsonArray list = new JsonArray();
        LocalDate start = store.today().minusDays(before % 7);
        for (int i = 0; i < 7; i++) {
            LocalDate day = start.plusDays(i);
            Long signed = state(m).signed.get(day);
            long fen = signed != null ? signed : dayReward(store, before - before % 7 + i);
            list.add(obj("createDate", day.format(DateTimeFormatter.ofPattern("MM.dd")), "reward", Store.yuan(fen),
                    "status", signed != null ? "1" : "0"));
        }
        return list;
    }

    /**
     * The reward of a run's day (0 the first); the last listed reward goes on.
     */
    static long dayReward(Store store, int index) {
        JsonArray fen = store.data("sign").getAsJsonArray("dayRewardFen");
        return fen.get(Math.min(index, fen.size() - 1)).getAsLong();
    }

    private static JsonArray conditions(Store store, Member m) {
        JsonArray list = new JsonArray();
        for (JsonElement e : store.data("sign").getAsJsonArray("conditions")) {
            JsonObject c = e.getAsJsonObject();
            boolean done = "activity_sign_video".equals(c.get("conditionKey").getAsString())
                    ? store.today().equals(state(m).videoOn) : TaskRoutes.doneToday(store, m);
            list.add(obj("conditionKey", c.get("conditionKey"), "title", c.get("title"), "desc", c.get("desc"),
                    "status", done ? "1" : "0"));
        }
        return list;
    }

    private static JsonArray extras(Store store, Member m) {
        State st = state(m);
        int run = before(store, m) + (signedToday(store, m) ? 1 : 0);
        JsonArray list = new JsonArray();
        for (JsonElement e : store.data("sign").getAsJsonArray("extras")) {
            JsonObject x = e.getAsJsonObject();
            String kind = x.get("kind").getAsString();
            int need = x.get("need").getAsInt();
            int progress = "days".equals(kind) ? run
                    : "video".equals(kind) ? (store.today().equals(st.videosOn) ? st.videos : 0)
                    : (TaskRoutes.doneToday(store, m) ? 1 : 0);
            String key = x.get("rewardId").getAsString() + "@"
                    + ("days".equals(kind) ? "run" + store.today().minusDays(before(store, m)) : store.today());
            String status = st.claimed.contains(key) ? "2" : progress >= need ? "1" : "0";
            list.add(obj("rewardId", x.get("rewardId"), "title", x.get("title"), "description", x.get("description"),
                    "numDesc", "<font color='#E53935'>" + Math.min(progress, need) + "</font>/" + need,
                    "iconPath", "", "status", status, "position", "sign_extra_" + x.get("rewardId").getAsString(),
                    "positionTitle", "签到_" + x.get("title").getAsString(), "conditionKey", "activity_sign_extra",
                    "activitySubKey", x.get("activitySubKey"), "rewardFen", x.get("rewardFen"), "claimKey", key));
        }
        return list;
    }

    /**
     * Who signed today and what it brought.
     */
    private static JsonArray messages(Store store) {
        JsonArray list = new JsonArray();
        for (Member other : store.members()) {
            Long fen = state(other).signed.get(store.today());
            if (fen != null) {
                list.add(other.nickName + " 今日签到领取了" + Store.yuan(fen) + "元");
            }
        }
        return list;
    }
}
