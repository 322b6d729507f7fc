package com.intellij.refactoring.rename.naming;

import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiNamedElement;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: the elements that an automatic
 * renamer renames with a renamed class, each with its new name (null: not renamed).
 */
public abstract class AutomaticRenamer
{
	protected final List<PsiNamedElement> myElements = new ArrayList<>();
	private final Map<PsiNamedElement, String> renames = new LinkedHashMap<>();

	public Map<PsiNamedElement, String> getRenames() {
		return renames;
	}

	/**
	 * An element named like the old class (a file: its name without extension) gets the new class
	 * name (a file keeps its extension); the others are not renamed. The IDE also suggests names
	 * that contain the class name; the stand-in does not.
	 */
	protected void suggestAllNames( String oldClassName, String newClassName ) {
		for( PsiNamedElement element : myElements ) {
			String name = element.getName();
			int dot = (element instanceof PsiFile) ? name.lastIndexOf( '.' ) : -1;
			String extension = (dot > 0) ? name.substring( dot ) : "";
			String baseName = (dot > 0) ? name.substring( 0, dot ) : name;
			renames.put( element, baseName.equals( oldClassName ) ? newClassName + extension : null );
		}
	}
}
