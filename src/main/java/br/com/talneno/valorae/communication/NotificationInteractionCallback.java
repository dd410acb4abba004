package br.com.talneno.valorae.communication;

/**
 * Receives the id of a notification once it has been read.
 */
public interface NotificationInteractionCallback {
    void onNotificationRead(int notificationId);
}
