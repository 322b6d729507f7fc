/*
 * Integer property for a cell's size on one axis. writeValue stores the size in the layout cell at
 * once and remembers it, and flush then resizes the edited components to match before the base
 * flush runs.
 */
package com.garvodor;

class GridSizeProperty extends BaseProperty {
	final GroupLayoutManager host;
	private int pendingSize = Integer.MIN_VALUE;

	GridSizeProperty(GroupLayoutManager host, int axis) {
		super(host, (axis==0) ? "horizontalSize" : "verticalSize", UiStrings.get((axis==0)
			? 5
			: 6), int.class, axis);
		this.host = host;
	}

	@Override
	protected Object readValue(LayoutContext comp) {
		return Integer.valueOf(comp.getCell(axis).getSize());
	}

	@Override
	protected void writeValue(LayoutContext comp, Object value) {
		int size;
		// Accepts an Integer or the ListEditorModel.DEFAULT_VALUE marker, which stands for -1; any
		// other value is ignored.
		if(value instanceof Integer)
			size = ((Integer)value).intValue();
		else if(value == ListEditorModel.DEFAULT_VALUE)
			size = -1;
		else
			return;

		// Any negative size, such as -5, is stored as -1.
		if(size < 0) /* just in case */
			size = -1;

		LayoutCell cell = comp.getCell(axis);
		host.groupHelper.host.setCellSize(cell, axis, size);
		pendingSize = size;
	}

	@Override
	protected void flush() {
		/* apply new size */
		applyPending();

		super.flush();
	}

	/** Immediately apply change to components */
	private void applyPending() {
		// Integer.MIN_VALUE marks that nothing is pending, so a flush without a prior write
		// resizes nothing.
		if(pendingSize == Integer.MIN_VALUE)
			return;

		int size = pendingSize;
		// the default size (-1) is applied as -2
		if(size == -1)
			size = -2;

		/* resize components */
		int w = (axis==0) ? size : -1;
		int h = (axis==0) ? -1 : size;
		host.resizeComponentsTo(getComponents(), w, h);

		// Clearing the marker keeps a second flush from resizing again.
		pendingSize = Integer.MIN_VALUE;
	}

	@Override
	protected boolean isSet(LayoutContext comp) {
		return comp.getCell(axis).getSize() != -1;
	}

	@Override
	public void reset() {
		setValue(Integer.valueOf(-1));
	}

	@Override
	public Class<?> getEditorClass() {
		return DefaultSizeEditor.class;
	}
}
