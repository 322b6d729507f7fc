/*
 * Icon resource paths, each built from the shared folder prefix plus an SVG file name and a ";WxH"
 * size suffix.
 */
package com.garvodor;

import com.formdev.toolkit.annotations.Images;

@Images
public interface EditorImages
{
	/**
	 * A relative resource folder with no leading slash. Every constant below starts with it.
	 */
	String resourcePath = "com/garvodor/designer/resources/editors/";

	String fontBoldSetIcon = resourcePath + "font_bold_set.svg;9x9";
	String fontBoldUnchangedIcon = resourcePath + "font_bold_unchanged.svg;9x9";
	String fontBoldClearIcon = resourcePath + "font_bold_clear.svg;9x9";

	String fontItalicSetIcon = resourcePath + "font_italic_set.svg;9x9";
	String fontItalicUnchangedIcon = resourcePath + "font_italic_unchanged.svg;9x9";
	String fontItalicClearIcon = resourcePath + "font_italic_clear.svg;9x9";

	/**
	 * The direction icons are all 9 high but differ in width: 8, 10 and 7.
	 */
	String dirLeftIcon = resourcePath + "dir_left.svg;8x9";
	String dirLeftRightIcon = resourcePath + "dir_left_right.svg;10x9";
	String dirRightIcon = resourcePath + "dir_right.svg;7x9";

	String dotdotdotIcon = resourcePath + "dotdotdot.svg;12x12";

	String collapsedIcon = resourcePath + "collapsed.svg;9x9";
	String expandedIcon = resourcePath + "expanded.svg;9x9";
}
