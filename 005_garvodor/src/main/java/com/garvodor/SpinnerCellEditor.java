/*
 * A cell editor delegate that edits a value with a spinner whose model comes from the owner's list
 * editor. When editing starts, it selects the text and then saves and restores the caret over two
 * later event-queue turns. An empty spinner value is returned as a sentinel value, not as null.
 */
package com.garvodor;

import java.awt.EventQueue;
import java.beans.PropertyChangeEvent;

import javax.swing.DefaultCellEditor;

class SpinnerCellEditor
    extends DefaultCellEditor.EditorDelegate
    implements java.beans.PropertyChangeListener
{
    final SpinnerBase spinner;
    final CellEditorContext owner;

    SpinnerCellEditor(CellEditorContext owner) {
        owner.super();
        this.owner = owner;
        spinner = new SpinnerEditorField(this, owner);
        spinner.setBorder(null);

        // The listener for the "editor" property is added only on Java 1.6 or later.
        if (PlatformInfo.getJavaVersion() >= PlatformInfo.JAVA_1_6)
            spinner.addPropertyChangeListener(this);

        if (PlatformInfo.IS_MAC_JAVA_FIX_OK)
            spinner.putClientProperty("JComponent.sizeVariant", "mini");
    }

    public @Override void setValue(Object value) {
        // The value argument is not used; the model comes from the owner's editor, which must be a
        // ListEditorModel or the cast fails.
        spinner.setModel(((ListEditorModel)owner.editor).getSpinnerModel());
        spinner.getTextField().selectAll();
        // The caret save and restore are deferred past the current turn, after selectAll.
        EventQueue.invokeLater(new CaretSaveTask(this));
    }

    public @Override Object getCellEditorValue() {
        Object value = spinner.getValue();
        // A null spinner value becomes ListEditorModel.NULL_VALUE, so callers receive that
        // sentinel and never null.
        return (value != null) ? value : ListEditorModel.NULL_VALUE;
    }

    @Override
    public void propertyChange(PropertyChangeEvent event) {
        // Every time the spinner's editor component is replaced, setMode(2) is called on the
        // spinner again.
        if ("editor".equals(event.getPropertyName()))
            spinner.setMode(2);
    }
}
