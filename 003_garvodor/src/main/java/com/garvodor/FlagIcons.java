/*
 * Holds resource paths for two flag images under the flags folder.
 */
package com.garvodor;

import com.formdev.toolkit.annotations.Images;

@Images
public class FlagIcons {

	public static final String basePath = "com/garvodor/designer/resources/flags/";

	public static final String flagNoneIcon = basePath+"flag_none.png";

	public static final String flagUnknownIcon = basePath+"flag_unknown.png";

}
