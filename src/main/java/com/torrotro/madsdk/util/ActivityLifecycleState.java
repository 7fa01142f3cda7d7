/*
 * Four lifecycle stages, listed in the order an activity passes through them.
 */
package com.torrotro.madsdk.util;

public enum ActivityLifecycleState {
    CREATE, RESUME, PAUSE, DESTROY
}
