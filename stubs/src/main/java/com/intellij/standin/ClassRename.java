package com.intellij.standin;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassInitializer;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiNamedElement;
import com.intellij.refactoring.rename.naming.AutomaticRenamer;
import com.intellij.refactoring.rename.naming.AutomaticRenamerFactory;
import com.intellij.usageView.UsageInfo;
import com.intellij.util.IncorrectOperationException;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The stand-in host's rename refactoring of a Java class (not the IDE, which parses the Java code
 * and renames the references in the whole project): the class named like its .java file is
 * renamed in that file's text (each whole word of its name) and the file with it; then the
 * automatic renamers that plug-ins register (extension automaticRenamerFactory) rename the
 * elements they found for the class, where their option is on.
 */
public class ClassRename
{
	public static void renameClass( Project project, VirtualFile javaFile, String newName ) {
		PsiClass element = new ClassElement( project, javaFile );
		List<AutomaticRenamer> renamers = new ArrayList<>();
		for( AutomaticRenamerFactory factory : ApplicationManager.getApplication().getExtensions( AutomaticRenamerFactory.class ) ) {
			if( factory.isApplicable( element ) && (factory.getOptionName() == null || factory.isEnabled()) )
				renamers.add( factory.createRenamer( element, newName, new ArrayList<UsageInfo>() ) );
		}

		element.setName( newName );
		for( AutomaticRenamer renamer : renamers ) {
			for( Map.Entry<PsiNamedElement, String> e : renamer.getRenames().entrySet() ) {
				if( e.getValue() != null )
					e.getKey().setName( e.getValue() );
			}
		}
	}

	/**
	 * The class of a .java file as the stand-in knows it: its name and file, no members.
	 */
	private static class ClassElement
		implements PsiClass
	{
		private final FileElement file;
		private String name;

		ClassElement( Project project, VirtualFile javaFile ) {
			file = new FileElement( project, javaFile );
			name = javaFile.getNameWithoutExtension();
		}

		@Override
		public String getName() {
			return name;
		}

		@Override
		public PsiElement setName( String newName ) {
			String text = Pattern.compile( "\\b" + Pattern.quote( name ) + "\\b" ).matcher( file.getText() )
				.replaceAll( Matcher.quoteReplacement( newName ) );
			VirtualFile javaFile = file.getVirtualFile();
			try {
				try( OutputStream out = javaFile.getOutputStream( this ) ) {
					out.write( text.getBytes( javaFile.getCharset() ) );
				}
			} catch( IOException ex ) {
				throw new IncorrectOperationException( ex.getMessage() );
			}
			file.setName( newName + ".java" );
			name = newName;
			return this;
		}

		@Override
		public PsiFile getContainingFile() {
			return file;
		}

		@Override
		public Project getProject() {
			return file.getProject();
		}

		//---- the Java code model, which the stand-in does not have ----

		private static UnsupportedOperationException noCodeModel() {
			return new UnsupportedOperationException( "the stand-in host parses no Java code" );
		}

		@Override public PsiField[] getFields() { throw noCodeModel(); }
		@Override public PsiMethod[] getConstructors() { throw noCodeModel(); }
		@Override public PsiMethod[] findMethodsByName( String name, boolean checkBases ) { throw noCodeModel(); }
		@Override public PsiClass findInnerClassByName( String name, boolean checkBases ) { throw noCodeModel(); }
		@Override public PsiClassInitializer[] getInitializers() { throw noCodeModel(); }
		@Override public PsiElement getExtendsList() { throw noCodeModel(); }
		@Override public String getText() { throw noCodeModel(); }
		@Override public int getTextLength() { throw noCodeModel(); }
		@Override public int getTextOffset() { throw noCodeModel(); }
		@Override public PsiElement getFirstChild() { throw noCodeModel(); }
		@Override public PsiElement getNextSibling() { throw noCodeModel(); }
		@Override public PsiElement add( PsiElement element ) { throw noCodeModel(); }
		@Override public PsiElement addBefore( PsiElement element, PsiElement anchor ) { throw noCodeModel(); }
		@Override public PsiElement addAfter( PsiElement element, PsiElement anchor ) { throw noCodeModel(); }
		@Override public void delete() { throw noCodeModel(); }
		@Override public Object getResolveScope() { throw noCodeModel(); }
	}
}
