/*
 * Holds classpath paths of the SVG icons used by designer actions as string constants, for lookup
 * through the toolkit's @Images annotation. Each path carries a ";16x16" suffix after the file
 * name. Constant names are camelCase, while file names use underscores, e.g. noCodeIcon →
 * no_code.svg.
 */
package com.garvodor;

import com.formdev.toolkit.annotations.Images;

@Images
public interface ActionIcons
{
	/**
	 * The other paths spell out this prefix in full rather than build on it, so changing
	 * actionIconBase moves none of them.
	 */
	String actionIconBase = "com/garvodor/designer/resources/actions/";

	/**
	 * This icon sits one folder up from actionIconBase, in resources itself rather than in
	 * actions.
	 */
	String paletteIcon = "com/garvodor/designer/resources/palette.svg;16x16";

	String externalizeIcon = "com/garvodor/designer/resources/actions/externalize.svg;16x16";
	String internalizeIcon = "com/garvodor/designer/resources/actions/internalize.svg;16x16";

	String noCodeIcon = "com/garvodor/designer/resources/actions/no_code.svg;16x16";

	String customizeBeanIcon = "com/garvodor/designer/resources/actions/customize_bean.svg;16x16";

	String forceValueIcon = "com/garvodor/designer/resources/actions/force_value.svg;16x16";

	String restoreDefaultsIcon = "com/garvodor/designer/resources/actions/restore_defaults.svg;16x16";
	String clearIcon = "com/garvodor/designer/resources/actions/clear.svg;16x16";

	String alphabetSortIcon = "com/garvodor/designer/resources/actions/alphabet_sort.svg;16x16";
	String categorySortIcon = "com/garvodor/designer/resources/actions/category_sort.svg;16x16";
	String definingTypeSortIcon = "com/garvodor/designer/resources/actions/defining_type_sort.svg;16x16";

	String addBindingGroupIcon = "com/garvodor/designer/resources/actions/add_binding_group.svg;16x16";

	/**
	 * The four listener icons share the listener prefix; only their file-name suffixes differ.
	 */
	String listenerIcon = "com/garvodor/designer/resources/actions/listener.svg;16x16";
	String listenerUsedIcon = "com/garvodor/designer/resources/actions/listener_used.svg;16x16";
	String listenerClassIcon = "com/garvodor/designer/resources/actions/listener_class.svg;16x16";
	String listenerInterfaceIcon = "com/garvodor/designer/resources/actions/listener_interface.svg;16x16";

	String searchIcon = "com/garvodor/designer/resources/actions/search.svg;16x16";
}
