package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;

import java.awt.Component;

/**
 * Changes the layout manager of a form container (the layout manager row of the properties
 * view and the layout menu). The changes run through the model, so one change of the layout
 * is one edit in the designer's undo history.
 */
public class ContainerUtils
{
	private ContainerUtils() {
	}

	/**
	 * Whether the layout manager of the container may be changed: its handler does not fix it.
	 */
	public static boolean isContainerUsable( FormContainer container, DesignContext designer ) {
		ContainerHandler handler = designer.getContainerHandler( container );
		return handler == null || !handler.isLayoutLocked();
	}

	/**
	 * Gives the container a new layout manager of the class. The children keep their constraints
	 * only where the new layout takes constraints of the same class; the others are dropped, so
	 * that the new layout places them by its defaults. If the class can not be loaded with the
	 * form's class loader, an error is shown over the owner and nothing is changed.
	 */
	public static void changeLayout( FormContainer container, String layoutClassName,
		DesignContext designer, Component owner )
	{
		FormLayoutManager oldLayout = container.getLayout();
		if( oldLayout != null && oldLayout.getLayoutClass() != null &&
			oldLayout.getLayoutClass().getName().equals( layoutClassName ) )
			return;

		Class<?> layoutClass;
		try {
			layoutClass = Class.forName( layoutClassName, false, designer.getClassLoader() );
		} catch( ClassNotFoundException | LinkageError ex ) {
			Dialogs.showErrorDialog( owner, ResourceMessages.getMessage( ResourceMessages.LAYOUT_MANAGER ),
				layoutClassName, ex );
			return;
		}

		// drop the constraints that the new layout does not take (before the new layout sees them)
		ContainerHandler handler = LayoutFactory.create( layoutClass );
		Class<?> constraintsClass = (handler != null) ? handler.getTargetClass() : null;
		if( oldLayout != null ) {
			for( FormComponent child : container.getComponents() ) {
				FormLayoutConstraints constraints = oldLayout.getConstraints( child );
				if( constraints != null && (constraintsClass == null || constraints.getConstraintsClass() != constraintsClass) )
					oldLayout.setConstraints( child, null );
			}
		}

		container.setLayout( new FormLayoutManager( layoutClass ) );
	}
}
