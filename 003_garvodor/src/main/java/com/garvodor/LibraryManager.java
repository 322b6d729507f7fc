package com.garvodor;

import com.garvodor.model.FormComponentVisitor;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormModel;

import java.awt.Component;
import java.io.File;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Set;
import java.util.prefs.Preferences;

/**
 * Checks whether libraries needed by form classes are in a project's class path. If not, it offers
 * to copy them from the library directory.
 */
public class LibraryManager
{
	private static final String COPY_SOURCES_PREF = "librarymanager.copysources";
	private static final String COPY_JAVADOC_PREF = "librarymanager.copyjavadoc";

	/**
	 * Filled once from all toolkits. A later provider replaces an earlier one's entry for the same
	 * name.
	 */
	private static HashMap<String,LibraryInfo> libraryInfos = new HashMap<>();

	// The libraryInfos map is populated from the toolkits (see LibraryInfoProvider).
	static {
		Toolkit2[] toolkits = ToolkitRegistry.getToolkits();
		for( Toolkit2 toolkit : toolkits ) {
			LibraryInfoProvider libraryInfoProvider = toolkit.createInstances( LibraryInfoProvider.class, new Object[0] );
			if( libraryInfoProvider != null )
				libraryInfos.putAll( libraryInfoProvider.getLibraryInfos() );
		}
	}

	/**
	 * Ensures that the library of the passed class is available in the project.
	 *
	 * @param className  the class name, package name or library class name
	 *
	 * @return true if check was successful; otherwise false
	 */
	public static boolean checkLibraryAvailability( String className, FormProject project, Component c ) {
		// No set of refused libraries, and the default dialog.
		return promptToCopyLibrary(
			className,
			project,
			null,
			c,
			null );
	}

	/**
	 * Ensures that the library of the passed class is available in the project
	 * and asks the user whether it should be copied to the project.
	 *
	 * Libraries that were refused are remembered in the passed set.
	 *
	 * @param className    the class name, package name or library class name
	 * @param copiedFiles  set of refused library names (using the
	 *                     first jar file of LibraryInfo)
	 *
	 * @return true if check was successful; otherwise false
	 */
	public static boolean promptToCopyLibrary( String className, FormProject project, Set<String> copiedFiles, Component c, ConfirmDialogProvider copyDecisionHandler ) {
		// Every path returns true except a cancelled dialog. Without a project there is nothing to
		// check.
		if( project == null )
			return true;

		// apply library filters to the class or package name
		String classOrPackageName = applyLibraryFilters( className, project );

		// get library infos
		LibraryInfo libraryInfo = findLibraryInfo( classOrPackageName );
		if( libraryInfo == null )
			return true;

		// Keyed by the first jar file, so jarFiles must not be empty. Libraries declined earlier
		// in this run are not asked about again.
		if( copiedFiles != null && copiedFiles.contains( libraryInfo.jarFiles[0] ) )
			return true;

		// let providers decide availability
		Toolkit2[] toolkits = ToolkitRegistry.getToolkits();
		// The first provider with a non-null answer decides; null defers to the next one.
		for( Toolkit2 toolkit : toolkits ) {
			LibraryInfoProvider libraryInfoProvider = toolkit.createInstances( LibraryInfoProvider.class, new Object[0] );
			if( libraryInfoProvider != null ) {
				Boolean available = libraryInfoProvider.isAvailable( classOrPackageName, project );
				if( available != null )
					return available;
			}
		}

		// get library directory
		File pluginsDir = AppContext.getInstance().getHomeDirectory();
		// Without a library directory or jar there is nothing to copy, which counts as success.
		if( pluginsDir == null )
			return true;

		// check whether library file exists
		if( !new File( pluginsDir, libraryInfo.jarFiles[0] ).exists() )
			return true;

		// check whether the class is already on the project class path
		if( ProjectClassLoaders.getLoader( null, project ).getResource(
			classOrPackageName.replace( '.', '/' ).concat( ".class" ) ) != null )
		{
			// The class is already on the project class path. For example, a.b.C is looked up as
			// the resource a/b/C.class.
			return true;
		}

		// if the project already contains a class with the passed class name,
		// the library does not need to be copied
		if( project.containsClass( libraryInfo.className ) )
			return true;

		// present resolved file names to user
		String[] files = resolveFiles( pluginsDir, libraryInfo.jarFiles );
		// Missing files are null entries, which joinFileNames skips.
		String[] sourcesFiles = resolveFiles( pluginsDir, libraryInfo.sourceFiles );
		String[] javadocFiles = resolveFiles( pluginsDir, libraryInfo.javadocFiles );

		String filesList = joinFileNames( files );
		String sourcesFilesList = joinFileNames( sourcesFiles );
		String javadocFilesList = joinFileNames( javadocFiles );

		LibraryCopyDialogPanel panel = new LibraryCopyDialogPanel();
		panel.messageLabel.setText( MessageFormat.format( panel.messageLabel.getText(),
			StringUtils.getShortName( classOrPackageName ), filesList ) );
		panel.copyPromptLabel.setText( MessageFormat.format( panel.copyPromptLabel.getText(), filesList ) );

		Preferences preferences = AppContext.getPreferences();
		// Each checkbox is shown only if its files exist. It starts from the saved preference,
		// which defaults to true.
		if( sourcesFilesList != null ) {
			panel.copySourcesCheckBox.setText( MessageFormat.format( panel.copySourcesCheckBox.getText(), sourcesFilesList ) );
			panel.copySourcesCheckBox.setSelected( preferences.getBoolean( COPY_SOURCES_PREF, true ) );
		} else
			panel.copySourcesCheckBox.setVisible( false );

		if( javadocFilesList != null ) {
			panel.copyJavadocCheckBox.setText( MessageFormat.format( panel.copyJavadocCheckBox.getText(), javadocFilesList ) );
			panel.copyJavadocCheckBox.setSelected( preferences.getBoolean( COPY_JAVADOC_PREF, true ) );
		} else
			panel.copyJavadocCheckBox.setVisible( false );

		String title = MessageTable.getString( 3840 );
		int copy = (copyDecisionHandler == null)
			? Dialogs.showDialog( c, title, panel, 4,
				new String[] { Dialogs.YES_TEXT, Dialogs.NO_TEXT, Dialogs.CANCEL_TEXT },
				0, 2, null )
			: copyDecisionHandler.showConfirmDialog( c, title, panel );
		// Result 2 cancels and 0 copies; any other result declines.
		if( copy == 2 ) // cancel
			return false;

		// Preferences are saved only on copy, and only for visible checkboxes.
		if( copy == 0 ) {
			// save preferences
			if( panel.copySourcesCheckBox.isVisible() )
				PreferencesUtils.putBooleanOrRemove( preferences, COPY_SOURCES_PREF, panel.copySourcesCheckBox.isSelected(), true );
			if( panel.copyJavadocCheckBox.isVisible() )
				PreferencesUtils.putBooleanOrRemove( preferences, COPY_JAVADOC_PREF, panel.copyJavadocCheckBox.isSelected(), true );

			// update class path of project
			project.updateClassPaths( libraryInfo.libraryName, files,
			                          panel.copySourcesCheckBox.isSelected() ? sourcesFiles : null,
			                          panel.copyJavadocCheckBox.isSelected() ? javadocFiles : null );
		} else {
			// do not ask again for this file(s)
			if( copiedFiles != null )
				copiedFiles.add( libraryInfo.jarFiles[0] );
		}

		return true;
	}

	/**
	 * Returns an array of the same length. Entries for null or missing files stay null.
	 */
	public static String[] resolveFiles( File pluginsDir, String[] relativeFiles ) {
		String[] files = new String[relativeFiles.length];
		for( int i=0; i < relativeFiles.length; i++ ) {
			if( relativeFiles[i] != null ) {
				File file = new File( pluginsDir, relativeFiles[i] );
				if( file.exists() )
					files[i] = file.getAbsolutePath();
			}
		}
		return files;
	}

	/**
	 * Only file names, comma-separated; null when none remain. For example, {"/x/a.jar", null,
	 * "/x/b.jar"} gives "a.jar, b.jar".
	 */
	public static String joinFileNames( String[] files ) {
		StringBuilder filesList = new StringBuilder();
		for( String file : files ) {
			if( file != null ) {
				if( filesList.length() > 0 )
					filesList.append( ", " );
				filesList.append( new File( file ).getName() );
			}
		}
		return (filesList.length() > 0)
			? filesList.toString()
			: null;
	}

	/**
	 * Each provider filters the result of the previous one, in registry order.
	 */
	public static String applyLibraryFilters( String classOrPackageName, FormProject project ) {
		Toolkit2[] toolkits = ToolkitRegistry.getToolkits();
		for( Toolkit2 toolkit : toolkits ) {
			LibraryInfoProvider libraryInfoProvider = toolkit.createInstances( LibraryInfoProvider.class, new Object[0] );
			if( libraryInfoProvider != null )
				classOrPackageName = libraryInfoProvider.filterName( classOrPackageName, project );
		}
		return classOrPackageName;
	}

	/**
	 * Exact-key lookup; null when no library is registered for the name.
	 */
	public static LibraryInfo findLibraryInfo( String className ) {
		LibraryInfo infos = libraryInfos.get( className );
		return infos;
	}

	/**
	 * Checks availability of all libraries used in the passed form model.
	 *
	 * @param targetProject  the target project for checkLibraryAvailability()
	 */
	public static boolean checkModelLibraries( FormModel model, FormProject targetProject,
			Set<String> copiedJars, Component c, ConfirmDialogProvider copyDecisionHandler )
	{
		// check bindings library
		if( model.getRoot().getBindingGroupCount() > 0 &&
			!promptToCopyLibrary( "org.jdesktop.beansbinding.Binding",
				targetProject, copiedJars, c, copyDecisionHandler ) )
		{
			return false;
		}

		// check libraries of all components in the form model
		return model.accept( (FormComponentVisitor) component -> {
			// The visitor returns false on a cancelled check. Each class and layout class is
			// checked with the same refused set.
			String className = component.getClassName();
			if( className != null &&
				!promptToCopyLibrary( className, targetProject, copiedJars, c, copyDecisionHandler ) )
			{
				return false;
			}

			// check layout manager class
			if( component instanceof FormContainer ) {
				FormLayoutManager layout = ((FormContainer)component).getLayout();
				if( layout != null &&
					layout.getLayoutClass() != null &&
					!promptToCopyLibrary( layout.getLayoutClass().getName(),
						targetProject, copiedJars, c, copyDecisionHandler ) )
				{
					return false;
				}
			}

			return true;
		});
	}
}
