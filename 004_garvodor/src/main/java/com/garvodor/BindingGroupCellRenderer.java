/*
 * Renders each binding group in a list by its name, handing the text to the shared object-list
 * renderer. A null list value, which has no group, shows a fixed message text instead.
 */
package com.garvodor;

import com.garvodor.model.FormBindingGroup;

import java.awt.Component;

import javax.swing.JList;

/**
 * Cell renderer for binding groups.
 */
class BindingGroupCellRenderer
	extends ObjectListCellRenderer<FormBindingGroup>
{
	final BindingsPanel owner;

	/**
	 * The owner panel is only stored here. The designer context goes straight to the superclass.
	 */
	BindingGroupCellRenderer(BindingsPanel owner, DesignerContext dmic) {
		super(dmic);
		this.owner = owner;
	}

	@Override
	public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		// The value is turned into a String before the superclass sees it, so the superclass only
		// ever formats text, never a FormBindingGroup.
		return super.getListCellRendererComponent(list,
			(value != null) ? ((FormBindingGroup)value).getName() : Messages.get(2575),
			index, isSelected, cellHasFocus);
	}
}
