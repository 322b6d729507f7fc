/*
 * Contract for a panel that edits one Paint type and reads or writes values.
 */
package com.garvodor;

import java.awt.Paint;

interface PaintValueEditor {

	Class<?> getValueClass();

	Paint getValue();

	void setValue(Paint value);
}
