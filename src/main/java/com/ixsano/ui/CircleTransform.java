package com.ixsano.ui;

/**
 * Picasso transformation that crops an image to a circle: the adapters' one, under the name the
 * benchmarking and premium screens use.
 */
public class CircleTransform extends com.ixsano.view.adapters.CircleTransform {
}
