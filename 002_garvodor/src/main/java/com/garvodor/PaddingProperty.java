/*
 * Edits the padding of a MigLayout component constraint as four unit values in top, left, bottom,
 * right order, the same order as the short and long keys. Strings convert to unit values and back,
 * and null passes through unchanged. The Object-typed overrides cast to CC and UnitValue[] before
 * delegating to the typed helpers.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

import net.miginfocom.layout.UnitValue;

/**
 * Padding properties of MigLayout CC.
 */
class PaddingProperty
	extends ConstraintsComponent
{
	PaddingProperty() {
		super("padding", "Padding", null, "top left bottom right", null, null);
	}

	protected UnitValue[] getValues(net.miginfocom.layout.CC cc, FormComponent component) {
		return cc.getPadding();
	}

	protected void setValues(net.miginfocom.layout.CC cc, UnitValue[] values) {
		cc.setPadding(values);
	}

	@Override
	protected String[] getShortKeys() {
		return new String[] { "t", "l", "b", "r" };
	}

	@Override
	protected String[] getLongKeys() {
		return new String[] { "top", "left", "bottom", "right" };
	}

	protected String[] toStrings(UnitValue[] values) {
		return (values == null) ? null : new String[] {
			UnitValueUtils.formatUnit(values[0]),
			UnitValueUtils.formatUnit(values[1]),
			UnitValueUtils.formatUnit(values[2]),
			UnitValueUtils.formatUnit(values[3]) };
	}

	protected UnitValue[] toUnitValues(String[] values) {
		// Each entry falls back to "0"; the boolean argument is true only for the left and right
		// entries, indexes 1 and 3.
		return (values == null) ? null : new UnitValue[] {
			UnitValueUtils.parseUnit(values[0], "0", false),
			UnitValueUtils.parseUnit(values[1], "0", true),
			UnitValueUtils.parseUnit(values[2], "0", false),
			UnitValueUtils.parseUnit(values[3], "0", true) };
	}

	@Override
	protected Object toValue(String[] values) {
		return toUnitValues(values);
	}

	@Override
	protected String[] valueToStrings(Object value) {
		return toStrings((UnitValue[]) value);
	}

	@Override
	protected void applyValue(Object constraint, Object value) {
		setValues((net.miginfocom.layout.CC) constraint, (UnitValue[]) value);
	}

	@Override
	protected Object extractValue(Object constraint, Object component) {
		return getValues((net.miginfocom.layout.CC) constraint, (FormComponent) component);
	}
}
