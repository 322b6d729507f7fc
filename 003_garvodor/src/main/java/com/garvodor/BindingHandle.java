package com.garvodor;

import java.awt.Color;
import java.beans.PropertyEditor;
import java.util.Comparator;

import javax.swing.Action;
import javax.swing.Icon;

/**
 * Bundles display data, editor lookup, value access and state flags for one property.
 */
public interface BindingHandle
{
	String getName();
	String getDescription();
	BindingExpression getEditorType();

	String getCategory();
	String getDisplayName();
	String getToolTip();
	Color getForeground();
	Color getBackground();
	Icon getIcon();
	Icon getDisabledIcon();
	String getLabel();

	Class<?> getType();
	Class<?> getEditorClass();
	PropertyEditor getPropertyEditor();
	Choices<String> getChoices();
	Action[] getActions();
	ActionGroup createAction( BindingHandle[] bindings );
	/**
	 * May return null when there are none, as MultiSelectionProperties does.
	 */
	BindingHandle[] getSubProperties();
	boolean isReadOnly();
	boolean isEnabled();
	boolean isVisible();

	Object getValue();
	/**
	 * The accepted value type depends on the implementation, for example a layout name in
	 * MultiSelectionProperties.
	 */
	void setValue( Object value );
	boolean isModified();
	String getText();
	Object[] getOptions();
	Icon[] getIcons( Object[] values );
	Comparator<Object> getComparator();
	boolean isSortable();
	boolean isExpandable();
	boolean isSelectable();
	boolean isDefault();
	boolean isSet();
	void reset();

	boolean isInherited();

	void refresh();
	boolean isDirty();
	boolean isHidden();

	void setEditable( boolean enabled );
}
