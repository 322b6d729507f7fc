/*
 * Base for property editors that read and write a container's whole MigLayout layout constraints.
 * getBeanValue fetches the LC from the container's layout manager, either parsed or as stored
 * depending on allowParse, and setBeanValue writes a complete LC back to it.
 */
package com.garvodor;

import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutManager;

import net.miginfocom.layout.LC;

/**
 * Base property editor class for layout properties.
 */
abstract class LayoutProperty<V>
	extends ConstraintProperty
{
	LayoutProperty( String name, String displayName, Class<?> valueType, String helpKey,
		Object[] tags, String[] tagNames )
	{
		// The display name is shown with three leading spaces.
		super( name, "   ".concat( displayName ), valueType, helpKey, tags, tagNames );
	}

	protected LC getLayoutConstraints( FormContainer container, boolean parse ) {
		FormLayoutManager layoutManager = container.getLayout();
		return parse
			? FormLayoutConstraintUtils.parseLayoutConstraints( layoutManager )
			: FormLayoutConstraintUtils.getLayoutConstraints( layoutManager );
	}

	protected void setLayoutConstraints( FormContainer container, LC lc ) {
		FormLayoutManager layoutManager = container.getLayout();
		FormLayoutConstraintUtils.setLayoutConstraints( layoutManager, lc );
	}

	@Override
	protected void setBeanValue( Object bean, Object constraints ) {
		// The bean must be a FormContainer and the value an LC, or the casts throw
		// ClassCastException.
		setLayoutConstraints( (FormContainer) bean, (LC) constraints );
	}

	@Override
	protected Object getBeanValue( Object bean, boolean allowParse ) {
		return getLayoutConstraints( (FormContainer) bean, allowParse );
	}
}
