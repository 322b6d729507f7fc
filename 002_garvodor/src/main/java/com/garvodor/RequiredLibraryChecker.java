package com.garvodor;

import com.garvodor.model.FormComponentVisitor;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormModel;

import java.io.File;
import java.text.MessageFormat;
import java.util.Set;
import java.util.prefs.Preferences;

import org.eclipse.swt.widgets.Shell;

/**
 * Checks if the library required by a Java class is available.
 * If not, prompts the user to include it.
 */
public class RequiredLibraryChecker
{
	/**
	 * Preference keys that remember the last state of the source and Javadoc checkboxes; both read
	 * as true when no value is stored.
	 */
	private static final String copySourcesKey = "librarymanager.copysources";
	private static final String copyJavadocKey = "librarymanager.copyjavadoc";

	/**
	 * Checks if the library that is required by the specified class
	 * is available. If it is not available, this method
	 * prompts the user to include the library.
	 *
	 * @param className	the Java class name
	 * @param project	the current project
	 * @param checked	an optional set to keep track of already checked libraries (can be null)
	 * @param shell		the parent shell
	 * @return			false if cancelled by user, otherwise true
	 */
	public static boolean checkRequiredLibrary( String className, FormProject project, Set<String> checked, Shell shell )
	{
		// A missing project, class library, library info or project directory counts as success,
		// not as a cancel, so callers carry on.
		if( project == null )
			return true;

		// find library for Java class
		String libraryClass = LibraryManager.applyLibraryFilters( className, project );
		if( libraryClass == null )
			return true;

		// find library info
		LibraryInfo info = LibraryManager.findLibraryInfo( libraryClass );
		if( info == null )
			return true;	// unknown

		// The first JAR path is the key in the checked set; the same key is added when the user
		// chooses ignore, so that library is not offered again.
		if( checked != null && checked.contains( info.jarFiles[0] ) )
			return true;	// already checked

		File projectDirectory = AppContext.getInstance().getHomeDirectory();
		if( projectDirectory == null )
			return true;

		// The library is only offered if its first JAR exists relative to the project directory.
		if( !new File( projectDirectory, info.jarFiles[0] ).exists() )
			return true;	// library JAR not found

		// check if class is already on class path
		if( ProjectClassLoaders.getLoader( ClassLoader.getSystemClassLoader(), project )
			.getResource( libraryClass.replace( '.', '/' ).concat( ".class" ) ) != null )
			return true;

		// check if library is already included
		if( project.containsClass( info.className ) )
			return true;

		// resolve library files
		String[] jarFiles = LibraryManager.resolveFiles( projectDirectory, info.jarFiles );
		String[] sourceFiles = LibraryManager.resolveFiles( projectDirectory, info.sourceFiles );
		String[] javadocFiles = LibraryManager.resolveFiles( projectDirectory, info.javadocFiles );

		String joinedJarFiles = LibraryManager.joinFileNames( jarFiles );
		String joinedSourceFiles = LibraryManager.joinFileNames( sourceFiles );
		String joinedJavadocFiles = LibraryManager.joinFileNames( javadocFiles );

		// present copy library dialog
		CopyLibraryDialog dialog = new CopyLibraryDialog( shell, "Add required library" );
		// create() builds the widgets, so their label and checkbox texts can be read and formatted
		// before open().
		dialog.create();

		// fill placeholders in labels
		dialog.messageLabel.setText( MessageFormat.format( dialog.messageLabel.getText(),
			StringUtils.getShortName( libraryClass ), joinedJarFiles ) );
		dialog.questionLabel.setText( MessageFormat.format( dialog.questionLabel.getText(),
			joinedJarFiles ) );

		// configure checkboxes
		boolean hasSourceFiles = (joinedSourceFiles != null);
		boolean hasJavadocFiles = (joinedJavadocFiles != null);
		Preferences prefs = SafeRunner2.getDesignerPreferences();
		if( hasSourceFiles ) {
			dialog.copySourcesButton.setText( MessageFormat.format( dialog.copySourcesButton.getText(), joinedSourceFiles ) );
			dialog.copySourcesButton.setSelection( prefs.getBoolean( copySourcesKey, true ) );
		} else
			dialog.copySourcesButton.setVisible( false );
		if( hasJavadocFiles ) {
			dialog.copyJavadocButton.setText( MessageFormat.format( dialog.copyJavadocButton.getText(), joinedJavadocFiles ) );
			dialog.copyJavadocButton.setSelection( prefs.getBoolean( copyJavadocKey, true ) );
		} else
			dialog.copyJavadocButton.setVisible( false );

		// show dialog
		int result = dialog.open();
		// Result 2 or a negative result returns false so callers stop; 0 adds the library; any
		// other value is treated as ignore.
		if( result == 2 || result < 0 )
			return false;	// cancelled

		if( result != 0 ) {
			// ignore -> remember, so that not asking again
			if( checked != null )
				checked.add( info.jarFiles[0] );
			return true;
		}

		// copy remembered options
		if( hasSourceFiles )
			PreferencesUtils.putBooleanOrRemove( prefs, copySourcesKey, dialog.copySources, true );
		if( hasJavadocFiles )
			PreferencesUtils.putBooleanOrRemove( prefs, copyJavadocKey, dialog.copyJavadoc, true );

		// add libraries
		project.updateClassPaths( info.libraryName, jarFiles,
			dialog.copySources ? sourceFiles : null,
			dialog.copyJavadoc ? javadocFiles : null );

		return true;
	}

	/**
	 * Checks if the libraries that are required to use all classes of a form
	 * are available. If not, prompts the user to include it.
	 *
	 * @param formModel	the model
	 * @param project	the current project
	 * @param checked	an optional set to keep track of already checked libraries (can be null)
	 * @param shell		the parent shell
	 * @return			false if cancelled by user, otherwise true
	 */
	public static boolean checkFormLibraries( FormModel formModel, FormProject project, Set<String> checked, Shell shell )
	{
		// check beans binding
		if( formModel.getRoot().getBindingGroupCount() > 0 &&
			!checkRequiredLibrary( "org.jdesktop.beansbinding.Binding", project, checked, shell ) )
			return false;

		// iterate over all components and check each class
		return formModel.accept( (FormComponentVisitor) component -> {
			// check component class
			String className = component.getClassName();
			// All components share the same checked set, so with a non-null set each ignored
			// library is asked about at most once per form.
			if( className != null &&
				!checkRequiredLibrary( className, project, checked, shell ) )
				return false;

			// check layout manager class
			if( component instanceof FormContainer ) {
				FormLayoutManager layoutManager = ((FormContainer) component).getLayout();
				// A container without a layout manager or without a layout class is skipped.
				if( layoutManager != null && layoutManager.getLayoutClass() != null &&
					!checkRequiredLibrary( layoutManager.getLayoutClass().getName(), project, checked, shell ) )
					return false;
			}

			return true;
		} );
	}
}
