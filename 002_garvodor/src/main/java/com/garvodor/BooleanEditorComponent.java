/*
 * Edits a boolean property with a check box whose label mirrors its state as "true" or "false".
 * getValue and setValue read and write the selection, and the box's focus events go to this object
 * as the inherited focus listener.
 */
package com.garvodor;

import java.beans.PropertyEditor;

import javax.swing.JCheckBox;
import javax.swing.JComponent;

class BooleanEditorComponent extends PropertyEditorField {
    private final JCheckBox checkBox;
    final NullableValueField owner;

    BooleanEditorComponent(NullableValueField owner, PropertyEditor editor) {
        super(owner, editor);
        // The label starts as "false" to match the unselected box, and the item listener keeps it
        // in step after that.
        this.checkBox = new JCheckBox("false");
        this.owner = owner;
        this.checkBox.setOpaque(false);
        this.checkBox.addItemListener((e) -> {
            this.checkBox.setText(this.checkBox.isSelected() ? "true" : "false");
        });
        this.checkBox.addFocusListener(this);
    }

    @Override
    JComponent getComponent() {
        return this.checkBox;
    }

    @Override
    public Object getValue() {
        return this.checkBox.isSelected() ? Boolean.TRUE : Boolean.FALSE;
    }

    @Override
    public void setValue(Object value) {
        // Any value other than Boolean.TRUE, including null or the string "true", clears the box.
        this.checkBox.setSelected(Boolean.TRUE.equals(value));
    }
}
