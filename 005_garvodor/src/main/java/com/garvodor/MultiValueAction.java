package com.garvodor;

import java.awt.event.ActionEvent;

/**
 * Component action that is selected only if all components contain the same value.
 */
public abstract class MultiValueAction<T> extends IndexedComponentAction {
	private final T value;
	private final boolean multiple;

	protected final Object argument;

	public MultiValueAction(int operation, ContainerHandler structure,
		boolean requireSelection, T value, boolean multiple, Object argument)
	{
		super(operation, structure, requireSelection);

		this.value = value;
		this.multiple = multiple;
		this.argument = argument;

		// With no indices the action is disabled, and its selected state is left as it was.
		int[] indices = getIndices();
		if (indices.length == 0) {
			setEnabled(false);
			return;
		}

		// compare existing values with the value of this action
		boolean valueSame = true;
		for (int index : indices) {
			if (!isEqual(value, getValueAt(index))) {
				valueSame = false;
				break;
			}
		}

		// Selected only when every indexed component already holds this action's value.
		setSelected(valueSame);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Does nothing while the designer is not editable.
		if (!designer.isEditable()) {
			return;
		}

		// toggle the selected value
		setSelected(!isSelected());

		int[] indices = getIndices();

		// Setting all values inside one update groups them into a single change.
		formContext.beginUpdate();

		for (int index : indices) {
			// if multiple is set, skip components that already have the value of this action
			if (!multiple || !isEqual(value, getValueAt(index))) {
				// When multiple is false, the value is written even where it already matches.
				setValueAt(index, value);
			}
		}

		formContext.endUpdate();
	}

	public T getValue() {
		return value;
	}

	protected abstract T getValueAt(int index);
	protected abstract void setValueAt(int index, T value);

	protected boolean isEqual(T value1, T value2) {
		return StringUtils.isEqual(value1, value2);
	}
}
