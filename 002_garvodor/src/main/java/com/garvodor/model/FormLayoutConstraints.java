package com.garvodor.model;

//---- class FormLayoutConstraints --------------------------------------------

/**
 * The layout constraints of a component: the constraints class (e.g.
 * <code>GridBagConstraints</code>, or <code>String</code> for a plain value that is kept
 * in the property <code>value</code>; null for a null layout) and its properties.
 */
public class FormLayoutConstraints
	extends FormObject
{
	private final Class<?> constraintsClass;
	FormComponent component;
	FormLayoutManager layout;

	public FormLayoutConstraints( Class<?> constraintsClass ) {
		this.constraintsClass = constraintsClass;
	}

	/**
	 * Constraints with a plain value (e.g. <code>String.class, "North"</code>).
	 */
	public FormLayoutConstraints( Class<?> constraintsClass, Object value ) {
		this.constraintsClass = constraintsClass;
		setProperty( "value", value );
	}

	public Class<?> getConstraintsClass() {
		return constraintsClass;
	}

	/**
	 * Returns the component these constraints belong to, or null.
	 */
	public FormComponent getComponent() {
		return component;
	}

	/**
	 * Returns the layout manager these constraints belong to, or null.
	 */
	public FormLayoutManager getLayout() {
		return layout;
	}

	/**
	 * Returns whether the given constraints have the same class and equal properties.
	 */
	public boolean isEqual( FormLayoutConstraints constraints ) {
		return constraints != null &&
			constraintsClass == constraints.constraintsClass &&
			hasEqualProperties( constraints );
	}

	@Override
	void firePropertyChanged( String property, int index, Object oldValue, Object newValue ) {
		FormModelEventProvider provider = (component != null) ? component.getEventProvider() : null;
		if( provider != null )
			provider.fireConstraintsPropertyChanged( this, property, index, oldValue, newValue );
	}

	/**
	 * Returns a copy that belongs to no component and no layout manager.
	 */
	@Override
	public FormLayoutConstraints clone() {
		FormLayoutConstraints copy = (FormLayoutConstraints) super.clone();
		copy.component = null;
		copy.layout = null;
		return copy;
	}
}
