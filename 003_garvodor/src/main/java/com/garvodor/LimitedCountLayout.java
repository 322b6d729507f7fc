/*
 * Handles a container that has no layout class and no layout node, whose children are placed by
 * order, and caps how many children it may hold. initContainer reads the cap from the
 * maxComponentCount bean property of the container's class; otherwise it stays Integer.MAX_VALUE.
 * resolveDropTarget and resolveInsertTarget return null to refuse drops that would exceed the cap.
 * Otherwise they return a result that spans the whole view and has no constraints.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutManager;

import java.awt.Container;
import java.awt.Rectangle;

public class LimitedCountLayout
	extends ComponentSupport
{
	private int maxComponentCount = Integer.MAX_VALUE;

	public Class<?> getLayoutClass2() { return null; }

	@Override
	public LayoutNode createLayoutNode(ContainerNode parent, FormLayoutManager layout) {
		return null;
	}

	@Override
	public void initContainer( ContainerNode parent, FormContainer container, LayoutNode layoutNode ) {
		super.initContainer( parent, container, layoutNode );

		Object o = BeanInfoUtils.getBeanValue( getDesigner().getDesigner().getBeanAccessor().getBeanInfo( NodeFactory.unwrapContainer( parent ).getClass() ), "maxComponentCount" );
		// Only an Integer replaces the cap; a missing value or a value of another type leaves the
		// current cap in place.
		if( o instanceof Integer )
			maxComponentCount = (Integer) o;
	}

	@Override
	public DropResult resolveDropTarget( DragEvent dragEvent ) {
		// if at max count, disallow drop here
		if( getContainer().getComponentCount() >= maxComponentCount )
			return null;

		Container parent = NodeFactory.unwrapContainer( getView() );
		Rectangle matrix = new Rectangle( 0, 0, parent.getWidth(), parent.getHeight() );

		return new DropResult( null, -1, matrix, null );
	}

	@Override
	public DropResult resolveInsertTarget( DropEvent dropRequest ) {
		FormContainer parent = getContainer();
		FormComponent[] newChildren = dropRequest.getComponents();

		int count = parent.getComponentCount();
		// Counts the children after the drop: null counts as one new component, a copy adds all
		// the components, and a move adds only those not already in this container. Example: with
		// a cap of 3 and 2 children, moving 2 components of which one is already a child gives 3
		// and is allowed, while copying both gives 4 and is refused.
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

		Container view = NodeFactory.unwrapContainer( getView() );
		return new DropResult( null, dropRequest.getIndex(), new Rectangle( 0, 0, view.getWidth(), view.getHeight() ), null );
	}

	@Override
	public LayoutSaver createLayoutSaver( FormProject project ) {
		return new NoLayoutOptionsPanel();
	}

	/**
	 * Children are ordered by index rather than placed freely, and alignment commands are
	 * unavailable.
	 */
	public boolean isOrderBased() { return true; }
	public boolean isFreeDesign() { return false; }
	public boolean canAlign( FormComponent[] selection ) { return false; }
}
