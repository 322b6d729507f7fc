package com.garvodor;

import com.garvodor.model.FormBinding;
import com.garvodor.model.FormBindingGroup;
import com.garvodor.model.FormComponent;

import java.beans.PropertyDescriptor;

/**
 * Provides services to deal with model bindings.
 */
public class BindingServices
	implements ComponentBinder
{
	/**
	 * Shared single instance; the private constructor prevents further instances.
	 */
	public static final BindingServices INSTANCE = new BindingServices();
	private BindingServices() {
	}

	/**
	 * Initializes binding support.
	 */
	@Override
	public void initialize() {
		BindingUtils.initialize();
	}

	/**
	 * Create a new binding group for this form designer.
	 */
	@Override
	public BindingGroup createBindingGroup( DesignContext formModel ) {
		return new DesignBindingGroup( formModel );
	}

	/**
	 * Create a new binding model for this form designer.
	 */
	@Override
	public BindingModel createBindingModel( DesignContext formModel ) {
		return new BindingGraph( formModel );
	}

	/**
	 * Create property support for this binding group.
	 */
	@Override
	public BindingHandle[] createBindings( DesignContext formModel, FormBindingGroup bindingGroup ) {
		// Single-group variant; the variant below combines properties for several groups.
		return BindingFactory.createBindings( formModel, bindingGroup );
	}

	/**
	 * Create property support for these binding groups.
	 */
	@Override
	public BindingHandle[] createBindingsForGroups( DesignContext formModel, FormBindingGroup[] bindingGroups ) {
		return BindingFactory.createBindings( formModel, bindingGroups );
	}

	@Override
	public PropertyDescriptor[] getPropertyDescriptors( BeanInfoSource formModel ) {
		return BindingFactory.getPropertyDescriptors( formModel );
	}

	/**
	 * Create the binding actions for the selected properties.
	 */
	@Override
	public ActionGroup createBindingTarget( BindingHandle[] selection ) {
		// The edit action is always offered; the remove action is added only when at least one
		// selected property already has a binding.
		ActionGroup target = new ActionGroup();
		target.addAction( new BindingEditAction() );
		if( RemoveBindingsAction.anyHasBinding( selection ) )
			target.addAction( new RemoveBindingsAction() );

		return target;
	}

	@Override
	public boolean isBindable( FormComponent c ) {
		return BindingUtils.isBindable( c );
	}

	@Override
	public void bindComponent( FormComponent comp ) {
		BindingUtils.bindComponent( comp );
	}

	@Override
	public FormNode createBindingUpdate( FormBinding binding ) {
		return BindingUtils.createBindingUpdate( binding );
	}

	@Override
	public FormNode createBindingRemoval( FormBinding binding ) {
		return BindingUtils.createBindingRemoval( binding );
	}
}
