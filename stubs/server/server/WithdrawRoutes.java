package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import static server.TaskRoutes.obj;

/**
 * Withdrawals against the balance: the grades per channel (kinds: normal, sign-gated, one-yuan,
 * five-yuan once a day), an amount's check, the withdrawal, the Alipay binding, the phone binding
 * (with a code sent to the phone, kept in the member's state), and the one-yuan
 * withdrawal page (offered tasks, how many are still to do, its daily withdrawal). Grades and
 * rules: server/withdraw.json.
 */
public final class WithdrawRoutes {
    /**
     * Whether a withdrawal needs a bound phone (off unless a test turns it on).
     */
    public static boolean requirePhone;
    /**
     * Whether the withdraw info and the one-yuan page's info are refused (off unless a test turns it on).
     */
    public static boolean refuseInfo;
    private static final Map<String, State> STATES = new HashMap<>();

    /**
     * What this area keeps of one member: the withdrawals ({id, channel, amount, time, status})
     * and the days the one-yuan and five-yuan withdrawals were last used.
     */
    public static final class State {
        public final List<JsonObject> records = new ArrayList<>();
        public LocalDate yytxOn;
        public LocalDate fiveOn;
        /**
         * The last code sent, and the phone it was sent to.
         */
        public String phoneCode = "";
        public String phoneCodeFor = "";
    }

    private WithdrawRoutes() {
    }

    public static State state(Member member) {
        return STATES.computeIfAbsent(member.appUserId, k -> new State());
    }

    static void register(ReplacementServer server) {
        Store store = server.store;
        server.route("/api/withdraw/info", (m, b) -> {
            if (refuseInfo) {
                return Reply.fail(1, "服务繁忙");
            }
            JsonArray wechat = new JsonArray();
            JsonArray pay = new JsonArray();
            for (JsonElement e : store.data("withdraw").getAsJsonArray("grades")) {
                JsonObject g = e.getAsJsonObject();
                JsonObject row = obj("id", g.get("id"), "amount", Store.yuan(g.get("amountFen").getAsLong()),
                        "name", g.get("name"), "description", g.get("description"));
                ("wechat".equals(g.get("channel").getAsString()) ? wechat : pay).add(row);
            }
            return Reply.ok(obj("bindWeChat", m.wechatBound ? 0 : 200043, "bindPay", !m.payAccount.isEmpty(),
                    "wechatList", wechat, "payList", pay, "messageList", messages(store, 10)));
        });
        server.route("/api/withdraw/member", (m, b) -> Reply.ok(obj("nickName", m.nickName,
                "amount", Store.yuan(m.amountFen))));
        server.route("/api/withdraw/grade", (m, b) -> {
            JsonObject g = grade(store, b.str("id"));
            if (g == null) {
                return Reply.fail(1, "提现档位不存在");
            }
            String kind = g.get("kind").getAsString();
            boolean enough = m.amountFen >= g.get("amountFen").getAsLong();
            if ("sign".equals(kind) && !SignRoutes.signedToday(store, m)) {
                return Reply.ok(obj("poupType", "1", "status", "1"));
            }
            if ("one".equals(kind)) {
                return Reply.ok(obj("poupType", "2", "status", store.today().equals(state(m).yytxOn) ? "3" : "2"));
            }
            if ("five".equals(kind) && store.today().equals(state(m).fiveOn)) {
                return Reply.ok(obj("poupType", "3", "status", "3"));
            }
            if (enough) {
                return Reply.ok(obj("poupType", "five".equals(kind) ? "3" : "4", "status", "2"));
            }
            JsonObject task = TaskRoutes.recommend(store, m, "withdraw");
            JsonObject answer = task == null ? new JsonObject() : task;
            answer.addProperty("poupType", "4");
            answer.addProperty("status", "1");
            return Reply.ok(answer);
        });
        server.route("/api/withdraw/apply", (m, b) -> {
            JsonObject g = grade(store, b.str("withdrawId"));
            if (g == null) {
                return Reply.fail(1, "提现档位不存在");
            }
            String kind = g.get("kind").getAsString();
            long fen = g.get("amountFen").getAsLong();
            boolean wechat = "wechat".equals(g.get("channel").getAsString());
            if (wechat ? !m.wechatBound : m.payAccount.isEmpty()) {
                return Reply.fail(1, wechat ? "请先绑定微信" : "请先绑定支付宝");
            }
            if (requirePhone && m.phone.isEmpty()) {
                return Reply.fail(200068, "请先绑定手机号码");
            }
            if ("one".equals(kind)) {
                return Reply.fail(1, "请到一元提现页面提现");
            }
            if ("sign".equals(kind) && !SignRoutes.signedToday(store, m)) {
                return Reply.fail(1, "请先完成今日签到");
            }
            if ("five".equals(kind) && store.today().equals(state(m).fiveOn)) {
                return Reply.fail(1, "今日5元提现已达上限");
            }
            if (m.amountFen < fen) {
                return Reply.fail(1, "余额不足");
            }
            if ("five".equals(kind)) {
                state(m).fiveOn = store.today();
            }
            withdraw(store, m, g.get("id").getAsString(), g.get("channel").getAsString(), fen);
            return Reply.ok(obj("withdrawId", g.get("id")));
        });
        server.route("/api/withdraw/bindPay", (m, b) -> {
            if (b.str("payAccount").trim().isEmpty() || b.str("payName").trim().isEmpty()) {
                return Reply.fail(1, "请填写支付宝账号和姓名");
            }
            m.payAccount = b.str("payAccount").trim();
            m.payName = b.str("payName").trim();
            return Reply.ok();
        });
        server.route("/api/mine/phone/code", (m, b) -> {
            if (!b.str("phone").matches("1[3-9]\\d{9}")) {
                return Reply.fail(1, "手机号码格式不正确");
            }
            state(m).phoneCodeFor = b.str("phone");
            state(m).phoneCode = String.format("%06d", new Random().nextInt(1000000));
            return Reply.ok();
        });
        server.route("/api/mine/phone/bind", (m, b) -> {
            State st = state(m);
            if (st.phoneCode.isEmpty() || !b.str("phone").equals(st.phoneCodeFor) || !b.str("code").equals(st.phoneCode)) {
                return Reply.fail(1, "验证码错误");
            }
            m.phone = b.str("phone");
            st.phoneCode = "";
            return Reply.ok();
        });
        server.route("/api/activity/yytx/info/new", (m, b) -> {
            if (refuseInfo) {
                return Reply.fail(1, "服务繁忙");
            }
            JsonObject yytx = store.data("withdraw").getAsJsonObject("yytx");
            JsonArray tasks = new JsonArray();
            for (JsonElement e : yytx.getAsJsonArray("tasks")) {
                String type = e.getAsJsonObject().get("type").getAsString();
                String id = e.getAsJsonObject().get("id").getAsString();
                JsonObject t = TaskRoutes.find(store, type, id);
                boolean finished = TaskRoutes.finished(store, m, type, id);
                tasks.add(obj("taskStatus", finished ? "1" : "2", "taskType", type, "taskId", id,
                        "taskName", t.get("name"), "taskImg", t.get("iconPath"), "taskDesc", t.get("description")));
            }
            return Reply.ok(obj("taskNum", remaining(store, m), "bindWeChat", m.wechatBound ? 0 : 200043,
                    "senseCode", yytx.get("senseCode"), "taskList", tasks, "messageList", messages(store, 10)));
        });
        server.route("/api/activity/yytx/apply", (m, b) -> {
            int left = remaining(store, m);
            if (left > 0) {
                return Reply.fail(1, "还差" + left + "个任务才能提现");
            }
            if (!m.wechatBound) {
                return Reply.fail(1, "请先绑定微信");
            }
            if (store.today().equals(state(m).yytxOn)) {
                return Reply.fail(1, "今日已提现1元，明天再来吧");
            }
            if (m.amountFen < 100) {
                return Reply.fail(1, "余额不足1元");
            }
            state(m).yytxOn = store.today();
            withdraw(store, m, "yytx", "wechat", 100);
            return Reply.ok();
        });
        server.route("/api/activity/yytx/rec", (m, b) -> Reply.ok());
    }

    /**
     * How many of the one-yuan withdrawal's tasks the member must still finish.
     */
    private static int remaining(Store store, Member m) {
        JsonObject yytx = store.data("withdraw").getAsJsonObject("yytx");
        int done = 0;
        for (JsonElement e : yytx.getAsJsonArray("tasks")) {
            done += TaskRoutes.finished(store, m, e.getAsJsonObject().get("type").getAsString(),
                    e.getAsJsonObject().get("id").getAsString()) ? 1 : 0;
        }
        return Math.max(0, yytx.get("required").getAsInt() - done);
    }

    private static JsonObject grade(Store store, String id) {
        return TaskRoutes.byId(store.data("withdraw").getAsJsonArray("grades"), id);
    }

    private static void withdraw(Store store, Member m, String id, String channel, long fen) {
        m.amountFen -= fen;
        JsonObject record = obj("id", id, "channel", channel, "amount", Store.yuan(fen), "time", store.now(),
                "status", "审核中");
        state(m).records.add(record);
    }

    /**
     * The latest withdrawals of all members, newest first (at most count), for the marquees.
     */
    static JsonArray messages(Store store, int count) {
        List<JsonObject> rows = new ArrayList<>();
        for (Member other : store.members()) {
            for (JsonObject r : state(other).records) {
                rows.add(obj("nickName", other.nickName, "message", " 刚刚提现了",
                        "reward", r.get("amount").getAsString() + "元", "time", r.get("time")));
            }
        }
        rows.sort((x, y) -> Long.compare(y.get("time").getAsLong(), x.get("time").getAsLong()));
        JsonArray list = new JsonArray();
        for (JsonObject r : rows.subList(0, Math.min(count, rows.size()))) {
            r.remove("time");
            list.add(r);
        }
        return list;
    }
}
