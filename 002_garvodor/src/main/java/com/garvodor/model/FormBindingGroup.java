package com.garvodor.model;

import java.util.ArrayList;

//---- class FormBindingGroup -------------------------------------------------

/**
 * A group of bindings of a {@link FormRoot}; its properties are e.g.
 * <code>name</code> and <code>bound</code>.
 */
public class FormBindingGroup
	extends FormObject
	implements FormSelectable
{
	private final Class<?> bindingGroupClass;
	FormRoot root;
	private ArrayList<FormBinding> bindings = new ArrayList<>();

	public FormBindingGroup( Class<?> bindingGroupClass ) {
		this.bindingGroupClass = bindingGroupClass;
	}

	public Class<?> getBindingGroupClass() {
		return bindingGroupClass;
	}

	public FormRoot getRoot() {
		return root;
	}

	public String getName() {
		return getPropertyString( "name" );
	}

	//---- bindings ----

	public FormBinding[] getBindings() {
		return bindings.toArray( new FormBinding[bindings.size()] );
	}

	public void addBinding( FormBinding binding ) {
		addBinding( binding, -1 );
	}

	/**
	 * Adds a binding at the given index (or at the end if the index is out of range).
	 */
	public void addBinding( FormBinding binding, int index ) {
		if( index < 0 || index > bindings.size() )
			index = bindings.size();
		bindings.add( index, binding );
		binding.bindingGroup = this;

		FormModelEventProvider provider = getEventProvider();
		if( provider != null )
			provider.fireBindingAdded( this, binding, index );
	}

	public void removeBinding( FormBinding binding ) {
		int index = bindings.indexOf( binding );
		if( index < 0 )
			return;
		bindings.remove( index );

		FormModelEventProvider provider = getEventProvider();
		if( provider != null )
			provider.fireBindingRemoved( this, binding, index );
		binding.bindingGroup = null;
	}

	/**
	 * Visits the bindings; returns false if the visitor stopped the visit.
	 */
	public boolean accept( FormBindingVisitor visitor ) {
		for( FormBinding binding : getBindings() ) {
			if( !visitor.visit( binding ) )
				return false;
		}
		return true;
	}

	FormModelEventProvider getEventProvider() {
		return (root != null) ? root.getEventProvider() : null;
	}

	@Override
	void firePropertyChanged( String property, int index, Object oldValue, Object newValue ) {
		FormModelEventProvider provider = getEventProvider();
		if( provider != null )
			provider.fireBindingGroupPropertyChanged( this, property, index, oldValue, newValue );
	}

	/**
	 * Returns a copy with copies of the bindings that belongs to no root.
	 */
	@Override
	public FormBindingGroup clone() {
		FormBindingGroup copy = (FormBindingGroup) super.clone();
		copy.root = null;
		copy.bindings = new ArrayList<>( bindings.size() );
		for( FormBinding binding : bindings ) {
			FormBinding bindingCopy = binding.clone();
			bindingCopy.bindingGroup = copy;
			copy.bindings.add( bindingCopy );
		}
		return copy;
	}
}
