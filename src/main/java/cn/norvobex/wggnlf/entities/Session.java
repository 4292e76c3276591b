package cn.norvobex.wggnlf.entities;

/** The login state that the account server gave, as the game's LoginCallback takes it. */
public class Session {
    public String sessionId;
    public long oldId;
    public String userName;
    public String timestamp;
    public String sign;
    public int age;
    public int realNameStatus;
    public int isVisitor;
}
