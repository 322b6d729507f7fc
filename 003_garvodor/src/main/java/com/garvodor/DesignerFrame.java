package com.garvodor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.WindowConstants;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/**
 * Main window of the standalone designer: menu bar and toolbar (texts from
 * {@link MenuStrings}) over the {@link FileOpener} that holds the open forms.
 */
public class DesignerFrame
	extends JFrame
{
	private final FileOpener fileOpener;

	/** Actions that need an active form. */
	private final ArrayList<Action> formActions = new ArrayList<>();
	/** Edit actions that need a loaded designer. */
	private final ArrayList<Action> editActions = new ArrayList<>();
	/** The designer's action (key) that an edit action runs on the selection: enabled as that one. */
	private final HashMap<Action, String> selectionKeys = new HashMap<>();
	/**
	 * The designer's own actions (the IDE editors show them in their tool bars); they get the
	 * active designer when the Form menu opens (their enabled state loads the designer's canvas),
	 * or at once when its canvas is there (a shown designer makes it), so that their keys work.
	 */
	private final ArrayList<ModelBoundAction> designerActions = new ArrayList<>();
	private FormCloseHandler testFormAction;
	private DesignContext testFormDesigner;
	private Action saveAction;
	private Action saveAllAction;
	private Action undoAction;
	private Action redoAction;
	private Action closeProjectAction;
	private Action projectPropertiesAction;
	private RecentFilesModel recentForms;
	private RecentFilesModel recentProjects;

	public DesignerFrame() {
		fileOpener = new FileOpener();
		fileOpener.setMenuUpdaters( this::updateMenus, this::updateWindowMenu );
		fileOpener.addPropertyChangeListener( "project", e -> updateTitle() );

		setDefaultCloseOperation( WindowConstants.DO_NOTHING_ON_CLOSE );
		addWindowListener( new WindowAdapter() {
			@Override
			public void windowClosing( WindowEvent e ) {
				reload();
			}

			@Override
			public void windowActivated( WindowEvent e ) {
				fileOpener.reloadChangedForms();
			}
		} );

		getContentPane().setLayout( new BorderLayout() );
		createMenusAndToolBar();
		getContentPane().add( fileOpener, BorderLayout.CENTER );

		FileDropHandler.install( this );

		updateTitle();
		updateMenus();
		setSize( 1024, 768 );
		setLocationRelativeTo( null );
	}

	public FileOpener getFileOpener() {
		return fileOpener;
	}

	/**
	 * The forms opened before the window is shown (command line) have made their canvas now: the
	 * Form menu's keys act on the active one.
	 */
	@Override
	public void addNotify() {
		super.addNotify();
		updateMenus();
	}

	/**
	 * Opens the forms and project files given on the command line.
	 */
	public void processArgs( String[] args ) {
		boolean first = true;
		for( String arg : args ) {
			File file = new File( arg ).getAbsoluteFile();
			if( !file.isFile() )
				continue;
			if( file.getName().endsWith( Strings.get( 768 ) ) )
				fileOpener.openProjectFile( file );
			else {
				fileOpener.openFormFile( file, first );
				first = false;
			}
		}
	}

	/**
	 * Exits the designer after closing all forms (the user may cancel).
	 */
	public void reload() {
		if( !fileOpener.closeAllForms() )
			return;
		dispose();
		System.exit( 0 );
	}

	private void updateTitle() {
		FormProject2 project = fileOpener.getProject();
		setTitle( (project != null) ? project.getName() + " - " + Strings.get( 0 ) : Strings.get( 0 ) );
	}

	//---- menus ----------------------------------------------------------

	private void createMenusAndToolBar() {
		// File menu
		Action newFormAction = new MenuNewFormAction( fileOpener );
		Action openFormAction = new OpenFormAction( fileOpener );
		saveAction = formAction( MenuStrings.SAVE_FORM, FileOpener::save );
		saveAllAction = formAction( MenuStrings.SAVE_ALL, FileOpener::saveAll );
		JMenu fileMenu = menu( "&File",
			newFormAction,
			openFormAction,
			null,
			formAction( new CloseFormAction( fileOpener ) ),
			formAction( new CloseAllAction( fileOpener ) ),
			null,
			saveAction,
			formAction( MenuStrings.SAVE_FORM_AS, FileOpener::saveAs ),
			saveAllAction,
			null,
			new ImportFormAction( fileOpener ),
			null,
			new ExitAction() );
		recentForms = new OpenRecentFilesModel( fileOpener, fileOpener.recentForms );
		fileMenu.add( dynamicMenu( recentForms ), 2 );

		// Edit menu
		undoAction = new MenuUndoAction( fileOpener );
		redoAction = new MenuRedoAction( fileOpener );
		Action cutAction = editAction( new CutAction( fileOpener ), "cut-to-clipboard" );
		Action copyAction = editAction( new CopyAction( fileOpener ), "copy-to-clipboard" );
		Action pasteAction = editAction( new PasteAction( fileOpener ) );
		Action deleteAction = editAction( new MenuDeleteAction( fileOpener ), "delete" );
		JMenu editMenu = menu( "&Edit",
			undoAction,
			redoAction,
			null,
			cutAction,
			copyAction,
			pasteAction,
			null,
			editAction( new EditMenuAction( fileOpener ), "rename" ),
			editAction( new DuplicateAction( fileOpener ), "duplicate" ),
			deleteAction );

		// Form menu
		testFormAction = new FormCloseHandler();
		JMenu formMenu = menu( "F&orm",
			editAction( testFormAction ),
			testFormAction.getCloseAllAction(),
			designerAction( new FormRefreshAction() ),
			// Generate Java Code: the form's class beside it (FormTab.generateJavaSource; saving generates it too)
			designerAction( new AbstractModelAction() {
				@Override
				public void actionPerformed( ActionEvent e ) {
					fileOpener.generateJavaSource();
				}
			} ),
			null,
			designerAction( new ShowDesignAction() ),
			designerAction( new ChangeLocaleAction() ),
			designerAction( new LocaleChangeAction() ),
			designerAction( new ExternalizeAction() ),
			designerAction( new ApplyAction() ),
			null,
			boundAction( "group-buttons", FormMessages.lookup( FormMessages.GROUP_BUTTONS_BASE ) ),
			boundAction( "ungroup-buttons", FormMessages.lookup( FormMessages.UNGROUP_BUTTONS_BASE ) ),
			boundAction( "nest", ActionTexts2.lookup( ActionTexts2.TEXT_OFFSET_6 ) ),
			boundAction( "design-container", ActionTexts2.lookup( ActionTexts2.TEXT_OFFSET_4 ) ) );
		formMenu.addMenuListener( new MenuListener() {
			@Override
			public void menuSelected( MenuEvent e ) {
				FormTab tab = fileOpener.getActiveTab();
				for( ModelBoundAction action : designerActions ) {
					// bound anew: the designer's actions on the selection are enabled for the current one
					action.setDesigner( null );
					action.setDesigner( (tab != null) ? tab.designer : null );
				}
			}

			@Override public void menuDeselected( MenuEvent e ) { }
			@Override public void menuCanceled( MenuEvent e ) { }
		} );

		// View menu
		JMenu viewMenu = new JMenu( "View" );
		viewMenu.setMnemonic( 'V' );
		ButtonGroup perspectiveGroup = new ButtonGroup();
		for( LayoutStyle perspective : LayoutStyle.values() ) {
			JRadioButtonMenuItem item = new JRadioButtonMenuItem( new PerspectiveAction( fileOpener, perspective ) );
			item.setSelected( fileOpener.getPerspective() == perspective );
			fileOpener.addPropertyChangeListener( "perspective", e -> item.setSelected( fileOpener.getPerspective() == perspective ) );
			perspectiveGroup.add( item );
			viewMenu.add( item );
		}

		// Project menu
		closeProjectAction = new CloseProjectAction( fileOpener );
		projectPropertiesAction = new ComponentDialogAction( fileOpener );
		JMenu projectMenu = menu( "&Project",
			new NewProjectAction( fileOpener ),
			new OpenProjectAction( fileOpener ),
			null,
			closeProjectAction,
			null,
			projectPropertiesAction );
		recentProjects = new RecentFilesModelQuiet( fileOpener, fileOpener.recentProjects );
		projectMenu.add( dynamicMenu( recentProjects ), 2 );

		// Tools menu
		JMenu toolsMenu = menu( "&Tools",
			new PreferencesAction( fileOpener ) );

		// Window menu
		JMenu windowMenu = menu( "&Window",
			formAction( MenuStrings.ACTIVATE_DESIGNER, opener -> activate( opener.getActiveTab().designer ) ),
			formAction( MenuStrings.ACTIVATE_STRUCTURE, opener -> activate( opener.getActiveTab().dragHandler ) ),
			formAction( MenuStrings.ACTIVATE_PROPERTIES, opener -> activate( opener.getActiveTab().keyHandler ) ),
			formAction( MenuStrings.ACTIVATE_BINDINGS, opener -> activate( opener.getActiveTab().popupHandler ) ),
			formAction( MenuStrings.ACTIVATE_ERROR_LOG, opener -> activate( opener.getActiveTab().errorLog ) ),
			null,
			formAction( MenuStrings.NEXT_FORM, opener -> opener.activateTab( 1 ) ),
			formAction( new DeleteColumnAction( fileOpener ) ) );

		// Help menu
		JMenu helpMenu = menu( "&Help",
			new HelpAction(),
			new HelpAction( "whatsnew" ) {
				{
					MenuStrings.configureAction( this, MenuStrings.WHATS_NEW );
				}
			},
			new OpenerAction( fileOpener, MenuStrings.TIP_OF_DAY,
				opener -> showTipOfTheDay() ),
			null,
			new AboutAction() );

		JMenuBar menuBar = new JMenuBar();
		menuBar.add( fileMenu );
		menuBar.add( editMenu );
		menuBar.add( formMenu );
		menuBar.add( viewMenu );
		menuBar.add( projectMenu );
		menuBar.add( toolsMenu );
		menuBar.add( windowMenu );
		menuBar.add( helpMenu );
		setJMenuBar( menuBar );

		// toolbar
		JToolBar toolBar = new JToolBar();
		toolBar.setFloatable( false );
		for( Action action : new Action[] { newFormAction, openFormAction, saveAction, saveAllAction, null,
			cutAction, copyAction, pasteAction, deleteAction, null, undoAction, redoAction } )
		{
			if( action == null ) {
				toolBar.addSeparator();
				continue;
			}
			AbstractButton button = toolBar.add( action );
			button.setHideActionText( action.getValue( Action.SMALL_ICON ) != null );
		}
		getContentPane().add( toolBar, BorderLayout.NORTH );
	}

	private static JMenu menu( String text, Action... actions ) {
		int mnemonicIndex = text.indexOf( '&' );
		JMenu menu = new JMenu( text.replace( "&", "" ) );
		if( mnemonicIndex >= 0 )
			menu.setMnemonic( text.charAt( mnemonicIndex + 1 ) );
		for( Action action : actions ) {
			if( action != null )
				menu.add( new JMenuItem( action ) );
			else
				menu.addSeparator();
		}
		return menu;
	}

	/**
	 * A submenu that lists the actions of a dynamic action group (recent files); it is built
	 * again when it opens after the group changed. Hidden: the submenu shows no title of the group.
	 */
	private static JMenu dynamicMenu( ActionGroup group ) {
		group.setHidden( true );
		group.updateActions();
		return new ActionMenu( group );
	}

	/**
	 * Shows the view (the bindings and the error log are tabs below the forms) and focuses it;
	 * the views pass requestFocus on to their tree or table.
	 */
	private static void activate( Component c ) {
		if( c == null )
			return;
		if( c.getParent() instanceof JTabbedPane )
			((JTabbedPane) c.getParent()).setSelectedComponent( c );
		c.requestFocus();
	}

	/** Shows the first of the designer's tips (folder "com/garvodor/tips", listed in its index.txt). */
	private void showTipOfTheDay() {
		TipOfTheDayDialog dialog = new TipOfTheDayDialog( this );
		dialog.setResourcePath( "com/garvodor/tips" );
		dialog.showTip( null );
		dialog.setVisible( true );
	}

	private Action formAction( Action action ) {
		formActions.add( action );
		return action;
	}

	private Action formAction( int id, Consumer<FileOpener> command ) {
		return formAction( new OpenerAction( fileOpener, id, command ) );
	}

	private Action editAction( Action action ) {
		editActions.add( action );
		return action;
	}

	private Action editAction( Action action, String selectionKey ) {
		selectionKeys.put( action, selectionKey );
		return editAction( action );
	}

	private Action designerAction( ModelBoundAction action ) {
		designerActions.add( action );
		return action;
	}

	/**
	 * The entry of the designer's action of the key (its action map), with the text.
	 */
	private Action boundAction( String key, String text ) {
		BoundAction action = new BoundAction( key );
		action.putValue( Action.NAME, text );
		return designerAction( action );
	}

	private void updateMenus() {
		FormTab tab = fileOpener.getActiveTab();
		boolean formOpen = (tab != null);
		DesignContext designer = (tab != null) ? tab.designer : null;

		// the test forms of a closed form go with it (as when an IDE editor is disposed)
		if( testFormDesigner != null && !fileOpener.designerRegistry.contains( testFormDesigner ) )
			testFormAction.dispose();
		testFormAction.setDesigner( designer );
		testFormDesigner = designer;
		boolean canvasMade = (designer != null && designer.isDisplayable());
		for( ModelBoundAction action : designerActions ) {
			if( action.model != designer )
				action.setDesigner( canvasMade ? designer : null );
		}
		for( Action action : formActions )
			action.setEnabled( formOpen );
		// saving an unmodified form does nothing (FormTab.saveChanges)
		boolean anyModified = false;
		for( FormTab t : fileOpener.getTabs() )
			anyModified |= t.isModified();
		saveAction.setEnabled( formOpen && tab.isModified() );
		saveAllAction.setEnabled( anyModified );
		for( Action action : editActions ) {
			String key = selectionKeys.get( action );
			action.setEnabled( designer != null && (key == null || designer.getAction( key ).isEnabled()) );
		}
		undoAction.setEnabled( designer != null && designer.canUndo() );
		redoAction.setEnabled( designer != null && designer.canRedo() );

		boolean projectOpen = (fileOpener.getProject() != null);
		closeProjectAction.setEnabled( projectOpen );
		projectPropertiesAction.setEnabled( projectOpen );

		// the recent files submenus mark the active form and the open project
		recentForms.setCurrentFile( (tab != null && !tab.untitled) ? tab.file : null );
		recentProjects.setCurrentFile( projectOpen ? fileOpener.getProject().getFile().getAbsoluteFile() : null );
	}

	/**
	 * Also shows (without focusing) the error log of the active form when it has errors: its log asks
	 * the host to show it when errors arrive.
	 */
	private void updateWindowMenu() {
		updateMenus();
		FormTab tab = fileOpener.getActiveTab();
		if( tab != null && tab.errorLog != null && !tab.errorLog.isEmpty() && tab.errorLog.getParent() instanceof JTabbedPane )
			((JTabbedPane) tab.errorLog.getParent()).setSelectedComponent( tab.errorLog );
	}

	//---- class OpenerAction ---------------------------------------------

	/**
	 * Menu entry that runs one command of the file opener.
	 */
	private static class OpenerAction
		extends FormAction
	{
		private final Consumer<FileOpener> command;

		OpenerAction( FileOpener opener, int id, Consumer<FileOpener> command ) {
			super( opener );
			this.command = command;

			MenuStrings.configureAction( this, id );
		}

		@Override
		public void actionPerformed( ActionEvent e ) {
			command.accept( opener );
		}
	}
}
