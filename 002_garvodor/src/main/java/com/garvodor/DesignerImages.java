/*
 * Constant icon and image specifiers for the designer. Each one joins the shared resource folder,
 * an SVG file name and a suffix after a semicolon, such as 16x16. This is the same string form
 * that IconLoader.loadIcon receives in the palette manager dialog. The constants are grouped by
 * suffix: 16x16 for tool and view icons, and smaller suffixes for binding, popup, i18n,
 * update-mode and overlay icons.
 */
package com.garvodor;

import com.formdev.toolkit.annotations.Images;

@Images
public interface DesignerImages
{
	/**
	 * Common prefix for every constant below, so moving the resources only requires changing this
	 * one value.
	 */
	String RESOURCE_PATH = "com/garvodor/designer/resources/";

	String FORM_ROOT_ICON               = RESOURCE_PATH + "form_root.svg;16x16";
	String COMPONENT_TREE_ICON          = RESOURCE_PATH + "component_tree.svg;16x16";
	String ERROR_LOG_ICON               = RESOURCE_PATH + "error_log.svg;16x16";
	String WARNING_ICON                 = RESOURCE_PATH + "warning.svg;16x16";

	String PALETTE_ICON                 = RESOURCE_PATH + "palette.svg;16x16";
	String CHOOSE_BEAN_ICON             = RESOURCE_PATH + "choose_bean.svg;16x16";
	String SELECT_ICON                  = RESOURCE_PATH + "select.svg;16x16";
	String MARQUEE_ICON                 = RESOURCE_PATH + "marquee.svg;16x16";
	String BINDINGS_ICON                = RESOURCE_PATH + "bindings.svg;16x16";
	String BINDING_GROUP_ICON           = RESOURCE_PATH + "binding_group.svg;16x16";

	/**
	 * These two binding icons share the 14x12 suffix, unlike the 16x16 group above.
	 */
	String BINDING_EL_ON_ICON           = RESOURCE_PATH + "binding_el_on.svg;14x12";
	String BINDING_EL_OFF_ICON          = RESOURCE_PATH + "binding_el_off.svg;14x12";

	String DOTDOTDOT_POPUP_ICON         = RESOURCE_PATH + "dotdotdot_popup.svg;8x12";
	String I18N_BUTTON_ICON             = RESOURCE_PATH + "i18n_button.svg;11x9";
	String I18N_OVR_ICON                = RESOURCE_PATH + "i18n_ovr.svg;11x9";
	String I18N_TEXT_POPUP_ICON         = RESOURCE_PATH + "i18n_text_popup.svg;14x14";

	/**
	 * The three update-mode icons share the 16x14 suffix.
	 */
	String UPDATE_READ_WRITE_ICON       = RESOURCE_PATH + "update_read_write.svg;16x14";
	String UPDATE_READ_ONCE_ICON        = RESOURCE_PATH + "update_read_once.svg;16x14";
	String UPDATE_READ_ONLY_ICON        = RESOURCE_PATH + "update_read_only.svg;16x14";

	/**
	 * Overlay icons use small, mostly 7-pixel-high suffixes that differ from one another.
	 */
	String CUSTOMCODE_OVR_ICON          = RESOURCE_PATH + "customcode_ovr.svg;4x7";
	String EVENT_OVR_ICON               = RESOURCE_PATH + "event_ovr.svg;7x6";
	/**
	 * Holds exactly the same string as EVENT_OVR_ICON, so both constants name one resource.
	 */
	String EVENT_OVR_ICON_ALT           = EVENT_OVR_ICON;
	String BINDINGS_OVR_ICON            = RESOURCE_PATH + "bindings_ovr.svg;7x7";
	String ERROR_OVR_ICON               = RESOURCE_PATH + "error_ovr.svg;7x7";
	String WARNING_OVR_ICON             = RESOURCE_PATH + "warning_ovr.svg;8x7";

	/**
	 * The only non-icon image here, with the larger 340x70 suffix.
	 */
	String WATERMARK_IMAGE              = RESOURCE_PATH + "watermark.svg;340x70";
}
