/*
 * Stand-in for SVGAPlayer (an animation renderer, not served by any registry): a parsed animation.
 */
package com.opensource.svgaplayer;

public class SVGAVideoEntity {
    final byte[] movie;

    SVGAVideoEntity(byte[] movie) {
        this.movie = movie;
    }
}
