/*
 * Converts between AWT objects and their node wrappers; every wrap call creates a new wrapper and
 * every unwrap returns the object inside, with null mapped to null both ways.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Container;
import java.awt.LayoutManager;

public class NodeFactory
{
	private NodeFactory() {
	}

	public static ComponentNode wrap( Component c ) {
		if( c == null )
			return null;
		// Every Swing JComponent is a Container, so a JButton, for instance, becomes an
		// AwtContainerNode here.
		return (c instanceof Container)
			? new AwtContainerNode( (Container) c )
			: new AwtComponentNode( c );
	}

	public static ContainerNode wrapContainer( Container c ) {
		if( c == null )
			return null;
		return (c != null) ? new AwtContainerNode( c ) : null;
	}

	public static Component unwrapComponent( ComponentNode c ) {
		return (c != null) ? c.getComponent() : null;
	}

	public static Container unwrapContainer( ContainerNode c ) {
		return (c != null) ? c.getComponent() : null;
	}

	public static LayoutNode wrapLayout( LayoutManager l ) {
		return (l != null) ? new AwtLayoutNode( l ) : null;
	}

	public static LayoutManager unwrapLayout( LayoutNode l ) {
		// The node must wrap an AWT LayoutManager, otherwise the cast fails.
		return (l != null) ? (LayoutManager) l.getLayoutManager() : null;
	}

	/** Returns whether a ComponentNode wraps an AWT component (also true for AWT containers). */
	public static boolean isLeaf( ComponentNode c ) {
		return (c instanceof AwtComponentNode);
	}

	public static boolean isSwingToolkit( Toolkit2 toolkit ) {
		// When the Swing toolkit failed to load, the registry returns null and this yields true
		// only for a null argument.
		return (toolkit == ToolkitRegistry.getSwingToolkit());
	}

}
