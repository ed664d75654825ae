package com.velvabex.zwsrv.app.model;

/**
 * Counts of a user's games.
 */
public class UserCount {
    private int successGrabs;

    public int getSuccessGrabs() {
        return successGrabs;
    }
}
