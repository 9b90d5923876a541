// Stand-in for the RongCloud push notification (type only).
package io.rong.notification;

/**
 * Empty here, unlike RongCloud's, which carries push content.
 */
public class PushNotificationMessage {
}
