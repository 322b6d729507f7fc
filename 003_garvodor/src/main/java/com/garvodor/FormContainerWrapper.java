/*
 * Adapts a FormContainer to MigLayout's ContainerWrapper interface. Each child is exposed through
 * its own ComponentWrapperBase, the reading direction is always left to right, and debug cell
 * painting does nothing.
 */
package com.garvodor;

import com.garvodor.model.FormContainer;

import net.miginfocom.layout.ComponentWrapper;
import net.miginfocom.layout.ContainerWrapper;

/**
 * Wrap the form container.
 *
 */
class FormContainerWrapper extends ComponentWrapperBase
		implements ContainerWrapper
{
	private final FormContainer formContainer;

	FormContainerWrapper( FormContainer formContainer ) {
		super( formContainer );
		this.formContainer = formContainer;
	}

	public ComponentWrapper[] getComponents() {
		int count = formContainer.getComponentCount();
		ComponentWrapper[] cws = new ComponentWrapper[ count ];
		for( int i = 0; i < count; i++ )
			cws[i] = new ComponentWrapperBase( formContainer.getComponent( i ) );
		return cws;
	}

	public int getComponentCount() {
		return formContainer.getComponentCount();
	}

	public Object getLayout() {
		return getComponent();
	}

	public boolean isLeftToRight() {
		return true;
	}

	public void paintDebugCell( int x, int y, int w, int h ) {
	}
}
