package com.intellij.standin;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.util.IncorrectOperationException;

import java.io.IOException;
import java.io.UncheckedIOException;

/**
 * The stand-in host's code-model element of a file (not the IDE, which parses the files): its
 * name, text and file; a rename renames the file. It has no child elements.
 */
public class FileElement
	implements PsiFile
{
	private final Project project;
	private final VirtualFile file;

	public FileElement( Project project, VirtualFile file ) {
		this.project = project;
		this.file = file;
	}

	@Override
	public String getName() {
		return file.getName();
	}

	@Override
	public PsiElement setName( String name ) {
		try {
			file.rename( this, name );
		} catch( IOException ex ) {
			throw new IncorrectOperationException( ex.getMessage() );
		}
		return this;
	}

	@Override
	public VirtualFile getVirtualFile() {
		return file;
	}

	public Project getProject() {
		return project;
	}

	@Override
	public String getText() {
		try {
			return new String( file.contentsToByteArray(), file.getCharset() );
		} catch( IOException ex ) {
			throw new UncheckedIOException( ex );
		}
	}

	@Override
	public int getTextLength() {
		return getText().length();
	}

	@Override
	public int getTextOffset() {
		return 0;
	}

	@Override
	public PsiElement getFirstChild() {
		// No children, since nothing is parsed here; a file in the IDE has its parsed tree below
		// it.
		return null;
	}

	@Override
	public PsiElement getNextSibling() {
		return null;
	}

	@Override
	public PsiElement add( PsiElement element ) {
		throw new IncorrectOperationException( "the stand-in host has no code model of " + file.getName() );
	}

	@Override
	public PsiElement addBefore( PsiElement element, PsiElement anchor ) {
		return add( element );
	}

	@Override
	public PsiElement addAfter( PsiElement element, PsiElement anchor ) {
		return add( element );
	}

	@Override
	public void delete() {
		try {
			file.delete( this );
		} catch( IOException ex ) {
			throw new IncorrectOperationException( ex.getMessage() );
		}
	}

	@Override
	public Object getResolveScope() {
		// The project itself, where the IDE returns a GlobalSearchScope.
		return project;
	}
}
