/*
 * Lays out a container's children in five border areas for its BorderLayoutSupport owner, reading
 * the owner's layoutComponents array. Before every layout and size calculation it calls the
 * owner's arrangeComponents to rebuild that array. Adding a component records it in the owner's
 * componentsByName by constraint name. Removing a component clears it from both owner arrays. The
 * inherited BorderLayout state is updated as well. Each border area is kept at least a scaled
 * minimum thickness, and layout failures are sent to the designer's error reporting instead of
 * being thrown.
 */
package com.garvodor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;

class BorderLayoutManager
	extends BorderLayoutBase
{
	/**
	 * Minimum size of each area (scaled).
	 */
	private static final int MIN_SIZE = 10;

	/**
	 * Shared with the support object; the component arrays this class reads and clears belong to
	 * it.
	 */
	final BorderLayoutSupport owner;

	BorderLayoutManager(BorderLayoutSupport owner) {
		this.owner = owner;
	}

	/**
	 * Replaces {@code null} constraints with {@link BorderLayout#CENTER}.
	 */
	@Override
	public void addLayoutComponent(String name, Component comp) {
		if (name == null)
			name = BorderLayout.CENTER;

		// A name outside CELL_NAMES is not recorded here, and the inherited BorderLayout call
		// below rejects it with an IllegalArgumentException.
		for (int i = 0; i < BorderLayoutSupport.CELL_NAMES.length; i++) {
			if (BorderLayoutSupport.CELL_NAMES[i].equals(name)) {
				owner.componentsByName[i] = comp;
				break;
			}
		}

		// The owner's arrays are rebuilt before the superclass call, so the component is already
		// recorded even if that call throws.
		owner.arrangeComponents();
		super.addLayoutComponent(name, comp);
	}

	@Override
	public void removeLayoutComponent(Component comp) {
		// Both arrays are cleared so a removed component is never laid out from a stale
		// layoutComponents entry before the next arrangeComponents.
		clearComponent(owner.componentsByName, comp);
		clearComponent(owner.layoutComponents, comp);

		super.removeLayoutComponent(comp);
	}

	/**
	 * Compares by identity and clears only the first matching slot.
	 */
	private void clearComponent(Component[] array, Component comp) {
		for (int i = 0; i < array.length; i++) {
			if (array[i] == comp) {
				array[i] = null;
				break;
			}
		}
	}

	@Override
	public void invalidateLayout(Container target) {
		super.invalidateLayout(target);
		owner.arrangeComponents();
	}

	@Override
	public void layoutContainer(Container parent) {
		// Any Throwable, including errors, is reported with the container name and the
		// "layoutContainer" tag, so a broken child cannot abort the designer's layout pass.
		try {
			layoutChildren(parent);
		} catch (Throwable ex) {
			owner.getDesigner().getDesigner().reportError(owner.getContainer().getName(), "layoutContainer", ex);
		}
	}

	/**
	 * Places North and South first at full width, then East and West in the remaining height, and
	 * gives Center what is left. Example: a 200x100 parent, no insets, vgap 5 and a North
	 * preferred height of 20 give North the bounds (0,0,200,20) and move top to 25.
	 */
	private void layoutChildren(Container parent) {
		owner.arrangeComponents();

		Insets insets = parent.getInsets();
		int top = insets.top;
		int left = insets.left;
		int right = parent.getWidth() - insets.right;
		int bottom = parent.getHeight() - insets.bottom;
		int vgap = getVgap();
		int hgap = getHgap();

		// Each border area is at least this thick even when its preferred size is smaller; an
		// empty panel with preferred height 0 still gets compMinSize.
		int compMinSize = UIScaler.scale(MIN_SIZE);

		Component c;
		if ((c = owner.layoutComponents[1]) != null) {
			// north
			c.setSize(right - left, c.getHeight());
			int height = Math.max(c.getPreferredSize().height, compMinSize);
			c.setBounds(left, top, right - left, height);
			top += height + vgap;
		}
		if ((c = owner.layoutComponents[2]) != null) {
			// south
			c.setSize(right - left, c.getHeight());
			int height = Math.max(c.getPreferredSize().height, compMinSize);
			c.setBounds(left, bottom - height, right - left, height);
			bottom -= height + vgap;
		}
		if ((c = owner.layoutComponents[4]) != null) {
			// east
			c.setSize(c.getWidth(), bottom - top);
			int width = Math.max(c.getPreferredSize().width, compMinSize);
			c.setBounds(right - width, top, width, bottom - top);
			right -= width + hgap;
		}
		if ((c = owner.layoutComponents[3]) != null) {
			// west
			c.setSize(c.getWidth(), bottom - top);
			int width = Math.max(c.getPreferredSize().width, compMinSize);
			c.setBounds(left, top, width, bottom - top);
			left += width + hgap;
		}
		// Center gets no minimum; it takes exactly the rectangle left after the four borders and
		// their gaps.
		if ((c = owner.layoutComponents[0]) != null) {
			// center
			c.setBounds(left, top, right - left, bottom - top);
		}
	}

	@Override
	public Dimension minimumLayoutSize(Container parent) {
		return computeSize(parent, false);
	}

	@Override
	public Dimension preferredLayoutSize(Container parent) {
		return computeSize(parent, true);
	}

	/**
	 * Sums the widths of East, West and Center in a row, with hgap after East and after West, and
	 * takes the tallest of them as the height. North and South then add their heights plus vgap
	 * and widen the result to their own width. Example: with gaps of 5 and a minimum of 10, East
	 * 30x50, West 40x60 and Center 100x80 give 180x80; a 200x20 North makes it 200x105. Insets are
	 * added last.
	 */
	private Dimension computeSize(Container parent, boolean pref) {
		owner.arrangeComponents();

		int vgap = getVgap();
		int hgap = getHgap();
		int compMinSize = UIScaler.scale(MIN_SIZE);

		Dimension d = new Dimension();

		Component c;
		if ((c = owner.layoutComponents[4]) != null) {
			// east
			Dimension dc = pref ? c.getPreferredSize() : c.getMinimumSize();
			d.width += Math.max(dc.width, compMinSize) + hgap;
			d.height = Math.max(dc.height, d.height);
		}
		if ((c = owner.layoutComponents[3]) != null) {
			// west
			Dimension dc = pref ? c.getPreferredSize() : c.getMinimumSize();
			d.width += Math.max(dc.width, compMinSize) + hgap;
			d.height = Math.max(dc.height, d.height);
		}
		if ((c = owner.layoutComponents[0]) != null) {
			// center
			Dimension dc = pref ? c.getPreferredSize() : c.getMinimumSize();
			d.width += Math.max(dc.width, compMinSize);
			// The compMinSize height floor is applied only when a Center component exists.
			d.height = Math.max(Math.max(dc.height, d.height), compMinSize);
		}
		if ((c = owner.layoutComponents[1]) != null) {
			// north
			Dimension dc = pref ? c.getPreferredSize() : c.getMinimumSize();
			d.width = Math.max(dc.width, d.width);
			d.height += Math.max(dc.height, compMinSize) + vgap;
		}
		if ((c = owner.layoutComponents[2]) != null) {
			// south
			Dimension dc = pref ? c.getPreferredSize() : c.getMinimumSize();
			d.width = Math.max(dc.width, d.width);
			d.height += Math.max(dc.height, compMinSize) + vgap;
		}

		Insets insets = parent.getInsets();
		d.width += insets.left + insets.right;
		d.height += insets.top + insets.bottom;
		return d;
	}
}
