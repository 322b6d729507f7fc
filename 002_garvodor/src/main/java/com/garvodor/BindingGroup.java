/*
 * Binding group contract: clearing, setting its form model, and selection-change notification.
 */
package com.garvodor;

import com.garvodor.model.FormModel;

public interface BindingGroup
{
	void clear();

	void setModel(FormModel model);

	void onSelectionChanged(FormChangeEvent[] selectedItems);

}
