/*
 * Stand-in for SVGAPlayer's parser (an animation renderer, not served by any registry): it reads
 * the asset and inflates its zlib-packed movie; an asset that is missing or not packed so fails.
 */
package com.opensource.svgaplayer;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.InflaterInputStream;

public class SVGAParser {
    private final Context context;

    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    public SVGAParser(Context context) {
        this.context = context;
    }

    /**
     * The asset is read and inflated before parse returns, and completion runs on the calling
     * thread; SVGAPlayer's parser reads on a background thread and calls back later.
     */
    public void parse(String assetName, ParseCompletion completion) {
        try (InputStream in = new InflaterInputStream(context.getAssets().open(assetName))) {
            ByteArrayOutputStream movie = new ByteArrayOutputStream();
            in.transferTo(movie);
            completion.onComplete(new SVGAVideoEntity(movie.toByteArray()));
        } catch (IOException e) {
            completion.onError();
        }
    }
}
