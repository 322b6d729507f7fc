package com.garvodor;

import java.awt.event.ActionEvent;
import java.util.HashSet;

/**
 * Clear values that are not unique (applies to hor/ver grid axis).
 */
public
class ClearDuplicateValuesAction
	extends AbstractSpecAction
{
	public ClearDuplicateValuesAction( ContainerHandler table, boolean columns ) {
		super( table, columns );
		GridBagSupport.applyStyle( this, 2560 );

		// Enabled only if at least one visible item has a non-null extra, so an empty axis is
		// disabled.
		int[] visibleIndexs = getVisibleIndices();
		if( visibleIndexs.length == 0 ) {
			setEnabled( false );
			return;
		}

		boolean found = false;
		for( int index : visibleIndexs )
			if( getItemAt( index ).getExtra() != null ) {
				found = true;
				break;
			}
		setEnabled( found );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		if( !designer.isEditable() )
			return;

		// Both passes run inside one beginUpdate/endUpdate pair.
		container.beginUpdate();
		int[] visibleIndexs = getVisibleIndices();

		// first clear values of all visible items
		HashSet<Object> anchors = new HashSet<>();
		for( int index : visibleIndexs ) {
			ComponentItem item = getItemAt( index );
			Object anchor = item.getExtra();
			if( anchor != null ) {
				setItemAt( index, new ComponentItem( item.getValue(), item.isFlag(), null ) );
				anchors.add( anchor );
			}
		}

		// for each cleared value, also clear it where it remains only once
		int start = ((AbstractLayoutDesigner) container).getStartIndex();
		for( Object anchor : anchors ) {
			int count = 0;
			int firstIndex = -1;
			for( int index = start, totalCount = getCount() + start; index < totalCount; index++ ) {
				if( StringUtils2.safeEquals( getItemAt( index ).getExtra(), anchor ) ) {
					count++;
					if( firstIndex < 0 )
						firstIndex = index;
				}
			}

			if( count == 1 ) {
				ComponentItem item = getItemAt( firstIndex );
				setItemAt( firstIndex, new ComponentItem( item.getValue(), item.isFlag(), null ) );
			}
		}

		container.endUpdate();
	}
}
