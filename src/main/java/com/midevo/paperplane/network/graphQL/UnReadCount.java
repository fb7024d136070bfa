/*
 * Result of UNREAD_NOFITY, whose root field is a single integer read into the int of the same
 * name, or 0 when absent.
 */
package com.midevo.paperplane.network.graphQL;

public class UnReadCount {

    /**
     * unreadNotificationCount : 124
     */

    private int unreadNotificationCount;

    public int getUnreadNotificationCount() {
        return unreadNotificationCount;
    }

    public void setUnreadNotificationCount(int unreadNotificationCount) {
        this.unreadNotificationCount = unreadNotificationCount;
    }

}
