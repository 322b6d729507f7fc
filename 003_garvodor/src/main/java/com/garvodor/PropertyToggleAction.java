package com.garvodor;

import java.awt.event.ActionEvent;

/**
 * An action that toggles a value at the selected indices
 */
public abstract class PropertyToggleAction<T>
	extends AbstractSpecAction
{
	// value that is represented by the action
	private final T value;
	private final boolean applyToAll;
	protected final Object defaultValue;

	public PropertyToggleAction(
		int mode,
		ContainerHandler editor,
		boolean keepGroup,
		T value,
		boolean applyToAll,
		Object defaultValue )
	{
		super( mode, editor, keepGroup );
		this.value = value;
		this.applyToAll = applyToAll;
		this.defaultValue = defaultValue;

		// determine the indices for which the action is enabled
		int[] sel = getIndices();
		// With no indices the action is disabled and its selected state is not set.
		if( sel.length == 0 ) {
			setEnabled( false );
			return;
		}

		// check if all indices represent the value (the action will be
		// selected if so)
		boolean allSelected = true;
		// Selected only when every index already holds value; the first mismatch stops the check.
		for( int elem : sel ) {
			if( !isSameValue( value, getValueAt( elem ) ) ) {
				allSelected = false;
				break;
			}
		}

		// set the action to selected
		setSelected( allSelected );
	}

	@Override public void actionPerformed( ActionEvent e ) {
		// only if designer is enabled
		if( !designer.isEditable() )
			return;

		// toggle the toggle button state
		boolean selectedState = !isSelected();
		// The same value is written whether the toggle turns on or off.
		setSelected( selectedState );

		// get the indices to be processed
		int[] sel = getIndices();

		// perform action on each index
		container.beginUpdate();
		// With applyToAll, indices already equal to value are skipped; without it, every index is
		// written.
		for( int elem : sel ) {
			// if applyToAll is set, indices that already have the value are skipped
			if( !applyToAll || !isSameValue( value, getValueAt( elem ) ) )
				setValueAt( elem, value );
		}
		container.endUpdate();
	}

	public T getValue() {
		return value;
	}

	/**
	 * Returns the value at the given index.
	 */
	protected abstract T getValueAt( int elem );

	/**
	 * Sets the value at the given index.
	 */
	protected abstract void setValueAt( int elem, T value );

	/**
	 * Compares two values. Returns <code>true</code> if both values are the same.
	 */
	protected boolean isSameValue( T value1, T valu2 ) {
		return StringUtils.isEqual( value1, valu2 );
	}}
