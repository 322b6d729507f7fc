/*
 * Records one conversion problem: a component name, an optional property name, a message and a
 * cause. When built from a FormObject whose name cannot be resolved yet, it keeps the object and
 * resolves the name lazily in getComponentName. Once a name is found, it drops that reference.
 * ProblemReporter and ProblemsTextPanel read it through getComponentName and getDetail.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormObject;

public class ConversionProblem {
	private FormObject component;
	private String componentName;
	private final String propertyName;
	private final String message;
	final Throwable cause;

	public ConversionProblem(String componentName, String propertyName, String message, Throwable cause) {
		this.componentName = componentName;
		this.propertyName = propertyName;
		this.message = message;
		this.cause = cause;
	}

	public ConversionProblem(FormObject component, String propertyName, String message, Throwable cause) {
		this.componentName = nameOf(component);
		// The object is kept only when no name is known yet, so that a later lookup can retry.
		if (this.componentName == null)
			this.component = component;
		this.propertyName = propertyName;
		this.message = message;
		this.cause = cause;
	}

	public ConversionProblem(String message, Throwable cause) {
		this((String) null, null, message, cause);
	}

	/**
	 * Returns the name of a component, or of the component that layout constraints belong to; it
	 * returns null for other objects or for unattached constraints.
	 */
	private static String nameOf(FormObject c) {
		if (c instanceof FormComponent)
			return ((FormComponent) c).getName();

		if (c instanceof FormLayoutConstraints) {
			FormComponent c2 = ((FormLayoutConstraints) c).getComponent();
			if (c2 != null)
				return c2.getName();
		}
		return null;
	}

	public String getComponentName() {
		// Retries the lookup on each call until a name appears, then caches it and releases the
		// object.
		if (componentName == null && component != null) {
			componentName = nameOf(component);
			if (componentName != null)
				component = null;
		}
		return componentName;
	}

	/**
	 * With property "text" and message "bad value", this gives Property "text": bad value; with no
	 * property, it gives just the message.
	 */
	public String getDetail() {
		return (propertyName != null)
			? "Property \"" + propertyName + '"' + ": " + message
			: message;
	}

	public Throwable getCause() {
		return cause;
	}

	@Override
	public String toString() {
		return getComponentName() + ": " + getDetail();
	}
}
