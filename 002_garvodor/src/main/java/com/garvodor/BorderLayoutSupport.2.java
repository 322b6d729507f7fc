package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;

import java.awt.BorderLayout;

/**
 * Support for java.awt.BorderLayout.
 */
public class BorderLayoutSupport
	implements ContainerLayoutSupport
{
	/**
	 * One shared instance; the constructor is private.
	 */
	public static final BorderLayoutSupport INSTANCE = new BorderLayoutSupport();

	private BorderLayoutSupport() {
		// singleton
	}

	@Override
	public String getContainerClassName() {
		return "javax.swing.JPanel";
	}

	@Override
	public Class<?> getLayoutClass() {
		return BorderLayout.class;
	}

	@Override
	public void addComponent(FormContainer container, FormComponent formComponent) {
		// New components are always placed at the center, with the constraint given as a String.
		container.add(formComponent, new FormLayoutConstraints(String.class, "Center"));
	}
}
