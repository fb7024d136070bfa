/*
 * Invitation branch of a notification Message, selected as invitation{invitedUser{...},income}:
 * the invited Userinfo and an int income that reads 0 when absent.
 */
package com.midevo.paperplane.network.graphQL;

import com.midevo.paperplane.network.model.Userinfo;

public class Invitation{

    private Userinfo invitedUser;
    private int income;

    public int getIncome() {
        return income;
    }

    public void setIncome(int income) {
        this.income = income;
    }

    public Userinfo getInvitedUser() {
        return invitedUser;
    }

    public void setInvitedUser(Userinfo invitedUser) {
        this.invitedUser = invitedUser;
    }

}
