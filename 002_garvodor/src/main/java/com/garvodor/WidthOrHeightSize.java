package com.garvodor;

/**
 * Component property for width or height of a component.
 * The property editor and the property name depend from the {@code target} param
 * of the constructor (0=width, 1=height).
 *
 * @see SizeEditor
 */
class WidthOrHeightSize
	extends LayoutComponentProperty
{
	/**
	 * the pending new size, or {@code Integer.MIN_VALUE} if none
	 */
	private int pendingValue = Integer.MIN_VALUE;
	/**
	 * Kept so the owner's layoutEditor and setComponentSizes can be reached.
	 */
	final ComponentFilter owner;

	WidthOrHeightSize(
		final ComponentFilter owner,
		final int target
	) {
		// target 0 selects the horizontal name and resource 5. Any other target is treated as
		// height, with resource 6.
		super(
			owner,
			(target == 0) ? "horizontalSize" : "verticalSize",
			LayoutResources.getString( (target == 0)
				? 5
				: 6 ),
			int.class, target
		);
		this.owner = owner;
	}

	@Override
	protected Object readValue(final ComponentId ce) {
		LayoutCell lc = ce.getCell(target);
		return Integer.valueOf(lc.getSize());
	}

	@Override
	protected void writeValue(final ComponentId ce, final Object value) {
		// get value
		int newSize;
		// Integer values are used directly. NO_VALUE means no size. Any other type is ignored and
		// changes nothing.
		if(value instanceof Integer) {
			newSize = ((Integer)value).intValue();
		} else if(value == HelpProvider.NO_VALUE) {
			newSize = -1;
		} else {
			return;
		}

		// All negative sizes are normalized to -1.
		if(newSize < 0) {
			newSize = -1;
		}

		// get cell of current dimension
		LayoutCell lc = ce.getCell(target);

		// update size of cell
		owner.layoutEditor.cellSizer.setCellSize(lc, target, newSize);

		// remember size
		pendingValue = newSize;
	}

	@Override
	protected void flushPending() {
		// The pending size is applied before the superclass flushes.
		applyPendingSize(); // commits or resets the size values depending on the pending value
		super.flushPending();
	}

	/**
	 * Sets the size values from {@link #pendingValue} into given components.
	 * Resets {@link #pendingValue}.
	 */
	private void applyPendingSize() {
		if(pendingValue == Integer.MIN_VALUE) {
			return;
		}

		int size = pendingValue;
		// The untouched dimension is sent as -1, so a cleared size travels as -2 to stay distinct.
		// For example, target 1 with pending -1 gives width -1 and height -2.
		if(size == -1) {
			// -1 is passed on as -2
			size = -2;
		}

		int width = (target == 0) ? size : -1;
		int height = (target == 0) ? -1 : size;

		// update component
		owner.setComponentSizes(getComponents(), width, height);

		// clear "pending"
		pendingValue = Integer.MIN_VALUE;
	}

	@Override
	protected boolean hasValue(final ComponentId ce) {
		LayoutCell lc = ce.getCell(target);
		// A size of -1 counts as no value, because reset() writes -1.
		return (lc.getSize() != -1); // -1 is the value set by reset()
	}

	@Override
	public void reset() {
		// Goes through writeValue, which stores -1 as pending.
		this.setValue( -1 );
	}

	@Override
	public Class<?> getEditorType() {
		return SizeEditor.class;
	}
}
