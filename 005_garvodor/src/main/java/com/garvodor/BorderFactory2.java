package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormReference;

import java.awt.Rectangle;

import javax.swing.AbstractButton;

/**
 * The designer's button-group support: which components are buttons and which
 * button group (the "$buttonGroup" reference) a component belongs to.
 */
class BorderFactory2
{
	final DesignContext context;

	BorderFactory2( DesignContext context ) {
		this.context = context;
	}

	/**
	 * The class of the given name, loaded with the form's class loader, or null.
	 */
	Class<?> findClass( String className ) {
		try {
			return Class.forName( className, false, context.getClassLoader() );
		} catch( ClassNotFoundException | LinkageError ex ) {
			return null;
		}
	}

	/**
	 * The bounds of the component on the designer's canvas, or null if it has no view there.
	 */
	Rectangle getBounds( FormComponent component ) {
		return context.getDesignPane().getComponentBounds( component );
	}

	/**
	 * Only buttons can be added to a ButtonGroup.
	 */
	static boolean isButtonClass( Class<?> cls ) {
		return AbstractButton.class.isAssignableFrom( cls );
	}

	/**
	 * The name of the button group that the component references, or null.
	 */
	static String getButtonGroupName( FormComponent component ) {
		Object value = component.getProperty( "$buttonGroup" );
		return (value instanceof FormReference) ? ((FormReference) value).getName() : null;
	}

	/**
	 * A new component name for the class that is not used in the designer's form.
	 */
	static String generateName( DesignContext designer, String className ) {
		return designer.getNameValidator().generateName( className );
	}
}
