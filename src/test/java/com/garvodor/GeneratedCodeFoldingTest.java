/*
 * Calls FoldAnnotationUpdater.updateEditor on an editor proxy whose adapters hand out a real JFace
 * Document and ProjectionAnnotationModel, then reads the annotations back as the document text
 * they cover. The form check goes through proxied workspace files whose exists answer comes from
 * existingFiles, so each test decides whether Form1.jfd sits beside Form1.java. JUnit creates a
 * new instance for each test method, so every test starts with its own document, model and file
 * set.
 */
package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.IRewriteTarget;
import org.eclipse.jface.text.Position;
import org.eclipse.jface.text.source.Annotation;
import org.eclipse.jface.text.source.projection.ProjectionAnnotation;
import org.eclipse.jface.text.source.projection.ProjectionAnnotationModel;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IFileEditorInput;
import org.junit.jupiter.api.Test;

/**
 * The plug-in folds the generated code of a form's Java source in its editor: the editor's
 * projection model gets one collapsed annotation per generated region. The workspace and the
 * editor are the host's; they are played here by small proxies over real JFace text objects.
 */
class GeneratedCodeFoldingTest
{
	/**
	 * Two generated regions, initComponents and variables; the quoted begin marker inside the
	 * string literal must not become a third fold, as the count of 2 below requires.
	 */
	private static final String SOURCE =
		"public class Form1 extends JPanel {\n" +
		"\tprivate void initComponents() {\n" +
		"\t\t// JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents\n" +
		"\t\tlabel1 = new JLabel();\n" +
		"\t\tadd(label1);\n" +
		"\t\t// JFormDesigner - End of component initialization  //GEN-END:initComponents\n" +
		"\t}\n" +
		"\tString s = \"//GEN-BEGIN:variables\";\n" +
		"\t// JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables\n" +
		"\tprivate JLabel label1;\n" +
		"\t// JFormDesigner - End of variables declaration  //GEN-END:variables\n" +
		"}\n";

	/**
	 * The paths whose exists answers true; a test adds the .jfd path here to make the form
	 * present.
	 */
	private final Set<IPath> existingFiles = new HashSet<>();
	private final Document document = new Document( SOURCE );
	private final ProjectionAnnotationModel annotationModel = new ProjectionAnnotationModel();
	/**
	 * Built in the field initializer, so the editor shares this instance's document and annotation
	 * model.
	 */
	private final IEditorPart editor = editor( "/p/src/Form1.java" );

	@Test
	void foldsGeneratedRegionsOfFormSource() {
		existingFiles.add( new Path( "/p/src/Form1.jfd" ) );

		FoldAnnotationUpdater.updateEditor( editor );

		// Sorted by offset, so index 0 is the initComponents region and index 1 the variables
		// region.
		ArrayList<String> folded = foldedTexts();
		assertEquals( 2, folded.size() );
		// from the begin marker's comment (indentation skipped) to the end marker's line delimiter
		assertTrue( folded.get( 0 ).startsWith( "// JFormDesigner - Component initialization" ), folded.get( 0 ) );
		// The fold ends after the line delimiter of the end marker's line, so the text ends with
		// the marker followed by a newline.
		assertTrue( folded.get( 0 ).endsWith( "//GEN-END:initComponents\n" ), folded.get( 0 ) );
		assertTrue( folded.get( 1 ).startsWith( "// JFormDesigner - Variables declaration" ), folded.get( 1 ) );
		assertTrue( folded.get( 1 ).endsWith( "//GEN-END:variables\n" ), folded.get( 1 ) );
		// Every annotation the updater added starts out collapsed.
		for( Iterator<Annotation> it = annotationModel.getAnnotationIterator(); it.hasNext(); )
			assertTrue( ((ProjectionAnnotation) it.next()).isCollapsed() );

		// a second run keeps the annotations that still match
		Annotation first = annotationAt( SOURCE.indexOf( "// JFormDesigner - Component initialization" ) );
		// The identity check below shows that the second run reuses the existing annotation object
		// rather than adding an equal new one.
		FoldAnnotationUpdater.updateEditor( editor );
		assertEquals( 2, foldedTexts().size() );
		assertTrue( contains( first ) );

		// a region whose markers are gone loses its annotation; the other one stays
		String text = document.get();
		// Cuts the text just before the "\tString s" line and closes the class, so the variables
		// region and the quoted marker are both gone; the text now ends with "\t}\n}\n".
		document.set( text.substring( 0, text.indexOf( "\tString s" ) ) + "}\n" );
		FoldAnnotationUpdater.updateEditor( editor );
		folded = foldedTexts();
		assertEquals( 1, folded.size() );
		assertTrue( folded.get( 0 ).endsWith( "//GEN-END:initComponents\n" ) );
		assertTrue( contains( first ) );
	}

	@Test
	void leavesSourcesWithoutFormAlone() {
		// no Form1.jfd beside the Java file
		FoldAnnotationUpdater.updateEditor( editor );
		// Without the form file beside it, the Java source gets no folds.
		assertTrue( foldedTexts().isEmpty() );

		// a form file is no Java source
		existingFiles.add( new Path( "/p/src/Form1.jfd" ) );
		// The .jfd path exists now, but an editor on the form file itself still gets no folds.
		FoldAnnotationUpdater.updateEditor( editor( "/p/src/Form1.jfd" ) );
		assertTrue( foldedTexts().isEmpty() );
	}

	/**
	 * Does not rely on the model's iteration order; each position is turned into the substring of
	 * the current document text it covers.
	 */
	private ArrayList<String> foldedTexts() {
		ArrayList<Position> positions = new ArrayList<>();
		for( Iterator<Annotation> it = annotationModel.getAnnotationIterator(); it.hasNext(); )
			positions.add( annotationModel.getPosition( it.next() ) );
		positions.sort( (p1, p2) -> p1.offset - p2.offset );

		ArrayList<String> texts = new ArrayList<>();
		for( Position p : positions )
			texts.add( document.get().substring( p.offset, p.offset + p.length ) );
		return texts;
	}

	/**
	 * Gives null when no annotation starts exactly at the offset.
	 */
	private Annotation annotationAt( int offset ) {
		for( Iterator<Annotation> it = annotationModel.getAnnotationIterator(); it.hasNext(); ) {
			Annotation annotation = it.next();
			if( annotationModel.getPosition( annotation ).offset == offset )
				return annotation;
		}
		return null;
	}

	/**
	 * Compares by identity, so an equal annotation that was created again does not count as the
	 * same one.
	 */
	private boolean contains( Annotation annotation ) {
		for( Iterator<Annotation> it = annotationModel.getAnnotationIterator(); it.hasNext(); ) {
			if( it.next() == annotation )
				return true;
		}
		return false;
	}

	//---- the host's objects ----

	private IEditorPart editor( String path ) {
		// The editor answers only getEditorInput and the two getAdapter types; every other call
		// gets null.
		IFile file = file( new Path( path ) );
		IFileEditorInput input = proxy( IFileEditorInput.class, (name, args) ->
			name.equals( "getFile" ) ? file : null );
		IRewriteTarget rewriteTarget = proxy( IRewriteTarget.class, (name, args) ->
			name.equals( "getDocument" ) ? document : null );
		return proxy( IEditorPart.class, (name, args) -> {
			if( name.equals( "getEditorInput" ) )
				return input;
			if( name.equals( "getAdapter" ) ) {
				if( args[0] == IRewriteTarget.class )
					return rewriteTarget;
				if( args[0] == ProjectionAnnotationModel.class )
					return annotationModel;
			}
			return null;
		} );
	}

	/**
	 * Each call makes new proxies; the workspace root's getFile builds a file for any path, which
	 * lets the updater look up the sibling .jfd of a Java file, and exists checks that path
	 * against existingFiles by IPath equality.
	 */
	private IFile file( IPath path ) {
		IWorkspaceRoot root = proxy( IWorkspaceRoot.class, (name, args) ->
			name.equals( "getFile" ) ? file( (IPath) args[0] ) : null );
		IWorkspace workspace = proxy( IWorkspace.class, (name, args) ->
			name.equals( "getRoot" ) ? root : null );
		return proxy( IFile.class, (name, args) -> {
			switch( name ) {
				case "getFullPath":		return path;
				case "getFileExtension":	return path.getFileExtension();
				case "getWorkspace":	return workspace;
				case "exists":			return existingFiles.contains( path );
				default:				return null;
			}
		} );
	}

	private interface Answer {
		Object answer( String methodName, Object[] args );
	}

	/**
	 * Equals and hashCode go by proxy identity; every other call is passed to the answer by method
	 * name and arguments.
	 */
	@SuppressWarnings( "unchecked" )
	private static <T> T proxy( Class<T> type, Answer answer ) {
		return (T) Proxy.newProxyInstance( type.getClassLoader(), new Class<?>[] { type },
			(p, method, args) -> {
				if( method.getName().equals( "equals" ) )
					return p == args[0];
				if( method.getName().equals( "hashCode" ) )
					return System.identityHashCode( p );
				return answer.answer( method.getName(), args );
			} );
	}
}
