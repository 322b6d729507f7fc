/*
 * Propagates grid-bound edits in a FormContainer to components that shared the edited component's
 * cell origin, using client properties on each FormLayoutConstraints as markers. fixGridBounds
 * handles entries flagged "gridBoundsChanged" and looks up their group from collectGridGroups,
 * which builds GridBoundsGroup keys from each entry's old, or else current, x and y. When every
 * member lines up with the new bounds, the other members receive the same cell bounds.
 */
package com.garvodor;

import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;

import java.util.HashMap;
import java.util.Map;

class GridBoundsFixer
{
	static
	void fixGridBounds( FormContainer cont ) {
		// map to collect groups
		HashMap<GridBoundsGroup,GridBoundsGroup> collectedGroups = null;

		// check all components
		for( Map.Entry<Object,FormLayoutConstraints> entry : cont.getLayout() ) {
			FormLayoutConstraints constr = entry.getValue();

			// get changed bounds
			if( constr.getClientProperty( "gridBoundsChanged" ) == null )
				continue;
			constr.putClientProperty( "gridBoundsChanged", null );
			GridBounds bounds = (GridBounds) constr.getClientProperty( "gridBounds" );
			GridBounds oldBounds = (GridBounds) constr.getClientProperty( "gridBoundsOld" );

			// With no old bounds recorded, the entry is looked up by its current origin.
			if( oldBounds == null )
				oldBounds = bounds;

			// get component group
			if( collectedGroups == null )
				collectedGroups = collectGridGroups( cont );
			GridBoundsGroup key = new GridBoundsGroup( oldBounds.x, oldBounds.y, constr );
			GridBoundsGroup group = (GridBoundsGroup) collectedGroups.get( key );
			if( group != null && group.members != null ) {
				// apply changes to group only if all members share a corner with the new bounds
				boolean bottomRightSame = true;
				boolean originSame = true;
				boolean horizontalSplitSame = true;
				boolean verticalSplitSame = true;
				for( FormLayoutConstraints constr2 : group.members ) {
					GridBounds bounds2 = (GridBounds) constr2.getClientProperty( "gridBounds" );
					originSame = originSame &&
						bounds2.x == bounds.x &&
						bounds2.y == bounds.y;
					horizontalSplitSame = horizontalSplitSame &&
						bounds2.x == bounds.x &&
						bounds2.y + bounds2.height == bounds.y + bounds.height;
					verticalSplitSame = verticalSplitSame &&
						bounds2.x + bounds2.width == bounds.x + bounds.width &&
						bounds2.y == bounds.y;
					bottomRightSame = bottomRightSame &&
						bounds2.x + bounds2.width == bounds.x + bounds.width &&
						bounds2.y + bounds2.height == bounds.y + bounds.height;
				}
				// Each flag is ANDed over all members. For example, with new bounds x=2, y=3 and
				// every member at x=2, y=3, originSame holds; one member failing a flag makes that
				// flag false.
				if( originSame || horizontalSplitSame || verticalSplitSame || bottomRightSame ) {
					// apply changed bounds to group
					for( FormLayoutConstraints constr2 : group.members ) {
						if( constr2 == constr )
							continue;

						FormLayoutConstraintUtils.setCellBounds( constr2, bounds );
						// Clearing the member's flag stops the outer loop from treating it as a
						// separate edit.
						constr2.putClientProperty( "gridBoundsChanged", null );
					}
				}
			}

			constr.putClientProperty( "gridBoundsOld", null );
		}
	}

	private static
	HashMap<GridBoundsGroup,GridBoundsGroup> collectGridGroups( FormContainer cont ) {
		HashMap<GridBoundsGroup,GridBoundsGroup> groups = new HashMap<GridBoundsGroup,GridBoundsGroup>( cont.getComponentCount() + 5 );

		for( Map.Entry<Object,FormLayoutConstraints> entry : cont.getLayout() ) {
			FormLayoutConstraints constr = entry.getValue();

			GridBounds bounds = (GridBounds) constr.getClientProperty( "gridBoundsOld" );
			if( bounds == null )
				bounds = (GridBounds) constr.getClientProperty( "gridBounds" );
			if( bounds == null )
				continue;

			GridBoundsGroup key = new GridBoundsGroup( bounds.x, bounds.y, constr );
			GridBoundsGroup group = (GridBoundsGroup) groups.get( key );
			if( group != null )
				group.addMember( constr );
			else
				groups.put( key, key );
		}

		return groups;
	}
}
