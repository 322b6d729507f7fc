package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.prefs.Preferences;

import javax.swing.JLabel;
import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.action.IAction;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IEditorActionBarContributor;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.part.FileEditorInput;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormSelectable;
import com.garvodor.runtime.FormSaver;

/**
 * The plug-in's form editor (the class its plugin.xml names) opened on a form (a .jfd with its
 * .java) under SWT: the licence gate DesignerRuntime refuses, so the editor shows the refusal
 * instead of the designer and waits for a change of the licence state; behind the check the
 * editor builds the designer of the form (palette, tool bar, the canvas showing the form's
 * components, the status strip), and its contributor gives the workbench's Rename handler the
 * designer's rename action, which follows the selection; a moved form's model handler follows its new file. The host's parts (EclipseTestHost, the workspace, the editor's
 * site, the designer's platform and project) are played here.
 */
class EclipseFormEditorTest
{
	private final Preferences root = Preferences.userRoot().node( "/jformdesigner-test/prefs" );
	// the designer's own node (the look and feels read it at this path)
	private final Preferences designerPrefs = Preferences.userRoot().node( "/jformdesigner/prefs" );
	private FormEnvironment oldPlatform;
	private File dir;
	private Shell shell;
	private AbstractFormDesignerEditor editor;

	@BeforeEach
	void openEditor() throws Exception {
		// the form Form1.jfd (a panel with a button) and its Form1.java
		dir = Files.createTempDirectory( "editor" ).toFile();
		FormContainer panel = DesignerTestSetup.newPanel( "this", FlowLayout.class );
		panel.add( DesignerTestSetup.newComponent( "javax.swing.JButton", "button1" ) );
		FormModel model = DesignerTestSetup.newRootForm( panel );
		try( OutputStream out = new FileOutputStream( new File( dir, "Form1.jfd" ) ) ) {
			FormSaver.save( model, out );
		}
		Files.write( new File( dir, "Form1.java" ).toPath(), "public class Form1 {\n}\n".getBytes( StandardCharsets.UTF_8 ) );

		FormProject project = (FormProject) Proxy.newProxyInstance( getClass().getClassLoader(), new Class<?>[] { FormProject.class },
			(proxy, method, args) -> method.getName().equals( "getPreferences" ) ? root
				: method.getName().equals( "equals" ) ? proxy == args[0]
				: method.getName().equals( "hashCode" ) ? System.identityHashCode( proxy )
				: method.getReturnType().isArray() ? Array.newInstance( method.getReturnType().getComponentType(), 0 )
				: (method.getReturnType() == boolean.class) ? Boolean.FALSE : null );
		oldPlatform = DesignerTestSetup.installPlatform();
		FormEnvironment platform = AppContext.getPlatform();
		EclipseTestHost.start();
		EclipseTestHost.startWorkspace();
		AppContext.setPlatform( (FormEnvironment) Proxy.newProxyInstance( getClass().getClassLoader(),
			new Class<?>[] { FormEnvironment.class },
			(proxy, method, args) -> method.getName().equals( "getContext" ) ? project
				: method.getName().equals( "getPreferences" ) ? designerPrefs
				: method.getName().equals( "getRootPrefs" ) ? designerPrefs.parent()
				: method.getName().equals( "getSettingsRoot" ) ? new LocalFileEntry( dir )
				: method.getReturnType().isArray() ? Array.newInstance( method.getReturnType().getComponentType(), 0 )
				: method.invoke( platform, args ) ) );

		shell = new Shell( Display.getDefault() );
		shell.setLayout( new org.eclipse.swt.layout.FillLayout() );
		shell.setSize( 900, 600 );
		EclipseTestHost.activate( shell );

		// the editor that the plug-in's plugin.xml names, opened by the workbench on Form1.jfd
		editor = (AbstractFormDesignerEditor) Class.forName( editorAttribute( "class" ) ).getDeclaredConstructor().newInstance();
		editor.init( host( IEditorSite.class ), new FileEditorInput( file( "Form1.jfd" ) ) );
		editor.createPartControl( shell );
		shell.layout();
	}

	@AfterEach
	void closeEditor() throws Exception {
		editor.dispose();
		// the designer is released on the event queue, before its project's preferences go
		EventQueue.invokeAndWait( () -> {} );
		shell.dispose();
		EclipseTestHost.stop();
		EclipseTestHost.stopWorkspace();
		AppContext.setPlatform( oldPlatform );
		root.removeNode();
	}

	@Test
	void licenceRefusalShownInsteadOfDesigner() throws Exception {
		SwingHostComposite host = swingHost( shell );
		Display display = shell.getDisplay();
		assertTrue( EclipseTestHost.dispatchUntil( display, () -> host.getApplet() != null && findLabel( host.getContentPane(), "No licence." ) != null, 10000 ) );
		assertNull( editor.getFormModel() );
		assertFalse( editor.isEditorReady() );
		assertFalse( editor.isDirty() );
	}

	@Test
	void designerShowsFormBehindCheck() throws Exception {
		startDesignerBehindCheck();
		DesignContext designer = editor.getFormModel();
		FormComponent button = designer.getModel().getRoot().getComponent( 0 ) instanceof FormContainer
			? ((FormContainer) designer.getModel().getRoot().getComponent( 0 )).getComponent( 0 ) : null;
		assertEquals( "button1", button.getName() );

		Container content = swingHost( shell ).getContentPane();
		Rectangle[] bounds = { null };
		boolean[] palette = { false };
		EventQueue.invokeAndWait( () -> {
			bounds[0] = designer.getDesignPane().getComponentBounds( button );
			palette[0] = find( content, ItemListOwner.class ) != null;
		} );
		assertNotNull( bounds[0] );
		assertTrue( bounds[0].width > 0 && bounds[0].height > 0, bounds[0].toString() );
		assertTrue( palette[0] );
		assertFalse( editor.isDirty() );
	}

	@Test
	void renameHandlerFollowsSelection() throws Exception {
		// behind the licence check: the editor's contributor (plugin.xml) gives the workbench's
		// Rename handler the designer's rename action, which is enabled while one component is selected
		startDesignerBehindCheck();
		Display display = shell.getDisplay();

		Map<String, IAction> handlers = new HashMap<>();
		IActionBars bars = (IActionBars) Proxy.newProxyInstance( getClass().getClassLoader(), new Class<?>[] { IActionBars.class },
			(p, method, args) -> method.getName().equals( "setGlobalActionHandler" ) ? handlers.put( (String) args[0], (IAction) args[1] )
				: method.getReturnType().isInterface() ? host( method.getReturnType() ) : defaultValue( method.getReturnType() ) );
		IEditorActionBarContributor contributor = (IEditorActionBarContributor)
			Class.forName( editorAttribute( "contributorClass" ) ).getDeclaredConstructor().newInstance();
		contributor.init( bars, host( IWorkbenchPage.class ) );
		contributor.setActiveEditor( editor );
		ModelBoundToolAction rename = (ModelBoundToolAction) handlers.get( ActionFactory.RENAME.getId() );
		assertTrue( EclipseTestHost.dispatchUntil( display, () -> rename.getTarget() != null, 10000 ) );
		assertFalse( rename.isEnabled() );

		DesignContext designer = editor.getFormModel();
		FormSelectable button = ((FormContainer) designer.getModel().getRoot().getComponent( 0 )).getComponent( 0 );
		EventQueue.invokeAndWait( () -> designer.setSelection( new FormSelectable[] { button } ) );
		assertTrue( EclipseTestHost.dispatchUntil( display, rename::isEnabled, 10000 ) );
	}

	@Test
	void movedFormFollowsItsFile() throws Exception {
		// behind the licence check: the workspace moves the form (its delta reopens the editor at
		// the new file); the form's model handler, where the refactoring finds the forms that
		// designers show, knows the new file
		startDesignerBehindCheck();
		File moved = new File( dir, "moved" );
		assertTrue( moved.mkdir() && new File( dir, "Form1.jfd" ).renameTo( new File( moved, "Form1.jfd" ) ) );
		IFile newFile = file( "moved/Form1.jfd" );
		Method reopen = AbstractFormDesignerEditor.class.getDeclaredMethod( "reopenFile", IFile.class );
		reopen.setAccessible( true );
		reopen.invoke( editor, newFile );
		EventQueue.invokeAndWait( () -> {} );

		assertEquals( newFile, editor.getFormFile() );
		assertEquals( new EclipseResourceFile( newFile ), editor.getFormModel().getModelHandler().getFormLocation() );
	}

	//---- the host ----



	/**
	 * Behind the licence check: the editor's own start of the designer; waits until the editor is
	 * ready.
	 */
	private void startDesignerBehindCheck() throws Exception {
		FormEditorComposite composite = (FormEditorComposite) swingHost( shell ).getParent();
		Method initialize = FormEditorComposite.class.getDeclaredMethod( "initialize" );
		initialize.setAccessible( true );
		initialize.invoke( composite );
		assertTrue( EclipseTestHost.dispatchUntil( shell.getDisplay(), editor::isEditorReady, 20000 ) );
	}

	private IFile file( String name ) {
		File f = new File( dir, name );
		IPath path = IPath.fromOSString( "/p/src/" + name );
		IProject project = host( IProject.class );
		return (IFile) Proxy.newProxyInstance( IFile.class.getClassLoader(), new Class<?>[] { IFile.class },
			(p, method, args) -> {
				switch( method.getName() ) {
					case "getFullPath":			return path;
					case "getLocation":			return IPath.fromFile( f );
					case "getName":				return name;
					case "getFileExtension":	return path.getFileExtension();
					case "getProject":			return project;
					case "getParent":			return null;
					case "exists":
					case "isSynchronized":		return true;
					case "getCharset":			return "UTF-8";
					case "getContents":			return new FileInputStream( f );
					case "getLocalTimeStamp":	return f.lastModified();
					case "hashCode":			return path.hashCode();
					case "equals":				return args[0] instanceof IFile && path.equals( ((IFile) args[0]).getFullPath() );
					case "toString":			return path.toString();
					default:					return defaultValue( method.getReturnType() );
				}
			} );
	}

	/** A host object that does nothing: services and parts it is asked for are such objects too. */
	@SuppressWarnings( "unchecked" )
	private static <T> T host( Class<T> type ) {
		return (T) Proxy.newProxyInstance( type.getClassLoader(), new Class<?>[] { type },
			(p, method, args) -> method.getName().equals( "getService" ) && ((Class<?>) args[0]).isInterface() ? host( (Class<?>) args[0] )
				: method.getName().equals( "equals" ) ? p == args[0]
				: method.getName().equals( "hashCode" ) ? System.identityHashCode( p )
				: method.getName().equals( "isOpen" ) ? Boolean.TRUE
				: method.getReturnType().isInterface() ? host( method.getReturnType() )
				: defaultValue( method.getReturnType() ) );
	}

	private static Object defaultValue( Class<?> type ) {
		if( type.isArray() )
			return Array.newInstance( type.getComponentType(), 0 );
		if( type == boolean.class )
			return Boolean.FALSE;
		if( type == int.class )
			return Integer.valueOf( 0 );
		return (type == long.class) ? Long.valueOf( 0 ) : null;
	}

	private static String editorAttribute( String name ) throws Exception {
		for( URL url : Collections.list( EclipseFormEditorTest.class.getClassLoader().getResources( "plugin.xml" ) ) ) {
			try( InputStream in = url.openStream() ) {
				NodeList editors = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse( in ).getElementsByTagName( "editor" );
				for( int i = 0; i < editors.getLength(); i++ ) {
					Element editor = (Element) editors.item( i );
					if( AbstractFormDesignerEditor.EDITOR_ID.equals( editor.getAttribute( "id" ) ) && "jfd".equals( editor.getAttribute( "extensions" ) ) )
						return editor.getAttribute( name );
				}
			}
		}
		return fail( "plugin.xml names no form editor" );
	}

	private static SwingHostComposite swingHost( Control control ) {
		if( control instanceof SwingHostComposite )
			return (SwingHostComposite) control;
		if( control instanceof org.eclipse.swt.widgets.Composite ) {
			for( Control child : ((org.eclipse.swt.widgets.Composite) control).getChildren() ) {
				SwingHostComposite host = swingHost( child );
				if( host != null )
					return host;
			}
		}
		return null;
	}

	private static JLabel findLabel( Container container, String text ) {
		for( Component c : container.getComponents() ) {
			if( c instanceof JLabel && text.equals( ((JLabel) c).getText() ) )
				return (JLabel) c;
			if( c instanceof Container ) {
				JLabel label = findLabel( (Container) c, text );
				if( label != null )
					return label;
			}
		}
		return null;
	}

	private static Component find( Container container, Class<?> cls ) {
		for( Component c : container.getComponents() ) {
			if( cls.isInstance( c ) )
				return c;
			if( c instanceof Container ) {
				Component found = find( (Container) c, cls );
				if( found != null )
					return found;
			}
		}
		return null;
	}


}
