package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutManager;

import java.awt.Container;
import java.awt.Rectangle;

public class LimitedCountLayout
	extends IndexLayoutSupport
{
	/**
	 * No limit until the container bean supplies maxComponentCount.
	 */
	private int maxComponentCount = Integer.MAX_VALUE;

	@Override
	public Class<?> getLayoutClass2() { return null; }

	@Override
	public LayoutNode createLayoutAdapter(ContainerNode parent, FormLayoutManager layout) {
		return null;
	}

	@Override
	public void install( ContainerNode parent, FormContainer container, LayoutNode layoutNode ) {
		super.install( parent, container, layoutNode );

		// Read from the parent bean's BeanInfo. A non-Integer value keeps the current limit.
		Object o = BeanInfoUtils.getBeanValue( getDesignView().getDesignContext().getBeanInfoCache().getBeanInfo( parent.getComponent().getClass() ), "maxComponentCount" );
		if( o instanceof Integer )
			maxComponentCount = (Integer) o;
	}

	@Override
	public DropResult createAddConstraints( DragEvent dragEvent ) {
		// if at max count, disallow drop here
		if( getFormContainer().getComponentCount() >= maxComponentCount )
			return null;

		Container parent = getContainer();
		Rectangle matrix = new Rectangle( 0, 0, parent.getWidth(), parent.getHeight() );

		return new DropResult( null, -1, matrix, null );
	}

	@Override
	public DropResult createNewConstraints( DropRequest dropRequest ) {
		FormContainer parent = getFormContainer();
		FormComponent[] newChildren = dropRequest.getComponents();

		// Counts children after the drop. A new bean adds 1, a copy adds all, and a move adds only
		// those from other parents. For example, with max 3 and 2 children, moving one internal
		// and one external child gives 3, which is allowed.
		int count = parent.getComponentCount();
		if( newChildren == null )
			count++;
		else if( dropRequest.isCopy() )
			count += newChildren.length;
		else {
			for( FormComponent newChild : newChildren ) {
				if( newChild.getParent() != parent )
					count++;
			}
		}

		// if too many components, disallow drop here
		if( count > maxComponentCount )
			return null;

		return super.createNewConstraints( dropRequest );
	}

	@Override
	public LayoutSaver createLayoutSaver( FormProject project ) {
		return new NoLayoutOptionsPanel();
	}

	@Override
	public boolean isOrderBased() { return true; }
	@Override
	public boolean isFreeDesign() { return false; }
	@Override
	public boolean canAlign( FormComponent[] selection ) { return false; }
}
