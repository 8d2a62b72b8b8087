package server;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;

import static server.TaskRoutes.obj;

/**
 * The short-video feed: its reward rule (gold per full viewing circle, the circle's length and
 * the viewing window in seconds, today's cap) and the report of a full circle, which credits the
 * server's own gold per circle up to exactly the cap; from then on the rule says gold 0 and
 * reports are refused. Rule: server/yilan.json.
 */
public final class YiLanRoutes {
    private static final Map<String, State> STATES = new HashMap<>();

    /**
     * What this area keeps of one member: the day counted and the gold the feed paid on it.
     */
    public static final class State {
        public LocalDate day;
        public int gold;
    }

    private YiLanRoutes() {
    }

    public static State state(Member member) {
        return STATES.computeIfAbsent(member.appUserId, k -> new State());
    }

    static void register(ReplacementServer server) {
        Store store = server.store;
        server.route("/api/activity/yilan/config", (m, b) -> {
            JsonObject rule = store.data("yilan");
            int cap = rule.get("dayCapGold").getAsInt();
            return Reply.ok(obj("gold", paidToday(store, m) >= cap ? 0 : rule.get("gold").getAsInt(),
                    "circleTime", rule.get("circleTime"), "effectiveTime", rule.get("effectiveTime"),
                    "dayCap", cap));
        });
        server.route("/api/activity/yilan/report", (m, b) -> {
            JsonObject rule = store.data("yilan");
            int left = rule.get("dayCapGold").getAsInt() - paidToday(store, m);
            if (left <= 0) {
                return Reply.fail(1, "今日看视频金币已达上限");
            }
            int gold = Math.min(rule.get("gold").getAsInt(), left);
            State st = state(m);
            st.gold += gold;
            m.gold += gold;
            return Reply.ok(obj("gold", gold));
        });
    }

    /**
     * The gold the feed paid the member today (a new day starts at 0).
     */
    private static int paidToday(Store store, Member m) {
        State st = state(m);
        if (!store.today().equals(st.day)) {
            st.day = store.today();
            st.gold = 0;
        }
        return st.gold;
    }
}
