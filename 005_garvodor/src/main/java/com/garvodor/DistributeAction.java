/*
 * Spreads more than two components so that the gaps between them are equal along one axis.
 * Subclasses supply the start, the size and the start setter for that axis. The first component
 * after sorting keeps its start, and each later one is placed one gap after the end of the
 * previous one.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

import java.awt.event.ActionEvent;
import java.util.Arrays;

abstract class DistributeAction
	extends GridAwareAction
{
	final ComponentCopier designer;

	public DistributeAction( ComponentCopier designer, DesignContext context,
							 FormComponent[] comps )
	{
		super( designer, context, comps );
		this.designer = designer;
	}

	@Override
	protected boolean isMultiple( FormComponent[] comps ) {
		// Requires more than two components, since with two there is no inner component to move.
		return comps.length > 2;
	}

	@Override
	protected void apply( ActionEvent e, FormComponent[] comps ) {
		int right = Integer.MIN_VALUE;
		int left = Integer.MAX_VALUE;
		int width = 0;

		// build model list
		GridCell[] compList = new GridCell[comps.length];
		for( int i = 0; i < comps.length; i++ ) {
			GridCell mc = new GridCell();
			mc.component = comps[i];
			mc.row = getStart( mc.component );
			// In GridCell, row holds the start and column holds the size.
			mc.column = getSize( mc.component );
			compList[i] = mc;

			left = Math.min( left, mc.row );
			right = Math.max( right, mc.row + mc.column );
			width += mc.column;
		}

		// sort list
		Arrays.sort( compList, new ComponentOrderComparator() );

		// calculate gaps
		int vertGapSize = (right - left - width) / (comps.length - 1);

		// distribute components
		int pos = compList[0].row + compList[0].column + vertGapSize;
		// The gap is the free span divided by the number of gaps, truncated. Starts 0, 15 and 50,
		// each with width 10, give left 0, right 60, width 30 and a gap of (60-0-30)/2 = 15. If
		// sorting puts them in start order, the second moves to 25 and the third stays at 50.
		for( int i = 1; i < compList.length; i++ ) {
			setStart( compList[i].component, pos );
			pos += compList[i].column + vertGapSize;
		}
	}

	abstract int getStart( FormComponent comp );
	abstract int getSize( FormComponent comp );
	abstract void setStart( FormComponent comp, int pos );
}
