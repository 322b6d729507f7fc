/*
 * Resource paths for designer cursor images, all under one cursor directory; the arrow comes as
 * PNGs at 1x, 1.5x and 2x scale, four cursors as SVGs with a 32x32 size suffix.
 */
package com.garvodor;

import com.formdev.toolkit.annotations.Images;

@Images
public interface CursorImages {
	String CURSOR_DIR = "com/garvodor/designer/resources/cursors/";
	String CURSOR_ARROW = CURSOR_DIR + "arrow.png";
	String CURSOR_ARROW_1_5X = CURSOR_DIR + "arrow@1.5x.png";
	String CURSOR_ARROW_2X = CURSOR_DIR + "arrow@2x.png";
	String CURSOR_ADD = CURSOR_DIR + "add.svg;32x32";
	String CURSOR_ADD_MULTI = CURSOR_DIR + "addMulti.svg;32x32";
	String CURSOR_MOVE = CURSOR_DIR + "move.svg;32x32";
	String CURSOR_REJECT = CURSOR_DIR + "reject.svg;32x32";
	String CURSOR_BW = CURSOR_DIR + "cursors_bw.png";
}
