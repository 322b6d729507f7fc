package com.garvodor.model;

//---- class FormLayoutManager ------------------------------------------------

/**
 * The layout manager of a {@link FormContainer}: the layout class and its properties
 * (e.g. <code>hgap</code>). The constraints of the children are kept with the
 * children and set through {@link #setConstraints}.
 */
public class FormLayoutManager
	extends FormObject
{
	private final Class<?> layoutClass;
	FormContainer container;

	public FormLayoutManager( Class<?> layoutClass ) {
		this.layoutClass = layoutClass;
	}

	public Class<?> getLayoutClass() {
		return layoutClass;
	}

	/**
	 * Returns the container this layout manager belongs to, or null.
	 */
	public FormContainer getContainer() {
		return container;
	}

	public FormLayoutConstraints getConstraints( FormComponent component ) {
		return component.constraints;
	}

	/**
	 * Sets the constraints of a child component of the container.
	 */
	public void setConstraints( FormComponent component, FormLayoutConstraints constraints ) {
		FormLayoutConstraints old = component.constraints;
		component.constraints = constraints;
		if( constraints != null ) {
			constraints.component = component;
			constraints.layout = this;
		}

		FormModelEventProvider provider = getEventProvider();
		if( provider != null )
			provider.fireConstraintsChanged( this, component, old, constraints );
	}

	FormModelEventProvider getEventProvider() {
		return (container != null) ? container.getEventProvider() : null;
	}

	@Override
	void firePropertyChanged( String property, int index, Object oldValue, Object newValue ) {
		FormModelEventProvider provider = getEventProvider();
		if( provider != null )
			provider.fireLayoutPropertyChanged( this, property, index, oldValue, newValue );
	}

	/**
	 * Returns a copy that belongs to no container.
	 */
	@Override
	public FormLayoutManager clone() {
		FormLayoutManager copy = (FormLayoutManager) super.clone();
		copy.container = null;
		return copy;
	}
}
