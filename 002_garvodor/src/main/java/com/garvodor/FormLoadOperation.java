package com.garvodor;

import com.garvodor.model.FormModel;

import java.awt.EventQueue;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.Callable;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.ui.actions.WorkspaceModifyOperation;

/**
 * File I/O runs in execute. Parsing runs later on the event dispatch thread, so getLoadTask's task
 * needs execute to have finished first.
 */
class FormLoadOperation
	extends WorkspaceModifyOperation
{
	private final IFile file;
	private String fullPath; // remember in worker thread for later use in event dispatch thread
	private byte[] fileBytes; // read in worker thread for later use in event dispatch thread

	/**
	 * The refresh runs on the constructing thread before any reading happens.
	 */
	FormLoadOperation( IFile file )
	{
		this.file = file;

		// make sure that the file is synchronized with the underlying file system
		if( !file.isSynchronized( IResource.DEPTH_ZERO ) )
		{
			try
			{
				file.refreshLocal( IResource.DEPTH_ZERO, null );
			}
			catch( CoreException ex )
			{
				// thrown to the caller without being declared
				throw sneakyThrow( new InvocationTargetException( ex ) );
			}
		}
	}

	@Override
	protected void execute( IProgressMonitor monitor )
		throws CoreException
	{
		fullPath = file.getFullPath().toString();
		try (InputStream in = file.getContents()) {
			fileBytes = StreamUtils.readResource(in);
		} catch (IOException ex) {
			// Read failures surface as CodeGenerationException.
			throw new CodeGenerationException( ex.getMessage() );
		}
	}

	Callable<FormModel> getLoadTask()
	{
		return () -> {
			assert (EventQueue.isDispatchThread());
			// The class loader comes from the project's class path on each run.
			ClassLoader loader = ProjectClassLoaders.getClassLoader( AppContext.getInstance().getContext(file.getProject()) );

            try {
                // A fresh stream is made on each call, so the task can run more than once.
                InputStream is = new ByteArrayInputStream(fileBytes);
                return FormFileLoader.loadStream(fullPath, is, loader);
            } catch (IOException ex) {
                throw new CodeGenerationException(ex.getMessage());
            }
		};
	}

	/**
	 * T is erased, so a checked exception escapes undeclared. The return type lets callers write
	 * throw.
	 */
	@SuppressWarnings( "unchecked" )
	private static <T extends Throwable> RuntimeException sneakyThrow( Throwable thrown )
		throws T
	{
		throw (T) thrown;
	}
}
