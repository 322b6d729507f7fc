/*
 * Holds resource paths for one cursor image at plain, 1.5x and 2x file names, plus a
 * black-and-white variant, all under basePath.
 */
package com.garvodor;

import com.formdev.toolkit.annotations.Images;

@Images
public class CursorIcons {

	public static final String basePath = "com/garvodor/designer/resources/cursors/";

	public static final String cursorsIcon = basePath+"cursors.png";

	public static final String cursors15xIcon = basePath+"cursors@1.5x.png";

	public static final String cursors2xIcon = basePath+"cursors@2x.png";

	public static final String cursorsBwIcon = basePath+"cursors_bw.png";

}
