package cn.norvobex.wggnlf.entities;

/** The game role that the game reports at role creation and login. */
public class RoleData {
    private final String roleId;
    private final String roleName;
    private final String serverId;
    private final int level;

    public RoleData(String roleId, String roleName, String serverId, int level) {
        this.roleId = roleId;
        this.roleName = roleName;
        this.serverId = serverId;
        this.level = level;
    }

    @Override
    public String toString() {
        return "RoleData{roleId=" + roleId + ", roleName=" + roleName + ", serverId=" + serverId + ", level=" + level + "}";
    }
}
