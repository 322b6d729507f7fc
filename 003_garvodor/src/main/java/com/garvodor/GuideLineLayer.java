package com.garvodor;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;

/**
 * Layer above the column headers that visualizes groups of columns sharing
 * the same size group value, by drawing lines connecting the group's columns.
 * Groups that would overlap are drawn on further rows, growing the layer.
 *
 * @see CellGrid
 */
public class GuideLineLayer
	extends Figure
	implements BoundsAware
{

	private static final int ROW_STEP = 3;

	private final ContainerModel component;


	public GuideLineLayer(ContainerModel comp) {
		component = comp;
	}

	/**
	 * Adjusts the bounds of the layer to the horizontal extent of the grid,
	 * keeping the requested y and a minimum height.
	 *
	 * @param r The requested bounds
	 */
	@Override
	public void intersects(Rectangle r) {
		Point o = r.getLocation();
		CellGrid grid = component.getGrid();
		// The height never drops below two row steps plus one pixel, and only grows.
		setBounds(o.x + grid.getColumnsMin(), r.y, grid.getColumnsSize(),
			Math.max(getHeight(), UIScaler.scale(ROW_STEP * 2) + 1));
	}

	@Override
	public void paint(Graphics g) {
		if (component.getLineCount() == 0)
			return;

		// get horizontal sizes
		int[] horz = component.getHorizontalSizes();
		if (horz == null)
			return;

		// extract shared size groups
		int[][] groups = groupEqualIndices(horz);
		if (groups == null)
			return;

		CellGrid grid = component.getGrid();

		// grid information is out of date
		if (grid.totalWidth != component.getLineCount()) {
			repaint();
			return;
		}

		// Groups are one-based, so they are shifted only when the grid counts lines from zero.
		if (grid.count == 0) {
			// convert to zero-based indices
			for (int[] group : groups) {
				for (int i = 0; i < group.length; i++)
					group[i]--;
			}
		}

		// paint lines
		paintLines(g, groups, grid);
	}

	protected void paintLines(Graphics g, int[][] groups, CellGrid grid) {
		if (groups == null || grid.totalWidth == 0)
			return;

		g.setColor(ColorScheme.getTextColor());

		int[] lines = grid.getColumnGaps();
		int rows = 1;
		int baseline = 0;
		int step = UIScaler.scale(ROW_STEP);

		// Each pass draws, on a lower baseline, the groups that do not overlap the last group
		// drawn in that pass. Drawn groups are set to null. The loop ends after a pass that skips
		// nothing.
		while (rows != 0) {
			rows = 0;
			int prevEnd = -1;
			baseline += step;

			// render all groups at current row
			for (int i = 0; i < groups.length; i++) {
				int[] group = groups[i];
				if (group == null)
					continue;

				// detect if row must be incremented
				if (i > 0 && group[0] < prevEnd) {
					rows++;
					continue;
				}

				int s = 0;
				int e = 0;
				for (int j = 0; j < group.length; j++) {
					// lines holds two positions per line, its start and its end. x is the line's
					// center, relative to lines[0].
					int index = (group[j] - grid.count) * 2;
					int x = lines[index] + (lines[index + 1] - lines[index]) / 2 - lines[0];
					if (j == 0)
						s = x;
					else if (j == group.length - 1)
						e = x;

					g.drawLine(x, 1, x, baseline);
				}

				// The joining line stops one pixel short of each end.
				g.drawLine(s + 1, baseline, e - 1, baseline);

				prevEnd = group[group.length - 1];
				groups[i] = null;
			}
		}

		// The layer grows to fit the deepest row.
		if (baseline >= getHeight())
			setSize(getWidth(), baseline + 1);
	}

	/**
	 * Extract shared size groups from grid information.
	 *
	 * @param sizes Group value per column, 0 for none
	 *
	 * @return Array of arrays of column indices (1-based), or null for none
	 */
	static int[][] groupEqualIndices(int[] sizes) {
		// scanning algorithm modifies array, so copy it
		int[] sz = sizes.clone();

		ArrayList<int[]> ans = null;
		for (int i = 0; i < sz.length; i++) {
			// Later members were consumed in sz, so they reach here with count 1 and are skipped.
			int value = sizes[i];
			if (value == 0)
				continue;

			// count members of group (including 'this' node)
			int count = 1;
			for (int j = i + 1; j < sz.length; j++) {
				if (sz[j] == value)
					++count;
			}
			if (count == 1)
				// no grouping for one member
				continue;

			// prepare list of node indices within group (allocated now...)
			int[] group = new int[count];
			int offset = 0;

			// insert 'this' node as group leader
			group[offset++] = i + 1;	// indexing is one-based
			sz[i] = 0;	// consume node in scanning

			// sz[i] is already zero, so the leader is not added twice. Indices come out ascending,
			// and groups are ordered by leader.
			for (int j = i; j < sz.length; j++) {
				if (sz[j] == value) {
					group[offset++] = j + 1;	// indexing is one-based
					sz[j] = 0;	// consume node in scanning
				}
			}

			// defer allocation of top-level list until group has been found
			if (ans == null)
				ans = new ArrayList<int[]>();

			ans.add(group);
		}

		return (ans != null) ? ans.toArray(new int[ans.size()][]) : null;
	}

}
