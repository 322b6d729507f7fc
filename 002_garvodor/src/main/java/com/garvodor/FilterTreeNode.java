/*
 * Wraps a PropertyOwner tree for a filterable tree view. Each node keeps its full child list, an
 * optional filtered subset and a styled label that shows the child count. Nodes are built either
 * from given children or recursively from the model's children, and each child gets its parent
 * link. applyFilter replaces the visible subset and rebuilds the label. getVisibleChildren and
 * hasVisibleChildren fall back to all children while no filter is active.
 */
package com.garvodor;

import java.util.ArrayList;
import java.util.List;

class FilterTreeNode {
	final PropertyOwner model;
	final List<FilterTreeNode> children;
	/**
	 * Null while no filter is applied; otherwise it holds the children that matched the last
	 * filter, and it may be empty.
	 */
	private List<FilterTreeNode> visibleChildren;
	FilterTreeNode parent;
	boolean filterMatched;
	/**
	 * Records that applyFilter set filterMatched because a child matched, so that clearing the
	 * filter resets only a flag this node set itself.
	 */
	boolean filterMatchedBySelf;
	boolean expanded;
	private FormNode label;

	FilterTreeNode( PropertyOwner model, List<FilterTreeNode> children ) {
		this.model = model;
		this.children = children;

		if( children != null ) {
			for( FilterTreeNode child : children )
				child.parent = this;
			updateLabel();
		}
	}

	FilterTreeNode( PropertyOwner model ) {
		this.model = model;

		if( model.children != null ) {
			children = new ArrayList<>( model.children.length );
			for( PropertyOwner child : model.children ) {
				FilterTreeNode childNode = new FilterTreeNode( child );
				childNode.parent = this;
				children.add( childNode );
			}
			updateLabel();
		} else
			children = null;
	}

	void applyFilter( RangeMatcher filter ) {
		// updateLabel reads children, so leaf nodes must return here before it runs.
		if( children == null )
			return;

		if( filter != null ) {
			visibleChildren = new ArrayList<>( children.size() );
			for( FilterTreeNode child : children ) {
				if( PropertyTableModel.matchesFilter( filter, child.model ) )
					visibleChildren.add( child );
			}

			// mark as matched if filter matches one of the children
			if( !filterMatched && visibleChildren.size() > 0 ) {
				filterMatched = true;
				filterMatchedBySelf = true;
			}
		} else {
			visibleChildren = null;

			if( filterMatchedBySelf ) {
				filterMatched = false;
				filterMatchedBySelf = false;
			}
		}

		updateLabel();
	}

	Object getLabel() {
		if( label != null )
			return label;

		BindingExpression category = model.property.getEditorSettings();
		return (category != null) ? category : model.property.getDisplayName();
	}

	boolean hasChildren() {
		return children != null;
	}

	boolean hasVisibleChildren() {
		return (visibleChildren != null) ? (!visibleChildren.isEmpty()) : (children != null);
	}

	List<FilterTreeNode> getVisibleChildren() {
		return (visibleChildren != null) ? visibleChildren : children;
	}

	private void updateLabel() {
		String displayName = model.property.getDisplayName();
		label = new FormNode()
			.append( displayName ).append( ' ' )
			.style( Colors.PLAIN )
			.style( new Colors( 1, -2f, null, null, null ) )
			.append( '(' );
		// Children whose property is a NullValueNode are left out of the count, so five children
		// with one such child show "(4".
		int n = children.size();
		for( FilterTreeNode child : children ) {
			if( child.model.property instanceof NullValueNode )
				n--;
		}
		label.append( n );
		if( visibleChildren != null ) {
			label.append( ", " )
				.style( Colors.DIMMED )
				.append( MessageTable.getFormattedString( 1039, visibleChildren.size() ) )
				.resetStyle();
		}
		if( model.property.isEditable() ) {
			int countNestedCategories = countSetItems();
			if( countNestedCategories > 0 ) {
				label.append( ", " )
					.style( Colors.DIMMED )
					.append( countNestedCategories ).append( " set" ).resetStyle();
			}
		}
		label.append( ')' ).resetStyle();

		// style trailing parenthesized part of the display name
		int idx = displayName.lastIndexOf( '(' );
		// Only a name that ends in ')' gets a range. For "Size (px)" the range starts at index 5,
		// the last '(', and runs 4 characters to the end.
		if( idx >= 0 && displayName.charAt( displayName.length() - 1 ) == ')' ) {
			int len = displayName.length() - idx;
			label.addHighlightRange( new HighlightRange( idx, len, Colors.PLAIN ) );
		}
	}

	private int countSetItems() {
		int n = 0;
		for( FilterTreeNode child : children ) {
			if( child.model.property.isModified() )
				n++;
		}
		return n;
	}
}
