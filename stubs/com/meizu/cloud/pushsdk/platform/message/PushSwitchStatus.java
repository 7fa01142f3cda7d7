/*
 * Stand-in for the Meizu push SDK (not served by any registry): a status the app only logs.
 */
package com.meizu.cloud.pushsdk.platform.message;

public class PushSwitchStatus {
}
