/*
 * Run by ModuleProjectInfo.getSourceFolders, which passes in its own list and turns it into an
 * array after run returns.
 */
package com.garvodor;

import com.intellij.openapi.roots.ContentEntry;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.roots.SourceFolder;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.ArrayList;

/**
 * Read-action task that adds one FileKey per source folder across all content entries of the
 * module, each with its package prefix.
 */
class SourceFolderCollector
	implements Runnable
{
	private final ModuleProjectInfo owner;
	private final ArrayList result;

	SourceFolderCollector( ModuleProjectInfo owner, ArrayList result ) {
		this.owner = owner;
		this.result = result;
	}

	@Override
	public void run() {
		ModuleRootManager moduleRootManager = ModuleRootManager.getInstance( owner.getModule() );
		ContentEntry[] contentEntries = moduleRootManager.getContentEntries();

		for( int i = 0, contentEntriesLength = contentEntries.length; i < contentEntriesLength; i++ ) {
			ContentEntry contentEntry = contentEntries[i];
			SourceFolder[] sourceFolders = contentEntry.getSourceFolders();

			for( int j = 0; j < sourceFolders.length; j++ ) {
				SourceFolder sourceFolder = sourceFolders[j];
				VirtualFile vsf = sourceFolder.getFile();
				// A source folder whose directory cannot be resolved produces no entry, so the
				// result can be shorter than the number of configured source folders.
				if( vsf != null ) {
					// Each node is tied to the module's project; the prefix is the package mapped
					// to the folder root, e.g. with prefix com.example a file root/Foo.java
					// belongs to package com.example.
					result.add( new FileKey(
						new VirtualFileNode( vsf, owner.getModule().getProject() ),
						sourceFolder.getPackagePrefix() ) );
				}
			}
		}
	}
}
