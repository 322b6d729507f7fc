/*
 * Renders each template cell with the default look, then replaces its text and tooltip with the
 * store's display name when one exists; otherwise the raw name stays.
 */
package com.garvodor;

import java.awt.Component;

import javax.swing.JList;

class TemplateListRenderer
	extends FormListCellRenderer
{
	final TemplatesPanel owner;

	TemplateListRenderer( TemplatesPanel owner ) {
		this.owner = owner;
	}

	@Override
	public Component getListCellRendererComponent( JList<?> list, Object value,
												   int index, boolean isSelected, boolean cellHasFocus )
	{
		super.getListCellRendererComponent( list, value, index, isSelected, cellHasFocus );

		// use display name if available
		String name = owner.templateStore.getDisplayName( (String) value );
		if( name != null ) {
			setText( name );
			setToolTipText( name );
		}

		return this;
	}
}
