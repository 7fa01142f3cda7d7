/*
 * Starts the Unity player, then sets up the ad bridge and the Huawei push info with this activity;
 * both run only after super.onCreate has set up the player activity.
 */
package com.galnero.anddiff;

import android.os.Bundle;

import com.galnero.anddiff.ad.UnityADInterface;
import com.galnero.anddiff.push.AbstractHuaWeiPush;
import com.unity3d.player.UnityPlayerActivity;

/**
 * The Unity host: the game runs in the player, and its ad calls go through UnityADInterface.
 */
public class MainActivity extends UnityPlayerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UnityADInterface.init(this);
        AbstractHuaWeiPush.initInfo(this);
    }
}
