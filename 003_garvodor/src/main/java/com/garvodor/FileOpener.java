package com.garvodor;

import com.garvodor.model.FormModel;
import com.garvodor.runtime.FormLoader;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.prefs.Preferences;

import javax.swing.Action;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;

/**
 * Content of the main window of the standalone designer: keeps the open forms
 * (one {@link FormTab} each), the open project and the recently used files,
 * and routes the edit commands to the designer of the active form.
 */
public class FileOpener
	extends JPanel
{
	private static final String RECENT_FORMS_KEY = "recentForms";
	private static final String RECENT_PROJECTS_KEY = "recentProjects";
	private static final String PERSPECTIVE_KEY = "perspective";

	final FlatTabbedPane tabbedPane = new FlatTabbedPane();
	/** The open project, or null. */
	FormProject2 projectKey;
	/** Designers of the loaded forms. */
	final ArrayList<DesignContext> designerRegistry = new ArrayList<>();
	/** Java files added to the source path by "generate". */
	final ArrayList<FileEntry> sourcePath = new ArrayList<>();
	final FileListModel<String> recentForms;
	final FileListModel<String> recentProjects;

	/** The palette; it adds its components to the designer of the active form. */
	ItemListOwner palette;

	/** Areas that show the panels of the active form. */
	private final JPanel paletteArea = new JPanel( new BorderLayout() );
	private final JPanel structureArea = new JPanel( new BorderLayout() );
	private final JPanel propertiesArea = new JPanel( new BorderLayout() );
	private final JTabbedPane bottomArea = new JTabbedPane( JTabbedPane.BOTTOM );

	private LayoutStyle perspective;
	private Runnable menuUpdater;
	private Runnable windowMenuUpdater;

	public FileOpener() {
		super( new BorderLayout() );

		Preferences prefs = getPreferences();
		recentForms = new FileListModel<>( prefs, RECENT_FORMS_KEY );
		recentProjects = new FileListModel<>( prefs, RECENT_PROJECTS_KEY );
		perspective = LayoutStyle.valueOf( prefs.get( PERSPECTIVE_KEY, LayoutStyle.CLASSIC.name() ) );

		// load the form when its tab is selected
		tabbedPane.addChangeListener( e -> tabSelected() );
		// the [x] on a form's tab closes the form (as File > Close does)
		tabbedPane.setClosable( true );
		tabbedPane.addWorkspaceListener( new WorkspaceListener() {
			@Override
			public void tabClose( WorkspaceEvent e ) {
				((FormTab) tabbedPane.getComponentAt( e.getIndex() )).closeIfConfirmed();
			}

			@Override
			public void tabChanged( WorkspaceEvent e ) {
			}
		} );
		layoutAreas();
	}

	private void tabSelected() {
		FormTab tab = getActiveTab();
		if( tab != null && !tab.closing && tab.loadIfNeeded() )
			registerDesigner( tab.designer );
		showFormPanels( tab );
		updateMenus();
		updateWindowMenu();
	}

	/**
	 * Arranges the form tabs and the areas of the form panels for the perspective:
	 * classic = structure above properties on the left; wide = structure left,
	 * properties right. The palette is left of the form tabs, bindings and error log below them.
	 */
	private void layoutAreas() {
		removeAll();
		JPanel formArea = new JPanel( new BorderLayout() );
		formArea.add( paletteArea, BorderLayout.WEST );
		formArea.add( tabbedPane, BorderLayout.CENTER );
		JSplitPane center = new JSplitPane( JSplitPane.VERTICAL_SPLIT, formArea, bottomArea );
		center.setResizeWeight( 0.8 );
		if( perspective == LayoutStyle.CLASSIC ) {
			JSplitPane left = new JSplitPane( JSplitPane.VERTICAL_SPLIT, structureArea, propertiesArea );
			left.setResizeWeight( 0.4 );
			JSplitPane main = new JSplitPane( JSplitPane.HORIZONTAL_SPLIT, left, center );
			main.setResizeWeight( 0.25 );
			add( main, BorderLayout.CENTER );
		} else {
			JSplitPane right = new JSplitPane( JSplitPane.HORIZONTAL_SPLIT, center, propertiesArea );
			right.setResizeWeight( 0.75 );
			JSplitPane main = new JSplitPane( JSplitPane.HORIZONTAL_SPLIT, structureArea, right );
			main.setResizeWeight( 0.2 );
			add( main, BorderLayout.CENTER );
		}
		revalidate();
		repaint();
	}

	/** Shows the palette, structure, properties, bindings and error log of the form (or none). */
	private void showFormPanels( FormTab tab ) {
		boolean loaded = (tab != null && tab.designer != null);
		paletteArea.removeAll();
		structureArea.removeAll();
		propertiesArea.removeAll();
		bottomArea.removeAll();
		if( loaded ) {
			// one palette for all forms: it follows the active form's designer
			if( palette == null )
				palette = new ItemListOwner( tab.designer );
			else if( palette.getFormEditor() != tab.designer )
				palette.setFormEditor( tab.designer );
			paletteArea.add( palette, BorderLayout.CENTER );
			structureArea.add( tab.dragHandler, BorderLayout.CENTER );
			propertiesArea.add( tab.keyHandler, BorderLayout.CENTER );
			bottomArea.addTab( "Bindings", tab.popupHandler );
			bottomArea.addTab( "Error Log", tab.errorLog );
		}
		paletteArea.revalidate();
		paletteArea.repaint();
		structureArea.revalidate();
		structureArea.repaint();
		propertiesArea.revalidate();
		propertiesArea.repaint();
	}

	static Preferences getPreferences() {
		return AppContext.getPreferences();
	}

	void setMenuUpdaters( Runnable menuUpdater, Runnable windowMenuUpdater ) {
		this.menuUpdater = menuUpdater;
		this.windowMenuUpdater = windowMenuUpdater;
	}

	void updateMenus() {
		if( menuUpdater != null )
			menuUpdater.run();
	}

	void updateWindowMenu() {
		if( windowMenuUpdater != null )
			windowMenuUpdater.run();
	}

	//---- forms ----------------------------------------------------------

	FormTab getActiveTab() {
		return (FormTab) tabbedPane.getSelectedComponent();
	}

	FormTab[] getTabs() {
		FormTab[] tabs = new FormTab[tabbedPane.getTabCount()];
		for( int i = 0; i < tabs.length; i++ )
			tabs[i] = (FormTab) tabbedPane.getComponentAt( i );
		return tabs;
	}

	/**
	 * @return the designer of the active form, or null
	 */
	public DesignContext getActiveDesigner() {
		FormTab tab = getActiveTab();
		return (tab != null) ? tab.designer : null;
	}

	/**
	 * Opens a new form in a tab and activates it.
	 * @param file the form file, or null for an untitled form
	 */
	public DesignContext openNewForm( File file, FormModel model ) {
		FormTab tab = new FormTab( this, file, true, model );
		addTab( tab );
		registerDesigner( tab.designer );
		tabbedPane.setSelectedComponent( tab );
		return tab.designer;
	}

	private void registerDesigner( DesignContext designer ) {
		if( designerRegistry.contains( designer ) )
			return;
		designerRegistry.add( designer );
		// enable undo/redo and the edit commands as the designer changes
		designer.addPropertyChangeListener( "undoStateChanged", e -> updateMenus() );
		designer.addPropertyChangeListener( "selection", e -> updateMenus() );
	}

	/**
	 * Opens a form file in a tab; a form that is already open is activated.
	 * @param activate whether to activate (and load) the form
	 */
	public void openFormFile( File file, boolean activate ) {
		file = file.getAbsoluteFile();
		FormTab tab = findTab( file );
		boolean wasSelected = (tab != null && tab == getActiveTab());
		if( tab == null ) {
			tab = new FormTab( this, file, false, null );
			addTab( tab );
		}

		recentForms.add( file.getPath() );

		if( activate || tabbedPane.getTabCount() == 1 ) {
			tabbedPane.setSelectedComponent( tab );
			if( wasSelected )
				tabSelected();
			// the form could not be loaded
			if( tab.designer == null )
				tab.close();
		}
	}

	private void addTab( FormTab tab ) {
		tabbedPane.addTab( (tab.isModified() ? "* " : "") + tab.getTabTitle(), tab.getTabIcon(), tab, tab.getFilePath() );
	}

	private FormTab findTab( File file ) {
		for( FormTab tab : getTabs() ) {
			if( !tab.untitled && tab.file.equals( file ) )
				return tab;
		}
		return null;
	}

	/**
	 * Loads a form file.
	 * @return the form model, or null if it could not be loaded (the error is shown)
	 */
	FormModel loadForm( File file ) {
		ClassLoader classLoader = ProjectClassLoaders.getClassLoader( getFormProject() );
		try( InputStream in = new FileInputStream( file ) ) {
			return FormLoader.load( in, classLoader );
		} catch( Exception ex ) {
			Dialogs.showError( this, MenuStrings.getString( MenuStrings.OPEN_DIALOG_TITLE ),
				MessageFormat.format( "Failed to load form \"{0}\":\n{1}", file.getPath(), ex.getMessage() ) );
			return null;
		}
	}

	/**
	 * Imports a form of another designer: converts it into a form model and
	 * opens it as a new (not yet saved) form beside the imported file.
	 */
	public void importForm( File file, boolean first ) {
		file = file.getAbsoluteFile();
		LocalFileEntry form = new LocalFileEntry( file );
		FormProject project = getFormProject();
		FormModel model;
		FormConverter converter;
		try {
			converter = FormConversions.createConverter( form, project, ProjectClassLoaders.getClassLoader( project ) );
			model = converter.createModel();
		} catch( Exception ex ) {
			Dialogs.showError( this, MenuStrings.getString( MenuStrings.IMPORT_DIALOG_TITLE ),
				MessageFormat.format( "Failed to import \"{0}\":\n{1}", file.getPath(), ex.getMessage() ) );
			return;
		}

		File formFile = new File( file.getParentFile(), StringUtils.removeExtension( file.getName() ) + Strings.get( 1024 ) );
		int selectedIndex = tabbedPane.getSelectedIndex();
		DesignContext designer = openNewForm( formFile, model );
		converter.reportProblems( designer );
		if( !first && selectedIndex >= 0 )
			tabbedPane.setSelectedIndex( selectedIndex );
	}

	public void closeForm() {
		FormTab tab = getActiveTab();
		if( tab != null )
			tab.closeIfConfirmed();
	}

	/**
	 * Closes all forms; stops when the user cancels closing a modified form.
	 * @return whether all forms were closed
	 */
	public boolean closeAllForms() {
		for( FormTab tab : getTabs() ) {
			if( !tab.closeIfConfirmed() )
				return false;
		}
		return true;
	}

	public boolean save() {
		FormTab tab = getActiveTab();
		return tab != null && tab.designer != null && tab.saveChanges();
	}

	public boolean saveAs() {
		FormTab tab = getActiveTab();
		return tab != null && tab.designer != null && tab.saveAs();
	}

	public boolean saveAll() {
		boolean saved = true;
		for( FormTab tab : getTabs() ) {
			if( tab.designer != null && !tab.saveChanges() )
				saved = false;
		}
		return saved;
	}

	void generateJavaSource() {
		FormTab tab = getActiveTab();
		if( tab != null && tab.designer != null )
			tab.generateJavaSource( false );
	}

	/**
	 * Reloads the forms that were changed outside of the designer.
	 */
	void reloadChangedForms() {
		for( FormTab tab : getTabs() )
			tab.reloadIfChanged();
	}

	void activateTab( int offset ) {
		int count = tabbedPane.getTabCount();
		if( count > 0 )
			tabbedPane.setSelectedIndex( (tabbedPane.getSelectedIndex() + offset + count) % count );
	}

	//---- edit commands --------------------------------------------------

	public void cut() {
		runDesignerAction( "cut-to-clipboard" );
	}

	public void copy() {
		runDesignerAction( "copy-to-clipboard" );
	}

	public void paste() {
		runDesignerAction( "paste-from-clipboard" );
	}

	public void delete() {
		runDesignerAction( "delete" );
	}

	public void duplicate() {
		runDesignerAction( "duplicate" );
	}

	/**
	 * Activates the previous form (Window > Previous Form, {@link DeleteColumnAction}).
	 */
	public void deleteColumn() {
		activateTab( -1 );
	}

	public void editSelection() {
		runDesignerAction( "rename" );
	}

	public void undo() {
		DesignContext designer = getActiveDesigner();
		if( designer != null )
			designer.undo();
	}

	public void redo() {
		DesignContext designer = getActiveDesigner();
		if( designer != null )
			designer.redo();
	}

	private void runDesignerAction( String key ) {
		DesignContext designer = getActiveDesigner();
		if( designer == null )
			return;
		Action action = designer.getAction( key );
		if( action != null && action.isEnabled() )
			action.actionPerformed( new ActionEvent( designer, ActionEvent.ACTION_PERFORMED, key ) );
	}

	//---- project --------------------------------------------------------

	public FormProject2 getProject() {
		return projectKey;
	}

	public FormProject2 getCurrentProject() {
		return projectKey;
	}

	/** The project context of the open project, or the default context. */
	FormProject getFormProject() {
		return AppContext.getPlatform().getContext( projectKey );
	}

	/**
	 * Opens a project; a new project (without file) is saved first.
	 */
	public void openProject( FormProject2 project ) {
		if( project.getFile() == null || !project.getFile().exists() ) {
			if( !project.saveWithErrorDialog( this ) )
				return;
		}
		if( !closeProject() )
			return;

		projectKey = project;
		((DesignerPlatform) AppContext.getPlatform()).setActiveProject( project );
		recentProjects.add( project.getFile().getAbsolutePath() );
		firePropertyChange( "project", null, project );
		updateMenus();
	}

	public void openProjectFile( File file ) {
		FormProject2 project = new FormProject2( file.getAbsoluteFile() );
		if( project.loadWithErrorDialog( this ) )
			openProject( project );
	}

	/**
	 * Closes the open project and its forms.
	 * @return false if the user cancelled closing a modified form
	 */
	public boolean closeProject() {
		if( projectKey == null )
			return true;
		if( !closeAllForms() )
			return false;

		FormProject2 oldProject = projectKey;
		projectKey = null;
		((DesignerPlatform) AppContext.getPlatform()).setActiveProject( null );
		firePropertyChange( "project", oldProject, null );
		updateMenus();
		return true;
	}

	//---- view -----------------------------------------------------------

	public LayoutStyle getPerspective() {
		return perspective;
	}

	public void setPerspective( LayoutStyle perspective ) {
		LayoutStyle oldPerspective = this.perspective;
		this.perspective = perspective;
		getPreferences().put( PERSPECTIVE_KEY, perspective.name() );
		layoutAreas();
		firePropertyChange( "perspective", oldPerspective, perspective );
	}

	/**
	 * @return the preferences of the active form's project, or of the designer
	 */
	public Preferences getLastFormPreferences() {
		Preferences prefs = (projectKey != null) ? projectKey.getPreferences() : null;
		return (prefs != null) ? prefs : getPreferences();
	}
}
