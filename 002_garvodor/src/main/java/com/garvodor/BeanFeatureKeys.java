/*
 * Defines string constants that name attributes of Java Bean feature descriptors. The interface
 * declares no methods, so callers use the keys either by static reference or by implementing the
 * interface. Interface fields are implicitly public, static and final, so each key is a
 * compile-time constant.
 */
package com.garvodor;

/**
 * String constants for Java Bean feature descriptor attributes.
 */
public interface BeanFeatureKeys
{
    /**
     * Each value is the constant's name written in camel case, and the string value, not the
     * constant name, is what identifies the attribute. Renaming a constant therefore leaves the
     * key unchanged, while editing a value gives a different key.
     */
    public static final String DISPLAY_NAME = "displayName";
    public static final String EXPERT = "expert";
    public static final String HIDDEN = "hidden";
    public static final String PREFERRED = "preferred";
    public static final String SHORT_DESCRIPTION = "shortDescription";
    public static final String SINCE = "since";

    public static final String CUSTOMIZER_CLASS = "customizerClass";

    public static final String CONTAINER_DELEGATE = "containerDelegate";
    public static final String IS_CONTAINER = "isContainer";

    public static final String DESIGNER_CONTAINER_DELEGATE = "designerContainerDelegate";
    public static final String LAYOUT_MANAGER = "layoutManager";

    public static final String GENERIC_INDEX_LAYOUT = "genericIndexLayout";

    public static final String MAX_COMPONENT_COUNT = "maxComponentCount";
    public static final String ICON = "icon";
    public static final String BOUND = "bound";
    public static final String CONSTRAINED = "constrained";

    public static final String PROPERTY_EDITOR_CLASS = "propertyEditorClass";
    public static final String CATEGORY = "category";
    public static final String ENUMERATION_VALUES = "enumerationValues";
    public static final String ENUMERATION_ICONS = "enumerationIcons";
    public static final String TRANSIENT = "transient";
    public static final String LATE_SETTING = "lateSetting";
    public static final String CATEGORY_SECTION = "categorySection";
    public static final String IMPORTS = "imports";
    public static final String READ_ONLY = "readOnly";
    public static final String RECREATE = "recreate";
    public static final String PERSISTENCE_DELEGATE = "persistenceDelegate";

    public static final String VARIABLE_DEFAULT = "variableDefault";

    public static final String NOT_RESTORE_DEFAULT = "notRestoreDefault";
    public static final String NOT_NULL = "notNull";
    public static final String NOT_MULTI_SELECTION = "notMultiSelection";
    public static final String NOT_HIDDEN = "notHidden";
    public static final String READ_METHOD2 = "readMethod2";
    public static final String PREFERRED_BINDING = "preferredBinding";

    /**
     * These keys are the one-character strings "5" to "9", unlike every other key here, whose
     * value spells out its constant's name.
     */
    public static final String KEY_5 = "5";
    public static final String KEY_6 = "6";
    public static final String KEY_7 = "7";
    public static final String KEY_8 = "8";
    public static final String KEY_9 = "9";
}
