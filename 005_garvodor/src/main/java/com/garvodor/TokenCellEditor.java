/*
 * A cell editor delegate for a list of tokens typed into one field. Space and comma separate the
 * tokens. Validation pushes the field's current tokens into the owner's list editor, and an action
 * in the field stops editing through the inherited delegate behavior.
 */
package com.garvodor;

import javax.swing.DefaultCellEditor;
import javax.swing.KeyStroke;

class TokenCellEditor
    extends DefaultCellEditor.EditorDelegate
    implements Validator2
{
    final TokenField tokenField = new TokenField();
    final CellEditorContext owner;

    TokenCellEditor(CellEditorContext owner) {
        owner.super();
        this.owner = owner;
        tokenField.setBorder(CellEditorContext.cellBorder);
        tokenField.setMultiValued(true);
        // Both space and comma end a token, so "a b,c" gives three tokens.
        tokenField.addSeparatorKey(KeyStroke.getKeyStroke(' '));
        tokenField.addSeparatorKey(KeyStroke.getKeyStroke(','));
        tokenField.setValidator(this);
        // The inherited EditorDelegate listener stops cell editing when the field fires an action.
        tokenField.addActionListener(this);
    }

    public @Override void setValue(Object newValue) {
        // The value must be a String array or null; any other type fails the cast.
        tokenField.setTokens((String[])newValue);
    }

    public @Override Object getCellEditorValue() {
        return tokenField.getTokens(true);
    }

    public Status validateText(String text) {
        try {
            // The text argument is not used: the tokens are read from the field itself and set on
            // the owner's editor, which must be a ListEditorModel.
            String[] tokens = tokenField.getTokens(true);
            ((ListEditorModel)owner.editor).setValues(tokens);
        } catch (Exception e) {
            return new SimpleStatus(e.getMessage(), e);
        }
        return null;
    }

    public @Override Status validate(Object value) {
        // As with the text editor, the value must be a String for the cast, and a null status
        // means the tokens were accepted.
        return validateText((String)value);
    }
}
