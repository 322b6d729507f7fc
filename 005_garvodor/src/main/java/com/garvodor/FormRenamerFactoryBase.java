package com.garvodor;

import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.refactoring.rename.naming.AutomaticRenamer;
import com.intellij.refactoring.rename.naming.AutomaticRenamerFactory;
import com.intellij.usageView.UsageInfo;

import java.util.Collection;

/**
 * Renames the form of a class with the class: when the IDE's rename refactoring renames a class
 * that has a form (the .jfd beside its .java, named like it), the form file gets the new name, so
 * that form and class stay a pair.
 */
public class FormRenamerFactoryBase
	implements AutomaticRenamerFactory
{
	private boolean enabled = true;

	@Override
	public boolean isApplicable( PsiElement element ) {
		return element instanceof PsiClass && getFormFile( (PsiClass) element ) != null;
	}

	@Override
	public String getOptionName() {
		return "Rename forms";
	}

	@Override
	public boolean isEnabled() {
		return enabled;
	}

	@Override
	public void setEnabled( boolean enabled ) {
		this.enabled = enabled;
	}

	@Override
	public AutomaticRenamer createRenamer( PsiElement element, String newName, Collection<UsageInfo> usages ) {
		return new FormRenamer( (PsiClass) element, newName );
	}

	/**
	 * The form of the class: only the class named like its .java file has one.
	 */
	static PsiFile getFormFile( PsiClass cls ) {
		PsiFile file = cls.getContainingFile();
		VirtualFile javaFile = (file != null) ? file.getVirtualFile() : null;
		if( javaFile == null || !javaFile.getNameWithoutExtension().equals( cls.getName() ) )
			return null;

		VirtualFile formFile = IdeaUtil.getJfdFile( javaFile );
		return (formFile != null) ? PsiManager.getInstance( cls.getProject() ).findFile( formFile ) : null;
	}

	//---- class FormRenamer --------------------------------------------------

	private static class FormRenamer
		extends AutomaticRenamer
	{
		FormRenamer( PsiClass cls, String newName ) {
			myElements.add( getFormFile( cls ) );
			suggestAllNames( cls.getName(), newName );
		}
	}
}
