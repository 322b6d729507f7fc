/*
 * The rename and change-method-signature participants run on a type, field, bundle file or method
 * of a project that the platform proxy maps to a FormProject with one temp source folder. The test
 * checks the text edit or change they return against the form text saved with FormSaver. The
 * expected result is that text with only the quoted class, component, bundle or handler name
 * replaced. workspaceFile gives each disk file one cached IFile proxy under /p/src, whose root
 * maps paths back to the folder, so contents and locations come from disk. installHost builds the
 * platform before each test, and restoreHost puts back the old one and clears the palette store.
 */
package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import com.garvodor.eclipse.FormChangeMethodSignatureParticipant;
import com.garvodor.eclipse.FormRenameParticipant;
import com.garvodor.model.FormComponent;
import com.garvodor.model.FormEvent;
import com.garvodor.model.FormMessage;
import com.garvodor.model.FormModel;
import com.garvodor.runtime.FormSaver;

import java.awt.EventQueue;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IField;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IMethod;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.refactoring.participants.ChangeMethodSignatureArguments;
import org.eclipse.jface.text.Document;
import org.eclipse.ltk.core.refactoring.Change;
import org.eclipse.ltk.core.refactoring.CompositeChange;
import org.eclipse.ltk.core.refactoring.RefactoringStatus;
import org.eclipse.ltk.core.refactoring.TextFileChange;
import org.eclipse.ltk.core.refactoring.participants.CheckConditionsContext;
import org.eclipse.ltk.core.refactoring.participants.RefactoringParticipant;
import org.eclipse.ltk.core.refactoring.participants.RefactoringProcessor;
import org.eclipse.ltk.core.refactoring.participants.RenameArguments;
import org.eclipse.ltk.core.refactoring.participants.SharableParticipants;
import org.eclipse.ltk.core.refactoring.resource.RenameResourceChange;
import org.eclipse.swt.widgets.Display;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The plug-in's rename participant hands a renamed class or field to the designer's
 * RefactorManager: a form whose component is of that class gets the new class name, in its file
 * or, while a designer shows it, in its model; the component of a renamed field gets its name, the
 * events of a renamed handler method theirs, and the texts of a renamed resource bundle file their new bundle; an Eclipse
 * project gives the RefactorManager the source folders of its build path to look for forms in. The workspace, JDT, the refactoring's processor and the designer's
 * platform are the host's; they are played here by small proxies over a source folder on disk.
 */
class FormReferenceRenameTest
{
	/**
	 * Temp folder that stands for the project's source folder; each test gets a new one.
	 */
	private File src;
	/**
	 * The one project that every file and Java project proxy answers with; proxies here compare by
	 * identity, so getContext gives the FormProject only for this instance.
	 */
	private final IProject project = proxy( IProject.class, (name, args) -> null );
	/**
	 * Workspace file proxies by absolute disk file, so every route to a file gives the same proxy,
	 * which identity equality needs.
	 */
	private final HashMap<File, IFile> workspaceFiles = new HashMap<>();
	private FormEnvironment oldPlatform;
	/**
	 * Reflective handle on PaletteManager's private defaultStore, kept so restoreHost can clear
	 * it.
	 */
	private Field paletteStore;

	@BeforeEach
	void installHost() throws Exception {
		src = Files.createTempDirectory( "refactor" ).toFile();
		// The FormProject answers getSourceFolders with the temp folder only; its other array
		// methods get empty arrays from proxy.
		FormProject context = proxy( FormProject.class, (name, args) ->
			name.equals( "getSourceFolders" ) ? new String[] { src.getPath() } : null );
		File settings = Files.createTempDirectory( "palette" ).toFile();
		paletteStore = PaletteManager.class.getDeclaredField( "defaultStore" );
		paletteStore.setAccessible( true );
		// Clearing the store drops any palette an earlier test left.
		paletteStore.set( PaletteManager.getInstance(), null );
		oldPlatform = AppContext.getPlatform();
		// The platform maps the test project to the FormProject, gives a temp settings root and
		// wraps disk files as workspace file entries; other calls get null, false or an empty
		// array.
		AppContext.setPlatform( proxy( FormEnvironment.class, (name, args) -> {
			switch( name ) {
				case "getContext":			return (args[0] == project) ? context : null;
				case "getSettingsRoot":		return new LocalFileEntry( settings );
				case "createFileEntry":		return fileEntry( (File) args[0] );
				default:					return null;
			}
		} ) );
	}

	@AfterEach
	void restoreHost() throws Exception {
		AppContext.setPlatform( oldPlatform );
		paletteStore.set( PaletteManager.getInstance(), null );
	}

	@Test
	void renameOfBeanClassUpdatesFormFilesThatUseIt() throws Exception {
		// Saves bean1 of class a.MyBean and button1 into src/a/Panel1.jfd and returns the saved
		// text for the expected result.
		String form = writeForm( "a/Panel1.jfd" );

		// JDT renames class a.MyBean to a.YourBean
		TextFileChange change = assertInstanceOf( TextFileChange.class, renameMyBean() );
		assertEquals( "Panel1.jfd", change.getName() );

		Document document = new Document( form );
		// The edit is copied before it is applied to a Document of the saved text, so the change's
		// own edit stays as it was; only "a.MyBean" becomes "a.YourBean".
		change.getEdit().copy().apply( document );
		assertEquals( form.replace( "\"a.MyBean\"", "\"a.YourBean\"" ), document.get() );
	}

	@Test
	void renameOfBeanClassUpdatesOpenFormThroughItsModel() throws Exception {
		writeForm( "a/Panel1.jfd" );
		// the form open in a designer
		FormModel model = newForm( "a.MyBean" );
		DesignContext designer = DesignerTestSetup.newDesigner( null );
		DesignerContext2 handler = new DesignerContext2( null, fileEntry( new File( src, "a/Panel1.jfd" ) ), model );
		FormComponent bean = model.getFormComponent( "bean1" );
		try {
			designer.setContext( handler );

			Change change = renameMyBean();
			// For a form in a designer the change name holds the file and its folder, and nothing
			// changes before perform: the bean still has a.MyBean.
			assertEquals( "Panel1.jfd - p/src/a", change.getName() );
			assertEquals( "a.MyBean", bean.getClassName() );

			// the model changes on the AWT thread, reached through the SWT thread
			Display display = Display.getDefault();
			Change undo = change.perform( new NullProgressMonitor() );
			assertTrue( EclipseTestHost.dispatchUntil( display, () -> "a.YourBean".equals( bean.getClassName() ), 10000 ) );
			// An empty invokeAndWait lets every AWT event queued before it finish, so undo is
			// checked for validity only after the model change is done.
			EventQueue.invokeAndWait( () -> {} );
			assertTrue( undo.isValid( new NullProgressMonitor() ).isOK() );

			// undo gives the old class back
			undo.perform( new NullProgressMonitor() );
			assertTrue( EclipseTestHost.dispatchUntil( display, () -> "a.MyBean".equals( bean.getClassName() ), 10000 ) );
		} finally {
			// The handler is disposed even when an assertion fails.
			handler.dispose();
		}
	}

	@Test
	void formOfRenamedClassChangesBeforeItIsRenamed() throws Exception {
		// the form of class a.Panel1 holds a component of its nested class a.Panel1$Inner
		String form = writeForm( "a/Panel1.jfd", "a.Panel1$Inner" );

		// Renaming the form's own class a.Panel1 gives two children in order: the text edit of the
		// form first, then the rename of Panel1.jfd to Panel2.jfd, so the edit meets the file
		// under its old name.
		CompositeChange change = assertInstanceOf( CompositeChange.class,
			rename( "a.Panel1", workspaceFile( new File( src, "a/Panel1.java" ) ), "Panel2" ) );
		Change[] children = change.getChildren();
		assertEquals( 2, children.length );
		TextFileChange textChange = assertInstanceOf( TextFileChange.class, children[0] );
		assertEquals( "Panel2.jfd", assertInstanceOf( RenameResourceChange.class, children[1] ).getNewName() );

		Document document = new Document( form );
		textChange.getEdit().copy().apply( document );
		// The nested class follows its outer class: a.Panel1$Inner becomes a.Panel2$Inner.
		assertEquals( form.replace( "\"a.Panel1$Inner\"", "\"a.Panel2$Inner\"" ), document.get() );
	}

	@Test
	void renameOfComponentFieldRenamesComponent() throws Exception {
		String form = writeForm( "a/Panel1.jfd" );

		// JDT renames field bean1 of the form's class a.Panel1
		IType formClass = type( "a.Panel1", workspaceFile( new File( src, "a/Panel1.java" ) ) );
		// Only getDeclaringType and getElementName are answered; bean1 is the component's name in
		// the form.
		IField field = proxy( IField.class, (name, args) ->
			name.equals( "getDeclaringType" ) ? formClass : name.equals( "getElementName" ) ? "bean1" : null );
		FormRenameParticipant participant = new FormRenameParticipant();
		assertTrue( participant.initialize( processor(), field, new RenameArguments( "okBean", true ) ) );
		TextFileChange change = assertInstanceOf( TextFileChange.class, participant.createChange( null ) );

		Document document = new Document( form );
		change.getEdit().copy().apply( document );
		// Only quoted "bean1" strings change; button1 does not match because the quotes are part
		// of the searched text.
		assertEquals( form.replace( "\"bean1\"", "\"okBean\"" ), document.get() );
	}

	@Test
	void renameOfBundleFileUpdatesFormTextsThatNameIt() throws Exception {
		// a form whose button text is a message of bundle a.Messages
		FormModel model = newForm( "a.MyBean" );
		// The text property holds a FormMessage with bundle a.Messages and key button1.text, which
		// the saver writes as the element text >a.Messages<.
		model.getFormComponent( "button1" ).setProperty( "text", new FormMessage( "a.Messages", "button1.text" ) );
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		FormSaver.save( model, out );
		String form = out.toString( StandardCharsets.UTF_8 );
		new File( src, "a" ).mkdirs();
		Files.writeString( new File( src, "a/Panel1.jfd" ).toPath(), form );
		assertTrue( form.contains( ">a.Messages<" ) );

		// the bundle file renamed (rename resource)
		File bundle = new File( src, "a/Messages.properties" );
		// The bundle exists on disk; its workspace file is /p/src/a/Messages.properties.
		Files.writeString( bundle.toPath(), "button1.text=OK\n" );
		FormRenameParticipant participant = new FormRenameParticipant();
		// The new name carries the .properties extension: Texts.properties in folder a gives
		// bundle name a.Texts.
		assertTrue( participant.initialize( processor(), workspaceFile( bundle ), new RenameArguments( "Texts.properties", true ) ) );
		TextFileChange change = assertInstanceOf( TextFileChange.class, participant.createChange( null ) );

		Document document = new Document( form );
		change.getEdit().copy().apply( document );
		assertEquals( form.replace( ">a.Messages<", ">a.Texts<" ), document.get() );
	}

	@Test
	void newNameOfHandlerGoesOnlyToEventsOfItsParameterTypes() throws Exception {
		// button1 calls okPressed(ActionEvent) when pressed and okPressed(MouseEvent) when clicked
		FormModel model = newForm( "a.MyBean" );
		FormComponent button = model.getFormComponent( "button1" );
		// Both events name handler okPressed; they differ only in listener, ActionListener and
		// MouseListener.
		button.addEvent( new FormEvent( "java.awt.event.ActionListener", "actionPerformed", "okPressed", true, null ) );
		button.addEvent( new FormEvent( "java.awt.event.MouseListener", "mouseClicked", "okPressed", true, null ) );
		String form = writeForm( "a/Panel1.jfd", model );

		// JDT 'Change Method Signature' gives okPressed(ActionEvent) of the form's class a new name
		IType formClass = type( "a.Panel1", workspaceFile( new File( src, "a/Panel1.java" ) ) );
		// getParameterTypes gives a JDT unresolved type signature: "QActionEvent;" is the simple
		// name ActionEvent, which the type's resolveType places in java.awt.event.
		IMethod method = proxy( IMethod.class, (name, args) -> name.equals( "getDeclaringType" ) ? formClass
			: name.equals( "getElementName" ) ? "okPressed" : name.equals( "getParameterTypes" ) ? new String[] { "QActionEvent;" } : null );
		FormChangeMethodSignatureParticipant participant = new FormChangeMethodSignatureParticipant();
		// Only the new name okButtonPressed matters; the return type is null, the visibility 0,
		// parameters and exceptions empty and keepOriginal false.
		assertTrue( participant.initialize( processor(), method, new ChangeMethodSignatureArguments( "okButtonPressed", null, 0,
			new ChangeMethodSignatureArguments.Parameter[0], new ChangeMethodSignatureArguments.ThrownException[0], false ) ) );
		TextFileChange change = assertInstanceOf( TextFileChange.class, participant.createChange( null ) );

		Document document = new Document( form );
		change.getEdit().copy().apply( document );
		// The ActionListener event's attributes in the order the saver writes them; the assertion
		// first checks the saved text holds them, so only this event's handler is expected to
		// change and the MouseListener event keeps okPressed.
		String actionEvent = "handler=\"okPressed\" listener=\"java.awt.event.ActionListener\"";
		assertTrue( form.contains( actionEvent ) );
		assertEquals( form.replace( actionEvent, actionEvent.replace( "okPressed", "okButtonPressed" ) ), document.get() );
	}

	@Test
	void eclipseProjectGivesTheChainItsSourceFolders() throws Exception {
		// the chain looks for the forms in the project's source folders (getSourceFolders(false));
		// an Eclipse project takes them from its build path's source entries, not its class path
		IFolder srcFolder = proxy( IFolder.class, (name, args) -> name.equals( "getLocation" ) ? new Path( src.getPath() ) : null );
		IWorkspaceRoot root = proxy( IWorkspaceRoot.class, (name, args) -> name.equals( "getFolder" ) ? srcFolder : null );
		IWorkspace workspace = proxy( IWorkspace.class, (name, args) -> name.equals( "getRoot" ) ? root : null );
		IProject javaFolder = proxy( IProject.class, (name, args) -> name.equals( "isOpen" ) ? true
			: name.equals( "getWorkspace" ) ? workspace : null );
		// One source entry /p/src with output /p/bin; the expected result is the source location
		// alone, not the output folder.
		IClasspathEntry source = proxy( IClasspathEntry.class, (name, args) -> name.equals( "getEntryKind" ) ? IClasspathEntry.CPE_SOURCE
			: name.equals( "getPath" ) ? new Path( "/p/src" ) : name.equals( "getOutputLocation" ) ? new Path( "/p/bin" ) : null );
		IJavaProject javaProject = proxy( IJavaProject.class, (name, args) -> name.equals( "getRawClasspath" ) ? new IClasspathEntry[] { source }
			: name.equals( "getOutputLocation" ) ? new Path( "/p/bin" ) : null );
		EclipseProject eclipseProject = new EclipseProject( javaFolder );
		// The Java project proxy is put into the project's javaProject field instead of being
		// looked up.
		EclipseTestHost.set( eclipseProject, EclipseProject.class, "javaProject", javaProject );

		assertArrayEquals( new String[] { src.getPath() }, eclipseProject.getSourceFolders( false ) );
	}

	private Change renameMyBean() {
		// a class whose Java file has no form of its own
		return rename( "a.MyBean", workspaceFile( new File( src, "a/MyBean.java" ) ), "YourBean" );
	}

	private Change rename( String className, IFile javaFile, String newName ) {
		FormRenameParticipant participant = new FormRenameParticipant();
		assertTrue( participant.initialize( processor(), type( className, javaFile ), new RenameArguments( newName, true ) ) );
		return participant.createChange( null );
	}

	/**
	 * A form in the project's source folder with a bean of class a.MyBean and a button.
	 */
	private String writeForm( String path ) throws Exception {
		// The default bean class is a.MyBean.
		return writeForm( path, "a.MyBean" );
	}

	private String writeForm( String path, String beanClassName ) throws Exception {
		String form = writeForm( path, newForm( beanClassName ) );
		// The saved text must hold the class name in quotes, because the tests' expected text
		// replaces exactly that quoted string.
		assertTrue( form.contains( "\"" + beanClassName + "\"" ) );
		return form;
	}

	private String writeForm( String path, FormModel model ) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		FormSaver.save( model, out );
		String form = out.toString( StandardCharsets.UTF_8 );
		File formFile = new File( src, path );
		// Creates package folders such as a under src before writing.
		formFile.getParentFile().mkdirs();
		Files.writeString( formFile.toPath(), form );
		return form;
	}

	private static FormModel newForm( String beanClassName ) {
		return DesignerTestSetup.newForm( null, DesignerTestSetup.newComponent( beanClassName, "bean1" ),
			DesignerTestSetup.newComponent( "javax.swing.JButton", "button1" ) );
	}

	//---- the host's objects ----

	/**
	 * The workspace file of a file on disk, open in no text editor.
	 */
	private FileEntry fileEntry( File file ) {
		// getContentSource returns null here, and everything else comes from the workspace file
		// proxy.
		return new EclipseResourceFile( workspaceFile( file ) ) {
			@Override
			public EditableModel getContentSource() {
				return null;
			}
		};
	}

	/**
	 * The workspace file "/p/src/..." of a file in the source folder.
	 */
	private IFile workspaceFile( File file ) {
		// Keyed on the absolute file, so relative and absolute routes give the same proxy; the
		// root's getFile calls workspaceFile again later, when it is asked.
		return workspaceFiles.computeIfAbsent( file.getAbsoluteFile(), f -> {
			// The workspace path is /p/src plus the path relative to src with forward slashes:
			// src/a/Panel1.jfd gives /p/src/a/Panel1.jfd.
			IPath path = new Path( "/p/src/" + src.toPath().relativize( f.toPath() ).toString().replace( File.separatorChar, '/' ) );
			IFolder folder = proxy( IFolder.class, (name, args) -> name.equals( "getFullPath" ) ? path.removeLastSegments( 1 )
				: name.equals( "getLocation" ) ? new Path( f.getParent() ) : null );
			IWorkspaceRoot root = proxy( IWorkspaceRoot.class, (name, args) -> name.equals( "getFile" )
				? workspaceFile( new File( src, ((IPath) args[0]).removeFirstSegments( 2 ).toString() ) ) : null );
			IWorkspace workspace = proxy( IWorkspace.class, (name, args) -> name.equals( "getRoot" ) ? root : null );
			return proxy( IFile.class, (name, args) -> {
				switch( name ) {
					case "getFullPath":			return path;
					case "getName":				return path.lastSegment();
					case "getFileExtension":	return path.getFileExtension();
					case "getParent":			return folder;
					case "getWorkspace":		return workspace;
					case "getProject":			return project;
					// exists, getLocation and getContents read the disk at call time, so a file
					// written after the proxy was made is seen.
					case "exists":				return f.exists();
					case "getLocation":			return new Path( f.getPath() );
					case "getContents":			return new ByteArrayInputStream( Files.readAllBytes( f.toPath() ) );
					default:					return null;
				}
			} );
		} );
	}

	private IType type( String className, IFile javaFile ) {
		IType[] type = new IType[1];
		ICompilationUnit cu = proxy( ICompilationUnit.class, (name, args) ->
			name.equals( "getResource" ) ? javaFile : name.equals( "findPrimaryType" ) ? type[0] : null );
		IJavaProject javaProject = proxy( IJavaProject.class, (name, args) -> name.equals( "getProject" ) ? project : null );
		type[0] = proxy( IType.class, (name, args) -> {
			switch( name ) {
				case "getCompilationUnit":		return cu;
				case "getFullyQualifiedName":	return className;
				case "getJavaProject":			return javaProject;
				// Every simple name resolves into java.awt.event as if the class imported that
				// package: ActionEvent gives java.awt.event.ActionEvent.
				case "resolveType":				return new String[][] { { "java.awt.event", (String) args[0] } }; // its imports
				default:						return null;
			}
		} );
		return type[0];
	}

	private static RefactoringProcessor processor() {
		return new RefactoringProcessor() {
			@Override public Object[] getElements() { return new Object[0]; }
			@Override public String getIdentifier() { return "test"; }
			@Override public String getProcessorName() { return "test"; }
			@Override public boolean isApplicable() { return true; }
			@Override public RefactoringStatus checkInitialConditions( IProgressMonitor pm ) { return new RefactoringStatus(); }
			@Override public RefactoringStatus checkFinalConditions( IProgressMonitor pm, CheckConditionsContext context ) { return new RefactoringStatus(); }
			@Override public Change createChange( IProgressMonitor pm ) { return null; }
			@Override public RefactoringParticipant[] loadParticipants( RefactoringStatus status, SharableParticipants shared ) { return new RefactoringParticipant[0]; }
		};
	}

	private interface Answer {
		/**
		 * Answers may throw, as getContents does when reading a file; a checked exception the
		 * interface method does not declare reaches the caller wrapped in
		 * UndeclaredThrowableException.
		 */
		Object answer( String methodName, Object[] args ) throws Exception;
	}

	@SuppressWarnings( "unchecked" )
	private static <T> T proxy( Class<T> type, Answer answer ) {
		return (T) Proxy.newProxyInstance( type.getClassLoader(), new Class<?>[] { type },
			(p, method, args) -> {
				switch( method.getName() ) {
					// Two proxies are equal only when they are the same object, which is why
					// workspaceFile caches its proxies and getContext compares with ==.
					case "equals":		return p == args[0];
					case "hashCode":	return System.identityHashCode( p );
					case "toString":	return type.getSimpleName();
				}
				Object result = answer.answer( method.getName(), args );
				// A null answer for an array method becomes an empty array of its component type,
				// so callers can loop over it; null for a boolean becomes false, since a proxy may
				// not return null for a primitive.
				if( result == null && method.getReturnType().isArray() )
					return java.lang.reflect.Array.newInstance( method.getReturnType().getComponentType(), 0 );
				return (result == null && method.getReturnType() == boolean.class) ? false : result;
			} );
	}
}
