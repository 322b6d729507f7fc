package com.garvodor;

import com.garvodor.model.FormBinding;
import com.garvodor.model.FormBindingGroup;
import com.garvodor.model.FormComponent;

import java.beans.PropertyDescriptor;

/**
 * Provides services to deal with model bindings.
 */
public class BindingServices
	implements DesignerHook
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
	public void reset() {
		BindingUtils.initialize();
	}

	/**
	 * Create a new binding group for this form designer.
	 */
	@Override
	public FormModelAdapter createFormListener( DesignContext formModel ) {
		return formModel.getDirections();
	}

	/**
	 * Create a new binding model for this form designer.
	 */
	@Override
	public DesignerModelListener createModelListener( DesignContext formModel ) {
		return new DesignBindingGroup( formModel );
	}

	/**
	 * Create property support for this binding group.
	 */
	@Override
	public BindingHandle[] createBindings( DesignContext formModel, FormBindingGroup bindingGroup ) {
		// Single-group variant; the variant below combines properties for several groups.
		return BindingActions.createBindingActions( formModel, bindingGroup );
	}

	/**
	 * Create property support for these binding groups.
	 */
	@Override
	public BindingHandle[] createBindingsForGroups( DesignContext formModel, FormBindingGroup[] bindingGroups ) {
		return BindingActions.createMultiBindingActions( formModel, bindingGroups );
	}

	@Override
	public PropertyDescriptor[] getBeanProperties( BeanInfoLookup formModel ) {
		return BindingActions.findBindingProperties( formModel );
	}

	/**
	 * Create the binding actions for the selected properties.
	 */
	@Override
	public ActionGroup createBindingResult( BindingHandle[] selection ) {
		// The edit action is always offered; the remove action is added only when at least one
		// selected property already has a binding.
		ActionGroup target = new ActionGroup();
		target.addAction( new BindingEditAction() );
		if( RemoveBindingsAction.anyHasBinding( selection ) )
			target.addAction( new RemoveBindingsAction() );

		return target;
	}

	@Override
	public boolean isComponentBindable( FormComponent c ) {
		return BindingUtils.isBindable( c );
	}

	@Override
	public void componentRemoved( FormComponent comp ) {
		BindingUtils.bindComponent( comp );
	}

	@Override
	public BindingExpression createBindingSource( FormBinding binding ) {
		return BindingUtils.getSourceExpression( binding );
	}

	@Override
	public BindingExpression createBindingTarget( FormBinding binding ) {
		return BindingUtils.getTargetExpression( binding );
	}
}
