/*
 * Plain holder that pairs a form object with a name and a label, with no logic.
 */
package com.garvodor;

import com.garvodor.model.FormObject;

class NamedObjectRef {

    FormObject object;

    String name;

    String label;
}
