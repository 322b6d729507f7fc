package com.intellij.refactoring.rename.naming;

import com.intellij.psi.PsiElement;
import com.intellij.usageView.UsageInfo;

import java.util.Collection;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: an extension
 * (automaticRenamerFactory) that the rename refactoring asks for the elements to rename with the
 * renamed element; an option (its name, null for none) switches it on or off.
 */
public interface AutomaticRenamerFactory
{
	boolean isApplicable( PsiElement element );

	String getOptionName();

	boolean isEnabled();

	void setEnabled( boolean enabled );

	AutomaticRenamer createRenamer( PsiElement element, String newName, Collection<UsageInfo> usages );
}
