/*
 * Result of NOTIFICATION_LIST. The field is named notificationsv3 to match the query's root field
 * and holds one Message per entry.
 */
package com.midevo.paperplane.network.graphQL;

import com.midevo.paperplane.network.model.Message;

import java.util.List;

public class Notifications {

    private List<Message> notificationsv3;

    public List<Message> getNotifications() {
        return notificationsv3;
    }

    public void setNotifications(List<Message> notifications) {
        this.notificationsv3 = notifications;
    }

}
