/*
 * Border of empty space whose four sides are MigLayout UnitValues. The values are converted to
 * pixels against the component each time insets are requested, through a SwingContainerWrapper.
 * Three shared instances provide platform dialog insets, platform panel insets and a border of
 * three units on every side.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;

import net.miginfocom.layout.PlatformDefaults;
import net.miginfocom.layout.UnitValue;
import net.miginfocom.swing.SwingContainerWrapper;

/**
 * A border with insets.
 */
public class InsetsBorder
	extends AbstractBorder
{
	public static final InsetsBorder DIALOG_INSETS = new InsetsBorder(
		PlatformDefaults.getDialogInsets(0),
		PlatformDefaults.getDialogInsets(1),
		PlatformDefaults.getDialogInsets(2),
		PlatformDefaults.getDialogInsets(3));

	public static final InsetsBorder PANEL_INSETS = new InsetsBorder(
		PlatformDefaults.getPanelInsets(0),
		PlatformDefaults.getPanelInsets(1),
		PlatformDefaults.getPanelInsets(2),
		PlatformDefaults.getPanelInsets(3));

	/**
	 * Three on every side, in the units that the int constructor assigns to each axis.
	 */
	public static final InsetsBorder UNIFORM_INSETS = new InsetsBorder(3, 3, 3, 3);

	private final UnitValue top;
	private final UnitValue left;
	private final UnitValue bottom;
	private final UnitValue right;

	// vertical insets use unit 2, horizontal insets unit 1
	public InsetsBorder(int top, int left, int bottom, int right) {
		this.top = new UnitValue(top, 2, null);
		this.left = new UnitValue(left, 1, null);
		this.bottom = new UnitValue(bottom, 2, null);
		this.right = new UnitValue(right, 1, null);
	}

	public InsetsBorder(UnitValue top, UnitValue left, UnitValue bottom, UnitValue right) {
		this.top = top;
		this.left = left;
		this.bottom = bottom;
		this.right = right;
	}

	@Override
	public Insets getBorderInsets(Component c) {
		// A new Insets object is created for each call, so callers may keep or modify the result.
		return getBorderInsets(c, new Insets(0, 0, 0, 0));
	}

	@Override
	public Insets getBorderInsets(Component c, Insets insets) {
		// The cast requires c to be a Container. Every Swing JComponent is one, but any other
		// Component throws ClassCastException.
		SwingContainerWrapper p = new SwingContainerWrapper((Container) c);
		// getPixels receives 0 as its reference value, so any value relative to a reference is
		// computed from 0. The passed Insets is overwritten in place and returned.
		insets.top = top.getPixels(0, p, null);
		insets.left = left.getPixels(0, p, null);
		insets.bottom = bottom.getPixels(0, p, null);
		insets.right = right.getPixels(0, p, null);
		return insets;
	}
}
