package com.garvodor;

import java.awt.FlowLayout;
import java.lang.reflect.Field;

/**
 * {@link FlowLayout} that keeps its own "alignOnBaseline" value and
 * assigns it reflectively to the superclass field, if present.
 *
 */
public class BaselineFlowLayout
	extends FlowLayout
{
	@Override
	public boolean getAlignOnBaseline() {
		// Reports the own field, whether or not the reflective copy succeeded.
		return alignOnBaseline;
	}

	@Override
	public void setAlignOnBaseline(boolean alignOnBaseline) {
		this.alignOnBaseline = alignOnBaseline;

		// reflective assign "alignOnBaseline"
		try {
			// Writes the private FlowLayout field without calling super. Any failure, such as a
			// missing field or denied access, is swallowed, and the own field still holds the
			// value.
			Field field = FlowLayout.class.getDeclaredField("alignOnBaseline");
			field.setAccessible(true);
			field.setBoolean(this, alignOnBaseline);
		} catch (Exception ex) {
			// ignore
		}
	}

	private boolean alignOnBaseline;
}
