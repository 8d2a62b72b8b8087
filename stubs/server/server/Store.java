package server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The server's state: the members, and the static data each area ships as server/NAME.json.
 */
public final class Store {
    private final Map<String, Member> byAppUserId = new LinkedHashMap<>();
    private final Map<String, Member> byUid = new HashMap<>();
    private final Map<String, JsonObject> data = new HashMap<>();
    private int nextNumber = 100001;

    /**
     * The member a call comes from: by member id, else by device uid; a device new to the server
     * becomes a new member.
     */
    public Member member(String appUserId, String uid) {
        Member member = appUserId == null || appUserId.isEmpty() ? null : byAppUserId.get(appUserId);
        if (member == null && uid != null && !uid.isEmpty()) {
            member = byUid.get(uid);
        }
        if (member == null) {
            member = new Member(nextNumber++, uid);
            byAppUserId.put(member.appUserId, member);
            if (uid != null && !uid.isEmpty()) {
                byUid.put(uid, member);
            }
        }
        return member;
    }

    public Member byInviteCode(String inviteCode) {
        for (Member member : byAppUserId.values()) {
            if (member.inviteCode.equals(inviteCode)) {
                return member;
            }
        }
        return null;
    }

    public List<Member> members() {
        return new ArrayList<>(byAppUserId.values());
    }

    /**
     * How far the server's clock is moved on (tests move it to a later day or past a deadline).
     */
    public long clockOffsetMillis;

    public long now() {
        return System.currentTimeMillis() + clockOffsetMillis;
    }

    public LocalDate today() {
        return Instant.ofEpochMilli(now()).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    /**
     * The static data of one area, read once from server/NAME.json.
     */
    public JsonObject data(String name) {
        JsonObject json = data.get(name);
        if (json == null) {
            InputStream in = Store.class.getResourceAsStream("/server/" + name + ".json");
            if (in == null) {
                throw new IllegalStateException("no data file server/" + name + ".json");
            }
            json = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            data.put(name, json);
        }
        return json;
    }

    /**
     * Money as the app shows it: yuan, from fen ("30" fen is "0.30").
     */
    public static String yuan(long fen) {
        return BigDecimal.valueOf(fen, 2).toPlainString();
    }

    public static long fen(String yuan) {
        return new BigDecimal(yuan).movePointRight(2).longValue();
    }
}
