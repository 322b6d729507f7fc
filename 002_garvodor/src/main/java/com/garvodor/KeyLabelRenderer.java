/*
 * List cell renderer that replaces a key with its display name from the owning action's templates,
 * keeping the default text when the templates have no display name for that key.
 */
package com.garvodor;

import java.awt.Component;

import javax.swing.JList;

class KeyLabelRenderer
	extends BaseListCellRenderer<String>
{

	final AddPropertyAction editor;

	KeyLabelRenderer( AddPropertyAction editor, ExtendedComboBox comboBox ) {
		super( comboBox );
		this.editor = editor;
	}

	@Override
	public Component getListCellRendererComponent( JList<?> list, Object value, int index,
		boolean isSelected, boolean hasFocus )
	{
		super.getListCellRendererComponent( list, value, index, isSelected, hasFocus );
		String label = editor.owner.templates.getDisplayName( (String) value );
		if( label != null )
			setText( label );
		return this;
	}
}
