/*
 * Static entry points that obtain a DesignerHook from the design context's form toolkit and
 * forward each request to it. Every method copes with a null hook: void calls do nothing, array
 * results become empty arrays except getBeanProperties, getFormListener returns a plain
 * FormModelAdapter, and the rest return null or false. A hook is requested again on each call, so
 * nothing is cached here.
 */
package com.garvodor;

import com.garvodor.model.FormBindingGroup;
import com.garvodor.model.FormComponent;

import java.beans.PropertyDescriptor;

public class DesignerHooks2
{
	public static DesignerHook getHook( DesignContext context )
	{
		// Asks the toolkit for an instance created with no constructor arguments; the result may
		// be null.
		return context.getFormToolkit().createInstances(
			DesignerHook.class, new Object[0] );
	}

	public static void resetHook( DesignContext context )
	{
		DesignerHook hook = getHook( context );
		if( hook != null )
			hook.reset();
	}

	public static DesignerModelListener getModelListener( DesignContext context )
	{
		DesignerHook hook = getHook( context );
		return (hook != null) ? hook.createModelListener( context ) : null;
	}

	public static FormModelAdapter getFormListener( DesignContext context )
	{
		DesignerHook hook = getHook( context );
		FormModelAdapter model = (hook != null) ? hook.createFormListener( context ) : null;
		// Never returns null: a no-op FormModelAdapter is used when there is no hook or the hook
		// returns no listener.
		return (model != null) ? model : new FormModelAdapter();
	}

	public static BindingHandle[] getBindings( DesignContext context, FormBindingGroup group )
	{
		DesignerHook hook = getHook( context );
		return (hook != null) ? hook.createBindings( context, group ) : new BindingHandle[0];
	}

	public static BindingHandle[] getBindingsForGroups( DesignContext context,
														FormBindingGroup[] groups )
	{
		DesignerHook hook = getHook( context );
		return (hook != null) ? hook.createBindingsForGroups( context, groups ) : new BindingHandle[0];
	}

	public static PropertyDescriptor[] getBeanProperties( DesignContext context )
	{
		DesignerHook hook = getHook( context );
		// Returns null rather than an empty array when there is no hook.
		return (hook != null) ? hook.getBeanProperties( context.getBeanInfoLookup() ) : null;
	}

	public static ActionGroup getBindingResult( DesignContext context, BindingHandle[] bindingHandles )
	{
		DesignerHook hook = getHook( context );
		return (hook != null) ? hook.createBindingResult( bindingHandles ) : null;
	}

	public static boolean isComponentBindable( Toolkit2 toolkit, FormComponent component )
	{
		// Takes the toolkit directly, so it works without a DesignContext.
		DesignerHook hook = toolkit.createInstances( DesignerHook.class, new Object[0] );
		return hook != null && hook.isComponentBindable( component );
	}

	public static void componentRemoved( DesignContext context, FormComponent component )
	{
		DesignerHook hook = getHook( context );
		if( hook != null )
			hook.componentRemoved( component );
	}
}
