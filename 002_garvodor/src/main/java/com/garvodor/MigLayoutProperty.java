/*
 * Base for properties whose value lives inside a container's MigLayout layout constraints. Reading
 * passes the layout manager's constraints to readValue. Writing parses them into an LC, lets
 * writeValue change the one key, then stores the whole LC back. The component must be a
 * FormContainer, or the casts throw ClassCastException.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutManager;

import net.miginfocom.layout.LC;

abstract class MigLayoutProperty<V>
	extends ComponentPropertyBase
{
	MigLayoutProperty( DesignContext model, FormComponent[] components, String name, String key, Object[] parentProps, String[] masks, Object defaultValue, boolean editable, int... hierarchy ) {
		super( model, components, name, key, parentProps, masks, defaultValue, editable, hierarchy );
	}

	@Override
	protected Object getValue( FormComponent component, String key, Object effectiveDefault )
	{
		FormLayoutManager lm = ((FormContainer)component).getLayout();
		return readValue( FormLayoutConstraintUtils.getLayoutConstraints( lm ), key );
	}

	@Override
	protected void setValue( FormComponent component, String key, Object value, Object previousValue )
	{
		FormLayoutManager lm = ((FormContainer) component).getLayout();
		LC lc = FormLayoutConstraintUtils.parseLayoutConstraints( lm );
		// The cast to V is unchecked because of erasure, so a value of the wrong type only fails
		// inside writeValue.
		writeValue( lc, key, (V) value );
		FormLayoutConstraintUtils.setLayoutConstraints( lm, lc );
	}

	protected abstract V readValue( LC lc, String key );

	protected abstract void writeValue( LC lc, String key, V value );
}
