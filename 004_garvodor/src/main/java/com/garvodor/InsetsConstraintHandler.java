/*
 * Edits the MigLayout insets constraint as keywords. Values matching dialog or panel insets are
 * shown as that preset, other values as four entries in top, left, bottom, right order, and typed
 * keywords are parsed back the same way. The untyped overrides at the end cast between Object and
 * the LC and UnitValue[] types so the inherited property code can call these methods.
 */
package com.garvodor;

import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;

import java.util.Map;

import net.miginfocom.layout.ConstraintParser;
import net.miginfocom.layout.IDEUtil;
import net.miginfocom.layout.UnitValue;

/**
 * Handler for layout constraint "insets".
 */
class InsetsConstraintHandler extends ConstraintProperty {

	InsetsConstraintHandler() {
		super("insets", "Insets", null, "top left bottom right", null, null);
	}

	protected UnitValue[] getInsets(net.miginfocom.layout.LC layoutConstraints, FormContainer cont) {
		return layoutConstraints.getInsets();
	}

	protected void setInsets(net.miginfocom.layout.LC layoutConstraints, UnitValue[] insets) {
		layoutConstraints.setInsets(insets);
	}

	protected ConstraintPreset createPresetIfDefault(UnitValue[] insets) {
		// offer "panel" preset only if no insets are set and no components are docked
		return insets == null && !hasDockedComponents()
			? new ConstraintPreset("panel", /*column*/0, -1, PresetStyle.DEFAULT)
			: null;
	}

	@Override
	protected String[] getShortKeys() {
		return new String[] { "t", "l", "b", "r" };
	}

	@Override
	protected String[] getLongKeys() {
		return new String[] { "top", "left", "bottom", "right" };
	}

	@Override
	protected String[] getPresetKeys() {
		return new String[] { "dialog", "panel", "zero" };
	}

	protected String[] toKeywords(UnitValue[] insets) {
		// Null insets give null keywords, so nothing is shown.
		if (insets == null)
			return null;

		if (IDEUtil.isDialogInsets(insets))
			return new String[] { "dialog" };
		else if (IDEUtil.isPanelInsets(insets))
			return new String[] { "panel" };
		else {
			return new String[] {
				UnitValueFormat.format(insets[0]),
				UnitValueFormat.format(insets[1]),
				UnitValueFormat.format(insets[2]),
				UnitValueFormat.format(insets[3])
			};
		}
	}

	protected UnitValue[] fromKeywords(String[] keywords) {
		if (keywords == null)
			return null;

		// zero becomes four 0 values and is then parsed like explicit values; dialog and panel go
		// to the MigLayout parser.
		if (keywords.length == 1 && "zero".equals(keywords[0]))
			keywords = new String[] {"0", "0", "0", "0"};
		if (keywords.length == 1 && ("dialog".equals(keywords[0]) || "panel".equals(keywords[0])))
			return ConstraintParser.parseInsets(keywords[0], true);
		else {
			// Any other input must hold at least four keywords, read from indices 0 to 3; the
			// third parse argument is false for top and bottom and true for left and right.
			return new UnitValue[] {
				UnitValueFormat.parse(keywords[0], null, false),
				UnitValueFormat.parse(keywords[1], null, true),
				UnitValueFormat.parse(keywords[2], null, false),
				UnitValueFormat.parse(keywords[3], null, true)
			};
		}
	}

	/**
	 * True as soon as one edited container has a docked component; no edited objects gives false.
	 */
	private boolean hasDockedComponents() {
		FormContainer[] containers = (FormContainer[]) getEditedObjects();
		if (containers == null)
			return false;

		for (FormContainer cont : containers) {
			if (hasDockConstraints(cont))
				return true;
		}
		return false;
	}

	private boolean hasDockConstraints(FormContainer cont) {
		for (Map.Entry e : cont.getLayout()) {
			// A dock side other than -1 marks the component as docked.
			if (MigConstraints.getComponentConstraints((FormLayoutConstraints) e.getValue()).getDockSide() != -1)
				return true;
		}
		return false;
	}

	//---- untyped overrides --------------------------------------------------

	@Override
	protected Object parseValue(String[] keywords) { return fromKeywords(keywords); }
	@Override
	protected String[] formatValue(Object value) { return toKeywords((UnitValue[]) value); }
	@Override
	protected ConstraintPreset createWarning(Object value) { return createPresetIfDefault((UnitValue[]) value); }
	@Override
	protected void applyValue(Object o, Object value) { setInsets((net.miginfocom.layout.LC) o, (UnitValue[]) value); }
	@Override
	protected Object extractValue(Object o, Object dependObject) { return getInsets((net.miginfocom.layout.LC) o, (FormContainer) dependObject); }

}
