/*
 * Holds the auxiliary properties of one FormComponent and reports changes to them through that
 * component's model, tagged with the component.
 */
package com.garvodor.model;

//---- class FormAuxiliaryProperties ------------------------------------

/**
 * Auxiliary properties of a {@link FormComponent}.
 *
 */
public class FormAuxiliaryProperties
	extends FormObject
{
	private final FormComponent component;

	FormAuxiliaryProperties( FormComponent component ) {
		this.component = component;
	}

	/**
	 * Builds from old through FormObject but binds to the given component, which may differ from
	 * old's owner.
	 */
	FormAuxiliaryProperties( FormComponent component, FormAuxiliaryProperties old ) {
		super( old, 0 );
		this.component = component;
	}

	/**
	 * Returns the component auxiliary properties belong to.
	 */
	public FormComponent getComponent() {
		return component;
	}

	@Override
	void firePropertyChanged( String property, int index, Object oldValue, Object newValue ) {
		FormModel model = component.getModel();
		// No event is sent while the component has no model or the model has no eventProvider.
		if( model != null && model.eventProvider != null )
			model.eventProvider.fireAuxiliaryPropertyChanged( component, property, index, oldValue, newValue );
	}
}
