/*
 * Extends the java.beans PropertyEditor contract with what a form designer's property sheet needs.
 * This covers an EditorContext for the edited property, option lists with labels, values, tooltips
 * and display names, and a spinner model. It also covers an in-place editor component with actions
 * and icons, plus queries for default, modified and customized state.
 */
package com.garvodor;

import java.awt.Component;
import java.beans.PropertyEditor;
import java.util.Comparator;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.SpinnerModel;

public interface FormPropertyEditor extends PropertyEditor {

	/**
	 * Shared sentinel; DefaultValueMarker overrides only toString, so equality is identity and
	 * this exact instance must be used for comparison.
	 */
	public static final Object DEFAULT_VALUE = new DefaultValueMarker();

	static final String OPAQUE_CONSTANT = "4n7dh08zhu6zsd76gf636g35f38hd786";

	public EditorContext getContext();
	public void setContext( EditorContext context );
	public boolean isExpandable();
	public BindingExpression getEditorSettings();

	public boolean isReadOnly();

	public Choices<String> getOptions();

	public String[] getOptionLabels();
	public String[] getOptionValues();

	public String[] getToolTips();
	public String[] getDisplayNames();
	public void setDisplayNames( String[] names );

	public boolean isNullable();
	public SpinnerModel getSpinnerModel();
	public Component createEditorComponent( int clickCount, Runnable actionDispatched );
	public Action[] getActions();
	public boolean hasDefaultValue();
	public boolean isModified();
	public boolean isCustomized();
	public void attachTo( Component c );
	public Icon getIcon();
	public Icon getDisabledIcon();
	public String getDisplayText();
	public String getTooltip();
	public String getLabel();
	public Object[] getValues();
	public Icon[] getIcons( Object[] values );
	public Comparator<Object> getComparator();
	public String[] getNames();
	public String toDisplayString( String value );
}
