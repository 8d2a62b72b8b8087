package server;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The ad area's call: the incentive-video report. Each report credits the video's gold to the
 * member, up to the day's limit of reports (server/ad.json).
 */
final class AdRoutes {
    /** Per member (appUserId): the day counted and the videos reported on it. */
    private static final Map<String, LocalDate> DAY = new HashMap<>();
    private static final Map<String, Integer> WATCHED = new HashMap<>();

    private AdRoutes() {
    }

    static void register(ReplacementServer server) {
        Store store = server.store;
        server.route("/api/video/incentive/report", (member, body) -> {
            JsonObject rule = store.data("ad").getAsJsonObject("incentiveVideo");
            int watched = watchedToday(store, member);
            if (watched >= rule.get("dayLimit").getAsInt()) {
                return Reply.fail(1, "今日视频奖励已领完");
            }
            int gold = rule.get("gold").getAsInt();
            DAY.put(member.appUserId, store.today());
            WATCHED.put(member.appUserId, watched + 1);
            member.gold += gold;
            return Reply.ok(Collections.singletonMap("gold", gold));
        });
    }

    /**
     * The incentive videos the member reported today (the progress of the incentive-video task).
     */
    static int watchedToday(Store store, Member member) {
        return store.today().equals(DAY.get(member.appUserId)) ? WATCHED.get(member.appUserId) : 0;
    }
}
