/*
 * Relays container events to the owning watcher, which adds or removes its listener across the
 * whole added or removed subtree, so components attached later are tracked too.
 */
package com.garvodor;

import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;

/**
 * Forwards added and removed children to a component tree watcher.
 */
class ContainerListenerAdapter
	implements ContainerListener
{
	final ComponentTreeWatcher owner;

	ContainerListenerAdapter( ComponentTreeWatcher owner ) {
		this.owner = owner;
	}

	@Override
	public void componentAdded( ContainerEvent e ) {
		owner.addRecursively( e.getChild() );
	}

	@Override
	public void componentRemoved( ContainerEvent e ) {
		owner.removeRecursively( e.getChild() );
	}
}
