/*
 * Copies a mediation ADSlot's code id, deep-link flag, accepted image width and height, and ad
 * count into a newly built TTObSlot.
 */
package com.dalsalia.huyusdk.bytedance.util;

import com.dalsalia.huyusdk.base.ADSlot;
import com.ttshell.sdk.api.model.TTObSlot;

/**
 * The ByteDance slot for a mediation slot.
 */
public class AdSlotConvert {

    public static TTObSlot convert(ADSlot adSlot) {
        return new TTObSlot.Builder()
                .setCodeId(adSlot.getCodeId())
                .setSupportDeepLink(adSlot.isSupportDeepLink())
                .setImageAcceptedSize(adSlot.getImageWidth(), adSlot.getImageHeight())
                .setObCount(adSlot.getAdCount())
                .build();
    }
}
