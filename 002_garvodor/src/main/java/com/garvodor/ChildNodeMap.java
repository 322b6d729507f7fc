package com.garvodor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Handles MultiOwner for nested forms.
 */
class ChildNodeMap
	extends MultiOwner
{
	/**
	 * Insertion order keeps children in the order their nested forms were first seen.
	 */
	LinkedHashMap<FormFile3,MultiOwner> children = new LinkedHashMap<>();

	/**
	 * Create a MultiOwner that can handle MultiOwners of nested forms.
	 *
	 * @param formFile the form whose nested forms are handled
	 * @param owner the owner passed to the MultiOwner
	 */
	ChildNodeMap( FormFile3 formFile, Object owner ) {
		super( owner );

		FormFile3[] nestedForms = formFile.getNestedForms();
		if( nestedForms == null || nestedForms.length == 0 )
			return;

		// create MultiOwner for all nested forms
		for( FormFile3 childNode : nestedForms )
			if( childNode.isForm() )
				children.put( childNode, new NestedFormOwner( childNode, null ) );
	}

	@Override
	public boolean collectInto( FormUpdateCollector updIf, FormFile3 formFile,
		ArrayList<Object> fileHistory )
	{
		// nested forms not needed
		if( !formFile.needsNestedForms() ) {
			// notify about removed children
			for( FormFile3 childNode : children.keySet() ) {
				// Removal is recorded only for watched names, but every child is released.
				if( updIf.isWatched( childNode.getName() ) ) {
					// History entries come in pairs: the marker first, then the node.
					fileHistory.add( FormUpdateCollector.REMOVED );
					fileHistory.add( childNode );
				}
				updIf.release( childNode );
			}
			children.clear();

			// no need to process child nodes
			return false;
		}

		// process child nodes
		for( Iterator<Map.Entry<FormFile3,MultiOwner>> i = children.entrySet().iterator(); i.hasNext(); ) {
			Map.Entry<FormFile3,MultiOwner> e = i.next();

			// process child node
			FormFile3 childNode = e.getKey();
			MultiOwner childCurrentNode = e.getValue();
			// A child that returns false is dropped and released, like the bulk removal above.
			if( !childCurrentNode.collectInto( updIf, childNode, fileHistory ) ) {
				// child removed
				i.remove();
				updIf.release( childNode );
			}
		}

		FormFile3[] nestedForms = formFile.getNestedForms();
		if( nestedForms != null ) {
			// add owners for added children
			for( FormFile3 childNode : nestedForms ) {
				// Only forms not yet tracked get a new owner, so existing owners keep their state.
				if( childNode.isForm() && !children.containsKey( childNode ) ) {
					children.put( childNode, new NestedFormOwner( childNode, null ) );

					// yes, that's a new one
					if( updIf.isWatched( childNode.getName() ) ) {
						fileHistory.add( FormUpdateCollector.ADDED );
						fileHistory.add( childNode );
					}
				}
			}
		}

		// True tells the caller to keep this node.
		return true;
	}
}
