package com.intellij.openapi.vfs;

import com.intellij.openapi.project.Project;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: makes files writable.
 */
public class ReadonlyStatusHandler
{
	private static final ReadonlyStatusHandler instance = new ReadonlyStatusHandler();

	public static ReadonlyStatusHandler getInstance( Project project ) {
		return instance;
	}

	/**
	 * Tries to make read-only files writable; reports those that stay read-only.
	 */
	public OperationStatus ensureFilesWritable( VirtualFile... files ) {
		List<VirtualFile> readonly = new ArrayList<>();
		for( VirtualFile file : files ) {
			if( file.isWritable() )
				continue;
			if( !VfsUtil.virtualToIoFile( file ).setWritable( true ) )
				readonly.add( file );
		}
		return new OperationStatus( readonly.toArray( new VirtualFile[readonly.size()] ) );
	}

	public static class OperationStatus
	{
		private final VirtualFile[] readonlyFiles;

		OperationStatus( VirtualFile[] readonlyFiles ) {
			this.readonlyFiles = readonlyFiles;
		}

		public boolean hasReadonlyFiles() {
			return readonlyFiles.length > 0;
		}
	}
}
