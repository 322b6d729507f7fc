package com.garvodor;

import java.awt.Rectangle;

/**
 * Interface to set component bounds as {@code java.awt.Rectangle}.
 */
public interface BoundsConsumer {
	/**
	 * Takes the bounds as one Rectangle rather than four int values.
	 */
	public void setBounds2(Rectangle r);
}
