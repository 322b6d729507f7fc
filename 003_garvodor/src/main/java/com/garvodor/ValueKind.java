package com.garvodor;

/**
 * Identifies which kind of value is being renamed.
 */
enum ValueKind {
    /**
     * A component name.
     */
    NAME,

    /**
     * A component class name.
     */
    CLASS_NAME,

    /**
     * A property value.
     */
    PROPERTY_VALUE,

    /**
     * An auxiliary property value.
     */
    AUX_PROPERTY_VALUE,

    /**
     * An event handler name.
     */
    EVENT_HANDLER,

    /**
     * A resource bundle name.
     */
    BUNDLE
}
