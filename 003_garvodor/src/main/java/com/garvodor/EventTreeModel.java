/*
 * A base for tree models that delivers insert, remove, change and structure events to registered
 * TreeModelListeners. nodesInserted and nodesChanged look up the affected children through the
 * subclass's getChild. nodesRemoved takes the removed children from the caller. Each fire method
 * builds a single TreeModelEvent only when at least one listener is present and hands it to every
 * listener. valueForPathChanged ignores edits, so subclasses that accept edits must override it.
 */
package com.garvodor;

import javax.swing.event.EventListenerList;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * Base class for tree models that notifies listeners about structure and data changes.
 *
 */
public abstract class EventTreeModel implements TreeModel
{
	/**
	 * Stores listeners as class and listener pairs in one flat array.
	 */
	private final EventListenerList listenerList = new EventListenerList();

	@Override
	public void addTreeModelListener(TreeModelListener l) {
		listenerList.add( TreeModelListener.class, l );
	}

	@Override
	public void removeTreeModelListener(TreeModelListener l) {
		listenerList.remove( TreeModelListener.class, l );
	}

	/**
	 * Children are looked up after the change, so the model must already contain the inserted
	 * nodes at those indices.
	 */
	public void nodesInserted(Object[] path, int[] childIndices) {
		fireNodesInserted( this, path, childIndices, childrenAt( path, childIndices ) );
	}

	/**
	 * Removed nodes can no longer be found through getChild, so the caller must supply them.
	 */
	public void nodesRemoved(Object[] path, int[] childIndices, Object[] children) {
		fireNodesRemoved( this, path, childIndices, children );
	}

	public void nodesChanged(Object[] path, int[] childIndices) {
		// With null indices no children are looked up and null is passed as the children array
		// too.
		fireNodesChanged( this, path, childIndices,
			(childIndices != null) ? childrenAt( path, childIndices ) : null );
	}

	private Object[] childrenAt(Object[] path, int[] childIndices) {
		// The parent is the last element of path. Example: path root,a with indices 0 and 2 yields
		// getChild(a,0) and getChild(a,2).
		Object parent = path[ path.length - 1 ];
		Object[] children = new Object[ childIndices.length ];
		for (int i = 0 ; i < childIndices.length ; i++)
			children[i] = getChild( parent, childIndices[i] );
		return children;
	}

	protected void fireNodesChanged(Object source, Object[] path, int[] childIndices, Object[] children) {
		Object[] listeners = listenerList.getListenerList();
		TreeModelEvent e = null;
		// The array alternates class and listener entries, hence the step of 2. Walking from the
		// end notifies listeners in reverse order of registration.
		for (int i = listeners.length-2 ; i>=0 ; i-=2) {
			if (listeners[i]==TreeModelListener.class) {
				// One event object is created lazily and shared by all listeners; none is built
				// when nobody listens.
				if (e == null)
					e = new TreeModelEvent(source, path, childIndices, children);
				((TreeModelListener)listeners[i+1]).treeNodesChanged(e);
			}
		}
	}

	protected void fireNodesInserted(Object source, Object[] path,
			int[] childIndices, Object[] children) {
		Object[] listeners = listenerList.getListenerList();
		TreeModelEvent e = null;
		for (int i = listeners.length-2 ; i>=0 ; i-=2) {
			if (listeners[i]==TreeModelListener.class) {
				if (e == null)
					e = new TreeModelEvent(source, path, childIndices, children);
				((TreeModelListener)listeners[i+1]).treeNodesInserted(e);
			}
		}
	}

	protected void fireNodesRemoved(Object source, Object[] path, int[] childIndices, Object[] children) {
		Object[] listeners = listenerList.getListenerList();
		TreeModelEvent e = null;
		for (int i = listeners.length-2 ; i>=0 ; i-=2) {
			if (listeners[i]==TreeModelListener.class) {
				if (e == null)
					e = new TreeModelEvent(source, path, childIndices, children);
				((TreeModelListener)listeners[i+1]).treeNodesRemoved(e);
			}
		}
	}

	protected void fireStructureChanged(Object source, Object[] path, int[] childIndices, Object[] children) {
		// Guaranteed to return a non-null array
		Object[] listeners = listenerList.getListenerList();
		TreeModelEvent e = null;
		// Process the listeners last to first, notifying
		// those that are interested in this event
		for (int i = listeners.length-2 ; i>=0 ; i-=2) {
			if (listeners[i]==TreeModelListener.class) {
				if (e == null)
					e = new TreeModelEvent(source, path, childIndices, children);
				((TreeModelListener)listeners[i+1]).treeStructureChanged(e);
			}
		}
	}

	// does nothing by default
	@Override
	public void valueForPathChanged(TreePath path, Object newValue) {
	}

}
