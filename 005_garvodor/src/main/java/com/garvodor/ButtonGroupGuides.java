package com.garvodor;

import com.garvodor.model.FormComponent;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Arrays;

/** Zeichnet Führungslinien für Komponenten,
 * die mit einer gemeinsamen ButtonGroup verknüpft sind.
 */
@SuppressWarnings("serial")
class ButtonGroupGuides
	extends Backdrop
{
	/**
	 * Line coordinates are local to this component once normalizeGuides has run.
	 */
	private final ArrayList<GuideLine> guideLines = new ArrayList<GuideLine>();

	final BorderFactory2 factory;

	ButtonGroupGuides(final BorderFactory2 outerClass, String groupName) {
		factory = outerClass;

		FormComponent[] componentsInGroup = ComponentCreator.findByProperty(outerClass.context.getModel(), "$buttonGroup", groupName);
		// Fewer than two buttons get no guides, and the bounds are never set.
		if(componentsInGroup.length < 2) return;

		// check whether all components are horizontally/vertically aligned
		boolean horizontal = true;
		boolean vertical = true;
		Rectangle[] bounds = new Rectangle[componentsInGroup.length];
		for(int i = 0; i < componentsInGroup.length; i++) {
			bounds[i] = outerClass.getBounds(componentsInGroup[i]);
			if(i > 0) {
				// Here "horizontal" means all share the left x, a column; "vertical" means all
				// share the top y, a row.
				if(horizontal && bounds[i].x != bounds[0].x) horizontal = false;
				if(vertical && bounds[i].y != bounds[0].y) vertical = false;
			}
		}

		// add guideline(s)
		if(horizontal) {
			// simple formula
			addColumnGuides(bounds, 0, bounds.length);
		}
		else if(vertical) {
			// simple formula
			addRowGuides(bounds);
		}
		else {
			// advanced formula
			addGroupGuides(bounds);
		}

		// translate guide lines to begin at position (0,0)
		normalizeGuides();
	}


	/** Adds guide lines for the components in the given range, which form one column.
	 *  Returns the guide point at the first component of the range.
	 */
	private Point addColumnGuides(final Rectangle[] bounds, int start, int end) {
		// minimal x-position
		int guideX = Integer.MAX_VALUE;
		for(int i = start; i < end; i++)
			guideX = Math.min(guideX, bounds[i].x);
		// The column guide sits 7 scaled pixels left of the leftmost component in the range.
		guideX -= UIScaler.scale2(7);

		// add horizontal lines and find y-range
		int blipY = -1; // y-position of the first component
		int guidesTopY = Integer.MAX_VALUE;
		int guidesBottomY = Integer.MIN_VALUE;
		for(int i = start; i < end; i++) {
			Rectangle r = bounds[i];
			// The line meets the vertical centre, e.g. y 100 with height 21 gives 110.
			int y = r.y + r.height / 2;
			guideLines.add(new GuideLine(guideX, y, r.x, y));
			if(y < guidesTopY)
				guidesTopY = y;
			if(y > guidesBottomY)
				guidesBottomY = y;

			// The blip is the first component in the range, not the topmost; columns are joined
			// through it.
			if(i == start) blipY = y;
		}

		// add vertical line
		guideLines.add(new GuideLine(guideX, guidesTopY, guideX, guidesBottomY));

		return new Point(guideX, blipY);
	}

	private void addRowGuides(final Rectangle[] bounds) {
		// y-position of the first component
		int guideY = bounds[0].y;
		// The row guide sits 7 scaled pixels above the first component's top, which all share on
		// this path.
		guideY -= UIScaler.scale2(7);

		// add vertical lines and find x-range
		int guidesLeftX = Integer.MAX_VALUE;
		int guidesRightX = Integer.MIN_VALUE;
		for(final Rectangle r : bounds) {
			int x = r.x + r.width / 2;
			guideLines.add(new GuideLine(x, guideY, x, r.y));
			if(x < guidesLeftX)
				guidesLeftX = x;
			if(x > guidesRightX)
				guidesRightX = x;
		}

		// add horizontal line
		guideLines.add(new GuideLine(guidesLeftX, guideY, guidesRightX, guideY));
	}

	private void addGroupGuides(Rectangle[] bounds) {
		// Sorts the caller's array in place by left edge, so each column is a contiguous range.
		Arrays.sort(bounds, new RectangleXComparator(this));

		// determine columns
		ArrayList<Point> ycoord = new ArrayList<Point>();
		int leadingLeft = 0;
		int prevLeftX = bounds[0].x;
		// A rectangle more than 20 scaled pixels right of the column's first x starts a new
		// column. At scale 1, a column starting at 10 keeps x 30, and x 31 starts the next one.
		for(int i = 0; i < bounds.length; i++) {
			// threshold for column detection
			if(bounds[i].x <= prevLeftX + UIScaler.scale2(20)) continue;

			// add guide lines to column
			Point blipY = addColumnGuides(bounds, leadingLeft, i);
			leadingLeft = i;
			prevLeftX = bounds[i].x;
			ycoord.add(blipY);
		}
		// The last column is added after the loop, so there is always at least one.
		Point blipY = addColumnGuides(bounds, leadingLeft, bounds.length);
		ycoord.add(blipY);

		// connect columns only if there are more than one
		if(ycoord.size() <= 1) return;

		// minimal y-position
		int guideY = Integer.MAX_VALUE;
		for(int i = 0; i < ycoord.size(); i++) {
			Point p = ycoord.get(i);
			guideY = Math.min(guideY, p.y);
		}
		// The connecting line runs 17 scaled pixels above the topmost column blip.
		guideY -= UIScaler.scale2(17);

		// add vertical lines and find x-range
		int guidesLeftX = Integer.MAX_VALUE;
		int guidesRightX = Integer.MIN_VALUE;
		for(int i = 0; i < ycoord.size(); i++) {
			Point p = ycoord.get(i);
			int x = p.x;
			// Each drop line runs from the connector down to the column guide's blip point.
			guideLines.add(new GuideLine(x, guideY, x, p.y));
			if(x < guidesLeftX)
				guidesLeftX = x;
			if(x > guidesRightX)
				guidesRightX = x;
		}

		// add horizontal line
		guideLines.add(new GuideLine(guidesLeftX, guideY, guidesRightX, guideY));
	}


	/** Bring group into local (0,0) coordinate space. Uses `setBounds()`. */
	private void normalizeGuides() {
		// number of guide lines
		int n = guideLines.size();
		// With no lines the bounds stay unchanged.
		if(n == 0) return;

		// find x,y-range
		int minX = Integer.MAX_VALUE;
		int minY = Integer.MAX_VALUE;
		int maxX = Integer.MIN_VALUE;
		int maxY = Integer.MIN_VALUE;
		// The range is inclusive, so the bounds get width maxX - minX + 1, e.g. x from 5 to 15
		// gives 11.
		for(int i = 0; i < n; i++) {
			GuideLine gl = guideLines.get(i);
			minX = Math.min(minX, Math.min(gl.x1, gl.x2));
			minY = Math.min(minY, Math.min(gl.y1, gl.y2));
			maxX = Math.max(maxX, Math.max(gl.x1, gl.x2));
			maxY = Math.max(maxY, Math.max(gl.y1, gl.y2));
		}

		// normalize
		for(int i = 0; i < n; i++) {
			GuideLine gl = guideLines.get(i);
			gl.x1 -= minX;
			gl.x2 -= minX;
			gl.y1 -= minY;
			gl.y2 -= minY;
		}

		// set bounding box
		setBounds(minX, minY, maxX - minX + 1, maxY - minY + 1);
	}


	 //---- Backdrop implementation -------------------------------------

    /** Zeichnet die Führungslinien */
	@Override
    public void paint(final Graphics g) {
    	// Coordinates are relative to this component, as normalizeGuides shifted them.
    	g.setColor(ColorScheme.getGuideColor());

    	// draw guide lines
    	for(int i = 0, n = guideLines.size(); i < n; i++) {
    		GuideLine gl = guideLines.get(i);
    		g.drawLine(gl.x1, gl.y1, gl.x2, gl.y2);
    	}
    }
}
