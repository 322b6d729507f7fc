/*
 * Classpath resource paths of the action icons as string constants; each one is a PNG file name
 * appended to a shared directory prefix, so all six icons live in the same resource folder.
 */
package com.garvodor;

import com.formdev.toolkit.annotations.Images;

/**
 * Defines icons for actions.
 */
@Images
public class ActionIcons {
    /**
     * Ends with a slash so the constants below can append a bare file name.
     */
    public static final String ACTION_ICON_DIR = "com/garvodor/common/resources/actions/";

    public static final String LOCALIZE_ICON = ACTION_ICON_DIR + "localize.png";
    public static final String NEW_LOCALE_ICON = ACTION_ICON_DIR + "new_locale.png";
    public static final String DELETE_LOCALE_ICON = ACTION_ICON_DIR + "delete_locale.png";
    public static final String TEST_FORM_ICON = ACTION_ICON_DIR + "test_form.png";
    public static final String JAVA_CODE_GEN_ICON = ACTION_ICON_DIR + "java_code_gen.png";
    public static final String CONVERT_FORM_ICON = ACTION_ICON_DIR + "convert_form.png";
}
