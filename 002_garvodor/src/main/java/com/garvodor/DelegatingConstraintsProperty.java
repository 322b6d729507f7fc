package com.garvodor;

import com.garvodor.model.FormComponent;

import java.beans.PropertyDescriptor;
import java.beans.PropertyEditor;

/**
 * Property that exposes a component's layout constraints by delegating to the property info that
 * the parent's layout context supplies for this component.
 */
public class DelegatingConstraintsProperty
	extends AbstractNamedItem
{
	DesignContext handlerLookup;
	private final FormComponent component;

	private final ComponentWrapper2 constraintsFactory;
	protected BindingHandle delegate;

	public DelegatingConstraintsProperty(DesignContext handlerLookup,
		FormComponent component, ComponentWrapper2 constraintFactory)
	{
		super("constraints", MessageBundle.getMessage(1280), null);
		setFlagged(true);
		this.handlerLookup = handlerLookup;
		this.component = component;
		this.constraintsFactory = constraintFactory;
		// The delegate is resolved once, here. When none is found, the getters below fall back to
		// the layout context.
		ActionContext2 layoutHandler = getLayoutHandler(component);

		delegate = layoutHandler.resolvePropertyInfoFor(new FormComponent[]{ component });
	}

	@Override
	public PropertyEditor getPropertyEditor() {
		return delegate != null ? delegate.getPropertyEditor() : null;
	}

	@Override
	public ValidationHolder<String> getTextChoices() {
		return delegate != null ? delegate.getTextChoices() : null;
	}

	/**
	 * Returns the value of the property. If a property delegate
	 * has been defined, its value is returned, otherwise the
	 * value is derived from the current constraints object
	 *
	 * @return Object the current value
	 */

	@Override
	public Object getValue() {
		if (delegate != null) {
			return delegate.getValue();
		}
		else {
			// Without a delegate, the parent's layout context derives the value from the
			// component's constraints object. The result is null when the parent has no context.
			ActionContext2 layoutHandler = getLayoutHandler(component);

			if (layoutHandler == null) {
				return null;
			}
			else {
				return layoutHandler.toValue(component.getConstraints());
			}

		}
	}

	/**
	 * If a property delegate has been defined, redirect the request to it,
	 * otherwise don't do anything
	 */

	@Override
	public void setValue(Object p_value) {
		if (delegate != null) {
			delegate.setValue(p_value);
		}
	}

	@Override
	public boolean isModified() {
		return false;
	}

	/**
	 * Returns the property dependencies
	 * @return the property dependencies
	 */

	@Override
	public BindingHandle[] getChildProperties() {
		/*
		 * Here we have to pick up the dependencies parameters. If we got
		 * PropertyInfo2s, return them otherwise fall back on PropertyDescriptors.
		 */
		ActionContext2 layoutHandler = getLayoutHandler(component);
		FormComponent[] formComponents = {component};

		BindingHandle[] properties = layoutHandler.getPropertyInfos(formComponents);

		if (properties != null) {
			return properties;
		}
		else {
			PropertyDescriptor[] descriptors =
				layoutHandler.getPropertyDescriptors(formComponents);

			if (descriptors == null) {
				return null;
			}
			else {
				// Each descriptor is wrapped in a ConstraintProperty that shares the component's
				// current constraints object, so all entries edit the same constraints.
				BindingHandle[] result = new BindingHandle[descriptors.length];

				for (int index = 0; index < result.length; index += 1) {
					result[index] =
						new ConstraintProperty(
							handlerLookup, component.getConstraints(),
							constraintsFactory, descriptors[index]);
				}

				return result;
			}
		}
	}

	@Override
	public boolean isPreferred() {
		return true;
	}

	/**
	 * The context is looked up by the component's parent, because the constraints belong to the
	 * parent's layout.
	 */
	ActionContext2 getLayoutHandler(FormComponent component) {
		return handlerLookup.getContextFor(component.getParent());
	}
}
