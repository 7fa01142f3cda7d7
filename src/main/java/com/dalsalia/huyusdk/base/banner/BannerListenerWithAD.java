/*
 * Banner events as an ad reports them, with the ad passed on clicks and presents.
 */
package com.dalsalia.huyusdk.base.banner;

public interface BannerListenerWithAD {
    void onADClicked(IBannerAD ad);

    void onADPresent(IBannerAD ad);

    void onADDismissed();
}
