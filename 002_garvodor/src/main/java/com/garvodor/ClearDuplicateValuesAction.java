package com.garvodor;

import java.awt.event.ActionEvent;
import java.util.HashSet;

/**
 * Clear values that are not unique (applies to hor/ver grid axis).
 */
public
class ClearDuplicateValuesAction
	extends GridAxisModel
{
	public ClearDuplicateValuesAction( GridModel2 table, boolean columns ) {
		super( table, columns );
		ActionUtils.applyKeyBinding( this, 2560 );

		// Enabled only if at least one visible item has a non-null extra, so an empty axis is
		// disabled.
		int[] visibleIndexs = getVisibleIndices();
		if( visibleIndexs.length == 0 ) {
			setEnabled( false );
			return;
		}

		boolean found = false;
		for( int index : visibleIndexs )
			if( getAxisItem( index ).getExtra() != null ) {
				found = true;
				break;
			}
		setEnabled( found );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		if( !ChangeGuard.canChange() )
			return;

		// Both passes run inside one beginChange/endChange pair.
		owner.beginChange();
		int[] visibleIndexs = getVisibleIndices();

		// first clear values of all visible items
		HashSet<Object> anchors = new HashSet<>();
		for( int index : visibleIndexs ) {
			TaggedValue item = getAxisItem( index );
			Object anchor = item.getExtra();
			if( anchor != null ) {
				setAxisItem( index, new TaggedValue( item.getValue(), item.isEnabled(), null ) );
				anchors.add( anchor );
			}
		}

		// for each cleared value, also clear it where it remains only once
		int start = ((GridModel2)owner).getStartIndex();
		for( Object anchor : anchors ) {
			int count = 0;
			int firstIndex = -1;
			for( int index = start, totalCount = getAxisCount() + start; index < totalCount; index++ ) {
				if( StringUtils2.safeEquals( getAxisItem( index ).getExtra(), anchor ) ) {
					count++;
					if( firstIndex < 0 )
						firstIndex = index;
				}
			}

			if( count == 1 ) {
				TaggedValue item = getAxisItem( firstIndex );
				setAxisItem( firstIndex, new TaggedValue( item.getValue(), item.isEnabled(), null ) );
			}
		}

		owner.endChange();
	}
}
