/*
 * Each of the plug-in's rename, move, copy and delete participants is run through initialize and
 * createChange against host objects built as dynamic proxies, and the test checks the kind, name
 * and target of the Change it returns. The delete participant also runs checkConditions first. The
 * proxies share the test's state: existingFiles decides what exists() answers, processorElements
 * is what the processor reports, and copiedTo records copy() targets. A file proxy answers
 * getParent, getWorkspace and the root's getFile with new proxies, and proxies compare by their
 * path-based toString, so two proxies of one path stand for the same resource.
 */
package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import com.garvodor.eclipse.FormCopyParticipant;
import com.garvodor.eclipse.FormDeleteParticipant;
import com.garvodor.eclipse.FormMoveParticipant;
import com.garvodor.eclipse.FormRenameParticipant;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.mapping.IResourceChangeDescriptionFactory;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IType;
import org.eclipse.ltk.core.refactoring.Change;
import org.eclipse.ltk.core.refactoring.CompositeChange;
import org.eclipse.ltk.core.refactoring.RefactoringStatus;
import org.eclipse.ltk.core.refactoring.participants.CheckConditionsContext;
import org.eclipse.ltk.core.refactoring.participants.CopyArguments;
import org.eclipse.ltk.core.refactoring.participants.DeleteArguments;
import org.eclipse.ltk.core.refactoring.participants.MoveArguments;
import org.eclipse.ltk.core.refactoring.participants.RefactoringParticipant;
import org.eclipse.ltk.core.refactoring.participants.RefactoringProcessor;
import org.eclipse.ltk.core.refactoring.participants.ReorgExecutionLog;
import org.eclipse.ltk.core.refactoring.participants.RenameArguments;
import org.eclipse.ltk.core.refactoring.participants.ResourceChangeChecker;
import org.eclipse.ltk.core.refactoring.participants.SharableParticipants;
import org.eclipse.ltk.core.refactoring.resource.DeleteResourceChange;
import org.eclipse.ltk.core.refactoring.resource.MoveResourceChange;
import org.eclipse.ltk.core.refactoring.resource.RenameResourceChange;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.swt.widgets.Display;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The plug-in's refactoring participants keep a form in step with its class: renaming, moving,
 * copying or deleting the class does the same to the .jfd beside it. The workspace, JDT and the
 * refactoring's own processor are the host's; they are played here by small proxies.
 */
class FormRefactoringTest
{
	/**
	 * Paths whose file proxies answer exists() with true; a test adds the .jfd paths it wants
	 * found beside a class, and Plain.java shows that a class with no such path gets no change.
	 */
	private final Set<IPath> existingFiles = new HashSet<>();
	/**
	 * What the processor's getElements() returns at call time, that is, the elements the
	 * refactoring itself already handles.
	 */
	private final ArrayList<Object> processorElements = new ArrayList<>();
	/**
	 * Destination paths of every copy() call on a file proxy, in call order; nothing is copied on
	 * disk.
	 */
	private final ArrayList<IPath> copiedTo = new ArrayList<>();
	/**
	 * The platform found before a test, put back after it.
	 */
	private FormEnvironment oldPlatform;

	// the plug-in runs with its own platform or none: no other start's platform from an earlier test
	@BeforeEach
	void noPlatform() {
		// Saved so that restorePlatform can give later tests the platform this test found.
		oldPlatform = AppContext.getPlatform();
		AppContext.setPlatform( null );
	}

	@AfterEach
	void restorePlatform() {
		// JUnit runs this after the test even when an assertion failed, so the null platform does
		// not leak into other tests.
		AppContext.setPlatform( oldPlatform );
	}

	@Test
	void renameOfFormClassRenamesForm() {
		// Only the form's path exists; the Java file proxy answers exists() with false, since its
		// path is not added.
		existingFiles.add( new Path( "/p/src/Form1.jfd" ) );
		IFile javaFile = file( "/p/src/Form1.java" );

		// the class renamed through its type (JDT rename type)
		Change change = rename( type( javaFile ), "Form2" );
		// The form takes the class's new simple name: Form1 renamed to Form2 gives Form2.jfd, and
		// the change's name holds both file names.
		RenameResourceChange rename = assertInstanceOf( RenameResourceChange.class, change );
		assertEquals( "Form2.jfd", rename.getNewName() );
		assertEquals( "Rename JFormDesigner Form 'Form1.jfd' to 'Form2.jfd'", rename.getName() );

		// the class renamed through its file (rename compilation unit or resource)
		rename = assertInstanceOf( RenameResourceChange.class, rename( javaFile, "Form3.java" ) );
		assertEquals( "Form3.jfd", rename.getNewName() );
	}

	@Test
	void leavesOtherFilesAlone() {
		// a class without form
		assertNull( rename( file( "/p/src/Plain.java" ), "Other.java" ) );

		// a form that the refactoring renames itself
		existingFiles.add( new Path( "/p/src/Form1.jfd" ) );
		// This is a fresh proxy, but it equals any other proxy of /p/src/Form1.jfd because
		// equality compares the path-based toString, so it stands for the same form however that
		// form is reached.
		processorElements.add( file( "/p/src/Form1.jfd" ) );
		assertNull( rename( file( "/p/src/Form1.java" ), "Form2.java" ) );
	}

	@Test
	void moveOfFormClassMovesForm() {
		existingFiles.add( new Path( "/p/src/a/Form1.jfd" ) );
		// A folder proxy answers only getFullPath and getName; the change's name shows the folder
		// name 'b'.
		IContainer target = folder( "/p/src/b" );

		FormMoveParticipant participant = new FormMoveParticipant();
		// initialize returns true when the participant takes the element; the second MoveArguments
		// argument asks for references to be updated.
		assertTrue( participant.initialize( processor(), file( "/p/src/a/Form1.java" ), new MoveArguments( target, true ) ) );
		// The move gives a MoveResourceChange itself, not a composite.
		MoveResourceChange move = assertInstanceOf( MoveResourceChange.class, participant.createChange( null ) );
		assertEquals( "Move JFormDesigner Form 'Form1.jfd' to 'b'", move.getName() );
	}

	@Test
	void copyOfFormClassCopiesForm() throws Exception {
		existingFiles.add( new Path( "/p/src/a/Form1.jfd" ) );
		IFile javaFile = file( "/p/src/a/Form1.java" );
		IContainer target = folder( "/p/src/b" );

		// the copied class got another name in its new folder
		ReorgExecutionLog log = new ReorgExecutionLog();
		// The log maps the copied Java file to its new name, and the form's copy follows it:
		// Form1Copy.java gives Form1Copy.jfd.
		log.setNewName( javaFile, "Form1Copy.java" );
		FormCopyParticipant participant = new FormCopyParticipant();
		assertTrue( participant.initialize( processor(), javaFile, new CopyArguments( target, log ) ) );
		Change change = participant.createChange( null );
		assertEquals( "Copy JFormDesigner Form 'Form1.jfd'", change.getName() );

		// Performing the change calls copy() on the form's file proxy, which records the
		// destination: target folder /p/src/b plus Form1Copy.jfd gives /p/src/b/Form1Copy.jfd.
		change.perform( new NullProgressMonitor() );
		assertEquals( java.util.List.of( new Path( "/p/src/b/Form1Copy.jfd" ) ), copiedTo );
	}

	@Test
	void deleteOfFormClassDeletesForm() throws Exception {
		existingFiles.add( new Path( "/p/src/Form1.jfd" ) );
		existingFiles.add( new Path( "/p/src/Form2.jfd" ) );

		// Form1.java deleted alone: its form goes with it
		FormDeleteParticipant participant = new FormDeleteParticipant();
		assertTrue( participant.initialize( processor(), file( "/p/src/Form1.java" ), new DeleteArguments() ) );
		// The context gets a resource checker built by resourceChecker, which needs no running
		// workspace.
		CheckConditionsContext context = new CheckConditionsContext();
		context.add( resourceChecker() );
		// Conditions are checked before createChange, in the order a refactoring calls them.
		assertTrue( participant.checkConditions( null, context ).isOK() );
		CompositeChange change = assertInstanceOf( CompositeChange.class, participant.createChange( null ) );
		// One child only: Form2.jfd exists too, but its Java file is not part of this deletion.
		assertEquals( 1, change.getChildren().length );
		DeleteResourceChange delete = assertInstanceOf( DeleteResourceChange.class, change.getChildren()[0] );
		assertEquals( "Delete JFormDesigner Form 'Form1.jfd'", delete.getName() );

		// Form2.java deleted together with its form: nothing more to delete
		participant = new FormDeleteParticipant();
		assertTrue( participant.initialize( processor(), file( "/p/src/Form2.java" ), new DeleteArguments() ) );
		// The form is added as a second deleted element of the same participant, so with it
		// already deleted createChange gives null rather than an empty composite.
		participant.addElement( file( "/p/src/Form2.jfd" ), new DeleteArguments() );
		context = new CheckConditionsContext();
		context.add( resourceChecker() );
		// Its status is not checked; only the null change matters here.
		participant.checkConditions( null, context );
		assertNull( participant.createChange( null ) );
	}

	@Test
	void renameOfPaletteClassUpdatesPalette() throws Exception {
		// the designer's platform with its settings folder, where the workspace's palettes live
		java.lang.reflect.Field store = PaletteManager.class.getDeclaredField( "defaultStore" );
		// The manager's private default store is cleared by reflection to drop any store an
		// earlier test left; the finally block clears it again.
		store.setAccessible( true );
		store.set( PaletteManager.getInstance(), null );
		// A new temp folder is the platform's settings root for this test only.
		java.io.File settings = java.nio.file.Files.createTempDirectory( "palette" ).toFile();
		// This local shadows the field; the finally block restores it as restorePlatform does.
		FormEnvironment oldPlatform = AppContext.getPlatform();
		// The platform proxy answers getSettingsRoot with that folder, false for any boolean
		// method and null for every other call.
		AppContext.setPlatform( (FormEnvironment) Proxy.newProxyInstance( getClass().getClassLoader(),
			new Class<?>[] { FormEnvironment.class },
			(p, method, args) -> method.getName().equals( "getSettingsRoot" ) ? new LocalFileEntry( settings )
				: (method.getReturnType() == boolean.class) ? Boolean.FALSE : null ) );
		try {
			PaletteCategory palette = PaletteManager.getInstance().getPalette( null, ToolkitRegistry.getSwingToolkit() );
			// The palette's first item gives a class name the palette holds, so its rename
			// concerns the palette.
			ChoiceResult item = palette.getBean( 0 ).getItem( 0 );
			String className = item.getClassName();

			// a class of the palette renamed (JDT rename type): the palette's entry follows it
			Change change = rename( type( file( "/p/src/Bean.java" ), className ), "RenamedBean" );
			assertTrue( change.getName().startsWith( "Update JFormDesigner palette" ) );
			// Only the simple name changes: the package part up to and including the last dot is
			// kept, so a.b.Old becomes a.b.RenamedBean.
			String newClassName = className.substring( 0, className.lastIndexOf( '.' ) + 1 ) + "RenamedBean";
			// (the palette is changed on the AWT thread, reached through the SWT thread)
			Display display = Display.getDefault();
			// perform returns the undo change, kept for the second half.
			Change undo = change.perform( new NullProgressMonitor() );
			// Dispatches the display's events until the item shows the new class name, with a
			// limit of 10000.
			assertTrue( EclipseTestHost.dispatchUntil( display, () -> newClassName.equals( item.getClassName() ), 10000 ) );

			// undo gives the old name back
			undo.perform( new NullProgressMonitor() );
			assertTrue( EclipseTestHost.dispatchUntil( display, () -> className.equals( item.getClassName() ), 10000 ) );
		} finally {
			// Restoring the platform and clearing the store again keep this test's palette from
			// reaching later tests.
			AppContext.setPlatform( oldPlatform );
			store.set( PaletteManager.getInstance(), null );
		}
	}

	/**
	 * Runs a rename participant on any element, a type or a file; createChange gives null when the
	 * participant has nothing to change.
	 */
	private Change rename( Object element, String newName ) {
		FormRenameParticipant participant = new FormRenameParticipant();
		assertTrue( participant.initialize( processor(), element, new RenameArguments( newName, true ) ) );
		return participant.createChange( null );
	}

	//---- the host's objects ----

	private RefactoringProcessor processor() {
		// A processor that reports processorElements as they are at call time; its own change and
		// participants are empty.
		return new RefactoringProcessor() {
			@Override public Object[] getElements() { return processorElements.toArray(); }
			@Override public String getIdentifier() { return "test"; }
			@Override public String getProcessorName() { return "test"; }
			@Override public boolean isApplicable() { return true; }
			@Override public RefactoringStatus checkInitialConditions( IProgressMonitor pm ) { return new RefactoringStatus(); }
			@Override public RefactoringStatus checkFinalConditions( IProgressMonitor pm, CheckConditionsContext context ) { return new RefactoringStatus(); }
			@Override public Change createChange( IProgressMonitor pm ) { return null; }
			@Override public RefactoringParticipant[] loadParticipants( RefactoringStatus status, SharableParticipants shared ) { return new RefactoringParticipant[0]; }
		};
	}

	/**
	 * The refactoring's resource checker; its delta factory is the workspace's, played here by a
	 * proxy (the checker's constructor asks the running workspace for it).
	 */
	private static ResourceChangeChecker resourceChecker() throws Exception {
		// allocateInstance makes the checker without calling any constructor, so every field
		// starts at its default and only the delta factory is then filled in by reflection.
		Field unsafeField = sun.misc.Unsafe.class.getDeclaredField( "theUnsafe" );
		unsafeField.setAccessible( true );
		ResourceChangeChecker checker = (ResourceChangeChecker)
			((sun.misc.Unsafe) unsafeField.get( null )).allocateInstance( ResourceChangeChecker.class );
		Field factoryField = ResourceChangeChecker.class.getDeclaredField( "fDeltaFactory" );
		factoryField.setAccessible( true );
		// The factory proxy answers null to every call, or false where a boolean is returned.
		factoryField.set( checker, proxy( IResourceChangeDescriptionFactory.class, (name, args) -> null ) );
		return checker;
	}

	private IType type( IFile javaFile ) {
		return type( javaFile, javaFile.getFullPath().removeFileExtension().lastSegment() );
	}

	private IType type( IFile javaFile, String className ) {
		// A one-element array, so the compilation unit's findPrimaryType can return the type proxy
		// that is created after it.
		IType[] type = new IType[1];
		ICompilationUnit cu = proxy( ICompilationUnit.class, (name, args) -> {
			switch( name ) {
				case "getResource":		return javaFile;
				case "findPrimaryType":	return type[0];
				default:				return null;
			}
		} );
		IProject project = proxy( IProject.class, (name, args) -> null );
		IJavaProject javaProject = proxy( IJavaProject.class, (name, args) -> name.equals( "getProject" ) ? project : null );
		type[0] = proxy( IType.class, (name, args) -> {
			switch( name ) {
				case "getCompilationUnit":		return cu;
				case "getFullyQualifiedName":	return className;
				case "getJavaProject":			return javaProject;
				default:						return null;
			}
		} );
		return type[0];
	}

	private IFile file( String path ) {
		return file( new Path( path ) );
	}

	private IFile file( IPath path ) {
		return proxy( IFile.class, (name, args) -> {
			switch( name ) {
				case "getFullPath":		return path;
				case "getName":			return path.lastSegment();
				case "getFileExtension":	return path.getFileExtension();
				// getParent builds a new folder proxy on each call; path-based equality keeps them
				// interchangeable.
				case "getParent":		return folder( path.removeLastSegments( 1 ).toString() );
				case "getWorkspace":	return workspace();
				// exists reads existingFiles at call time, so paths added after the proxy was made
				// still count.
				case "exists":			return existingFiles.contains( path );
				// copy records only its destination argument and returns null.
				case "copy":			copiedTo.add( (IPath) args[0] ); return null;
				default:				return null;
			}
		} );
	}

	private IFolder folder( String path ) {
		IPath folderPath = new Path( path );
		return proxy( IFolder.class, (name, args) -> {
			switch( name ) {
				case "getFullPath":	return folderPath;
				case "getName":		return folderPath.lastSegment();
				default:			return null;
			}
		} );
	}

	private IWorkspace workspace() {
		IWorkspaceRoot root = proxy( IWorkspaceRoot.class, (name, args) ->
			name.equals( "getFile" ) ? file( (IPath) args[0] ) : null );
		return proxy( IWorkspace.class, (name, args) ->
			name.equals( "getRoot" ) ? root : null );
	}

	/**
	 * Answers one interface call by its method name and arguments; null means no answer.
	 */
	private interface Answer {
		Object answer( String methodName, Object[] args );
	}

	@SuppressWarnings( "unchecked" )
	private static <T> T proxy( Class<T> type, Answer answer ) {
		return (T) Proxy.newProxyInstance( type.getClassLoader(), new Class<?>[] { type },
			(p, method, args) -> {
				// equals holds only for another proxy with the same toString; a proxy whose answer
				// gives no full path uses its identity hash there, so it equals only itself.
				if( method.getName().equals( "equals" ) )
					return (args[0] instanceof Proxy) && p.toString().equals( args[0].toString() );
				if( method.getName().equals( "hashCode" ) )
					return p.toString().hashCode();
				if( method.getName().equals( "toString" ) ) {
					// toString asks the answer for getFullPath with null arguments, so every
					// answer must cope with args being null.
					Object path = answer.answer( "getFullPath", null );
					return type.getSimpleName() + ":" + (path != null ? path : System.identityHashCode( p ));
				}
				Object result = answer.answer( method.getName(), args );
				// A null answer for a boolean method becomes false, because a proxy that returns
				// null for a primitive return type throws NullPointerException.
				return (result == null && method.getReturnType() == boolean.class) ? false : result;
			} );
	}
}
