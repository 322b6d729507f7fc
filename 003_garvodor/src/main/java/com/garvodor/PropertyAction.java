/*
 * Menu action that sets one constraints property to a fixed value on every selected component,
 * storing null instead when the value equals the group's default. The group supplies the property
 * name, the default value, the comparison and the setter, so subclassing the group changes how
 * values are read and written.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

import java.awt.event.ActionEvent;

class PropertyAction
	extends ComponentAction
{
	private final Object    value;
	final PropertyActionGroup group;

	public PropertyAction(
		PropertyActionGroup group,
		DesignContext designer,
		FormComponent[]  components,
		String         name,
		String         id,
		Object         value )
	{
		super( 2, designer, components, null );

		this.group = group;

		// A null name falls back to FormValueUtils.OPTION_THIRD before the text conversion, so the
		// conversion below never sees null.
		if( name == null )
			name = FormValueUtils.OPTION_THIRD;

		// convert the name into a displayable text with spaces
		//   e.g. 'TOP_LEFT' -> 'Top Left'
		if( name.contains( "_" ) ) {
			final String[] words = StringUtils.split( name, "_" );
			for( int i = 0; i < words.length; i++ )
				words[i] = StringUtils.capitalize( words[i].toLowerCase() );
			name = StringUtils.join( words, " " );
		}
		else
			name = StringUtils.capitalize( name.toLowerCase() );

		configure( name, null, null, id, null );
		this.value = value;
	}

	@Override
	protected boolean isEnabledFor( FormComponent[] components ) {
		return components.length > 0;
	}

	@Override
	protected void performOn(
		ActionEvent e,
		FormComponent[] components )
	{
		// get the editors for the components
		ContainerHandler[] editors = designer.getEditors( components );

		// Every editor gets beginUpdate before any property changes and endUpdate after all of
		// them, so the whole batch is bracketed at once.
		for( ContainerHandler editor : editors )
			editor.beginUpdate();

		// set property for all components; the default value removes the property
		Object newValue = group.isSameValue( value, group.defaultValue ) ?
			null : value;
		// Each component receives the same newValue, computed once above, and the group's
		// defaultValue is passed along unchanged.
		for( FormComponent component : components )
			group.setPropertyValue( component, group.propertyName, newValue, group.defaultValue );

		for( ContainerHandler editor : editors )
			editor.endUpdate();
	}
}
