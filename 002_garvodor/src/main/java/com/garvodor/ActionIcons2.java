/*
 * Holds the classpath paths of action icons as string constants in an interface, so other code can
 * refer to each icon by name. Every path is the ICON_PREFIX directory followed by a file name
 * ending in .png.
 */
package com.garvodor;

import com.formdev.toolkit.annotations.Images;

@Images
public interface ActionIcons2
{
	/**
	 * Directory shared by the icon paths below. Each constant spells out its full path instead of
	 * building it from this prefix, so changing this value does not move them.
	 */
	String ICON_PREFIX = "icons/actions/";

	String ICON_ADD = "icons/actions/add.png";
	String ICON_ADD_BINDING_GROUP = "icons/actions/add_binding_group.png";
	String ICON_ALPHABET_SORT = "icons/actions/alphabet_sort.png";
	String ICON_CATEGORY_SORT = "icons/actions/category_sort.png";
	String ICON_CLEAR = "icons/actions/clear.png";
	String ICON_COPY = "icons/actions/copy.png";
	String ICON_DEFINING_TYPE_SORT = "icons/actions/defining_type_sort.png";
	String ICON_DELETE_LOCALE = "icons/actions/delete_locale.png";
	String ICON_DETAILS = "icons/actions/details.png";
	String ICON_EXTERNALIZE = "icons/actions/externalize.png";
	String ICON_INTERNALIZE = "icons/actions/internalize.png";
	String ICON_JAVA_CODE_GEN = "icons/actions/java_code_gen.png";
	String ICON_LOCALIZE = "icons/actions/localize.png";
	String ICON_MOVE_DOWN = "icons/actions/move_down.png";
	String ICON_MOVE_UP = "icons/actions/move_up.png";
	String ICON_NEW_LOCALE = "icons/actions/new_locale.png";
	String ICON_PALETTE = "icons/actions/palette.png";
	String ICON_REFRESH = "icons/actions/refresh.png";
	String ICON_REMOVE = "icons/actions/remove.png";
	String ICON_RESTORE_DEFAULTS = "icons/actions/restore_defaults.png";
	String ICON_SEARCH  = "icons/actions/search.png";
	String ICON_SYNCED  = "icons/actions/synced.png";
	String ICON_TEST_FORM = "icons/actions/test_form.png";
}
