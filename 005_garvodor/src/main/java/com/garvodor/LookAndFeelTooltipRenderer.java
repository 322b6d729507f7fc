/*
 * Renders a look and feel list entry as name plus class name, with an HTML table as tooltip. Added
 * entries (ComponentRef values) also show their JAR path, while plain class name strings show two
 * rows.
 */
package com.garvodor;

import java.awt.Component;

import javax.swing.JList;

class LookAndFeelTooltipRenderer
	extends FormListCellRenderer
{
	public Component getListCellRendererComponent( JList list, Object value, int index, boolean isSelected, boolean cellHasFocus ) {
		LabeledValue v = (LabeledValue) value;
		String className;
		Object tooltip;

		if( v.value instanceof ComponentRef ) {
			ComponentRef cref = (ComponentRef)v.value;
			className = cref.type;

			tooltip = SwingHelper.toHtmlTableObjects(
				"Name", v.label,
				"Class name", cref.type,
				"Jar path", cref.className );
		} else {
			className = (String)v.value;

			tooltip = SwingHelper.toHtmlTableObjects(
				"Name", v.label,
				"Class name", v.value );
		}

		super.getListCellRendererComponent( list,
			StringUtils.formatNameAndClass( v.label, className ),
			index, isSelected, cellHasFocus);

		setToolTipText( (String) tooltip );

		// Returns the renderer itself, configured by the superclass call with the formatted text.
		return this;
	}
}
