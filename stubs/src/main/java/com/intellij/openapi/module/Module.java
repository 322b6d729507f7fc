package com.intellij.openapi.module;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import java.io.File;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: a module of a project (the stand-in gives each project one module: its folder).
 */
public class Module
	extends UserDataHolderBase
	implements Disposable
{
	private final String name;
	private final Project project;
	private final File moduleDir;
	private boolean disposed;

	public Module( String name, Project project, File moduleDir ) {
		this.name = name;
		this.project = project;
		this.moduleDir = moduleDir;
	}

	public String getName() {
		return name;
	}

	public Project getProject() {
		return project;
	}

	/**
	 * The module file "NAME.iml" in the module folder, when it exists.
	 */
	public VirtualFile getModuleFile() {
		return LocalFileSystem.getInstance().findFileByIoFile( new File( moduleDir, name + ".iml" ) );
	}

	public boolean isDisposed() {
		return disposed;
	}

	@Override
	public void dispose() {
		disposed = true;
	}
}
