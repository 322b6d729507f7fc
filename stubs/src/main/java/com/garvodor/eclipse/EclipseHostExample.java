// Stand-in for the Eclipse workbench that hosts the plug-in (issue 9): the workbench itself needs an
// Equinox launch with the IDE application, which the served bundles do not make up. This example
// does the host's part and no more: it starts SWT (Display, Shell) and JFace text, plays the
// workspace and the Java editor over local files, and runs the plug-in's own classes on them -
// the folding of generated code (FoldAnnotationUpdater), the .java label decorator
// (FormLabelDecorator), the rename participant that renames the form with its class
// (FormRenameParticipant) and the change-method-signature participant that writes the new name of
// an event handler method into the form (FormChangeMethodSignatureParticipant, through the designer's
// platform, played over the folder of the form as its project's source folder); the changes are
// shown, not performed.
//
// Usage: EclipseHostExample <Form.java> [--exit]   (the form's .jfd lies beside the .java file;
// --exit closes the window at once, for runs without a person)
package com.garvodor.eclipse;

import com.garvodor.AppContext;
import com.garvodor.EclipseResourceFile;
import com.garvodor.EditableModel;
import com.garvodor.FoldAnnotationUpdater;
import com.garvodor.FormEnvironment;
import com.garvodor.FormProject;
import com.garvodor.model.FormComponent;
import com.garvodor.model.FormEvent;
import com.garvodor.model.FormModel;
import com.garvodor.runtime.FormLoader;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Iterator;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IMethod;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.Signature;
import org.eclipse.jdt.core.refactoring.participants.ChangeMethodSignatureArguments;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.IRewriteTarget;
import org.eclipse.jface.text.source.Annotation;
import org.eclipse.jface.text.source.AnnotationModel;
import org.eclipse.jface.text.source.projection.ProjectionAnnotationModel;
import org.eclipse.jface.text.source.projection.ProjectionViewer;
import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.ltk.core.refactoring.Change;
import org.eclipse.ltk.core.refactoring.RefactoringStatus;
import org.eclipse.ltk.core.refactoring.participants.CheckConditionsContext;
import org.eclipse.ltk.core.refactoring.participants.RefactoringParticipant;
import org.eclipse.ltk.core.refactoring.participants.RefactoringProcessor;
import org.eclipse.ltk.core.refactoring.participants.RenameArguments;
import org.eclipse.ltk.core.refactoring.participants.SharableParticipants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IFileEditorInput;

public class EclipseHostExample
{
	public static void main( String[] args )
		throws IOException
	{
		File javaFile = new File( args[0] ).getAbsoluteFile();
		boolean exit = args.length > 1 && args[1].equals( "--exit" );

		Display display = new Display();
		Shell shell = new Shell( display );
		shell.setText( javaFile.getName() );
		shell.setLayout( new FillLayout() );
		shell.setSize( 800, 600 );

		// the Java editor: a projection viewer on the form's source
		Document document = new Document( new String( Files.readAllBytes( javaFile.toPath() ), StandardCharsets.UTF_8 ) );
		ProjectionViewer viewer = new ProjectionViewer( shell, null, null, false, SWT.V_SCROLL | SWT.H_SCROLL );
		viewer.setDocument( document, new AnnotationModel() );
		viewer.enableProjection();
		ProjectionAnnotationModel projectionModel = viewer.getProjectionAnnotationModel();

		IFile file = workspaceFile( new Path( javaFile.getPath() ) );
		IEditorPart editor = javaEditor( file, document, projectionModel );

		// the plug-in folds the generated code
		FoldAnnotationUpdater.updateEditor( editor );
		int folded = 0;
		for( Iterator<Annotation> it = projectionModel.getAnnotationIterator(); it.hasNext(); it.next() )
			folded++;
		System.out.println( "folded regions: " + folded );

		// the plug-in decorates the .java file of a form
		boolean[] overlay = new boolean[1];
		IDecoration decoration = proxy( IDecoration.class, (name, a) -> {
			if( name.equals( "addOverlay" ) && a[0] instanceof ImageDescriptor )
				overlay[0] = true;
			return null;
		} );
		new FormLabelDecorator().decorate( file, decoration );
		System.out.println( "form overlay on " + file.getName() + ": " + overlay[0] );

		// the plug-in renames the form when its class is renamed
		String newName = "Renamed" + file.getName();
		FormRenameParticipant participant = new FormRenameParticipant();
		Change change = participant.initialize( renameProcessor(), file, new RenameArguments( newName, true ) )
			? participant.createChange( null )
			: null;
		System.out.println( "rename to " + newName + ": " + (change != null ? change.getName() : "no form change") );

		// the plug-in writes the new name of an event handler method into the form
		FormEvent event = firstHandler( new File( javaFile.getParentFile(), file.getFullPath().removeFileExtension().lastSegment() + ".jfd" ) );
		if( event != null ) {
			String handler = event.getHandler();
			installPlatform( javaFile.getParentFile() );
			FormChangeMethodSignatureParticipant signatureParticipant = new FormChangeMethodSignatureParticipant();
			Change handlerChange = signatureParticipant.initialize( renameProcessor(), handlerMethod( file, event ),
					new ChangeMethodSignatureArguments( handler + "2", null, 0, new ChangeMethodSignatureArguments.Parameter[0],
						new ChangeMethodSignatureArguments.ThrownException[0], false ) )
				? signatureParticipant.createChange( null )
				: null;
			System.out.println( "handler " + handler + " to " + handler + "2: " + (handlerChange != null ? handlerChange.getName() : "no form change") );
		} else
			System.out.println( "no event handler in the form" );

		shell.open();
		while( !exit && !shell.isDisposed() ) {
			if( !display.readAndDispatch() )
				display.sleep();
		}
		display.dispose();
	}

	//---- the host's objects ----

	private static IEditorPart javaEditor( IFile file, Document document, ProjectionAnnotationModel projectionModel ) {
		IFileEditorInput input = proxy( IFileEditorInput.class, (name, a) ->
			name.equals( "getFile" ) ? file : null );
		IRewriteTarget rewriteTarget = proxy( IRewriteTarget.class, (name, a) ->
			name.equals( "getDocument" ) ? document : null );
		return proxy( IEditorPart.class, (name, a) -> {
			if( name.equals( "getEditorInput" ) )
				return input;
			if( name.equals( "getAdapter" ) && a[0] == IRewriteTarget.class )
				return rewriteTarget;
			if( name.equals( "getAdapter" ) && a[0] == ProjectionAnnotationModel.class )
				return projectionModel;
			return null;
		} );
	}

	/**
	 * The handler method of the form's first event, read with the program's form loader.
	 */
	private static FormEvent firstHandler( File formFile )
		throws IOException
	{
		if( !formFile.exists() )
			return null;
		FormModel model;
		try( InputStream in = Files.newInputStream( formFile.toPath() ) ) {
			model = FormLoader.load( in, EclipseHostExample.class.getClassLoader() );
		} catch( Exception ex ) {
			return null;
		}
		FormEvent[] handler = new FormEvent[1];
		model.accept( (FormComponent c) -> {
			for( FormEvent event : c.getEvents() ) {
				if( handler[0] == null && event.getHandler() != null )
					handler[0] = event;
			}
			return handler[0] == null;
		} );
		return handler[0];
	}

	/**
	 * The designer's platform: the form's project has the form's folder as source folder; the
	 * form files are workspace files open in no editor.
	 */
	private static void installPlatform( File folder ) {
		FormProject context = proxy( FormProject.class, (name, a) ->
			name.equals( "getSourceFolders" ) ? new String[] { folder.getPath() } : null );
		AppContext.setPlatform( proxy( FormEnvironment.class, (name, a) -> {
			switch( name ) {
				case "getContext":		return context;
				case "createFileEntry":
					return new EclipseResourceFile( workspaceFile( new Path( ((File) a[0]).getAbsolutePath() ) ) ) {
						@Override
						public EditableModel getContentSource() {
							return null;
						}
					};
				default:				return null;
			}
		} ) );
	}

	/**
	 * JDT's method of the form class: the handler of the event, with the parameter of its listener
	 * method (resolved, as JDT gives a source's types by simple name and resolves them).
	 */
	private static IMethod handlerMethod( IFile javaFile, FormEvent event ) {
		String[] paramTypes = new String[0];
		try {
			for( Method m : Class.forName( event.getListener() ).getMethods() ) {
				if( m.getName().equals( event.getListenerMethod() ) && event.getPassParams() ) {
					paramTypes = new String[m.getParameterCount()];
					for( int i = 0; i < paramTypes.length; i++ )
						paramTypes[i] = Signature.createTypeSignature( m.getParameterTypes()[i].getName(), true );
				}
			}
		} catch( ClassNotFoundException ex ) {
			// a listener of the form's own classes: no parameters known
		}
		String[] params = paramTypes;
		String name = event.getHandler();
		String className = javaFile.getFullPath().removeFileExtension().lastSegment();
		IProject project = proxy( IProject.class, (n, a) -> null );
		IJavaProject javaProject = proxy( IJavaProject.class, (n, a) -> n.equals( "getProject" ) ? project : null );
		IType[] type = new IType[1];
		ICompilationUnit cu = proxy( ICompilationUnit.class, (n, a) -> {
			switch( n ) {
				case "getResource":		return javaFile;
				case "findPrimaryType":	return type[0];
				default:				return null;
			}
		} );
		type[0] = proxy( IType.class, (n, a) -> {
			switch( n ) {
				case "getCompilationUnit":		return cu;
				case "getFullyQualifiedName":	return className;
				case "getJavaProject":			return javaProject;
				default:						return null;
			}
		} );
		return proxy( IMethod.class, (n, a) -> {
			switch( n ) {
				case "getElementName":		return name;
				case "getDeclaringType":	return type[0];
				case "getParameterTypes":	return params.clone();
				default:					return null;
			}
		} );
	}

	private static RefactoringProcessor renameProcessor() {
		return new RefactoringProcessor() {
			@Override public Object[] getElements() { return new Object[0]; }
			@Override public String getIdentifier() { return "rename"; }
			@Override public String getProcessorName() { return "rename"; }
			@Override public boolean isApplicable() { return true; }
			@Override public RefactoringStatus checkInitialConditions( IProgressMonitor pm ) { return new RefactoringStatus(); }
			@Override public RefactoringStatus checkFinalConditions( IProgressMonitor pm, CheckConditionsContext context ) { return new RefactoringStatus(); }
			@Override public Change createChange( IProgressMonitor pm ) { return null; }
			@Override public RefactoringParticipant[] loadParticipants( RefactoringStatus status, SharableParticipants shared ) { return new RefactoringParticipant[0]; }
		};
	}

	/**
	 * A workspace file over the local file of the same path.
	 */
	private static IFile workspaceFile( IPath path ) {
		IWorkspaceRoot root = proxy( IWorkspaceRoot.class, (name, a) ->
			name.equals( "getFile" ) ? workspaceFile( (IPath) a[0] ) : null );
		IWorkspace workspace = proxy( IWorkspace.class, (name, a) ->
			name.equals( "getRoot" ) ? root : null );
		return proxy( IFile.class, (name, a) -> {
			switch( name ) {
				case "getFullPath":		return path;
				case "getName":			return path.lastSegment();
				case "getFileExtension":	return path.getFileExtension();
				case "getWorkspace":	return workspace;
				case "exists":			return path.toFile().exists();
				case "getLocation":		return path;
				case "getParent":
					return proxy( IFolder.class, (n, b) -> n.equals( "getFullPath" ) || n.equals( "getLocation" ) ? path.removeLastSegments( 1 ) : null );
				case "getContents":
					try {
						return new ByteArrayInputStream( Files.readAllBytes( path.toFile().toPath() ) );
					} catch( IOException ex ) {
						return null;
					}
				default:				return null;
			}
		} );
	}

	private interface Answer {
		Object answer( String methodName, Object[] args );
	}

	@SuppressWarnings( "unchecked" )
	private static <T> T proxy( Class<T> type, Answer answer ) {
		return (T) Proxy.newProxyInstance( type.getClassLoader(), new Class<?>[] { type },
			(p, method, a) -> {
				if( method.getName().equals( "equals" ) )
					return p == a[0];
				if( method.getName().equals( "hashCode" ) )
					return System.identityHashCode( p );
				if( method.getName().equals( "toString" ) )
					return type.getSimpleName();
				Object result = answer.answer( method.getName(), a );
				if( result == null && method.getReturnType().isArray() )
					return java.lang.reflect.Array.newInstance( method.getReturnType().getComponentType(), 0 );
				return (result == null && method.getReturnType() == boolean.class) ? false : result;
			} );
	}
}
