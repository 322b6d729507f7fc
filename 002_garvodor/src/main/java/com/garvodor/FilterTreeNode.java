package com.garvodor;

import java.util.ArrayList;
import java.util.List;

class FilterTreeNode {
	final PropertyOwner model;
	final List<FilterTreeNode> children;
	private List<FilterTreeNode> visibleChildren;
	FilterTreeNode parent;
	boolean filterMatched;
	boolean filterMatchedBySelf;
	boolean expanded;
	private BindingResult label;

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

		if( model.childModels != null ) {
			children = new ArrayList<>( model.childModels.length );
			for( PropertyOwner child : model.childModels ) {
				FilterTreeNode childNode = new FilterTreeNode( child );
				childNode.parent = this;
				children.add( childNode );
			}
			updateLabel();
		} else
			children = null;
	}

	void applyFilter( TreeFilter filter ) {
		if( children == null )
			return;

		if( filter != null ) {
			visibleChildren = new ArrayList<>( children.size() );
			for( FilterTreeNode child : children ) {
				if( PropertyTableModel.matches( filter, child.model ) )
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

		BindingResult category = model.property.getCategory();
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
		label = new BindingResult()
			.append( displayName ).appendChar( ' ' )
			.applyStyle( TextStyleSpec.PLAIN )
			.applyStyle( new TextStyleSpec( 1, -2f, null, null, null ) )
			.appendChar( '(' );
		int n = children.size();
		for( FilterTreeNode child : children ) {
			if( child.model.property instanceof NullValueNode )
				n--;
		}
		label.appendInt( n );
		if( visibleChildren != null ) {
			label.append( ", " )
				.applyStyle( TextStyleSpec.MUTED )
				.appendLimited( MessageTable.getFormattedString( 1039, visibleChildren.size() ), 2 )
				.lineBreak();
		}
		if( model.property.isRequired() ) {
			int countNestedCategories = countSetItems();
			if( countNestedCategories > 0 ) {
				label.append( ", " )
					.applyStyle( TextStyleSpec.MUTED )
					.appendInt( countNestedCategories ).append( " set" ).lineBreak();
			}
		}
		label.appendChar( ')' ).lineBreak().lineBreak();

		// style trailing parenthesized part of the display name
		int idx = displayName.lastIndexOf( '(' );
		if( idx >= 0 && displayName.charAt( displayName.length() - 1 ) == ')' ) {
			int len = displayName.length() - idx;
			label.applyRange( new HighlightRange( idx, len, TextStyleSpec.PLAIN ) );
		}
	}

	private int countSetItems() {
		int n = 0;
		for( FilterTreeNode child : children ) {
			if( child.model.property.isEditable() )
				n++;
		}
		return n;
	}
}
