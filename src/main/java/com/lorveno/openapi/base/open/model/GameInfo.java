/*
 * Plain data holder for a player's role, passed to the account-system hooks such as enterGame and
 * levelUp. vip can be read but has no setter in this class. toString lists all six fields for
 * logging, quoting the strings and printing roleLevel bare, for example GameInfo{roleId='42',
 * roleName='null', roleLevel=3, ...}, so a null prints as the quoted word null.
 */
package com.lorveno.openapi.base.open.model;

/**
 * 游戏角色信息
 */
public class GameInfo {
    private String roleId;
    private String roleName;
    /**
     * roleLevel is a primitive int, so an unset level reads as 0 rather than null.
     */
    private int roleLevel;
    private String serverId;
    private String serverName;
    private String vip;

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getVip() {
        return vip;
    }

    @Override
    public String toString() {
        return "GameInfo{" +
                "roleId='" + roleId + '\'' +
                ", roleName='" + roleName + '\'' +
                ", roleLevel=" + roleLevel +
                ", serverId='" + serverId + '\'' +
                ", serverName='" + serverName + '\'' +
                ", vip='" + vip + '\'' +
                '}';
    }
}
