/*
 * Adapts the vertical layout support to SwingX's HorizontalLayout by reporting horizontal
 * orientation and returning that layout class. It creates its layout node from an
 * OwnedHorizontalLayout that is tied to this support. Property descriptors are built from
 * HorizontalLayout on first request and cached in a static field shared by all instances.
 */
package com.garvodor;

import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutManager;

import java.beans.PropertyDescriptor;

import org.jdesktop.swingx.HorizontalLayout;

/**
 * Horizontal layout support.
 */
public class HorizontalLayoutSupport
	extends VerticalLayoutSupport
{
	@Override
	public Class<?> getLayoutClass() {
		return HorizontalLayout.class;
	}

	@Override
	public LayoutNode createLayoutNode(ContainerNode designContainer, FormLayoutManager formLayoutManager)
	{
		return NodeFactory.wrapLayout(new OwnedHorizontalLayout(this));
	}

	@Override
	protected boolean isHorizontal() {
		return true;
	}

	@Override
	public PropertyDescriptor [] getPropertyDescriptors()
	{
		if( layoutProperties == null )
			layoutProperties = createPropertyDescriptors( HorizontalLayout.class );

		return layoutProperties;
	}

	static GridModel getLayoutInfo(FormContainer container)
	{
		return createGridLayout( container, true );
	}

	private static PropertyDescriptor [] layoutProperties;
}
