package com.garvodor;

import java.awt.Component;
import java.util.prefs.Preferences;

import org.eclipse.jdt.core.JavaCore;

/**
 * Context of a form that belongs to no Eclipse project: no source folders and no class path, the
 * workspace's preferences and Java code style.
 */
class GlobalCache
	extends ProjectContextBase
{
	@Override
	public String getProjectTypeName() {
		return "Workspace";
	}

	@Override
	public String getProjectName() {
		return "eclipse-workspace";
	}

	@Override
	public String getDisplayName() {
		return "Workspace";
	}

	@Override
	public FileEntry getRootFolder() {
		return null;
	}

	@Override
	public Preferences getPreferences() {
		return AppContext.getInstance().getPreferences();
	}

	@Override
	public FileKey[] getSourceFolderEntries() {
		return new FileKey[0];
	}

	@Override
	public String[] getSourceFolders( boolean includeProjectClasses ) {
		return new String[0];
	}

	@Override
	public String[] getResolvedPaths( boolean libraries, boolean includeProjectClasses ) {
		return new String[0];
	}

	@Override
	public FormProject[] getChildContexts() {
		return new FormProject[0];
	}

	@Override
	public boolean isOpen() {
		return true;
	}

	@Override
	public boolean isEditable() {
		return false;
	}

	@Override
	public void editSourceFolders( Component context ) {
	}

	@Override
	public void editClasspath( Component context ) {
	}

	@Override
	public boolean canHandle( String id ) {
		return false;
	}

	@Override
	public void notifyChanged( String id, String[] jarFiles, String[] srcJarFiles, String[] javadocJarFiles ) {
	}

	@Override
	public void runTask( Runnable runner, String name ) {
		runner.run();
	}

	@Override
	public String getLineSeparator() {
		return SafeRunner2.getLineSeparator( null );
	}

	@Override
	public int getTargetJavaVersion() {
		return DEFAULT_VERSION;
	}

	/**
	 * As {@link EclipseProject}, with the workspace's options.
	 */
	@Override
	public int getIndentSize() {
		// in mixed mode the indentation size is a separate setting
		return getIntOption( "mixed".equals( JavaCore.getOption( JavaCore.FORMATTER_TAB_CHAR ) )
			? "org.eclipse.jdt.core.formatter.indentation.size"
			: JavaCore.FORMATTER_TAB_SIZE );
	}

	@Override
	public int getTabSize() {
		// with spaces only, the indentation size is used as tab size
		return getIntOption( JavaCore.SPACE.equals( JavaCore.getOption( JavaCore.FORMATTER_TAB_CHAR ) )
			? "org.eclipse.jdt.core.formatter.indentation.size"
			: JavaCore.FORMATTER_TAB_SIZE );
	}

	@Override
	public boolean isUseTabs() {
		return !JavaCore.SPACE.equals( JavaCore.getOption( JavaCore.FORMATTER_TAB_CHAR ) );
	}

	private static int getIntOption( String key ) {
		try {
			return Integer.parseInt( JavaCore.getOption( key ) );
		} catch( NumberFormatException ex ) {
			return 4;
		}
	}

	@Override
	public CodeFormatter getFormatter() {
		return null;
	}
}
