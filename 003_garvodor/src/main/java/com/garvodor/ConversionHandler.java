package com.garvodor;

import com.garvodor.model.FormComponent;

import javax.swing.LookAndFeel;

/**
 * Handles additional property/component conversions.
 */
public interface ConversionHandler {
	/**
	 * Handles a component.
	 *
	 * @param component  the component
	 * @return {@code true} if component was handled, {@code false} otherwise
	 */
	public boolean handleComponent( DesignContext context, FormComponent component, boolean relative, ConversionManager manager );

	/**
	 * Resets the state to be ready to handle another component.
	 */
	public void reset();

	/**
	 * Applies all modifications to the design context.
	 *
	 * @param target the DesignContext
	 */
	public void applyTo( DesignContext target );

	/**
	 * @return {@code true} if there are pending modifications, {@code false} otherwise
	 */
	public boolean hasChanges();

	/**
	 * Applies the look and feel.
	 */
	public void applyLookAndFeel( LookAndFeel laf );
}
