/*
 * Stand-in for the Meizu push SDK (not served by any registry): a notification message.
 */
package com.meizu.cloud.pushsdk.handler;

public class MzPushMessage {
    private final String selfDefineContentString;

    public MzPushMessage(String selfDefineContentString) {
        this.selfDefineContentString = selfDefineContentString;
    }

    public String getSelfDefineContentString() {
        return selfDefineContentString;
    }

    @Override
    public String toString() {
        return "MzPushMessage{selfDefineContentString=" + selfDefineContentString + "}";
    }
}
