package com.garvodor.model;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

//---- class FormLayoutManager ------------------------------------------------

/**
 * The layout manager of a {@link FormContainer}: the layout class and its properties
 * (e.g. <code>hgap</code>). The constraints of the children are kept with the
 * children and set through {@link #setConstraints}.
 */
public class FormLayoutManager
	extends FormObject
	implements Iterable<Map.Entry>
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

	/**
	 * Iterates over the children of the container that have constraints:
	 * each entry is the component (a FormComponent) and its constraints
	 * (a FormLayoutConstraints), in the order of the children.
	 * The entries are raw, so that callers may take them as
	 * <code>Map.Entry&lt;FormComponent, FormLayoutConstraints&gt;</code> or with an Object key.
	 */
	@Override
	public Iterator<Map.Entry> iterator() {
		ArrayList<Map.Entry> entries = new ArrayList<>();
		if( container != null ) {
			for( FormComponent component : container.getComponents() ) {
				if( component.constraints != null )
					entries.add( new AbstractMap.SimpleImmutableEntry<>( component, component.constraints ) );
			}
		}
		return entries.iterator();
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
