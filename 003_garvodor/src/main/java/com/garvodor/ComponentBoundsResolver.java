package com.garvodor;

import com.garvodor.model.FormComponent;

import java.awt.Insets;
import java.awt.Rectangle;

/**
 * Gives a layout conversion the bounds and constraints of the components of a
 * container in its current (source) layout.
 */
public interface ComponentBoundsResolver
{
	/** The project of the converted form. */
	FormProject getContext();

	/** The designer of the converted form. */
	DesignContext getLayoutInfo();

	/** The layout constraints of a component in the source layout. */
	ComponentNode getLayoutConstraints( FormComponent c );

	/** The bounds of a component in its container. */
	Rectangle getBounds( FormComponent c );

	/** The insets of a container, or null. */
	Insets getInsets( FormComponent cont );

	ComponentNode normalizeConstraints( ComponentNode constraints );
}
