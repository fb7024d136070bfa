package com.midevo.paperplane.network.model;

/**
 * The user's own invite code.
 */
public class Config {

    private String inviteCode;

    public String getInviteCode() {
        return inviteCode;
    }
}
