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
 * The welfare ladder (each row opened by the one before, done when its video is reported and a
 * task is done after it opened), the daily benefits, the member-level card and the app's welfare
 * key. Rows, texts and rewards: server/welfare.json.
 */
public final class WelfareRoutes {
    private static final Map<String, State> STATES = new HashMap<>();

    /**
     * One ladder row of a member.
     */
    public static final class Row {
        public boolean open;
        public long openedAt;
        public boolean videoFinish;
        public boolean taskFinish;
        public boolean done;
    }

    /**
     * What this area keeps of one member: the ladder and the daily benefits claimed (id@day).
     */
    public static final class State {
        public final List<Row> ladder = new ArrayList<>();
        public final List<String> claimed = new ArrayList<>();
    }

    private WelfareRoutes() {
    }

    public static State state(Member member) {
        return STATES.computeIfAbsent(member.appUserId, k -> new State());
    }

    static void register(ReplacementServer server) {
        Store store = server.store;
        server.route("/api/activity/newBenefitsRewardDetail/info", (m, b) -> {
            List<Row> ladder = ladder(store, m);
            JsonArray rows = store.data("welfare").getAsJsonArray("ladder");
            JsonArray list = new JsonArray();
            for (int i = 0; i < rows.size(); i++) {
                JsonObject r = rows.get(i).getAsJsonObject();
                Row row = ladder.get(i);
                list.add(obj("condition", row.open ? "1" : "0", "title", r.get("title"),
                        "description", "+" + Store.yuan(r.get("rewardFen").getAsLong()) + "元",
                        "videoTitle", r.get("videoTitle"), "taskTitle", r.get("taskTitle"),
                        "status", row.done ? "1" : "0", "taskFinish", row.taskFinish, "videoFinish", row.videoFinish));
            }
            return Reply.ok(obj("list", list));
        });
        server.route("/api/activity/newBenefits/report", (m, b) -> {
            for (Row row : ladder(store, m)) {
                if (row.open && !row.done) {
                    if (row.videoFinish) {
                        return Reply.fail(1, "本关视频已完成，完成任务即可领取奖励");
                    }
                    row.videoFinish = true;
                    ladder(store, m);
                    return Reply.ok();
                }
            }
            return Reply.fail(1, "福利已全部领取");
        });
        server.route("/api/activity/dailyBenefits/info", (m, b) -> Reply.ok(obj("list", daily(store, m))));
        server.route("/api/activity/dailyBenefits/reward", (m, b) -> {
            for (JsonElement e : daily(store, m)) {
                JsonObject row = e.getAsJsonObject();
                if (row.get("id").getAsString().equals(b.str("id"))) {
                    if (!"1".equals(row.get("status").getAsString())) {
                        return Reply.fail(1, "2".equals(row.get("status").getAsString()) ? "今日已领取" : "还未完成，不能领取");
                    }
                    state(m).claimed.add(b.str("id") + "@" + store.today());
                    m.amountFen += Store.fen(row.get("reward").getAsString());
                    return Reply.ok(obj("reward", row.get("reward")));
                }
            }
            return Reply.fail(1, "福利不存在");
        });
        server.route("/api/home/vip", (m, b) -> {
            JsonObject levels = store.data("welfare").getAsJsonObject("memberLevels");
            JsonObject card = levels.has(m.memberLevel) ? levels.getAsJsonObject(m.memberLevel).deepCopy()
                    : levels.getAsJsonObject("0").deepCopy();
            card.addProperty("memberLevel", m.memberLevel);
            return Reply.ok(card);
        });
        server.route("/api/home/welfareType", (m, b) -> Reply.ok(obj(
                "welfareKey", store.data("welfare").get("welfareKey"),
                "isShow", store.data("welfare").get("showWelfare"))));
    }

    /**
     * The member's ladder, brought up to date: the open row's task counts once a task was done
     * after it opened; a row with both parts done is rewarded and opens the next.
     */
    private static List<Row> ladder(Store store, Member m) {
        JsonArray rows = store.data("welfare").getAsJsonArray("ladder");
        List<Row> ladder = state(m).ladder;
        while (ladder.size() < rows.size()) {
            Row row = new Row();
            row.open = ladder.isEmpty();
            row.openedAt = ladder.isEmpty() ? m.createdAt : store.now();
            ladder.add(row);
        }
        TaskRoutes.review(store, m);
        for (int i = 0; i < ladder.size(); i++) {
            Row row = ladder.get(i);
            if (!row.open || row.done) {
                continue;
            }
            row.taskFinish |= TaskRoutes.state(m).lastDoneAt >= row.openedAt;
            if (row.taskFinish && row.videoFinish) {
                row.done = true;
                m.amountFen += rows.get(i).getAsJsonObject().get("rewardFen").getAsLong();
                if (i + 1 < ladder.size()) {
                    ladder.get(i + 1).open = true;
                    ladder.get(i + 1).openedAt = store.now();
                }
            }
            break;
        }
        return ladder;
    }

    /**
     * Today's benefits: status "0" to do, "1" done and claimable, "2" claimed.
     */
    private static JsonArray daily(Store store, Member m) {
        LocalDate today = store.today();
        JsonArray list = new JsonArray();
        for (JsonElement e : store.data("welfare").getAsJsonArray("daily")) {
            JsonObject d = e.getAsJsonObject();
            String kind = d.get("kind").getAsString();
            boolean done = "sign".equals(kind) ? SignRoutes.signedToday(store, m)
                    : "task".equals(kind) ? TaskRoutes.doneToday(store, m)
                    : today.equals(TaskRoutes.state(m).sharedOn);
            String status = state(m).claimed.contains(d.get("id").getAsString() + "@" + today) ? "2" : done ? "1" : "0";
            list.add(obj("id", d.get("id"), "title", d.get("title"), "description", d.get("description"),
                    "reward", Store.yuan(d.get("rewardFen").getAsLong()), "progressDesc", (done ? "1" : "0") + "/1",
                    "status", status, "type", d.get("type"), "operater", d.get("operater")));
        }
        return list;
    }
}
