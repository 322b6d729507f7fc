package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormComponentVisitor;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormRoot;
import com.garvodor.runtime.BeanInfoEx;

import java.awt.BorderLayout;

/**
 * Visitor to fix container components depending on the container flag of their bean info.
 * 
 * @exclude
 */
class LayoutFixVisitor
	implements FormComponentVisitor
{
	final DesignContext designer;

	LayoutFixVisitor( DesignContext designer ) {
		this.designer = designer;
	}

	/**
	 * Always returns true. Components whose bean info or container override is missing are left
	 * unchanged.
	 */
	@Override
	public boolean visit( FormComponent component ) {
		if( component instanceof FormRoot )
			return true;

		// get bean info
		BeanInfoEx bi = designer.beanInfoCache.getBeanInfo( component.getClassName() );
		if( bi == null )
			return true;

		// get container flag
		Boolean container = BeanInfoUtils.getContainerOverride( bi );
		if( container == null )
			return true;

		// Uses the bean's "layoutManager" value, or BorderLayout when none is set.
		if( container && !(component instanceof FormContainer) ) {
			// component is not a container but thinks it is, so fix it

			// get default layout manager
			Class<?> layoutManager = (Class<?>) BeanInfoUtils.getBeanValue( bi, "layoutManager" );
			if( layoutManager == null )
				layoutManager = BorderLayout.class;

			// convert component to container
			ComponentCreator.convertToContainer( component, layoutManager);
		} else if( !container && component instanceof FormContainer &&
				   ((FormContainer)component).getComponentCount() == 0 )
		{
			// component is a container with no children but thinks it is not, so fix it
			ComponentCreator.convertToComponent( component );
		}

		return true;
	}
}
