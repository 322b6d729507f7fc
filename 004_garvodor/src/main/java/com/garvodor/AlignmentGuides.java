package com.garvodor;

import com.garvodor.model.FormComponent;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Draws guide lines that connect the components of a button group.
 */
class AlignmentGuides
	extends SelectionOverlay2
{
	private final ArrayList<GuideLine> guides = new ArrayList<>();
	final DesignView owner;

	AlignmentGuides(DesignView owner, String componentId) {
		super();
		this.owner = owner;

		// With fewer than two group members no guides are built and updateBounds is never reached.
		FormComponent[] comps = ComponentUtils2.findComponentsWithProperty(owner.editor.getModel(), "$buttonGroup", componentId);
		if (comps.length < 2)
			return;

		boolean sameLeft = true;
		boolean sameTop = true;

		// get component bounds
		Rectangle[] bounds = new Rectangle[comps.length];
		for (int i = 0; i < comps.length; i++) {
			bounds[i] = owner.getComponentBounds(comps[i]);

			// check whether same left/top as first component
			if (i > 0) {
				if (sameLeft && bounds[i].x != bounds[0].x)
					sameLeft = false;
				if (sameTop && bounds[i].y != bounds[0].y)
					sameTop = false;
			}
		}

		// Left alignment is checked first, so identical positions produce a column of guides.
		if (sameLeft) {
			// all components have the same left-X
			addLeftAlignedGuides(bounds, 0, bounds.length);
		} else if (sameTop) {
			// all components have the same top-Y
			addTopAlignedGuides(bounds);
		} else {
			// none are aligned (staggered)
			addStaggeredGuides(bounds);
		}

		updateBounds();
	}

	private Point addLeftAlignedGuides(Rectangle[] bounds, int from, int to) {
		// get left-most X
		int x = Integer.MAX_VALUE;
		for (int i = from; i < to; i++)
			x = Math.min(x, bounds[i].x);
		// The shared vertical line sits 7 scaled pixels left of the left-most component.
		x -= UIScaler.scale(7);

		int y2 = -1;
		int minY = Integer.MAX_VALUE;
		int maxY = Integer.MIN_VALUE;

		// add horizontal guides for all components
		for (int i = from; i < to; i++) {
			Rectangle r = bounds[i];
			// Integer division: height 15 at y 10 gives center 17.
			int centerY = r.y + r.height / 2;
			guides.add(new GuideLine(x, centerY, r.x, centerY));

			if (centerY < minY) minY = centerY;
			if (centerY > maxY) maxY = centerY;

			if (i == from)
				y2 = centerY;
		}

		// add vertical guide
		guides.add(new GuideLine(x, minY, x, maxY));

		// Returns the line's x and the first component's center Y, which addStaggeredGuides uses
		// to join groups.
		return new Point(x, y2);
	}

	private void addTopAlignedGuides(Rectangle[] bounds) {
		// get top-most Y
		int y = bounds[0].y - UIScaler.scale(7);

		int minX = Integer.MAX_VALUE;
		int maxX = Integer.MIN_VALUE;

		// add vertical guides for all components
		for (Rectangle r : bounds) {
			int centerX = r.x + r.width / 2;
			guides.add(new GuideLine(centerX, y, centerX, r.y));

			if (centerX < minX) minX = centerX;
			if (centerX > maxX) maxX = centerX;
		}

		// add horizontal guide
		guides.add(new GuideLine(minX, y, maxX, y));
	}

	private void addStaggeredGuides(Rectangle[] bounds) {
		// sort bounds by x
		Arrays.sort(bounds, (o1, o2) -> o1.x - o2.x);

		// generate list of groups with common x
		ArrayList<Point> centers = new ArrayList<>();
		int startIdx = 0;
		int x = bounds[0].x;
		for (int i = 0; i < bounds.length; i++) {
			// A component joins the group when its x is within 20 scaled pixels of the group's
			// first x. For example, x 0, 15 and 40 form groups {0,15} and {40}.
			if (bounds[i].x > x + UIScaler.scale(20)) {
				// detected a gap

				// add guides for previous group
				Point center = addLeftAlignedGuides(bounds, startIdx, i);

				// next
				startIdx = i;
				x = bounds[i].x;

				centers.add(center);
			}
		}

		// add guides for last group
		Point center = addLeftAlignedGuides(bounds, startIdx, bounds.length);
		centers.add(center);

		if (centers.size() > 1) {
			// get top-most Y
			int y = Integer.MAX_VALUE;
			for (Point p : centers)
				y = Math.min(y, p.y);
			// The connecting line runs 17 scaled pixels above the highest group point.
			y -= UIScaler.scale(17);

			int minX = Integer.MAX_VALUE;
			int maxX = Integer.MIN_VALUE;

			// add vertical guides for all groups
			for (Point p : centers) {
				int centerX = p.x;
				guides.add(new GuideLine(centerX, y, centerX, p.y));

				if (centerX < minX) minX = centerX;
				if (centerX > maxX) maxX = centerX;
			}

			// add horizontal guide
			guides.add(new GuideLine(minX, y, maxX, y));
		}
	}

	private void updateBounds() {
		if (guides.isEmpty())
			return;

		int minX = Integer.MAX_VALUE;
		int minY = Integer.MAX_VALUE;
		int maxX = Integer.MIN_VALUE;
		int maxY = Integer.MIN_VALUE;

		for (GuideLine g : guides) {
			minX = Math.min(minX, Math.min(g.x1, g.x2));
			minY = Math.min(minY, Math.min(g.y1, g.y2));
			maxX = Math.max(maxX, Math.max(g.x1, g.x2));
			maxY = Math.max(maxY, Math.max(g.y1, g.y2));
		}

		for (GuideLine g : guides) {
			// Moves the lines into the overlay's own coordinates so paint can draw them relative
			// to the setBounds origin.
			g.x1 -= minX;
			g.x2 -= minX;
			g.y1 -= minY;
			g.y2 -= minY;
		}

		// Adds 1 so lines on the max edge stay inside; x 10..30 gives width 21.
		setBounds(minX, minY, maxX - minX + 1, maxY - minY + 1);
	}

	@Override
	public void paint(Graphics g) {
		g.setColor(Registry.getGuideColor());

		for (GuideLine l : guides)
			g.drawLine(l.x1, l.y1, l.x2, l.y2);
	}
}
