package br.com.talneno.valorae.communication;

/**
 * Receives the number of unread notifications whenever it changes (on load, and after one is
 * read or answered).
 */
public interface NotificationInteractionCallback {
    void onNotificationRead(int unreadCount);
}
