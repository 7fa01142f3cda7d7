/*
 * Stand-in for Unity's player (the engine is not rebuilt here): a plain view in the host
 * activity. UnitySendMessage records and prints each message the app sends to the game, so a run
 * shows what Unity receives.
 */
package com.unity3d.player;

import android.content.Context;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer extends TextView {
    /** Every message sent to the game, as "object.method(message)". */
    public static final List<String> MESSAGES = new ArrayList<>();

    public UnityPlayer(Context context) {
        super(context);
        setText("Unity player");
    }

    /**
     * Only records and prints the line here; Unity's method is native and calls the named method
     * on the named GameObject in the running game.
     */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        String line = gameObject + "." + method + "(" + message + ")";
        synchronized (MESSAGES) {
            MESSAGES.add(line);
        }
        System.out.println("Unity <- " + line);
    }
}
