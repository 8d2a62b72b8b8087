package server;

/**
 * One member of the app as the server keeps it. Money is held in fen; what each area keeps per
 * member beyond this lives in that area's Routes class.
 */
public final class Member {
    public final String appUserId;
    public final String memberId;
    public final String inviteCode;
    public String uid;
    public String parentInviteCode = "";
    public String extendCode = "";
    public String nickName;
    public String avatar = "";
    public String openid = "";
    public String unionid = "";
    public boolean wechatBound;
    public String payAccount = "";
    public String payName = "";
    public String phone = "";
    public long amountFen;
    public int gold;
    public String memberLevel = "0";
    public String pushRegistId = "";
    public final long createdAt = System.currentTimeMillis();

    Member(int number, String uid) {
        this.memberId = String.valueOf(number);
        this.appUserId = "U" + number;
        this.inviteCode = "IV" + number;
        this.uid = uid;
        this.nickName = "用户" + number;
    }
}
