/*
 * Stand-in for the Youdao ad SDK outside the six com.youdao.sdk.natives files of src/main (an ad
 * service's SDK, not served by any registry): the app's renderers, by the render name an ad names.
 */
package com.youdao.sdk.natives;

import java.util.HashMap;
import java.util.Map;

public class YouDaoNativeMultiAdRenderer {
    private final Map<String, YouDaoAdRenderer> renderers = new HashMap<>();

    public void addRender(String renderName, YouDaoAdRenderer renderer) {
        renderers.put(renderName, renderer);
    }

    public YouDaoAdRenderer getRender(String renderName) {
        return renderers.get(renderName);
    }

    /** The render names, as the ad request sends them. */
    @Override
    public String toString() {
        return String.join(",", renderers.keySet());
    }
}
