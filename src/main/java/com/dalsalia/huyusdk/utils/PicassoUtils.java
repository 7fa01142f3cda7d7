/*
 * Keeps one lazily built Picasso for the application context and records which urls have been
 * fetched successfully.
 */
package com.dalsalia.huyusdk.utils;

import android.content.Context;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Loads ad images with Picasso, bound to the SDK's application context.
 */
public class PicassoUtils {
    private static Picasso picasso;
    private static final Set<String> DOWNLOADED = Collections.synchronizedSet(new HashSet<String>());

    /**
     * Synchronized so concurrent first callers build only one instance.
     */
    private static synchronized Picasso picasso() {
        if (picasso == null) {
            picasso = new Picasso.Builder(AndroidUtils.getApplicationContext()).build();
        }
        return picasso;
    }

    public static RequestCreator load(String url) {
        return picasso().load(url);
    }

    /**
     * Whether the image has been fetched already; if not, it starts fetching it.
     */
    public static boolean isPictureDownloaded(Context context, final String url) {
        // The set only gains urls whose fetch succeeded, so the first call for a url returns false
        // and starts the download.
        if (DOWNLOADED.contains(url)) {
            return true;
        }
        load(url).fetch(new Callback() {
            @Override
            public void onSuccess() {
                DOWNLOADED.add(url);
            }

            @Override
            public void onError(Exception e) {
            }
        });
        return false;
    }
}
