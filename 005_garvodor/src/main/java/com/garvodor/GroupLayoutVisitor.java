/*
 * Rewrites group names inside GroupLayout containers of a form. For each visited container whose
 * layout class is GroupLayout, the horizontal and vertical group strings are parsed into one group
 * tree whose groups are indexed in a GroupTable. Each rename found in that table is applied, and
 * the tree is encoded back. Each property is written only if its new string differs from the old
 * one, and visit returns true in every case.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormComponentVisitor;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutManager;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.jdesktop.layout.GroupLayout;

final class GroupLayoutVisitor
	implements FormComponentVisitor
{
	final HashMap renameMap;

	GroupLayoutVisitor( HashMap renameMap ) {
		this.renameMap = renameMap;
	}

	@Override
	public boolean visit( FormComponent fc ) {
		if( !(fc instanceof FormContainer) )
			return true; // ignore

		FormLayoutManager lm = ((FormContainer)fc).getLayout();
		if( lm == null || lm.getLayoutClass() != GroupLayout.class )
			return true; // ignore

		String oldH = lm.getPropertyString( "$horizontalGroup" );
		String oldV = lm.getPropertyString( "$verticalGroup" );

		GroupTable registry = new GroupTable();
		GroupDef root = LayoutStringCodec.parseGroup( registry, fc.getName(), oldH, oldV );

		// apply renames
		boolean changed = false;
		// Keys are old group names and values are new ones; both must be Strings, or the unchecked
		// cast fails on use.
		for( Map.Entry<String,String> e : (Set<Map.Entry<String,String>>) renameMap.entrySet() ) {
			GroupDef g = registry.findGroup( e.getKey() );
			if( g != null ) {
				g.rename( e.getValue() );
				changed = true;
			}
		}
		if( !changed )
			return true; // nothing to do

		String newH = LayoutStringCodec.encodeHorizontal( root );
		String newV = LayoutStringCodec.encodeVertical( root );

		if( !StringUtils.isEqual( oldH, newH ) )
			lm.setPropertyString( "$horizontalGroup", newH );
		if( !StringUtils.isEqual( oldV, newV ) )
			lm.setPropertyString( "$verticalGroup", newV );

		return true;
	}
}
