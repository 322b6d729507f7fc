package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormObject;

/**
 * Passed to FormPropertyEditor.setContext(); exposes the edited value, its form object and the
 * editing restrictions.
 */
public interface EditorContext {
	public FormProject getFormModel();
	public DesignContext getSelectionModel();
	public FormObject getFormObject();
	public Object getValue();
	public String getName();
	public boolean isEditable();
	public boolean isDesignMode();
	public boolean isReadOnly();
	public boolean isNullAllowed();
	public Object getDefaultValue();
	public String getDisplayName( FormComponent component );
	public String getDescription();

	/** the Java code of the property's default value (the component's getter), which a derived value starts from */
	public default String getDefaultValueCode() {
		String getter = "get" + Character.toUpperCase( getName().charAt( 0 ) ) + getName().substring( 1 ) + "()";
		String var = (getFormObject() instanceof FormComponent) ? ((FormComponent) getFormObject()).getName() : "this";
		return "this".equals( var ) ? getter : var + '.' + getter;
	}

	/** the bean that the design canvas shows for the edited form component (null if none) */
	public default Object getTargetComponent() {
		return (getFormObject() instanceof FormComponent && getSelectionModel() != null)
			? getSelectionModel().getDesignPane().getComponentValue( (FormComponent) getFormObject() )
			: null;
	}
}
