package com.garvodor.model;

//---- class SwingTableColumn -------------------------------------------------

/**
 * Design-time information about a column of a {@link SwingTableModel}:
 * resizable, widths (0 = not set) and the values of a combo box cell editor (or null).
 */
public class SwingTableColumn
	implements java.io.Serializable
{
	private final boolean resizable;
	private final int minWidth;
	private final int maxWidth;
	private final int preferredWidth;
	private final Object[] values;

	public SwingTableColumn( boolean resizable, int minWidth, int maxWidth, int preferredWidth, Object[] values ) {
		this.resizable = resizable;
		this.minWidth = minWidth;
		this.maxWidth = maxWidth;
		this.preferredWidth = preferredWidth;
		this.values = values;
	}

	public boolean getResizable() {
		return resizable;
	}

	public int getMinWidth() {
		return minWidth;
	}

	public int getMaxWidth() {
		return maxWidth;
	}

	public int getPreferredWidth() {
		return preferredWidth;
	}

	public Object[] getValues() {
		return values;
	}
}
