/*
 * Renders ClassChooser items as the component name plus its class name, looked up in the chooser's
 * FormModel, with an icon from the chooser's bean accessor.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

import java.awt.Component;

import javax.swing.JList;

class ComponentComboRenderer
	extends BaseCellRenderer2
{
	final ClassChooser owner;

	ComponentComboRenderer( ClassChooser chooser, ExtendedComboBox combo ) {
		super( combo );
		this.owner = chooser;
	}

	@Override
	public Component getListCellRendererComponent( JList list, Object value, int index, boolean isSelected, boolean cellHasFocus ) {
		// handle special item "None"
		if( value == null || "".equals( value ) ) {
			value = "(none)";
		}

		// get form component
		FormComponent component = owner.formModel.getFormComponent( (String) value );

		if( component != null ) {
			// add class name
			value = StringUtils.formatLabel( value.toString(), component.getClassName() );
		}

		super.getListCellRendererComponent( list, value, index, isSelected, cellHasFocus );

		// Names without a component get a spacer in list rows so their text lines up, but no icon
		// in the combo's own display, which Swing renders with index -1.
		setIcon( (component != null)
			? owner.classLoaderHelper.getIcon( component.getClassName() )
			: ((index >= 0) ? SpacerIcon.DEFAULT_SPACER : null) );

		setToolTipText( getText() );

		return this;
	}
}
