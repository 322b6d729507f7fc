package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormModel;
import com.garvodor.runtime.FormLoader;
import com.garvodor.runtime.FormSaver;
import com.garvodor.runtime.MultiException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.HashSet;

/**
 * Steps of pasting components into a form: moving them to the form's class loader and giving
 * them names that the form does not use yet.
 */
class ArrayHelper
{
	/**
	 * Writes the model and reads it again with the class loader, so that its values are
	 * instances of the classes of that loader; returns the read model.
	 */
	static FormModel loadModel( FormModel model, ClassLoader classLoader )
		throws MultiException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		FormSaver.save( model, out );
		return FormLoader.load( new ByteArrayInputStream( out.toByteArray() ), classLoader );
	}

	/**
	 * Renames the components below the root whose names the model (or another of them) already
	 * uses: the name's prefix gets the next free number (e.g. button1 -> button2).
	 */
	static void applyModel( FormModel model, FormComponent root, Toolkit2 toolkit ) {
		HashSet<String> usedNames = new HashSet<>( Arrays.asList( model.getNames() ) );
		if( root instanceof FormContainer )
			assignNames( (FormContainer) root, usedNames );
	}

	private static void assignNames( FormContainer container, HashSet<String> usedNames ) {
		if( container.getMenuBar() != null )
			assignName( container.getMenuBar(), usedNames );
		for( int i = 0; i < container.getComponentCount(); i++ )
			assignName( container.getComponent( i ), usedNames );
	}

	private static void assignName( FormComponent component, HashSet<String> usedNames ) {
		String name = component.getName();
		if( name != null && !usedNames.add( name ) ) {
			String prefix = name.replaceFirst( "[0-9]+$", "" );
			for( int i = 1; !usedNames.add( name = prefix + i ); i++ )
				;
			component.setName( name );
		}
		if( component instanceof FormContainer )
			assignNames( (FormContainer) component, usedNames );
	}
}
