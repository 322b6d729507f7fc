package com.garvodor;

import com.garvodor.model.FormComponent;

/**
 * Hooks of a UI toolkit into the properties view: the extra property rows of the selected
 * components, which model changes and settings changes require the rows to be rebuilt, and the
 * settings listeners. The toolkit gives its implementation through
 * {@link Toolkit2#createInstances(Class, Object...)}.
 */
public interface DesignerHooks
{
	void register( ValueListener l );
	void unregister( ValueListener l );

	/**
	 * Whether a change of the setting with this key changes the property rows.
	 */
	boolean isAffectedBy( Object key );

	/**
	 * The extra property rows of a component (its bean is given).
	 */
	BindingHandle[] getProperty( DesignContext designer, FormComponent component, Object bean );

	/**
	 * The extra property rows of several selected components.
	 */
	BindingHandle[] getProperty( DesignContext designer, FormComponent[] components, Object[] beans );

	/**
	 * What a model change requires of the properties view: 0 nothing, 1 refresh the rows,
	 * 2 select the components again (rebuild the rows).
	 */
	int handleFormChange( FormChangeEvent event );
}
