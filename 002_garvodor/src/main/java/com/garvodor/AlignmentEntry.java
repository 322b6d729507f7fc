/*
 * Property entry that reads and writes a MigLayout LC alignment. The attribute string fixed in the
 * constructor picks the X or the Y alignment, and the values read and written are UnitValue
 * objects.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

import net.miginfocom.layout.LC;
import net.miginfocom.layout.UnitValue;

class AlignmentEntry
	extends MigLayoutProperty
{
	AlignmentEntry(DesignContext designer, FormComponent[] comps, String name,
		Object[] values, String[] validValues, boolean multiSelection, boolean horizontal)
	{
		// A true horizontal passes attribute "h" and false passes "v"; getAlignment and
		// setAlignment treat anything other than "h" as vertical.
		super(designer, comps, name, horizontal ? "h" : "v", values, validValues, null, multiSelection);
	}

	protected UnitValue getAlignment(LC lc, String horizontal) {
		return horizontal == "h" ? lc.getAlignX() : lc.getAlignY();
	}

	protected void setAlignment(LC lc, String horizontal, UnitValue align) {
		if (horizontal == "h")
			lc.setAlignX(align);
		else
			lc.setAlignY(align);
	}

	@Override
	protected void writeValue(LC lc, String alignment, Object value) {
		setAlignment(lc, alignment, (UnitValue)value);
	}

	@Override
	protected Object readValue(LC lc, String attribute) {
		return getAlignment(lc, attribute);
	}
}
