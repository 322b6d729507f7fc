package com.garvodor;

import com.garvodor.model.FormLayoutConstraints;

import java.beans.PropertyDescriptor;

/**
 * Sub property of the {@link CompoundProperty} which applies changes to all components.
 */
class CompoundSubProperty
	extends MultiComponentPropertyEdit
{
	final CompoundProperty owner;

	public CompoundSubProperty(CompoundProperty owner, DesignContext designer,
		FormLayoutConstraints[] objects, Object[] values, PropertyDescriptor descriptor)
	{
		super(designer, objects, values, descriptor);
		this.owner = owner;
	}

	/**
	 * Called from the superclass constructor before owner is assigned, so it must not use owner.
	 */
	@Override
	protected ComponentProperty createDelegate() {
		return new ParentLayoutProperty(designer);
	}
}
