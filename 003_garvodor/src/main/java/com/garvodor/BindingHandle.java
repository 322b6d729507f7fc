/*
 * Declares what one property row of the designer provides: name and description texts, category,
 * colors and icons, editor class, property editor and text choices, actions, child rows, and value
 * access with modified, null, default and force-value controls. Only getWarning has a body, which
 * returns null, so an implementation must supply every other method.
 */
package com.garvodor;

import java.awt.Color;
import java.beans.PropertyEditor;
import java.util.Comparator;

import javax.swing.Action;
import javax.swing.Icon;

public interface BindingHandle
{
	String getName();
	String getDescription();
	BindingExpression getEditorSettings();

	String getCategory();
	String getDisplayName();
	String getCategorySection();
	Color getForeground();
	Color getBackground();
	Icon getStatusIcon();
	Icon getAuxiliaryIcon();
	String getLabel();

	/**
	 * A warning shown with the row (e.g. that its value is ignored), or null.
	 */
	default String getWarning() {
		return null;
	}

	Class<?> getType();
	Class<?> getEditorClass();
	PropertyEditor getPropertyEditor();
	Choices<String> getTextChoices();
	Action[] getActions();
	/**
	 * Takes a whole array of handles, so one action group can act on several rows at once.
	 */
	ActionGroup createActions( BindingHandle[] bindings );
	BindingHandle[] getChildProperties();
	boolean isReadOnly();
	boolean isEditable();
	boolean isPreferred();

	Object getValue();
	void setValue( Object value );
	boolean isModified();
	String getDisplayText();
	Object[] getOptionValues();
	Icon[] getIcons( Object[] values );
	Comparator<Object> getComparator();
	boolean isExpandable();
	boolean isComposite();
	boolean isExpert();
	boolean canSetNull();
	boolean canRestoreDefault();
	void restoreDefault();

	boolean isForceValue();

	/**
	 * A separate path from setValue(null); canSetNull is the matching query.
	 */
	void setNull();
	boolean isResettable();
	boolean isHidden();

	/**
	 * Pairs with isForceValue, which reads this flag back.
	 */
	void setForceValue( boolean enabled );
}
