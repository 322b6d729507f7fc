/*
 * Holds relative resource paths for action icons as interface constants, which are implicitly
 * public static final and so readable by name from any class. All fourteen paths sit under
 * icons/actions and end in .png.
 */
package com.garvodor;

import com.formdev.toolkit.annotations.Images;

/**
 * Paths of the action icons.
 */
@Images
public interface IconPaths
{
	String deleteLocaleIcon = "icons/actions/delete_locale.png";
	String newLocaleIcon = "icons/actions/new_locale.png";
	String localizeIcon = "icons/actions/localize.png";
	String internalizeIcon = "icons/actions/internalize.png";
	String externalizeIcon = "icons/actions/externalize.png";
	String javaCodeGenIcon = "icons/actions/java_code_gen.png";
	String testFormIcon = "icons/actions/test_form.png";
	String paletteIcon = "icons/actions/palette.png";
	String refreshIcon = "icons/actions/refresh.png";
	String restoreDefaultsIcon = "icons/actions/restore_defaults.png";
	String searchIcon = "icons/actions/search.png";
	/**
	 * The last three icons go with sort orders: category, defining type and alphabetic.
	 */
	String categorySortIcon = "icons/actions/category_sort.png";
	String definingTypeSortIcon = "icons/actions/defining_type_sort.png";
	String alphabetSortIcon = "icons/actions/alphabet_sort.png";
}
