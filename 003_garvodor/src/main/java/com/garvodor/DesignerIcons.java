/*
 * Holds resource paths for general designer images directly under the resources folder. The other
 * icon classes use subfolders of this same folder (actions, cursors, editors, flags, header, java,
 * layout, objects, palette, windowborder), so moving this folder means changing every one of their
 * basePath values as well.
 */
package com.garvodor;

import com.formdev.toolkit.annotations.Images;

@Images
public class DesignerIcons {

	public static final String basePath = "com/garvodor/designer/resources/";

	public static final String bindingElOffIcon = basePath+"binding_el_off.png";

	public static final String bindingElOnIcon = basePath+"binding_el_on.png";

	public static final String bindingGroupIcon = basePath+"binding_group.png";

	public static final String bindingsIcon = basePath+"bindings.png";

	/**
	 * Files ending in _ovr are separate images, not variants of a base image; this one and
	 * bindingsIcon name two different files.
	 */
	public static final String bindingsOverlayIcon = basePath+"bindings_ovr.png";

	public static final String paletteCategoryIcon = basePath+"palette_category.png";

	public static final String chooseBeanIcon = basePath+"choose_bean.png";

	public static final String componentTreeIcon = basePath+"component_tree.png";

	public static final String customCodeOverlayIcon = basePath+"customcode_ovr.png";

	public static final String dotdotdotPopupIcon = basePath+"dotdotdot_popup.png";

	public static final String errorLogIcon = basePath+"error_log.png";

	public static final String errorOverlayIcon = basePath+"error_ovr.png";

	public static final String eventOverlayIcon = basePath+"event_ovr.png";

	/**
	 * Built from the same file name as eventOverlayIcon, so both constants name one image and a
	 * new file for either needs its own name here.
	 */
	public static final String eventOverlayAltIcon = basePath+"event_ovr.png";

	public static final String formRootIcon = basePath+"form_root.png";

	public static final String i18nButtonIcon = basePath+"i18n_button.png";

	public static final String i18nOverlayIcon = basePath+"i18n_ovr.png";

	public static final String i18nTextPopupIcon = basePath+"i18n_text_popup.png";

	public static final String marqueeIcon = basePath+"marquee.png";

	/**
	 * Gives the same string as ActionIcons2.paletteIcon, so both classes point to one file.
	 */
	public static final String paletteIcon = basePath+"palette.png";

	public static final String selectIcon = basePath+"select.png";

	public static final String updateReadOnceIcon = basePath+"update_read_once.png";

	public static final String updateReadOnlyIcon = basePath+"update_read_only.png";

	public static final String updateReadWriteIcon = basePath+"update_read_write.png";

	public static final String warningIcon = basePath+"warning.png";

	public static final String warningOverlayIcon = basePath+"warning_ovr.png";

	public static final String watermarkIcon = basePath+"watermark.png";

}
