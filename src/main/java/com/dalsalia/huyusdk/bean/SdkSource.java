/*
 * ADMediation maps sid to a loader class and passes key to ADSlot.forSource.
 */
package com.dalsalia.huyusdk.bean;

/**
 * One ad source of a mid: its sid and its key "appId|||codeId[|||appKey]".
 */
public class SdkSource {
    public int sid;
    public String key;
}
