/*
 * Holds what an editor needs about one property of one form object, with every field fixed at
 * construction, and answers EditorContext queries from those fields. PropertyValueEditor builds
 * one with a null value and both flags false.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormObject;

/**
 * {@link EditorContext} implementation used by {@link PropertyValueEditor}.
 */
public class PropertyEditContext
	implements EditorContext
{
	private final FormProject designer;
	private final DesignContext designerContext;
	private final FormObject formObject;
	private final Object value;
	private final String propertyName;
	private final boolean textEditable;
	private final boolean nullAllowed;

	public PropertyEditContext( FormProject designer, DesignContext designerContext, FormObject formObject, Object value, String propertyName, boolean textEditable, boolean nullAllowed ) {
		this.designer = designer;
		this.designerContext = designerContext;
		this.formObject = formObject;
		this.value = value;
		this.propertyName = propertyName;
		this.textEditable = textEditable;
		this.nullAllowed = nullAllowed;
	}

	@Override
	public FormProject getFormModel() {
		return designer;
	}

	@Override
	public DesignContext getSelectionModel() {
		return designerContext;
	}

	@Override
	public FormObject getFormObject() {
		return formObject;
	}

	@Override
	public Object getValue() {
		return value;
	}

	@Override
	public String getName() {
		return propertyName;
	}

	@Override
	public boolean isEditable() {
		return textEditable;
	}

	@Override
	public boolean isDesignMode() {
		// Design mode is the constructor's nullAllowed flag; BaseEditor accepts or shows the null
		// marker only when this is true.
		return nullAllowed;
	}

	@Override
	public boolean isReadOnly() {
		return true;
	}

	@Override
	public boolean isNullAllowed() {
		// Computed rather than stored: true only when the object's current property value is the
		// NULL_VALUE marker, and false without a form object.
		return formObject != null && formObject.getProperty( propertyName ) == FormObject.NULL_VALUE;
	}

	/**
	 * The component that the canvas shows for the form object; null without a designer or
	 * for an object that is no form component.
	 */
	public Object getRuntimeComponent() {
		return (designerContext != null && formObject instanceof FormComponent)
			? designerContext.getComponentValue( (FormComponent) formObject )
			: null;
	}

	@Override
	public Object getDefaultValue() {
		return null;
	}

	@Override
	public String getDisplayName( FormComponent component ) {
		// ComponentReferenceEditor uses this to write a resolved reference, so the plain component
		// name is emitted.
		return component.getName();
	}

	@Override
	public String getDescription() {
		// Callers must not ask this context for a description; every call throws.
		throw new IllegalStateException();
	}
}
