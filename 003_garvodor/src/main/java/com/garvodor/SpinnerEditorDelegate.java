package com.garvodor;

import java.awt.EventQueue;

import javax.swing.DefaultCellEditor;

class SpinnerEditorDelegate
	extends DefaultCellEditor.EditorDelegate
{
	final IntSpinner spinner;
	final PropertyCellEditor owner;

	SpinnerEditorDelegate(PropertyCellEditor owner) {
		owner.super();
		this.owner = owner;
		spinner = new NumberSpinnerEditor(this, owner);
		spinner.setBorder(null);
		// A newly created editor, e.g. after setModel, is refreshed.
		spinner.addPropertyChangeListener("editor", e -> spinner.refresh(2));
		if (PlatformFlags.isMac)
			spinner.putClientProperty("JComponent.sizeVariant", "mini");
	}

	@Override
	public void setValue(Object val) {
		spinner.setModel(((FormPropertyEditor)owner.propertyEditor).getSpinnerModel());
		spinner.getTextField().selectAll();
		// The caret position is read one event cycle after selectAll and restored one cycle later.
		// Out-of-range positions are ignored.
		EventQueue.invokeLater(() -> {
			int pos = spinner.getTextField().getCaretPosition();
			// Restore the caret position once pending events are processed
			EventQueue.invokeLater( () -> {
				try {
					spinner.getTextField().setCaretPosition(pos);
				} catch (IllegalArgumentException ex) {
					// ignore
				}
			});
		});
	}

	@Override
	public Object getCellEditorValue() {
		Object o = spinner.getValue();
		// A null spinner value becomes FormPropertyEditor.DEFAULT_VALUE.
		return (o != null) ? o : FormPropertyEditor.DEFAULT_VALUE;
	}
}
