/*
 * Stand-in for the Meizu push SDK (not served by any registry): how notifications look.
 */
package com.meizu.cloud.pushsdk.notification;

public class PushNotificationBuilder {
}
