package com.garvodor;

import com.garvodor.runtime.FormSaver;
import com.garvodor.runtime.MultiException;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.actions.WorkspaceModifyOperation;

/**
 * Writes the form of an editor to its .jfd file: the bytes the editor serialized after the last
 * change, or, if there are none, the model serialized now. Afterwards the designer is unmodified.
 */
class SaveTask
	extends WorkspaceModifyOperation
{
	final FormEditorComposite owner;
	private final IFile file;
	private final DesignContext designer;
	private final ConvertibleByteArrayStream buffer;

	SaveTask( FormEditorComposite owner, IFile file, DesignContext designer,
		ConvertibleByteArrayStream buffer, Shell shell )
	{
		this.owner = owner;
		this.file = file;
		this.designer = designer;
		this.buffer = buffer;
	}

	@Override
	protected void execute( IProgressMonitor monitor )
		throws CoreException, InvocationTargetException
	{
		ConvertibleByteArrayStream data = buffer;
		if( data == null ) {
			data = new ConvertibleByteArrayStream( 20 * 1024 );
			try {
				FormSaver.save( designer.getModel(), data );
			} catch( MultiException ex ) {
				throw new InvocationTargetException( ex );
			}
		}

		file.setContents( data.toInputStream(), true, true, monitor );

		SafeRunner2.runOnEventQueue( () -> designer.setModified( false ) );
	}
}
