/*
 * Base for PropertyInfo implementations that supply only the name and override what they need.
 * Every object-returning method other than getDisplayName returns null. reset, expand and
 * setExpanded do nothing, and isEditable is the only flag that answers true.
 */
package com.garvodor;

import java.awt.Color;
import java.beans.PropertyEditor;
import java.util.Comparator;

import javax.swing.Action;
import javax.swing.Icon;

/**
 * Property info with default implementations that mostly return null or false.
 */
public abstract class DefaultPropertyInfo
	implements PropertyInfo
{
	/**
	 * A subclass without a separate label shows the raw name.
	 */
	@Override
	public String getDisplayName() {
		// return name by default
		return getName();
	}

	@Override
	public ValueSource getValueSource() {
		return null;
	}

	@Override
	public String getDescription() {
		return null;
	}

	@Override
	public String getHelpId() {
		return null;
	}

	@Override
	public String getCategory() {
		return null;
	}

	@Override
	public Color getForeground() {
		return null;
	}

	@Override
	public Color getBackground() {
		return null;
	}

	@Override
	public Icon getIcon() {
		return null;
	}

	@Override
	public Icon getDecorationIcon() {
		return null;
	}

	@Override
	public String getToolTipText() {
		return null;
	}

	@Override
	public Class<?> getValueType() {
		return null;
	}

	@Override
	public PropertyEditor getPropertyEditor() {
		return null;
	}

	@Override
	public ValueList<String> getValueList() {
		return null;
	}

	@Override
	public Action[] getActions() {
		return null;
	}

	@Override
	public ActionGroup createFactory(PropertyInfo[] parentProperties) {
		return null;
	}

	/**
	 * Null, not an empty array, stands for "no children", so callers see null.
	 */
	@Override
	public PropertyInfo[] getChildren() {
		return null;
	}

	@Override
	public boolean isExpert() {
		return false;
	}

	/**
	 * Editable by default, which matches isReadOnly returning false.
	 */
	@Override
	public boolean isEditable() {
		return true;
	}

	@Override
	public boolean isHidden() {
		return false;
	}

	@Override
	public String getDefaultValueText() {
		return null;
	}

	@Override
	public Object[] getValues() {
		return null;
	}

	@Override
	public Icon[] getValueIcons(Object[] values) {
		return null;
	}

	@Override
	public Comparator<Object> getValueComparator() {
		return null;
	}

	@Override
	public boolean isReadOnly() {
		return false;
	}

	@Override
	public boolean isModified() {
		return false;
	}

	@Override
	public boolean isDefault() {
		return false;
	}

	@Override
	public boolean isInherited() {
		return false;
	}

	/**
	 * Reset is refused by default, matching the no-op reset below.
	 */
	@Override
	public boolean canReset() {
		return false;
	}

	@Override
	public void reset() {
	}

	/**
	 * Reports not expanded, and neither expand nor setExpanded changes that, so this default never
	 * reports expansion.
	 */
	@Override
	public boolean isExpanded() {
		return false;
	}

	@Override
	public void expand() {
	}

	@Override
	public boolean isBound() {
		return false;
	}

	@Override
	public boolean isLocalized() {
		return false;
	}

	@Override
	public void setExpanded(boolean value) {
	}
}
