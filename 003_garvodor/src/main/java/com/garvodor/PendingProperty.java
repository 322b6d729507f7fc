/*
 * Holds one queued property value that still awaits a user decision.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

class PendingProperty {
    FormComponent component;
    String propertyName;
    Object value;
}
