package com.garvodor;

import java.awt.Dimension;

/**
 * A structure equivalent to java.awt.Dimension with 
 * integer fields.
 */
public class IntDimension {
	public int width;
	public int height;

	/**
	 * Create an empty dimension with height and width set 
	 * to zero.
	 */
	public IntDimension() {
	}

	/**
	 * Create a dimension from the given java.awt.Dimension instance.
	 * @param d The original java.awt.Dimension instance.
	 */
	public IntDimension(Dimension d) {
		this(d.width, d.height);
	}

	/**
	 * Create a new dimension instance.
	 * @param width The width of the dimension.
	 * @param height The height of the dimension.
	 */
	public IntDimension(int width, int height) {
		this.height = height;
		this.width = width;
	}

	/**
	 * Compare this dimension to the specified object.
	 */
	@Override
	public boolean equals(Object Obj) {
		// Only another IntDimension compares by width and height. Anything else, including a
		// java.awt.Dimension of equal size, falls back to identity.
		if (Obj instanceof IntDimension) {
			return (
				this.width == ((IntDimension) Obj).width
					&& this.height == ((IntDimension) Obj).height);
		} else {
			return super.equals(Obj);
		}
	}

	/**
	 * Return a descriptive string for this instance.
	 * 
	 * @return A descriptive string for this instance.
	 */
	@Override
	public String toString() {
		// Prints the short class name with both fields, for example
		// "IntDimension[width=3,height=4]".
		return StringUtils.shortName(getClass()) + "[width=" + width + ",height=" + height + "]";
	}

}
