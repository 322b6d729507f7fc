package com.garvodor;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;

/**
 * A node in a tree with an array of objects.
 * The top level node may be without objects (items=null).
 */
public class ArrayTreeNode<T>
	extends DefaultMutableTreeNode
{
	protected final T[] items;

	public ArrayTreeNode() {
		this.items = null;
	}

	@SafeVarargs
	public ArrayTreeNode( T... items ) {
		this.items = items;
	}

	public int getItemCount() {
		return items.length;
	}

	public T getItem( int i ) {
		return items[i];
	}

	/**
	 * Add not allowed.
	 */
	@Override
	public void add( MutableTreeNode newChild ) {
		throw new IllegalArgumentException();
	}

	/**
	 * Insert not allowed.
	 */
	@Override
	public void insert( MutableTreeNode newChild, int childIndex ) {
		throw new IllegalArgumentException();
	}

}
