package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormObject;
import com.garvodor.model.FormRoot;

import java.beans.PropertyEditor;

/**
 * The value is read and written only through getNameValue and setNameValue, which subclasses may
 * redirect.
 */
public class ComponentNameProperty
	extends AbstractNamedItem
	implements FormObjectHolder {
	final DesignContext model;
	private final FormComponent formComponent;

	public ComponentNameProperty(DesignContext model, FormComponent formComponent) {
		super("name", MessageBundle.getMessage(512), String.class);
		setFlagged(true);
		this.model = model;
		this.formComponent = formComponent;
	}

	/**
	 * Leaves formComponent null, so a subclass must override getNameValue, setNameValue and
	 * isRootChild, which dereference it.
	 */
	protected ComponentNameProperty(DesignContext model) {
		this(model, null);
	}

	/**
	 * Returns the component this property provides values for.
	 *
	 * @return A form component.
	 */
	@Override
	public FormObject getFormObject() {
		return formComponent;
	}

	/**
	 * Returns a property editor for the associated property.
	 *
	 * @return A property editor.
	 */
	@Override
	public PropertyEditor getPropertyEditor() {
		return new NamePropertyEditor( this);
	}

	/**
	 * Creates an action group for this property and all bound properties.
	 *
	 * @param boundProperties The bound properties.
	 * @return An action group, or <code>null</code> if more than one property is bound.
	 */
	@Override
	public ActionGroup createActions(BindingHandle[] boundProperties) {
		// The rename action is offered only when a single property is bound.
		if( boundProperties.length > 1 )
			return( null );  // > 1 component selected

		return new ActionGroup(
			model.getAction( "rename" ) );
	}

	/**
	 * Returns the property's value.
	 *
	 * @return A value.
	 */
	@Override
	public Object getValue() {
		return getNameValue();
	}

	/**
	 * Changes the property's value.
	 *
	 * @param value A value.
	 */
	@Override
	public void setValue(Object value) {
		String oldName = getNameValue();
		// value must be a non-null String.
		String name = (String) value;
		if( name.equals( oldName ) )
			return;  // no change

		try {
			// Validation differs for direct children of the form root. On rejection the message is
			// shown and the name stays unchanged.
			FormRenamer.validateName( model, name, isRootChild() );
		} catch (IllegalArgumentException ex) {
			Dialogs.showError(model,
				MessageBundle.getMessage(513),
				ex.getMessage());
			return;  // abort change
		}

		setNameValue(name);
	}

	/**
	 * Returns whether this property is editable.
	 *
	 * @return <code>true</code>, if this property item is editable.
	 */
	@Override
	public boolean isModified() {
		// No inline editing; the group editor supplies the rename action instead.
		return false;
	}

	protected String getNameValue() {
		return formComponent.getName();
	}

	protected void setNameValue(String name) {
		formComponent.setName(name);
	}

	protected boolean isRootChild() {
		return formComponent.getParent() instanceof FormRoot;
	}
}
