/*
 * Holds five strings fixed at construction, in the order appid, fromId, gameId, gameName and
 * planId. There are no setters, so changing a value means building a new InitInfo. GameActivity
 * builds one with literal values and hands it to the SDK's init.
 */
package cn.norvobex.wggnlf.entities;

/** What the game tells the SDK at init. */
public class InitInfo {
    private String appid;
    private String fromId;
    private String gameId;
    private String gameName;
    private String planId;

    public InitInfo(String appid, String fromId, String gameId, String gameName, String planId) {
        this.appid = appid;
        this.fromId = fromId;
        this.gameId = gameId;
        this.gameName = gameName;
        this.planId = planId;
    }

    public String getAppid() {
        return appid;
    }

    public String getFromId() {
        return fromId;
    }

    public String getGameId() {
        return gameId;
    }

    public String getGameName() {
        return gameName;
    }

    public String getPlanId() {
        return planId;
    }
}
