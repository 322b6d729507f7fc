package com.garvodor;

import com.garvodor.model.FormBinding;
import com.garvodor.model.FormBindingGroup;
import com.garvodor.model.FormRoot;

/**
 * Tells in which directions a component property takes part in the form's data bindings (the
 * status icon of the property's row in the properties view).
 */
public class BindingDirections
	extends FormModelAdapter
{
	/** the property is the target of a binding (its value comes from the source) */
	public static final int TARGET = 1;
	/** the property is the source of a binding */
	public static final int SOURCE = 2;

	private final DesignContext designer;

	BindingDirections( DesignContext designer ) {
		this.designer = designer;
	}

	/**
	 * As the binding hook's form listener: the direction flags of the component's property.
	 */
	@Override
	public int resolveCodeWith( String componentName, String propertyName ) {
		return getDirectionFlags( componentName, propertyName );
	}

	/**
	 * TARGET and/or SOURCE for the property of the named component; 0 if it is not bound.
	 */
	public int getDirectionFlags( String componentName, String propertyName ) {
		FormRoot root = designer.getRoot();
		if( root == null || componentName == null )
			return 0;

		int flags = 0;
		for( FormBindingGroup bindingGroup : root.getBindingGroups() ) {
			for( FormBinding binding : bindingGroup.getBindings() ) {
				// the paths may be EL expressions, the target path with an update trigger suffix
				if( componentName.equals( binding.getTarget() ) && propertyName.equals( BindingUtils.getPropertyName( binding.getTargetPath() ) ) )
					flags |= TARGET;
				if( componentName.equals( binding.getSource() ) && propertyName.equals( BindingUtils.getPropertyName( binding.getSourcePath() ) ) )
					flags |= SOURCE;
			}
		}
		return flags;
	}
}
