/*
 * Holds classpath-relative resource paths of action icons as string constants. Every icon path
 * repeats the ACTIONS_DIR prefix in full rather than building on it, so moving the directory means
 * editing each constant as well as the prefix.
 */
package com.garvodor;

@ResourcePaths
public class ActionIcons {
	public static final String ACTIONS_DIR = "com/garvodor/common/resources/actions/";

	public static final String CONVERT_FORM_ICON = "com/garvodor/common/resources/actions/convert_form.png";
	public static final String DELETE_LOCALE_ICON = "com/garvodor/common/resources/actions/delete_locale.png";
	public static final String JAVA_CODE_GEN_ICON = "com/garvodor/common/resources/actions/java_code_gen.png";
	public static final String LOCALIZE_ICON = "com/garvodor/common/resources/actions/localize.png";
	public static final String NEW_LOCALE_ICON = "com/garvodor/common/resources/actions/new_locale.png";
	public static final String TEST_FORM_ICON = "com/garvodor/common/resources/actions/test_form.png";
}
