package com.intellij.openapi.actionSystem;

import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: the data ids of the platform.
 */
public class PlatformDataKeys
{
	public static final DataKey<Project> PROJECT = DataKey.create( "project" );
	public static final DataKey<VirtualFile> VIRTUAL_FILE = DataKey.create( "virtualFile" );
	public static final DataKey<VirtualFile[]> VIRTUAL_FILE_ARRAY = DataKey.create( "virtualFileArray" );
	public static final DataKey<FileEditor> FILE_EDITOR = DataKey.create( "fileEditor" );
}
