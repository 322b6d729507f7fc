package com.intellij.standin;

import com.intellij.ide.DataManager;
import com.intellij.ide.IdeView;
import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.ide.plugins.PluginManager;
import com.intellij.ide.structureView.StructureView;
import com.intellij.ide.structureView.StructureViewBuilder;
import com.intellij.ide.ui.search.SearchableOptionContributor;
import com.intellij.ide.ui.search.SearchableOptionProcessor;
import com.intellij.ide.ui.search.SearchableOptionsRegistrar;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.Anchor;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.Constraints;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.actionSystem.KeyboardShortcut;
import com.intellij.openapi.actionSystem.LangDataKeys;
import com.intellij.openapi.actionSystem.PlatformDataKeys;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.PathManager;
import com.intellij.openapi.components.BaseComponent;
import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.ProjectComponent;
import com.intellij.openapi.components.State;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.extensions.PluginId;
import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileEditor.FileEditorManagerEvent;
import com.intellij.openapi.fileEditor.FileEditorManagerListener;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.FileTypeFactory;
import com.intellij.openapi.fileTypes.FileTypeManager;
import com.intellij.openapi.keymap.KeymapManager;
import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.options.SearchableConfigurable;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.util.IconLoader;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.NamedJDOMExternalizable;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.wm.WindowManager;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * The start of the stand-in host (not the IDE): reads META-INF/plugin.xml, creates the
 * application and its components and services (settings read from and written to the options
 * folder, see PathManager), opens a project folder, opens files in the registered editors in a
 * window (beside them the structure view of the selected editor, as the structure tool window)
 * and performs registered actions by id.
 * <p>
 * Usage: {@code StandInHost <project folder> [file ...] [--action <action id> ...] [--exit]}
 */
public class StandInHost
{
	private static final Logger LOG = Logger.getInstance( StandInHost.class );

	private final Application application = new Application();
	private final Map<Object, String> stateStorages = new LinkedHashMap<>();
	private final List<String[]> configurables = new ArrayList<>();
	private final List<String> projectComponentClasses = new ArrayList<>();
	private final Map<String, String> projectServices = new LinkedHashMap<>();
	private ClassLoader classLoader = StandInHost.class.getClassLoader();
	private Project project;
	private JFrame frame;
	private JTabbedPane tabbedPane;
	private boolean askingEditor;
	private JPanel structurePanel;
	private StructureView structureView;
	private VirtualFile structureFile;

	public static void main( String[] args ) throws Exception {
		if( args.length == 0 ) {
			System.err.println( "usage: StandInHost <project folder> [file ...] [--action <action id> ...] [--exit]" );
			System.exit( 1 );
		}
		StandInHost host = new StandInHost();
		// as in the IDE, the application's start (and what its components post for later, as the
		// plug-in's action registration) is done before the project opens
		SwingUtilities.invokeAndWait( host::start );
		SwingUtilities.invokeAndWait( () -> {
			host.openProject( new File( args[0] ), true );
			boolean exit = false;
			for( int i = 1; i < args.length; i++ ) {
				if( "--action".equals( args[i] ) && i + 1 < args.length ) {
					String id = args[++i];
					System.out.println( id + (ActionManager.getInstance().getAction( id ) == null ? ": not registered"
						: host.performAction( id ) ? ": performed" : ": not enabled") );
				}
				else if( "--exit".equals( args[i] ) )
					exit = true;
				else
					host.openFile( new File( args[i] ) );
			}
			if( exit ) {
				host.exit();
				System.exit( 0 );
			}
		} );
	}

	//---- application ----

	/**
	 * Reads the plug-in descriptor, creates the application, its components and extensions,
	 * reads their settings and initializes the components.
	 */
	public void start() {
		ApplicationManager.setApplication( application );

		// the host's own action groups that plug-ins add to
		ActionManager actionManager = ActionManager.getInstance();
		// Only these three groups are made here, while the IDE has many more; an add-to-group
		// naming any other group gets null and fails with a NullPointerException, which start logs
		// after the action itself is already registered.
		for( String groupId : new String[] { "NewGroup", "ProjectViewPopupMenu", "MainToolBar" } ) {
			if( actionManager.getAction( groupId ) == null )
				actionManager.registerAction( groupId, new DefaultActionGroup() );
		}
		if( actionManager.getAction( "ShowSettings" ) == null )
			actionManager.registerAction( "ShowSettings", new ShowSettingsAction() );

		Element root = readDescriptor();
		PluginId pluginId = PluginId.getId( root.getChildTextTrim( "id" ) );
		PluginManager.addPlugin( new Descriptor( pluginId, root ), "com.garvodor." );

		// as the IDE does, a part that cannot be created is logged and left out
		for( Element extensions : children( root, "extensions" ) ) {
			for( Element e : children( extensions, null ) ) {
				try {
					addExtension( e );
				} catch( RuntimeException | LinkageError ex ) {
					LOG.error( "cannot load extension " + e.getName(), ex );
				}
			}
		}

		List<BaseComponent> components = new ArrayList<>();
		for( Element c : children( root.getChild( "application-components" ), "component" ) ) {
			try {
				BaseComponent component = (BaseComponent) create( c.getChildTextTrim( "implementation-class" ), null );
				application.addComponent( component.getClass(), component );
				components.add( component );
			} catch( RuntimeException | LinkageError ex ) {
				LOG.error( "cannot create component " + c.getChildTextTrim( "implementation-class" ), ex );
			}
		}

		for( Element a : children( root.getChild( "actions" ), null ) ) {
			try {
				addAction( a, pluginId, null );
			} catch( RuntimeException | LinkageError ex ) {
				LOG.error( "cannot create action " + a.getAttributeValue( "id" ), ex );
			}
		}

		for( BaseComponent component : components ) {
			if( component instanceof NamedJDOMExternalizable ) {
				NamedJDOMExternalizable externalizable = (NamedJDOMExternalizable) component;
				stateStorages.put( component, externalizable.getExternalFileName() + ".xml" );
				Element state = readState( optionsFile( externalizable.getExternalFileName() + ".xml" ), component.getComponentName() );
				if( state != null ) {
					try {
						externalizable.readExternal( state );
					} catch( Exception ex ) {
						throw new IllegalStateException( "cannot read settings of " + component.getComponentName(), ex );
					}
				}
			}
			try {
				component.initComponent();
			} catch( RuntimeException | LinkageError ex ) {
				LOG.error( "cannot initialize component " + component.getComponentName(), ex );
			}
		}
	}

	private Element readDescriptor() {
		URL url = classLoader.getResource( "META-INF/plugin.xml" );
		if( url == null )
			throw new IllegalStateException( "no META-INF/plugin.xml on the class path" );
		try {
			return new SAXBuilder().build( url ).getRootElement();
		} catch( Exception ex ) {
			throw new IllegalStateException( "cannot read " + url, ex );
		}
	}

	private void addExtension( Element e ) {
		String name = e.getName();
		String implementation = e.getAttributeValue( "implementation" );
		switch( name ) {
			case "fileType": {
				Class<?> c = loadClass( e.getAttributeValue( "implementationClass" ) );
				FileType fileType;
				try {
					String fieldName = e.getAttributeValue( "fieldName" );
					fileType = (FileType) ((fieldName != null) ? c.getField( fieldName ).get( null ) : create( c.getName(), null ));
				} catch( ReflectiveOperationException ex ) {
					throw new IllegalStateException( ex );
				}
				FileTypeManager.getInstance().consume( fileType, e.getAttributeValue( "extensions" ) );
				break;
			}
			case "fileTypeFactory":
				((FileTypeFactory) create( implementation, null )).createFileTypes( FileTypeManager.getInstance() );
				break;
			case "applicationService": {
				String serviceInterface = e.getAttributeValue( "serviceInterface", e.getAttributeValue( "serviceImplementation" ) );
				String serviceImplementation = e.getAttributeValue( "serviceImplementation" );
				application.registerService( loadClass( serviceInterface ), key -> {
					Object service = create( serviceImplementation, null );
					loadState( service, PathManager.getOptionsPath() );
					return service;
				} );
				break;
			}
			case "projectService":
				projectServices.put( e.getAttributeValue( "serviceInterface", e.getAttributeValue( "serviceImplementation" ) ),
					e.getAttributeValue( "serviceImplementation" ) );
				break;
			case "applicationConfigurable":
			case "projectConfigurable":
				configurables.add( new String[] { name, e.getAttributeValue( "instance" ), e.getAttributeValue( "displayName" ) } );
				break;
			case "searchableOptionContributor":
				// the settings search keeps the words; stemming is not done by the stand-in
				((SearchableOptionContributor) create( implementation, null )).processOptions( new SearchableOptionProcessor() {
					@Override
					public void addOptions( String text, String path, String hit, String configurableId,
						String configurableDisplayName, boolean applyStemming )
					{
						SearchableOptionsRegistrar.getInstance().addOption( text, path, hit, configurableId, configurableDisplayName );
					}
				} );
				break;
			// Any other extension keeps only the object made from its implementation attribute;
			// attributes such as id, order or language, which the IDE reads, are ignored, and an
			// entry without implementation is dropped.
			default:
				// fileEditorProvider, webHelpProvider and the like are asked by the host where it needs them
				if( implementation != null )
					application.addExtension( create( implementation, null ) );
		}
	}

	private void addAction( Element e, PluginId pluginId, DefaultActionGroup parent ) {
		ActionManager actionManager = ActionManager.getInstance();
		if( "separator".equals( e.getName() ) ) {
			if( parent != null )
				parent.addSeparator();
			return;
		}
		// Other children, such as reference, are skipped, where the IDE resolves a reference to an
		// action registered elsewhere.
		if( !"action".equals( e.getName() ) && !"group".equals( e.getName() ) )
			return;
		String id = e.getAttributeValue( "id" );
		AnAction action = "group".equals( e.getName() ) && e.getAttributeValue( "class" ) == null
			? new DefaultActionGroup( e.getAttributeValue( "text" ), "true".equals( e.getAttributeValue( "popup" ) ) )
			: (AnAction) create( e.getAttributeValue( "class" ), null );
		if( e.getAttributeValue( "text" ) != null )
			action.getTemplatePresentation().setText( e.getAttributeValue( "text" ) );
		if( e.getAttributeValue( "description" ) != null )
			action.getTemplatePresentation().setDescription( e.getAttributeValue( "description" ) );
		if( e.getAttributeValue( "icon" ) != null )
			action.getTemplatePresentation().setIcon( IconLoader.getIcon( e.getAttributeValue( "icon" ) ) );
		if( actionManager.getAction( id ) != null )
			throw new IllegalStateException( "action id '" + id + "' is registered twice" );
		actionManager.registerAction( id, action, pluginId );
		if( parent != null )
			parent.add( action );

		for( Element c : children( e, null ) ) {
			if( "add-to-group".equals( c.getName() ) ) {
				DefaultActionGroup group = (DefaultActionGroup) actionManager.getAction( c.getAttributeValue( "group-id" ) );
				Anchor anchor = Anchor.valueOf( c.getAttributeValue( "anchor", "last" ).toUpperCase() );
				group.add( action, new Constraints( anchor, c.getAttributeValue( "relative-to-action" ) ) );
			} else if( "keyboard-shortcut".equals( c.getName() ) ) {
				KeyStroke stroke = KeyStroke.getKeyStroke( c.getAttributeValue( "first-keystroke" ) );
				// Only first-keystroke is read, so a two-stroke shortcut is bound to its first
				// stroke alone; the IDE also reads second-keystroke.
				KeymapManager.getInstance().getKeymap( c.getAttributeValue( "keymap" ) ).addShortcut( id, new KeyboardShortcut( stroke, null ) );
			} else
				addAction( c, pluginId, (action instanceof DefaultActionGroup) ? (DefaultActionGroup) action : null );
		}
	}

	//---- project ----

	/**
	 * Opens the project folder: creates the project components and tells them the project is
	 * open; with a window, the project's editors are shown in tabs.
	 */
	public Project openProject( File dir, boolean showWindow ) {
		project = new Project( dir.getName(), dir );
		ProjectManager.getInstance().projectOpened( project );
		project.setSaveHandler( this::saveSettings );
		for( Map.Entry<String, String> e : projectServices.entrySet() ) {
			try {
				// as for application services, the stored state is loaded when the service is created
				project.registerService( loadClass( e.getKey() ), key -> {
					Object service = create( e.getValue(), project );
					loadState( service, new File( project.getBasePath(), ".idea" ).getPath() );
					return service;
				} );
			} catch( RuntimeException | LinkageError ex ) {
				LOG.error( "cannot load project service " + e.getValue(), ex );
			}
		}

		DataManager.getInstance().addGlobalProvider( this::getData );

		if( showWindow ) {
			frame = new JFrame( dir.getName() + " - Stand-in host" );
			frame.setDefaultCloseOperation( WindowConstants.DO_NOTHING_ON_CLOSE );
			frame.addWindowListener( new java.awt.event.WindowAdapter() {
				@Override
				public void windowClosing( java.awt.event.WindowEvent e ) {
					exit();
					System.exit( 0 );
				}
			} );
			tabbedPane = new JTabbedPane();
			frame.getContentPane().add( ActionManager.getInstance().createActionToolbar( "MainToolbar",
				(DefaultActionGroup) ActionManager.getInstance().getAction( "MainToolBar" ), true ).getComponent(), java.awt.BorderLayout.NORTH );
			frame.getContentPane().add( tabbedPane, java.awt.BorderLayout.CENTER );
			structurePanel = new JPanel( new java.awt.BorderLayout() );
			structurePanel.setPreferredSize( new java.awt.Dimension( 250, 0 ) );
			frame.getContentPane().add( structurePanel, java.awt.BorderLayout.EAST );
			frame.setSize( 1200, 800 );
			WindowManager.getInstance().setFrame( project, frame );
			project.getMessageBus().connect().subscribe( FileEditorManagerListener.FILE_EDITOR_MANAGER, new FileEditorManagerListener() {
				@Override
				public void fileOpened( FileEditorManager source, VirtualFile file ) {
					for( FileEditor editor : source.getEditors( file ) )
						tabbedPane.addTab( file.getName() + " (" + editor.getName() + ")", editor.getComponent() );
				}

				@Override
				public void fileClosed( FileEditorManager source, VirtualFile file ) {
					for( int i = tabbedPane.getTabCount() - 1; i >= 0; i-- ) {
						if( tabbedPane.getTitleAt( i ).startsWith( file.getName() + " (" ) )
							tabbedPane.removeTabAt( i );
					}
				}
			} );
			frame.setVisible( true );
		}

		// the structure tool window follows the selected file
		project.getMessageBus().connect().subscribe( FileEditorManagerListener.FILE_EDITOR_MANAGER, new FileEditorManagerListener() {
			@Override
			public void selectionChanged( FileEditorManagerEvent event ) {
				if( structureView == null || event.getNewFile() == null || !event.getNewFile().equals( structureFile ) )
					showStructure( event.getNewFile(), event.getNewEditor() );
			}

			@Override
			public void fileClosed( FileEditorManager source, VirtualFile file ) {
				if( file.equals( structureFile ) )
					showStructure( null, null );
			}
		} );

		List<ProjectComponent> components = new ArrayList<>();
		for( Element c : children( readDescriptor().getChild( "project-components" ), "component" ) )
			projectComponentClasses.add( c.getChildTextTrim( "implementation-class" ) );
		for( String className : projectComponentClasses ) {
			try {
				ProjectComponent component = (ProjectComponent) create( className, project );
				project.addComponent( component.getClass(), component );
				components.add( component );
			} catch( RuntimeException | LinkageError ex ) {
				LOG.error( "cannot create project component " + className, ex );
			}
		}
		for( ProjectComponent component : components )
			component.initComponent();
		for( ProjectComponent component : components )
			component.projectOpened();
		return project;
	}

	public Project getProject() {
		return project;
	}

	/**
	 * The structure tool window's view: the one the selected editor's structure view builder
	 * made for it (it follows that file's editors itself), or null.
	 */
	public StructureView getStructureView() {
		return structureView;
	}

	private void showStructure( VirtualFile file, FileEditor editor ) {
		if( structureView != null )
			Disposer.dispose( structureView );
		StructureViewBuilder builder = (editor != null) ? editor.getStructureViewBuilder() : null;
		structureView = (builder != null) ? builder.createStructureView( editor, project ) : null;
		structureFile = (structureView != null) ? file : null;
		if( structurePanel != null ) {
			structurePanel.removeAll();
			if( structureView != null )
				structurePanel.add( structureView.getComponent(), java.awt.BorderLayout.CENTER );
			structurePanel.revalidate();
			structurePanel.repaint();
		}
	}

	/**
	 * Opens the file in the editors of the registered providers.
	 */
	public FileEditor[] openFile( File file ) {
		VirtualFile vfile = LocalFileSystem.getInstance().findFileByIoFile( file );
		if( vfile == null )
			throw new IllegalArgumentException( "no file " + file );
		return FileEditorManager.getInstance( project ).openFile( vfile, true );
	}

	/**
	 * The data the host gives actions: the project and the selected file and editor.
	 */
	private Object getData( String dataId ) {
		if( project == null )
			return null;
		FileEditorManager manager = FileEditorManager.getInstance( project );
		VirtualFile[] selected = manager.getSelectedFiles();
		if( PlatformDataKeys.PROJECT.is( dataId ) )
			return project;
		if( PlatformDataKeys.VIRTUAL_FILE.is( dataId ) )
			return (selected.length > 0) ? selected[0] : null;
		if( PlatformDataKeys.VIRTUAL_FILE_ARRAY.is( dataId ) )
			return (selected.length > 0) ? selected : null;
		if( PlatformDataKeys.FILE_EDITOR.is( dataId ) )
			return (selected.length > 0) ? manager.getSelectedEditor( selected[0] ) : null;
		if( LangDataKeys.IDE_VIEW.is( dataId ) ) {
			// the project view's selected folder: the selected file's folder, else the project folder
			VirtualFile folder = (selected.length > 0) ? selected[0].getParent() : project.getBaseDir();
			return (folder != null) ? new FolderView( folder ) : null;
		}
		FileEditor[] editors = manager.getSelectedEditors();
		if( editors.length > 0 && !askingEditor ) {
			// the selected editor's component answers the rest (the form editor holds its actions by id);
			// its data context ends with this provider again, which then does not ask the editor twice
			askingEditor = true;
			try {
				return DataManager.getInstance().getDataContext( editors[0].getComponent() ).getData( dataId );
			} finally {
				askingEditor = false;
			}
		}
		return null;
	}

	/**
	 * The project view with one selected folder.
	 */
	private static class FolderView
		implements IdeView, PsiDirectory
	{
		private final VirtualFile folder;

		FolderView( VirtualFile folder ) {
			this.folder = folder;
		}

		@Override
		public PsiDirectory[] getDirectories() {
			return new PsiDirectory[] { this };
		}

		@Override
		public PsiDirectory getOrChooseDirectory() {
			return this;
		}

		@Override
		public VirtualFile getVirtualFile() {
			return folder;
		}

		// a folder has no text and no children in the stand-in's code model
		@Override
		public String getText() {
			return null;
		}

		@Override
		public int getTextLength() {
			return 0;
		}

		@Override
		public int getTextOffset() {
			return 0;
		}

		@Override
		public PsiElement getFirstChild() {
			return null;
		}

		@Override
		public PsiElement getNextSibling() {
			return null;
		}

		@Override
		public PsiElement add( PsiElement element ) {
			// The IDE's folder element adds a file or subfolder to the folder; here every change
			// of the tree throws.
			throw new UnsupportedOperationException();
		}

		@Override
		public PsiElement addBefore( PsiElement element, PsiElement anchor ) {
			throw new UnsupportedOperationException();
		}

		@Override
		public PsiElement addAfter( PsiElement element, PsiElement anchor ) {
			throw new UnsupportedOperationException();
		}

		@Override
		public void delete() {
			throw new UnsupportedOperationException();
		}

		@Override
		public Object getResolveScope() {
			// null here, where the IDE returns a GlobalSearchScope.
			return null;
		}
	}

	//---- actions ----

	/**
	 * Performs the action registered under the id in the data context of the selected editor;
	 * returns false when the action is not enabled there.
	 */
	public boolean performAction( String actionId ) {
		AnAction action = ActionManager.getInstance().getAction( actionId );
		if( action == null )
			throw new IllegalArgumentException( "no action '" + actionId + "'" );
		FileEditor[] editors = (project != null) ? FileEditorManager.getInstance( project ).getSelectedEditors() : new FileEditor[0];
		DataContext dataContext = DataManager.getInstance().getDataContext( (editors.length > 0) ? editors[0].getComponent() : null );
		// The event carries no input event and no modifiers, unlike one the IDE makes from a click
		// or key press.
		AnActionEvent e = new AnActionEvent( null, dataContext, "StandInHost",
			action.getTemplatePresentation().clone(), ActionManager.getInstance(), 0 );
		action.update( e );
		if( !e.getPresentation().isEnabled() )
			return false;
		action.actionPerformed( e );
		return true;
	}

	/**
	 * The host's "Settings" action: shows the registered settings pages, applies them on OK.
	 */
	private class ShowSettingsAction
		extends AnAction
	{
		ShowSettingsAction() {
			super( "Settings..." );
		}

		@Override
		public void actionPerformed( AnActionEvent e ) {
			// All pages, children included, are flat tabs of one dialog, where the IDE shows them
			// in a tree.
			JTabbedPane pages = new JTabbedPane();
			List<Configurable> shown = new ArrayList<>();
			for( Configurable configurable : createConfigurables() )
				addPage( pages, configurable, shown );
			if( JOptionPane.showConfirmDialog( frame, pages, "Settings", JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE ) == JOptionPane.OK_OPTION ) {
				for( Configurable configurable : shown ) {
					try {
						if( configurable.isModified() )
							configurable.apply();
					} catch( ConfigurationException ex ) {
						// A failing page is only reported in a message after the dialog has
						// closed, and the next pages are still applied; the IDE keeps its dialog
						// open and shows the error there.
						JOptionPane.showMessageDialog( frame, ex.getMessage() );
					}
				}
			}
			for( Configurable configurable : shown )
				configurable.disposeUIResources();
		}

		/**
		 * Adds the page and, as the IDE's settings tree does, the pages below it.
		 */
		private void addPage( JTabbedPane pages, Configurable configurable, List<Configurable> shown ) {
			try {
				pages.addTab( configurable.getDisplayName(), configurable.createComponent() );
				configurable.reset();
				shown.add( configurable );
				if( configurable instanceof SearchableConfigurable.Parent ) {
					for( Configurable child : ((SearchableConfigurable.Parent) configurable).getConfigurables() )
						addPage( pages, child, shown );
				}
			} catch( RuntimeException | LinkageError ex ) {
				LOG.error( "cannot create settings page " + configurable.getDisplayName(), ex );
			}
		}
	}

	/**
	 * Creates the settings pages that the descriptor registers (the project's only while a project is open).
	 */
	public List<Configurable> createConfigurables() {
		List<Configurable> created = new ArrayList<>();
		for( String[] c : configurables ) {
			boolean projectLevel = "projectConfigurable".equals( c[0] );
			if( projectLevel && project == null )
				continue;
			try {
				created.add( (Configurable) create( c[1], projectLevel ? project : null ) );
			} catch( RuntimeException | LinkageError ex ) {
				LOG.error( "cannot create settings page " + c[1], ex );
			}
		}
		return created;
	}

	//---- settings ----

	/**
	 * Loads the stored state of a service that names its storage with @State.
	 */
	@SuppressWarnings( "unchecked" )
	private void loadState( Object service, String folder ) {
		State state = service.getClass().getAnnotation( State.class );
		if( state == null || !(service instanceof PersistentStateComponent) || state.storages().length == 0 )
			return;
		// Only the first storage that @State lists is read and written; any later ones are ignored
		// here.
		String storage = state.storages()[0].value();
		stateStorages.put( service, folder + File.separator + storage );
		Element element = readState( new File( folder, storage ), state.name() );
		// The stored element is handed over as it is, which fits only components whose state type
		// is Element; the IDE turns it into the state class with XmlSerializer.
		if( element != null )
			((PersistentStateComponent<Element>) service).loadState( element );
	}

	/**
	 * Writes the settings of the application's components and services (and of the project).
	 */
	@SuppressWarnings( "unchecked" )
	public void saveSettings() {
		Map<File, Element> files = new LinkedHashMap<>();
		for( Map.Entry<Object, String> e : stateStorages.entrySet() ) {
			Object owner = e.getKey();
			File file = new File( e.getValue() ).isAbsolute() ? new File( e.getValue() ) : optionsFile( e.getValue() );
			// Every file gets the root element application, the project's .idea files too, where
			// the IDE writes project.
			Element root = files.computeIfAbsent( file, f -> new Element( "application" ) );
			Element component;
			if( owner instanceof NamedJDOMExternalizable ) {
				component = new Element( "component" ).setAttribute( "name", ((BaseComponent)owner).getComponentName() );
				((NamedJDOMExternalizable)owner).writeExternal( component );
			} else {
				// As in loadState, the state must be an Element here, where the IDE serializes a
				// state object of a bean class.
				Element state = ((PersistentStateComponent<Element>) owner).getState();
				if( state == null )
					continue;
				component = new Element( "component" ).setAttribute( "name", owner.getClass().getAnnotation( State.class ).name() );
				for( Object a : new ArrayList<Object>( state.getAttributes() ) )
					component.setAttribute( ((org.jdom.Attribute)a).getName(), ((org.jdom.Attribute)a).getValue() );
				for( Object c : new ArrayList<Object>( state.getChildren() ) )
					component.addContent( ((Element)c).detach() );
			}
			root.removeChildren( "component" );
			root.addContent( component );
		}
		for( Map.Entry<File, Element> e : files.entrySet() )
			writeXml( e.getKey(), e.getValue() );
	}


	/**
	 * Saves the documents and settings and closes the project.
	 */
	public void exit() {
		com.intellij.openapi.fileEditor.FileDocumentManager.getInstance().saveAllDocuments();
		if( project != null ) {
			for( VirtualFile file : FileEditorManager.getInstance( project ).getOpenFiles() )
				FileEditorManager.getInstance( project ).closeFile( file );
			saveSettings();
			// Only projectClosed is called; disposeComponent, which the IDE calls on project
			// components when the project is disposed, is not.
			for( Object c : project.getComponents() )
				((ProjectComponent) c).projectClosed();
			ProjectManager.getInstance().projectClosed( project );
			project.dispose();
			// the closed project gives actions no more data
			project = null;
		} else
			saveSettings();
		if( frame != null )
			frame.dispose();
		application.dispose();
	}

	private static File optionsFile( String fileName ) {
		return new File( PathManager.getOptionsPath(), fileName );
	}

	private static Element readState( File file, String componentName ) {
		if( !file.isFile() )
			return null;
		try {
			Document document = new SAXBuilder().build( file );
			for( Element c : children( document.getRootElement(), "component" ) ) {
				if( componentName.equals( c.getAttributeValue( "name" ) ) )
					return c;
			}
			return null;
		} catch( Exception ex ) {
			// as the IDE does, a damaged file is reported and the settings keep their defaults
			LOG.error( "cannot read " + file + ", the defaults are used", ex );
			return null;
		}
	}

	private static void writeXml( File file, Element root ) {
		file.getParentFile().mkdirs();
		try( OutputStream out = new FileOutputStream( file ) ) {
			new XMLOutputter( Format.getPrettyFormat() ).output( new Document( root ), out );
		} catch( IOException ex ) {
			throw new IllegalStateException( "cannot write " + file, ex );
		}
	}

	//---- helpers ----

	@SuppressWarnings( "unchecked" )
	private static List<Element> children( Element parent, String name ) {
		if( parent == null )
			return new ArrayList<>();
		return new ArrayList<>( (name != null) ? parent.getChildren( name ) : parent.getChildren() );
	}

	private Class<?> loadClass( String className ) {
		try {
			return Class.forName( className, true, classLoader );
		} catch( ClassNotFoundException ex ) {
			throw new IllegalStateException( "no class " + className, ex );
		}
	}

	/**
	 * Creates an instance with a (Project) constructor when a project is given, else the no-arg one.
	 */
	private Object create( String className, Project project ) {
		Class<?> c = loadClass( className );
		try {
			Constructor<?> constructor;
			// Only a constructor taking exactly a Project, or none, is tried; the IDE's
			// constructor injection can also fill in other services.
			if( project != null ) {
				constructor = c.getDeclaredConstructor( Project.class );
				constructor.setAccessible( true );
				return constructor.newInstance( project );
			}
			constructor = c.getDeclaredConstructor();
			constructor.setAccessible( true );
			return constructor.newInstance();
		} catch( ReflectiveOperationException ex ) {
			throw new IllegalStateException( "cannot create " + className, ex );
		}
	}

	/**
	 * The descriptor of the loaded plug-in.
	 */
	private class Descriptor
		implements IdeaPluginDescriptor
	{
		private final PluginId id;
		private final Element root;
		private boolean enabled = true;

		Descriptor( PluginId id, Element root ) {
			this.id = id;
			this.root = root;
		}

		@Override
		public PluginId getPluginId() {
			return id;
		}

		@Override
		public String getName() {
			return root.getChildTextTrim( "name" );
		}

		@Override
		public String getVersion() {
			return root.getChildTextTrim( "version" );
		}

		@Override
		public String getProductCode() {
			Element productDescriptor = root.getChild( "product-descriptor" );
			return (productDescriptor != null) ? productDescriptor.getAttributeValue( "code" ) : null;
		}

		@Override
		public ClassLoader getPluginClassLoader() {
			return classLoader;
		}

		@Override
		public boolean isEnabled() {
			return enabled;
		}

		@Override
		public void setEnabled( boolean enabled ) {
			this.enabled = enabled;
		}
	}
}
