/*
 * Immutable holder that pairs a point with a bit set of flags and optional form layout
 * constraints. The one-argument constructor uses no flags and null constraints.
 */
package com.garvodor;

import com.garvodor.model.FormLayoutConstraints;

import java.awt.Point;

public class PointConstraint {
	private final Point point;
	private final int flags;
	private final FormLayoutConstraints constraints;

	public PointConstraint( Point point ) {
		this( point, 0, null );
	}

	public PointConstraint( Point point, int flags, FormLayoutConstraints constraints ) {
		this.point = point;
		this.flags = flags;
		this.constraints = constraints;
	}

	public Point getPoint() {
		return point;
	}

	public int getFlags() {
		return flags;
	}

	public FormLayoutConstraints getConstraints() {
		return constraints;
	}

	/**
	 * Each isFlag method tests one bit of flags. For example, flags 0xC0 make isFlag40 and
	 * isFlag80 true and isFlag200 false.
	 */
	public boolean isFlag40() {
		return (flags & 0x40) != 0;
	}

	public boolean isFlag80() {
		return (flags & 0x80) != 0;
	}

	public boolean isFlag200() {
		return (flags & 0x200) != 0;
	}
}
