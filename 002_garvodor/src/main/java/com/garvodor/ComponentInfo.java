package com.garvodor;

import java.awt.Dimension;

/**
 * Contains information about form components.
 */
public class ComponentInfo {
	/** The component identifier. */
	public String id;

	/** The title. */
	public String title;

	/** The value type of the component. */
	public Class<?> valueType;

	/** The preferred component size. */
	public Dimension preferredSize;

	/** The visibility flag. */
	public boolean visible;

	/** The component text. */
	public String text;
}
