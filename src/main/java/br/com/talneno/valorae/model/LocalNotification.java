/*
 * Serializable holder for a single NotificationModel; the field stays null until setNotifications
 * is called.
 */
package br.com.talneno.valorae.model;

import java.io.Serializable;

public class LocalNotification implements Serializable {

    NotificationModel notifications;

    public NotificationModel getNotifications() {
        return notifications;
    }

    public void setNotifications(NotificationModel notifications) {
        this.notifications = notifications;
    }
}
