/*
 * Holds resource paths for editor images. Some constants add a suffix beginning with '#' to one
 * PNG path, so several constants name the same file and differ only in that suffix; whatever loads
 * them must accept the suffix.
 */
package com.garvodor;

import com.formdev.toolkit.annotations.Images;

@Images
public class EditorIcons {

	public static final String basePath = "com/garvodor/designer/resources/editors/";

	/**
	 * Private: only the suffixed constants below are meant for use, never the bare file path.
	 */
	private static final String fontEditorPngPath = basePath+"font_editor.png";

	public static final String fontEditorIcon0 = fontEditorPngPath+"#0_9x9";

	public static final String fontEditorIcon1 = fontEditorPngPath+"#1_9x9";

	public static final String fontEditorIcon2 = fontEditorPngPath+"#2_9x9";

	public static final String fontEditorIcon3 = fontEditorPngPath+"#3_9x9";

	public static final String fontEditorIcon4 = fontEditorPngPath+"#4_9x9";

	public static final String fontEditorIcon5 = fontEditorPngPath+"#5_9x9";

	private static final String dirsPngPath = basePath+"dirs.png";

	public static final String dirsIcon0 = dirsPngPath+"#0_7x9";

	/**
	 * Its suffix ends in 10x9 while its siblings end in 7x9.
	 */
	public static final String dirsIcon1 = dirsPngPath+"#1_10x9";

	public static final String dirsIcon2 = dirsPngPath+"#2_7x9";

	public static final String dotdotdotIcon = basePath+"dotdotdot.png";

	public static final String minusIcon = basePath+"minus.png";

	public static final String plusIcon = basePath+"plus.png";

}
