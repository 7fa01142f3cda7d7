/*
 * Builds the launcher activity from the package's launch intent and prints its content tree with
 * show and print. It then either grants the permissions that screen asked for, or waits for its
 * splash layout to fill and prints it again. Finally it builds and prints the next app screen that
 * was started. start runs this twice in one process, so the later launch sees whatever state the
 * first left behind.
 */
package com.galnero.anddiff;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldevel.unity.app.ConstString;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.StandIns;

/**
 * Starts the app the way Android does, with Robolectric as the host and the stand-in servers
 * running: the Application from the manifest, then the launcher activity, twice (a first launch
 * and a later one). It prints each screen that shows and what it shows. Run it with the command in
 * the README.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        StandIns.start();
        Application app = RuntimeEnvironment.getApplication();
        // The application class and the two ConstString values are printed once, before the first
        // launch.
        System.out.println("== application " + app.getClass().getName() + ": fingerprint "
                + ConstString.shuMengFingerPrintId + ", oaid " + ConstString.oaID);
        launch(app, "first launch");
        launch(app, "later launch");
    }

    private static void launch(Application app, String which) {
        System.out.println("== " + which);
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = Robolectric.buildActivity(activityClass(launcher), launcher).setup().get();
        show(screen);
        if (shadowOf(screen).getLastRequestedPermission() != null) {
            String[] asked = shadowOf(screen).getLastRequestedPermission().requestedPermissions;
            System.out.println("asks for permissions: " + String.join(", ", asked));
            // Every requested permission is granted. The result array is all zeros, which equals
            // PackageManager.PERMISSION_GRANTED, and request code 0 is passed.
            shadowOf(screen).grantPermissions(asked);
            screen.onRequestPermissionsResult(0, asked, new int[asked.length]);
        } else {
            // Without a permission request, the splash layout must gain a child before the screen
            // is printed again.
            StandIns.waitFor("splash ad", () -> ((ViewGroup) screen.findViewById(R.id.splash_layout)).getChildCount() > 0);
            show(screen);
        }
        Intent[] next = new Intent[1];
        StandIns.waitFor("next screen", () -> {
            // The system's permission screen is passed over: it is not the app's.
            Intent started = shadowOf(screen).getNextStartedActivity();
            // getNextStartedActivity removes each intent it returns, so polling drains intents
            // without a component until one names a class.
            next[0] = started != null && started.getComponent() != null ? started : null;
            return next[0] != null;
        });
        show(Robolectric.buildActivity(activityClass(next[0]), next[0]).setup().get());
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            // The component's class is loaded by name; a class missing from the classpath surfaces
            // as IllegalStateException.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void show(Activity screen) {
        System.out.println("screen " + screen.getClass().getSimpleName() + ":");
        print(screen.getWindow().getDecorView().findViewById(android.R.id.content), "  ");
    }

    private static void print(View view, String indent) {
        // Views that are INVISIBLE or GONE are skipped together with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only positive ids are looked up as resource entry names. Any TextView, Button included,
        // prints its text in quotes, and an ImageView prints "(image)" only when it has a
        // drawable.
        String id = view.getId() > 0 ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
        String shows = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\""
                : view instanceof ImageView && ((ImageView) view).getDrawable() != null ? " (image)" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + shows);
        if (view instanceof ViewGroup) {
            // Children print one level deeper, with two more spaces of indent.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
