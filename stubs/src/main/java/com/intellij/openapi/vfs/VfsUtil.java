package com.intellij.openapi.vfs;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: file helpers.
 */
public class VfsUtil
{
	public static File virtualToIoFile( VirtualFile file ) {
		return file.getIoFile();
	}

	public static VirtualFile copyFile( Object requestor, VirtualFile file, VirtualFile toDir, String newName )
		throws IOException
	{
		VirtualFile copy = toDir.createChildData( requestor, newName );
		byte[] content = file.contentsToByteArray();
		try( OutputStream out = copy.getOutputStream( requestor ) ) {
			out.write( content );
		}
		return copy;
	}
}
