/*
 * Callbacks for a designer model: refresh, switch to another FormModel, and receive the selection
 * as change events.
 */
package com.garvodor;

import com.garvodor.model.FormModel;

public interface DesignerModelListener
{
	void refresh();

	void setModel( FormModel model );

	void setSelection( FormChangeEvent[] selections );
}
