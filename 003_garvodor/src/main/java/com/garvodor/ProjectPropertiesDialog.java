package com.garvodor;

import java.awt.Component;
import java.util.prefs.Preferences;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JScrollPane;

/**
 * Project properties dialog.
 */
public class ProjectPropertiesDialog
	extends StandardDialog
{
	private static final String lastPageKey = "project.lastpage";
	private static final int HELP_BUTTON_ID = 102;

	private final FormProject2 project;
	private final boolean newProject;
	private final boolean readOnly;
	private boolean saveFailed;
	private final FilterModel pageList;
	private final Preferences preferences;
	private final PropertyPageEditor pageEditor;
	private JButton helpButton;

	/**
	 * A project without a file is treated as new. Its title uses no project name, and it always
	 * starts on the "general" page.
	 */
	public ProjectPropertiesDialog( Component owner, FormProject2 project ) {
		super( owner );

		this.project = project;
		newProject = (project.getFile() == null);
		readOnly = project.isReadOnly();
		String title;
		if( newProject )
			title = ProjectStrings.getString( 256 );
		else
			title = ProjectStrings.formatString( 257, project.getName() );
		if( readOnly )
			title += ProjectStrings.getString( 258 );
		setTitle( title );

		// create page list
		pageList = new FilterModel();
		pageList.add( new PageInfo( "general", "ui.projects.general",
			ProjectStrings.getString( 259 ), GeneralPage.class ) );
		pageList.add( new PageInfo( "sourcefolders", "ui.projects.source_folders",
			ProjectStrings.getString( 260 ), SourceFoldersPage.class ) );
		pageList.add( new PageInfo( "classpath", "ui.projects.classpath",
			ProjectStrings.getString( 261 ), ClasspathPage.class ) );

		// add pages of components
		ComponentLibrary.addComponentPages( pageList );

		// add pages of plugins
		ComponentLibrary.addPluginPages( pageList );

		// get form project for this project
		FormProject formProject = AppContext.getInstance().getContext( project );
		formProject.setProperty( FormProject2.class, project );

		// load preferences
		preferences = newProject
			? ProjectPreferences.createTemporary() // preferences of new project are in temporary file
			: ProjectPreferences.forProject( project );

		// create page editor
		pageEditor = new ProjectPageEditor( this, pageList, preferences, formProject,
			newProject ? "general" : preferences.get( lastPageKey, "general" ), true );
	}

	@Override
	protected JComponent createContentPanel() {
		return pageEditor;
	}

	@Override
	protected void addButtons( MigButtonBar buttonsBar ) {
		helpButton = createButton( HELP_BUTTON_ID, ProjectStrings.getString( 268 ) );
		helpButton.setToolTipText( ProjectStrings.getString( 269 ) );
		buttonsBar.addComponent( helpButton );
		buttonsBar.pushXAlignRight(); // expanding filler

		super.addButtons( buttonsBar );

		updateHelpButtonState();
	}

	@Override
	protected void handleButton( int id ) {
		if( id == HELP_BUTTON_ID )
			pageEditor.showHelp();
		else
			super.handleButton( id );
	}

	@Override
	public void okPressed() {
		// A read-only or unchanged dialog closes as if cancelled. saveFailed forces another save
		// after a failed one, when the pages may no longer report changes.
		if( readOnly || !((pageEditor.isChanged() || saveFailed)) ) {
			super.cancel();
			return;
		}

		// save via page editor
		pageEditor.applyChanges();

		// new project?
		if( newProject ) {
			// check whether project file already exists
			if( project.getFile().exists() ) {
				// An existing file is never overwritten by a new project. The dialog stays open,
				// although the page changes were already applied.
				Dialogs.showError( this,
					getTitle(),
					ProjectStrings.formatString( 265, project.getFile().getAbsolutePath() ) );
				return;
			}

			// paths outside of the project folder are made relative
			// to the project folder only if the user confirms it
			project.setSourceFolders( resolveRelativePaths( project.getParentDirectory(),
				project.getSourceFolders(), this, ProjectStrings.getString( 260 ) ) );
			// Source folders and classpath are resolved separately, so each can show its own
			// confirmation.
			project.setClasspath( resolveRelativePaths( project.getParentDirectory(),
				project.getClasspath(), this, ProjectStrings.getString( 261 ) ) );
		}

		// save project
		if( !project.saveWithErrorDialog( this ) ) {
			// The dialog stays open. The next apply retries the save even without further edits.
			saveFailed = true;
			return;
		}

		// if new project was successfully saved, then apply preferences to it
		if( newProject )
			ProjectPreferences.transferTo( preferences, project );

		// Temporary preferences are moved to the project only after its file was written.
		super.okPressed();
	}

	@Override
	public void cancel() {
		// cancel pages
		pageEditor.cancelPages();

		super.cancel();
	}

	@Override
	protected void onClosed( int id ) {
		// For a new project this lands in the temporary preferences deleted just below. The
		// constructor ignores the last page for new projects anyway.
		PreferencesUtils.putStringOrRemove( preferences, lastPageKey, pageEditor.getSelectedPageName(), null );

		// delete temporary preferences of new project
		if( newProject )
			ProjectPreferences.deleteTemporary( preferences );

		super.onClosed( id );
	}

	public FilterModel getPageList() {
		return pageList;
	}

	public String getCurrentPageName() {
		return pageEditor.getSelectedPageName();
	}

	public void setCurrentPage( String pageName ) {
		pageEditor.selectPage( pageName );
	}

	/**
	 * Does nothing while the page editor or help button does not exist yet.
	 */
	final void updateHelpButtonState() {
		if( pageEditor == null || helpButton == null )
			return;

		ConfigurablePage page = pageEditor.getSelectedPage();

		// enable button if help is available
		helpButton.setEnabled( page != null && page.hasHelp() );
	}

	/**
	 * Returns a new array of the same length. Paths whose forced relative form starts with ".."
	 * are made relative only if the user confirms. All other paths keep the result of the first
	 * conversion.
	 */
	static String[] resolveRelativePaths( String projectDir, String[] paths,
		Component owner, String pageTitle )
	{
		// copy paths and check whether paths are inside or outside project folder
		String[] absolutePaths = new String[paths.length];
		String[] relativePaths = new String[paths.length];
		boolean hasRelativePaths = false;
		for( int i = 0; i < paths.length; i++ ) {
			absolutePaths[i] = FileUtil.toRelativePath( projectDir, paths[i], false );
			// Reference comparison: only paths the first conversion returned unchanged are
			// candidates for the forced relative form.
			if( absolutePaths[i] == paths[i] ) {
				// path is outside of the project folder if its relative form starts with ".."
				String relativePath = FileUtil.toRelativePath( projectDir, paths[i], true );
				if( relativePath.startsWith( ".." ) ) {
					relativePaths[i] = relativePath;
					hasRelativePaths = true;
				}
			}
		}
		// Nothing outside the project folder, so no dialog is shown.
		if( !hasRelativePaths )
			return absolutePaths;

		// build dialog message of relative paths
		int relativePathCount = 0;
		StringBuilder locations = new StringBuilder();
		StringBuilder relativeLocations = new StringBuilder();
		for( int i = 0; i < relativePaths.length; i++ ) {
			if( relativePaths[i] == null )
				continue;

			if( locations.length() > 0 ) {
				locations.append( '\n' );
				relativeLocations.append( '\n' );
			}
			locations.append( "  " ).append( absolutePaths[i] );
			relativeLocations.append( "  " ).append( relativePaths[i] );
			relativePathCount++;
		}

		// show confirm dialog
		String message = ProjectStrings.formatString( (relativePathCount == 1) ? 266 : 267, locations, relativeLocations );
		WrappingLabel messageArea = new WrappingLabel( message );
		// No wrapping keeps every path on one line. The scroll pane handles long or many paths.
		messageArea.setLineWrap( false );
		messageArea.setOpaque( true );
		JScrollPane messageScrollPane = new JScrollPane( messageArea );
		messageScrollPane.setBorder( BorderFactory.createEmptyBorder() );
		messageScrollPane.setViewportBorder( BorderFactory.createEmptyBorder() );
		// If declined, the paths outside the project folder stay as the first conversion returned
		// them.
		if( Dialogs.confirm( owner, pageTitle, messageScrollPane ) ) {
			// use relative paths
			for( int i = 0; i < absolutePaths.length; i++ ) {
				if( relativePaths[i] != null )
					absolutePaths[i] = relativePaths[i];
			}
		}

		return absolutePaths;
	}

	@Override
	public String getHelpId() {
		// use help id of active panel
		PageInfo page = pageEditor.getSelectedPageInfo();
		if( page != null && page.getHelpId() != null )
			return page.getHelpId();

		// default help
		return "ui.projects";
	}
}
