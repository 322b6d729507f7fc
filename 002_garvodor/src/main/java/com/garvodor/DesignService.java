package com.garvodor;

import java.awt.Component;
import java.util.function.Consumer;
import java.util.prefs.Preferences;

/**
 * The host's refactoring of a component's field: when a component is renamed, the host renames
 * its field in the form's Java class (with references). The platform hands it out through
 * {@code adaptTo(DesignService.class)}; its options panel goes into the rename dialog.
 */
public interface DesignService
{
	/** The options panel of the rename dialog. */
	Component getComponent();

	void setControlsEnabled( boolean enabled );

	void load( Preferences prefs );

	void save( Preferences prefs );

	/**
	 * @param typeName the class that holds the field; null for the primary type of the file
	 */
	void setTarget( FileEntry javaFile, String typeName, String fieldName );

	/**
	 * Renames the field; the callback gets (on the event dispatch thread) whether the component
	 * may be renamed.
	 */
	void renameField( String newName, Consumer<Boolean> callback );
}
