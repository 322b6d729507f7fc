/*
 * Visitor that strips a fixed prefix from component names, optionally lowercasing the first letter
 * of what remains, and records each old-to-new pair in the map supplied by the caller. A component
 * is skipped when its name lacks the prefix, equals it exactly, or already starts lowercase in
 * lowercase mode. It is also skipped when the new name is already used in the model.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormComponentVisitor;
import com.garvodor.model.FormModel;

import java.util.HashMap;

final class ComponentRenamer
	implements FormComponentVisitor
{
	final String prefix;
	final boolean lowerCaseNames;
	final FormModel model;
	final HashMap renamedNames;

	ComponentRenamer( String prefix, boolean lowerCaseNames, FormModel model, HashMap renamedNames ) {
		this.prefix = prefix;
		this.lowerCaseNames = lowerCaseNames;
		this.model = model;
		this.renamedNames = renamedNames;
	}

	@Override
	public boolean visit( FormComponent component ) {
		String name = component.getName();
		if( name == null || name.length() <= prefix.length() || !name.startsWith( prefix ) )
			return true;

		// Example: prefix "gen" and name "genButton" give "Button", and lowercase mode turns that
		// into "button".
		String newName = name.substring( prefix.length() );
		if( lowerCaseNames ) {
			if( Character.isLowerCase( newName.charAt( 0 ) ) )
				return true;
			newName = StringUtils.uncapitalize( newName );
		}
		if( ComponentCreator.isNameUsed( model, newName ) ) {
			// newName is already used elsewhere
			return true;
		}

		component.setName( newName );
		renamedNames.put( name, newName );
		return true;
	}
}
