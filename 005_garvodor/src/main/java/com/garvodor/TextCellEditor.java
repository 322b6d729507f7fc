/*
 * A text cell editor delegate whose field checks each edit either with a validator set from
 * outside or by applying the text to the owner's editor with setAsText. A null status means the
 * text is valid, and an exception becomes a status carrying its message.
 */
package com.garvodor;

import javax.swing.DefaultCellEditor;

class TextCellEditor
    extends DefaultCellEditor.EditorDelegate
    implements Validator2
{
    final ValidatingTextField textField = new ValidatingTextField();
    Validator2<String> validator;

    final CellEditorContext owner;

    TextCellEditor(CellEditorContext owner) {
        owner.super();
        this.owner = owner;
        textField.setBorder(CellEditorContext.cellBorder);
        textField.setValidator(this);
    }

    public @Override void setValue(Object newValue) {
        // A null value is shown as an empty field.
        textField.setText(newValue != null ? newValue.toString() : "");
        textField.selectAll();
        textField.setCaretPosition(0);
    }

    public @Override Object getCellEditorValue() {
        String text = textField.getText();
        // An empty or null text gives null, so a null value comes back as null after an edit that
        // leaves the field empty.
        return text != null && text.length() > 0 ? text : null;
    }

    void setValidator(Validator2<String> validator) {
        this.validator = validator;
    }

    public Status validateText(String text) {
        // A validator set with setValidator takes over completely, and the owner's editor is not
        // touched.
        if (validator != null)
            return validator.validate(text);

        try {
            // Validating also applies the text to the owner's editor, so a valid text already
            // updates the editor's value as a side effect.
            owner.editor.setAsText(text);
        } catch (Exception e) {
            return new SimpleStatus(e.getMessage(), e);
        }
        return null;
    }

    public @Override Status validate(Object value) {
        // The value must be a String; any other type fails the cast here.
        return validateText((String)value);
    }
}
