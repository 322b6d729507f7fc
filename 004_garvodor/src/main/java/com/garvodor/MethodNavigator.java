package com.garvodor;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.ScrollType;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiJavaFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiParameter;
import com.intellij.psi.PsiWhiteSpace;

import java.awt.EventQueue;

class MethodNavigator
	implements NavigationHandler
{
	@Override
	public void navigateToMethod( final FormProject target, final FileEntry source,
		final String className, final String methodName, final String[] parameterTypes )
	{
		// Lookup failures are caught here and shown in a dialog with a null parent; other
		// exceptions propagate.
		IdeaCompat.submitTransaction( ApplicationManager.getApplication(), () -> {
			try {
				doNavigate( target, source, className, methodName, parameterTypes );
			} catch( LookupException ex ) {
				Dialogs.showError( null, "Go to Method", ex.getMessage() );
			}
		});
	}

	/**
	 * Each failure throws LookupException with a numeric code plus the path or name that could not
	 * be resolved.
	 */
	private void doNavigate( FormProject target, FileEntry source,
		String className, String methodName, String[] parameterTypes )
		throws LookupException
	{
		// get source file to locate
		if( !source.hasVirtualFile() )
			throw new LookupException( 0, source.getPath() );

		// get project
		Project project = IntelliJPlatform.getModule( target ).getProject();

		// get file
		VirtualFile file = ((VirtualFileNode)source).getVirtualFile();

		// open file
		Editor editor = IdeUtils.openTextEditor( project, file );
		if( editor == null )
			throw new LookupException( 1, source.getPath() );

		// get PSI file
		PsiFile psiFile = PsiManager.getInstance( project ).findFile( file );
		if( !(psiFile instanceof PsiJavaFile) )
			throw new LookupException( 2 );

		// make sure that PSI file is in synch with editor
		FileDocumentManager fileDocumentManager = FileDocumentManager.getInstance();
		Document doc = fileDocumentManager.getDocument( file );
		PsiDocumentManager psiDocumentManager = PsiDocumentManager.getInstance( project );
		// Commits pending editor changes to PSI so that the text offsets read below match the
		// editor's current text.
		psiDocumentManager.commitDocument( doc );

		// get main public class
		PsiClass clazz = PsiClassFinder.findMainClass( (PsiJavaFile) psiFile );
		if( clazz == null )
			throw new LookupException( 3, source.getBaseName() );

		// find inner class
		if( className != null ) {
			// The false argument keeps inherited inner classes out of the search. A missing inner
			// class reuses code 3, like a missing main class.
			clazz = clazz.findInnerClassByName( className, false );
			if( clazz == null )
				throw new LookupException( 3, className );
		}

		// find method
		PsiMethod method = findMatchingMethod( clazz, methodName, parameterTypes );
		if( method == null ) {
			// Builds a readable signature for the message. For example, name "foo" with types
			// {"int","String"} gives "foo(int, String)", and null types give "foo()".
			throw new LookupException( 4,
				methodName + "(" + (parameterTypes != null ? StringUtils.join( parameterTypes, ", " ) : "") + ")",
				(className == null) ? source.getBaseName() : className );
		}

		// get element to navigate to
		PsiElement eventReferenceElement;
		PsiElement e = method.getBody().getFirstBodyElement();
		while( e instanceof PsiWhiteSpace )
			e = e.getNextSibling();
		if( e instanceof PsiComment && e.getText().toLowerCase().contains( "todo" ) )
			eventReferenceElement = e;	// empty method, navigate into method body
		else
			eventReferenceElement = method.getNameIdentifier();

		// select method name in editor
		int selStart = eventReferenceElement.getTextOffset();
		int selEnd = selStart + eventReferenceElement.getTextLength();
		editor.getSelectionModel().setSelection( selStart, selEnd );
		editor.getCaretModel().moveToOffset( selStart );

		// ensure that caret is visible
		EventQueue.invokeLater( () -> editor.getScrollingModel().scrollToCaret( ScrollType.MAKE_VISIBLE ) );
	}

	private PsiMethod findMatchingMethod( PsiClass clazz, String name, String[] parameterTypes ) {
		// The false argument excludes inherited methods. Constructors are skipped, and the first
		// overload whose parameters match is returned.
		PsiMethod[] methods = clazz.findMethodsByName( name, false );
		for( PsiMethod method : methods ) {
			if( method.isConstructor() )
				continue;

			if( parametersMatch( parameterTypes, method ) )
				return method;
		}

		return null;
	}

	private boolean parametersMatch( String[] parameterTypes, PsiMethod method ) {
		PsiParameter[] parameters = method.getParameterList().getParameters();
		// A null type array matches only methods with no parameters.
		if( parameterTypes == null )
			return parameters.length == 0;

		if( parameterTypes.length != parameters.length )
			return false;

		for( int i = 0; i < parameterTypes.length; i++ ) {
			// Compares each declared parameter type with the given type text, in order. The first
			// mismatch rejects the method.
			if( !parameters[i].getType().equalsToText( parameterTypes[i] ) )
				return false;
		}

		return true;
	}
}
