package com.garvodor;

import com.garvodor.model.FormComponent;

public class ConstraintChoiceAction extends ActionGroup {
	/**
	 * Private sentinel compared by identity, marking that the components hold differing values.
	 */
	private static final Object UNSET = ConstraintChoiceAction.class;

	final String propertyName;
	final Object defaultValue;

	public ConstraintChoiceAction(DesignContext designContext,
		FormComponent[] components, String name, String propertyName,
		Object[] values, String[] names, Object defaultValue, boolean asMenu)
	{
		super(name);

		this.propertyName = propertyName;
		this.defaultValue = defaultValue;

		// collect common property value, if any
		Object newValue = commonValue(components);

		setInlined(true);
		setAsMenu( asMenu );

		// Values come in triples: [i] is the action text, [i+1] is the value, and [i+2] is not
		// used here. Names are indexed by i/3. For example, six values give two actions, named
		// names[0] and names[1].
		for (int i = 0; i < values.length; i += 3) {
			// add new figure action
			ConstraintValueAction newFigureAction = new ConstraintValueAction(
				this, designContext, components,
				(String) values[i],
				(names != null) ? names[i / 3] : null,
				values[i + 1]);

			// match action and property values
			if (newValue != UNSET && valuesEqual(newValue, values[i + 1])) {
				// The action is pre-selected only when all components share a value equal to this
				// one.
				newFigureAction.setSelected(true);
			}

			addAction(newFigureAction);
		}
	}

	private Object commonValue(FormComponent[] components) {
		// Reads components[0], so the array must not be empty. One differing component makes the
		// result UNSET.
		Object newValue = getConstraintValue(components[0], propertyName,
			defaultValue);
		for (int i = 1; i < components.length; i++) {
			if (!valuesEqual(getConstraintValue(components[i], propertyName,
				defaultValue), newValue))
			{
				return UNSET;
			}
		}
		return newValue;
	}

	/**
	 * @return component constraint value of {@link #propertyName}
	 */
	protected Object getConstraintValue(FormComponent component,
		String propertyName, Object defaultValue)
	{
		// Assumes the component has constraints; the default value is passed through to
		// getProperty.
		return component.getConstraints().getProperty(propertyName, defaultValue);
	}

	/**
	 * Set component constraint value of {@link #propertyName}.
	 *
	 * @param component component to be set
	 * @param propertyName name of constraint property
	 * @param value new value
	 * @param arg unused by this implementation
	 */
	protected void setConstraintValue(FormComponent component,
		String propertyName, Object value, Object arg)
	{
		BindingPropertySetter.setProperty(component.getConstraints(),
			propertyName, value);
	}

	protected boolean valuesEqual(Object value1, Object value2) {
		return StringUtils.isEqual(value1, value2);
	}
}
