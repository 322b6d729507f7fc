package com.garvodor;

import java.awt.Component;
import java.beans.PropertyEditor;
import java.util.Comparator;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.SpinnerNumberModel;

/**
 * Extends {@link PropertyEditor} for JFormDesigner specific features.
 */
public interface HelpProvider
    extends PropertyEditor
{
	/**
	 * A single shared instance, so it can be recognized with ==.
	 */
	Object NO_VALUE = FormPropertyEditor.DEFAULT_VALUE;

	String KEY_DATA = "4n7dh08zhu6zsd76gf636g35f38hd786";

	PropertyEditContext getFillOptions();

	void setFillOptions( PropertyEditContext fillOptions );

	boolean isFillEnabled();

	FormNode getGradientCycle();

	boolean isCustomPaint();

	Validator2<String> getChoices();

	String[] getTagTexts();

	String[] getTagNames();

	String[] getTagValues();

	String[] getTagIcons();

	void setTags( String[] tags );

	boolean isEditable();

	SpinnerNumberModel getSpinnerModel();

	/**
	 * Creates a button component.
	 *
	 * @param escAction called on escape
	 * @return the button
	 */
	Component createButton( int id, Runnable escAction );

	Action[] getActions();

	boolean isActionEnabled();

	boolean isAvailable();

	boolean isSelectable();

	void setEditorComponent( Component editorComponent );

	Icon getSmallIcon();

	Icon getLargeIcon();

	String getToolTipText();

	String getDisplayName();

	String getDescription();

	Object[] getValues();

	/** Returns an array of icons for the given values. */
	Icon[] getIcons( Object[] values );

	Comparator<Object> getComparator();

	/**
	 * Returns the class names of the current value or {@code null}.
	 */
	String[] getValueClassNames();

	String resolveName( String name );
}
