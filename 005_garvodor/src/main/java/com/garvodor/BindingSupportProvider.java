/*
 * A single shared entry point, reached through INSTANCE, that gives the designer its binding
 * features. It constructs a BindingManager and a BindingFlagTable for a DesignContext, and it
 * forwards node, descriptor, bindability and text requests to BindingGroupNodes and BindingUtils.
 */
package com.garvodor;

import com.garvodor.model.FormBinding;
import com.garvodor.model.FormBindingGroup;
import com.garvodor.model.FormComponent;

import java.beans.PropertyDescriptor;

public class BindingSupportProvider
	implements BindingSupport
{
	public static final BindingSupportProvider INSTANCE = new BindingSupportProvider();

	/**
	 * Private, so INSTANCE is the only instance.
	 */
	private BindingSupportProvider() {}

	@Override
	public void resetCaches() {
		BindingUtils.clearCaches();
	}

	@Override
	public FormBinding2 createBindingManager( DesignContext host ) {
		// Each call makes a new manager, which keeps its own live bindings for the given host.
		return new BindingManager( host );
	}

	@Override
	public NameMatcher createBindingRegistry( DesignContext host ) {
		return new BindingFlagTable( host );
	}

	@Override
	public BindingHandle[] getGroupDescriptors( DesignContext context, FormBindingGroup group ) {
		return BindingGroupNodes.createNodes( context, group );
	}

	@Override
	public BindingHandle[] getDescriptorsForGroups( DesignContext context, FormBindingGroup[] groups ) {
		return BindingGroupNodes.createNodesForGroups( context, groups );
	}

	@Override
	public PropertyDescriptor[] getPropertyDescriptors( BeanInfoProvider bip ) {
		return BindingGroupNodes.getBindingDescriptors( bip );
	}

	@Override
	public ActionGroup createChecks( BindingHandle[] nodes ) {
		ActionGroup checks = new ActionGroup();
		checks.addAction( new BindingSelectionAction() );
		// The selection action is always present; the unbind action is added only when
		// UnbindAction.isAnyAffected reports some of the given nodes as affected.
		if( UnbindAction.isAnyAffected( nodes ) )
			checks.addAction( new UnbindAction() );
		return checks;
	}

	@Override
	public boolean isComponentBindable( FormComponent component ) {
		return BindingUtils.isBindable( component );
	}

	@Override
	public void refreshComponent( FormComponent component ) {
		BindingUtils.refreshComponent( component );
	}

	@Override
	public RichText createSourceSpec( FormBinding binding ) {
		return BindingUtils.createSourceText( binding );
	}

	@Override
	public RichText createTargetSpec( FormBinding binding ) {
		return BindingUtils.createTargetText( binding );
	}
}
