/*
 * Exposes one MigLayout constraint string ($layoutConstraints, $columnConstraints, $rowConstraints
 * or a component's "value") as a single editable text property across several selected components.
 * Reads come from the first component, writes go to every component, and hasSameValueForAll
 * compares them all. Layout-wide names are read and written on each container's layout, and any
 * other name on the component's own constraints object. Entered text is checked by running it
 * through the matching ConstraintParser method. setComponents must be called before any value
 * method, since all of them index the components array.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormObject;

import java.beans.PropertyEditor;

import net.miginfocom.layout.ConstraintParser;

/**
 * "Constraint" property that can be used when multiple components are selected.
 */
class ConstraintProperty2
	extends AbstractNamedItem
	implements Validator2, Validator3
{
	private FormComponent[] components;

	public ConstraintProperty2( String name, String displayName ) {
		super( name, displayName, String.class );
		assert name == "$layoutConstraints"
			|| name == "$columnConstraints"
			|| name == "$rowConstraints"
			|| name == "value";
	}

	/*
	 * Sets the components whose constraints or layout this property edits.
	 */
	void setComponents( FormComponent[] components ) {
		this.components = components;
	}

	@Override
	public PropertyEditor getPropertyEditor() {
		return new TextAreaPropertyEditor( this );
	}

	@Override
	public Object getValue() {
		Object value = getValueAt( 0 );
		return (value != null) ? value : "";
	}

	@Override
	public void setValue( Object value ) {
		// NO_VALUE clears the property on every component by storing null; any other value must be
		// a String and is trimmed before it is stored.
		String s = (value == HelpProvider.NO_VALUE) ? null : ((String)value).trim();
		for( int i = 0; i < components.length; i++ )
			setValueAt( i, s );
	}

	@Override
	public boolean isModified() {
		// Always false, so this property is never reported as differing from a default.
		return false;
	}

	@Override
	public boolean hasSameValueForAll() {
		// With one component there is nothing to compare, so the index-0 read is skipped.
		if( components.length == 1 )
			return true;

		Object o0 = getValueAt( 0 );
		for( int i = 1; i < components.length; i++ ) {
			// safeEquals is used so that two unset (null) values count as equal.
			if( !StringUtils2.safeEquals( o0, getValueAt( i ) ) )
				return false;
		}
		return true;
	}

	private Object getValueAt( int index ) {
		return getConstraintsAt( index ).getProperty( getName() );
	}

	private void setValueAt( int index, Object value ) {
		ComponentCreator.setProperty( getConstraintsAt( index ), getName(), value );
	}

	@Override
	public Choices<String> getTextChoices() {
		return this;
	}

	public Status checkConstraint( String str ) {
		// prepare is applied before parsing, so the check sees the same normalized text the layout
		// would see.
		str = ConstraintParser.prepare( str );
		try {
			String name = getName();
			if( name == "$layoutConstraints" )
				ConstraintParser.parseLayoutConstraint( str );
			else if( name == "$columnConstraints" )
				ConstraintParser.parseColumnConstraints( str );
			else if( name == "$rowConstraints" )
				ConstraintParser.parseRowConstraints( str );
			else
				ConstraintParser.parseComponentConstraint( str );
			// A null Status means the string parsed without error; any parser exception becomes a
			// Status2 carrying its message.
			return null;
		} catch( Exception ex ) {
			return new Status2( ex.getMessage(), ex );
		}
	}

	@Override
	public Status validate( Object value )
	{
		return checkConstraint( (String) value );
	}

	// layout-wide constraints live in the container's layout, all others in the component's constraints
	private FormObject getConstraintsAt( int index ) {
		FormComponent component = components[index];
		String name = getName();
		// The cast assumes that components edited through a layout-wide name are containers.
		return (name == "$layoutConstraints"
			|| name == "$columnConstraints"
			|| name == "$rowConstraints")
				? ((FormContainer)component).getLayout() : component.getConstraints();
	}
}
