package com.garvodor;

import javax.swing.ListModel;

public class ListModelSearch {

	/**
	 * Searches for the given <code>String</code> in the provided <code>ListModel</code> of layouts by
	 * using the given layout name.
	 *
	 * @param model the data model of layouts.
	 * @param str the layout name to search for.
	 * @return the index of the corresponding <code>LabeledValue</code> element if found in the model,
	 * or <code>-1</code> otherwise.
	 */
	public static int indexOfName(ListModel<LabeledValue> model, String str)
	{
		return indexOf(model, str, null);
	}

	/**
	 * Searches for the given value in the provided <code>ListModel</code> of layouts by
	 * using the given layout value.
	 *
	 * @param model the data model of layouts.
	 * @param str the layout value to search for.
	 * @return the index of the corresponding <code>LabeledValue</code> element if found in the model,
	 * or <code>-1</code> otherwise.
	 */
	public static int indexOfValue(ListModel<LabeledValue> model, Object str)
	{
		return indexOf(model, null, str);
	}

	/**
	 * Callers pass exactly one criterion. A null criterion never matches, so with both null the
	 * result is -1. The first matching index wins.
	 */
	private static int indexOf(ListModel<LabeledValue> model, String str, Object value)
	{
		int count = model.getSize();
		for (int i = 0; i < count; ++i)
		{
			LabeledValue info = model.getElementAt(i);
			// Calling equals on the argument tolerates a null name or value in the model entries.
			if ((str != null && str.equals(info.label)) ||
					(value != null && value.equals(info.value)))
			{
				return i;
			}
		}

		return -1;
	}

	/**
	 * Tries to find a <code>LabeledValue</code> object by using the given layout name.
	 *
	 * @param model the model to search in.
	 * @param str the filter parameter (typically the layout name).
	 * @return the layout info if it is a member of the <code>ListModel</code>, or
	 * <code>null</code> otherwise.
	 */
	public static LabeledValue findByName(ListModel<LabeledValue> model, String str)
	{
		int i = indexOf(model, str, null);
		return ( i >= 0 ? model.getElementAt(i) : null );
	}

	/**
	 * Tries to find a <code>LabeledValue</code> object by using the given layout value.
	 *
	 * @param model the model to search in.
	 * @param value the filter parameter (typically the layout value).
	 * @return the layout info if it is a member of the <code>ListModel</code>, or
	 * <code>null</code> otherwise.
	 */
	public static LabeledValue findByValue(ListModel<LabeledValue> model, Object value)
	{
		int i = indexOf(model, null, value);
		return ( i >= 0 ? model.getElementAt(i) : null );
	}

}
