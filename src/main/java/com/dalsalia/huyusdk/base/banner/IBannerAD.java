/*
 * A loaded banner that is shown in a container and reports through BannerListenerWithAD.
 */
package com.dalsalia.huyusdk.base.banner;

import android.view.ViewGroup;

import com.dalsalia.huyusdk.base.IAD;

public interface IBannerAD extends IAD {
    void show(ViewGroup container);

    void setBannerListener(BannerListenerWithAD listener);
}
