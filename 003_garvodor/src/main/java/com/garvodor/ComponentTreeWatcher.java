package com.garvodor;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ContainerListener;

import javax.swing.CellRendererPane;
import javax.swing.JToolTip;

/**
 * Listens on whole component tree recursively.
 */
public abstract class ComponentTreeWatcher
{
	private final ContainerListener listener;

	public ComponentTreeWatcher() {
		listener = new ContainerListenerAdapter( this );
	}

	/**
	 * Registers comp and its subtree, and onComponentAdded runs for children before their parent.
	 */
	public void addRecursively( Component comp ) {
		// skip ignored components and their children
		if( isIgnored( comp ) )
			return;

		if( comp instanceof Container ) {
			Container cont = (Container) comp;

			// add listener on all non-ignored components to also get notified if they disappear
			cont.addContainerListener( listener );

			// add already existing descendants
			int count = cont.getComponentCount();
			// Children added later arrive through the container listener registered above.
			for( int i = 0; i < count; i++ )
				addRecursively( cont.getComponent( i ) );
		}

		onComponentAdded( comp );
	}

	/**
	 * Mirrors addRecursively by detaching the listener from the whole subtree and reporting
	 * removals children first.
	 */
	public void removeRecursively( Component comp ) {
		// skip ignored components and their children
		if( isIgnored( comp ) )
			return;

		if( comp instanceof Container ) {
			Container cont = (Container) comp;

			cont.removeContainerListener( listener );

			// remove descendants
			int count = cont.getComponentCount();
			for( int i = 0; i < count; i++ )
				removeRecursively( cont.getComponent( i ) );
		}

		onComponentRemoved( comp );
	}

	protected abstract void onComponentAdded( Component comp );
	protected abstract void onComponentRemoved( Component comp );

	/**
	 * Ignored components get no listener and no callbacks, and neither do their descendants.
	 */
	protected boolean isIgnored( Component comp ) {
		return comp instanceof CellRendererPane ||
			   comp instanceof JToolTip;
	}
}
