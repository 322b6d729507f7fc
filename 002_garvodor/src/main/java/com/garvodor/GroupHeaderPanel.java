package com.garvodor;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;

/**
 * Container for group headers. Used in grid layout manager tables.
 */
public class GroupHeaderPanel
	extends Backdrop
	implements BoundsConsumer
{
	/**
	 * Vertical distance between nesting levels of group lines, before UI scaling.
	 */
	private static final int LINE_SPACING = 3;

	private final GridModel2 table;

	public GroupHeaderPanel( GridModel2 table ) {
		this.table = table;
	}

	/**
	 * Keeps the current height if it is larger than the minimum of scale2(6) + 1. drawGroupLines
	 * may have enlarged it, and this must not shrink it.
	 */
	@Override
	public void setBounds2( Rectangle bounds ) {
		Point tablePos = table.getOwnerPanel().locationOf( table );
		CellGrid compElement = table.getComponentElement();

		setBounds(
			tablePos.x + compElement.getColumnsMin(),
			bounds.y,
			compElement.getColumnsSize(),
			Math.max( getHeight(), UIScaler.scale2( 6 ) + 1 ) );
	}

	@Override
	public void paint( Graphics g ) {
		if( table.getColumnCount() == 0 )
			return;

		int[] compGroupIds = table.getGroupIds();
		if( compGroupIds == null )
			return;

		int[][] groupIndices = groupIds2Indices( compGroupIds );
		if( groupIndices == null )
			return;

		CellGrid compElement = table.getComponentElement();
		// On a column count mismatch the panel is packed and nothing is drawn on this pass.
		if( compElement.columnCount != table.getColumnCount() ) {
			// pack panel if column count of table and component element do not match
			packPanel();
			return;
		}

		// groupIds2Indices yields 1-based indices. With firstIndex 0 they are shifted to 0-based.
		if( compElement.count == 0 )
			for( int[] groupIndex : groupIndices )
				for( int j = 0; j < groupIndex.length; j++ )
					groupIndex[j]--;

		drawGroupLines( g, groupIndices, compElement );
	}

	/**
	 * Each outer pass draws one horizontal level at y. A group starting before the previously
	 * drawn group's last column is deferred to a deeper level. Drawn groups are nulled, so
	 * groupIndices is consumed.
	 */
	protected void drawGroupLines( Graphics g, int[][] groupIndices, CellGrid compElement ) {
		if( groupIndices == null || compElement.columnCount == 0 )
			return;

		g.setColor( UIColors.getGroupLineColor() );

		int[] colX = compElement.getColumnPositions();

		boolean repeat = true;
		int y = 0;
		int step = UIScaler.scale2( LINE_SPACING );

		for( y += step; repeat; y += step ) {
			repeat = false;
			int last = -1;
			for( int i = 0; i < groupIndices.length; i++ ) {
				int[] groupIndex = groupIndices[i];
				if( groupIndex == null )
					continue;

				if( i > 0 && groupIndex[0] < last ) {
					repeat = true;
					continue;
				}

				int px1 = 0;
				int px2 = 0;
				for( int j = 0; j < groupIndex.length; j++ ) {
					// colX holds a start and end position per column. Example: colX {10,30,...}
					// and index firstIndex give px = 10 + 10 - 10 = 10, the column's center
					// relative to colX[0].
					int ci = (groupIndex[j] - compElement.count) * 2;
					int px = colX[ci] + ((colX[ci+1] - colX[ci]) / 2) - colX[0];
					if( j == 0 )
						px1 = px;
					else if( j == groupIndex.length - 1 )
						px2 = px;

					g.drawLine( px, 1, px, y );
				}
				g.drawLine( px1 + 1, y, px2 - 1, y );
				last = groupIndex[groupIndex.length - 1];
				groupIndices[i] = null;
			}
		}

		// after painting determine required height and set panel height
		// (if required height differs from current height)
		if( y - step >= getHeight() )
			setPanelSize( getWidth(), y - step + 1 );

	}

	/**
	 * Example: {1,0,1,2,2,3} gives {{1,3},{4,5}}: 1-based positions, groups ordered by first
	 * member. Returns null if no group has two or more members.
	 */
	static int[][] groupIds2Indices( int[] groupIds ) {
		// use a clone, so that changes can be made without affecting caller
		groupIds = groupIds.clone();

		ArrayList<int[]> allGroupList = null;
		for( int i = 0; i < groupIds.length; i++ ) {
			int id = groupIds[i];
			if( id == 0 )
				continue;	// group id 0 means "no group"

			// count members of group
			int count = 1;
			for( int j = i + 1; j < groupIds.length; j++ ) {
				if( groupIds[j] == id )
					count++;
			}
			if( count == 1 )
				continue;	// groups with one member are ignored

			// get group indices
			int[] groupIndices = new int[count];
			for( int j = i, k = 0; j < groupIds.length; j++ ) {
				if( groupIds[j] == id ) {
					groupIndices[k++] = j + 1;
					// Clearing processed members keeps later occurrences of this id from starting
					// a new group.
					groupIds[j] = 0;
				}
			}

			if( allGroupList == null )
				allGroupList = new ArrayList<>();
			allGroupList.add( groupIndices );
		}

		return (allGroupList != null)
			? allGroupList.toArray( new int[allGroupList.size()][] )
			: null;
	}
}
