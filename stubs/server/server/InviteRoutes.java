package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import static server.TaskRoutes.obj;

/**
 * Invitations: a member's apprentices are the members whose parentInviteCode is the member's
 * inviteCode. An apprentice counts (is valid) once they finished a task (a fast task rewarded or
 * a game completed, as TaskRoutes keeps them); the master is credited, into the balance, the
 * bonus of the rank panel the apprentice falls in (server/invite.json "levels": ranks from
 * levels[0] up to levels[1] get the first reward, later ranks the second) and each ladder step
 * the apprentice's finished tasks reach. Credits are settled on each read of the invite pages and
 * of the mine header.
 */
public final class InviteRoutes {
    /**
     * Whether the invitation info leaves out the member's stats (off unless a test turns it on).
     */
    public static boolean withoutStat;
    private static final Map<String, State> STATES = new HashMap<>();
    /**
     * Recent credits of all members, newest first (the invitation marquee).
     */
    private static final LinkedList<JsonObject> MESSAGES = new LinkedList<>();

    /**
     * What this area keeps of one member (a master).
     */
    public static final class State {
        /**
         * Valid apprentices (appUserId) in the order they became valid: their rank.
         */
        public final List<String> valid = new ArrayList<>();
        /**
         * Income credited from each apprentice, in fen, and the ladder steps paid for them.
         */
        public final Map<String, Long> incomeFen = new LinkedHashMap<>();
        public final Map<String, Integer> stepsPaid = new HashMap<>();
    }

    private InviteRoutes() {
    }

    public static State state(Member member) {
        return STATES.computeIfAbsent(member.appUserId, k -> new State());
    }

    static void register(ReplacementServer server) {
        Store store = server.store;
        server.route("/api/activity/apprentice/info", (m, b) -> {
            settle(store, m);
            State st = state(m);
            JsonObject data = store.data("invite");
            JsonArray levels = data.getAsJsonArray("levels");
            JsonArray ladder = data.getAsJsonArray("ladder");
            JsonArray rules = new JsonArray();
            rules.add(obj("title", "徒弟首个任务", "reward", Store.yuan(bonusFen(store, st.valid.size() + 1))));
            for (JsonElement e : ladder) {
                rules.add(obj("title", "徒弟完成" + e.getAsJsonObject().get("tasks").getAsInt() + "个任务",
                        "reward", Store.yuan(e.getAsJsonObject().get("rewardFen").getAsLong())));
            }
            JsonArray panels = new JsonArray();
            for (int i = 0; i < levels.size(); i++) {
                JsonObject level = levels.get(i).getAsJsonObject();
                long fen = level.get("rewardFen").getAsLong();
                String limit = i + 1 < levels.size() ? Store.yuan(fen * (levels.get(i + 1).getAsJsonObject()
                        .get("apprenticeNum").getAsInt() - level.get("apprenticeNum").getAsInt())) : "";
                panels.add(obj("apprenticeNum", level.get("apprenticeNum"), "reward", Store.yuan(fen),
                        "offerLimit", limit));
            }
            JsonArray rows = new JsonArray();
            for (Member a : apprentices(store, m)) {
                int done = finished(store, a);
                rows.add(obj("title", a.nickName, "reward", Store.yuan(st.incomeFen.getOrDefault(a.appUserId, 0L)),
                        "status", done == 0 ? "未完成任务" : "已完成" + done + "个任务"));
            }
            JsonObject block = data.getAsJsonObject("block");
            JsonObject list = obj("title", block.get("title"), "iconPath", block.get("iconPath"),
                    "count", String.valueOf(st.valid.size()), "sumReward", Store.yuan(income(m)),
                    "reward", ladder.size() == 0 ? "" : Store.yuan(ladder.get(0).getAsJsonObject().get("rewardFen").getAsLong()),
                    "itemList", rows);
            JsonArray lists = new JsonArray();
            lists.add(list);
            JsonArray messages = new JsonArray();
            MESSAGES.forEach(messages::add);
            return Reply.ok(obj("messageList", messages, "apprenticeStat", withoutStat ? null : stat(store, m),
                    "taskRewardRules", rules, "activityMasterLevelList", panels, "list", lists));
        });
        server.route("/api/activity/apprentice/scheme/info", (m, b) -> {
            settle(store, m);
            JsonObject data = store.data("invite");
            JsonArray list = new JsonArray();
            long most = 0;
            for (JsonElement e : data.getAsJsonArray("ladder")) {
                JsonObject step = e.getAsJsonObject();
                most += step.get("rewardFen").getAsLong();
                list.add(obj("title", step.get("title"), "explainOne", "徒弟完成" + step.get("tasks").getAsInt() + "个任务",
                        "explainTwo", "奖励" + Store.yuan(step.get("rewardFen").getAsLong()) + "元"));
            }
            most += maxBonusFen(store);
            return Reply.ok(obj("upperLimit", Store.yuan(most),
                    "invitedCount", String.valueOf(apprentices(store, m).size()), "rewardSum", Store.yuan(income(m)),
                    "invitedTitle", "已邀请好友", "rewardTitle", "累计收益", "apprenticeStat", stat(store, m),
                    "titleMap", data.get("titleMap"), "list", list));
        });
    }

    /**
     * Credits what the member's apprentices have earned the member since the last settling.
     */
    static void settle(Store store, Member master) {
        State st = state(master);
        JsonArray ladder = store.data("invite").getAsJsonArray("ladder");
        for (Member a : apprentices(store, master)) {
            int done = finished(store, a);
            if (done > 0 && !st.valid.contains(a.appUserId)) {
                st.valid.add(a.appUserId);
                credit(store, master, a, bonusFen(store, st.valid.size()));
            }
            int paid = st.stepsPaid.getOrDefault(a.appUserId, 0);
            while (paid < ladder.size() && done >= ladder.get(paid).getAsJsonObject().get("tasks").getAsInt()) {
                credit(store, master, a, ladder.get(paid).getAsJsonObject().get("rewardFen").getAsLong());
                paid++;
            }
            st.stepsPaid.put(a.appUserId, paid);
        }
    }

    private static void credit(Store store, Member master, Member apprentice, long fen) {
        if (fen <= 0) {
            return;
        }
        master.amountFen += fen;
        state(master).incomeFen.merge(apprentice.appUserId, fen, Long::sum);
        MESSAGES.addFirst(obj("nickName", master.nickName, "message", "收徒获得", "reward", Store.yuan(fen) + "元"));
        while (MESSAGES.size() > store.data("invite").get("marqueeSize").getAsInt()) {
            MESSAGES.removeLast();
        }
    }

    static List<Member> apprentices(Store store, Member master) {
        List<Member> list = new ArrayList<>();
        for (Member member : store.members()) {
            if (member != master && master.inviteCode.equals(member.parentInviteCode)) {
                list.add(member);
            }
        }
        return list;
    }

    /**
     * Tasks the member finished: fast tasks rewarded and games completed.
     */
    private static int finished(Store store, Member member) {
        TaskRoutes.review(store, member);
        TaskRoutes.State st = TaskRoutes.state(member);
        int done = 0;
        for (TaskRoutes.Fast f : st.fast.values()) {
            done += f.state == 6 ? 1 : 0;
        }
        for (TaskRoutes.Game g : st.games.values()) {
            done += "3".equals(g.status) ? 1 : 0;
        }
        return done;
    }

    /**
     * The bonus an apprentice of this rank (1 = first valid apprentice) brings, in fen.
     */
    private static long bonusFen(Store store, int rank) {
        long fen = 0;
        for (JsonElement e : store.data("invite").getAsJsonArray("levels")) {
            if (rank >= e.getAsJsonObject().get("apprenticeNum").getAsInt()) {
                fen = e.getAsJsonObject().get("rewardFen").getAsLong();
            }
        }
        return fen;
    }

    private static long maxBonusFen(Store store) {
        long fen = 0;
        for (JsonElement e : store.data("invite").getAsJsonArray("levels")) {
            fen = Math.max(fen, e.getAsJsonObject().get("rewardFen").getAsLong());
        }
        return fen;
    }

    private static long income(Member master) {
        long fen = 0;
        for (long v : state(master).incomeFen.values()) {
            fen += v;
        }
        return fen;
    }

    /**
     * The member's stats; the panel is the one the next valid apprentice falls in.
     */
    private static JsonObject stat(Store store, Member m) {
        State st = state(m);
        JsonArray levels = store.data("invite").getAsJsonArray("levels");
        int next = st.valid.size() + 1;
        String level = levels.size() > 1 && next >= levels.get(1).getAsJsonObject().get("apprenticeNum").getAsInt()
                ? "master_level_high" : "master_level_low";
        return obj("promoteTitle", "下一位徒弟完成首个任务，你可得" + Store.yuan(bonusFen(store, next)) + "元",
                "masterLevel", level, "validApprenticeNum", st.valid.size(), "memberIncome", Store.yuan(income(m)));
    }
}
