/*
 * A menu action that assigns one fixed property value to all given components through its owning
 * value handler, with before and after notifications around the changes. Its label is derived from
 * an upper-case, underscore-separated name.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

import java.awt.event.ActionEvent;

class ValueAssignAction
	extends FormComponentsAction
{
	private final Object value;
	final PropertyValueHandler owner;

	public ValueAssignAction( final PropertyValueHandler owner, final DesignContext viewer, final FormComponent[] components, String name, final String iconName, final Object value ) {
		super( 2, viewer, components, null );
		this.owner = owner;

		// A null name falls back to NameDefaults.DEFAULT_NAME before the case conversion, so that
		// default is converted too.
		if( name == null ) {
			name = NameDefaults.DEFAULT_NAME;
		}

		// convert underscore separated name to capitalized words separated by spaces
		if( name.contains( "_" ) ) {
			final String[] parts = StringUtils.split( name, "_" );
			for( int i = 0; i < parts.length; i++ ) {
				parts[ i ] = StringUtils.capitalize( parts[ i ].toLowerCase() );
			}
			name = StringUtils.join( parts, " " );
		} else {
			name = StringUtils.capitalize( name.toLowerCase() );
		}

		configure( name, null, null, iconName, null );

		this.value = value;
	}

	@Override
	protected boolean isEnabledFor( final FormComponent[] components ) {
		// Enabled whenever at least one component is given, regardless of the components' current
		// values.
		return components.length > 0;
	}

	@Override
	protected void performAction( final ActionEvent e, final FormComponent[] components ) {
		// Every refresher is notified before any value changes and again after all of them, so
		// each one sees the whole batch as a single modification.
		final DesignComponent[] refreshers = Refresher.collect( components );

		// notify before modification
		for( final DesignComponent refresher : refreshers ) {
			refresher.beforeModify();
		}

		// use null if the value is the default value
		final Object v = owner.isDefaultValue( value, owner.property )
			? null
			: value;

		// assign value to each selected component
		for( final FormComponent component : components ) {
			owner.setPropertyValue( component, owner.propertyName, v, owner.property );
		}

		// notify after modification
		for( final DesignComponent refresher : refreshers ) {
			refresher.afterModify();
		}
	}
}
