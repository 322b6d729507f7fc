/*
 * Contract for the optional binding support that DesignerHooks2 obtains from the form toolkit. It
 * creates binding expressions, handles and results, as well as model and form listeners. It
 * reports which components are bindable and which bean properties exist, and it is told about
 * resets and removed components.
 */
package com.garvodor;

import com.garvodor.model.FormBinding;
import com.garvodor.model.FormBindingGroup;
import com.garvodor.model.FormComponent;

import java.beans.PropertyDescriptor;

public interface DesignerHook
{
	void reset();

	BindingExpression createBindingSource( FormBinding fb );

	BindingExpression createBindingTarget( FormBinding fb );

	ActionGroup createBindingResult( BindingHandle[] parts );

	boolean isComponentBindable( FormComponent component );

	void componentRemoved( FormComponent component );

	PropertyDescriptor[] getBeanProperties( BeanInfoLookup beanInfoLookup );

	DesignerModelListener createModelListener( DesignContext context );

	BindingHandle[] createBindings( DesignContext context, FormBindingGroup group );

	BindingHandle[] createBindingsForGroups( DesignContext context,
											 FormBindingGroup[] groups );

	FormModelAdapter createFormListener( DesignContext context );
}
