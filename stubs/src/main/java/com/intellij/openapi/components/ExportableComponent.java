package com.intellij.openapi.components;

import java.io.File;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: a component whose settings files can be exported.
 */
public interface ExportableComponent
{
	File[] getExportFiles();

	String getPresentableName();
}
