package com.intellij.application.options;

import com.intellij.openapi.project.Project;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.codeStyle.CodeStyleSettingsManager;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: finds the code style of a project.
 */
public class CodeStyle
{
	public static CodeStyleSettings getSettings( Project project ) {
		return CodeStyleSettingsManager.getSettings( project );
	}
}
