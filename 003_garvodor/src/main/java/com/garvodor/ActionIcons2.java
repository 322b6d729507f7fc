/*
 * Holds classpath resource paths for action images, each built as basePath plus a file name.
 * Because every field is a static final String formed only from literals and other such constants,
 * each is a compile-time constant that the compiler inlines into every class using it, so changing
 * a path needs those classes recompiled.
 */
package com.garvodor;

import com.formdev.toolkit.annotations.Images;

@Images
public class ActionIcons2 {

	/**
	 * Ends with a slash, so each constant below only appends a bare file name.
	 */
	public static final String basePath = "com/garvodor/designer/resources/actions/";

	public static final String addBindingGroupIcon = basePath+"add_binding_group.png";

	public static final String alphabetSortIcon = basePath+"alphabet_sort.png";

	public static final String categorySortIcon = basePath+"category_sort.png";

	public static final String clearIcon = basePath+"clear.png";

	public static final String customizeBeanIcon = basePath+"customize_bean.png";

	public static final String definingTypeSortIcon = basePath+"defining_type_sort.png";

	public static final String externalizeIcon = basePath+"externalize.png";

	public static final String forceValueIcon = basePath+"force_value.png";

	public static final String internalizeIcon = basePath+"internalize.png";

	public static final String listenerIcon = basePath+"listener.png";

	public static final String listenerUsedIcon = basePath+"listener_used.png";

	public static final String listenerClassIcon = basePath+"listener_class.png";

	public static final String listenerInterfaceIcon = basePath+"listener_interface.png";

	public static final String noCodeIcon = basePath+"no_code.png";

	public static final String nullResetIcon = basePath+"null_reset.png";

	/**
	 * Spelled out in full rather than built from basePath, so it points one folder above the
	 * actions folder; it is the same string as DesignerIcons.paletteIcon.
	 */
	public static final String paletteIcon = "com/garvodor/designer/resources/palette.png";

	public static final String restoreDefaultsIcon = basePath+"restore_defaults.png";

	public static final String searchIcon = basePath+"search.png";

}
