package com.garvodor;

import com.garvodor.model.FormModel;
import com.garvodor.model.FormSelectable;

import java.util.ArrayList;

import javax.swing.event.UndoableEditListener;

/**
 * The model handler of a designer: the form model that a designer edits, with the form file and
 * the project it belongs to. The form tab (or the IDE editor) creates it with the loaded model and
 * gives it to the designer ({@link DesignContext#setContext}), which then shows the model. The
 * i18n manager, the client properties and the refactoring reach the designer's model, selection
 * and undo history through it. Without a designer (e.g. on the command line) it only holds the
 * model.
 */
public class DesignerContext2
{
	private FormProject project;
	private FileEntry formLocation;
	private FormModel model;
	private DesignContext designer;
	private FormWriteListener writeListener;
	private BatchRunner batchRunner;
	private final ArrayList<FormChangesListener> changeListeners = new ArrayList<>();

	/**
	 * The handlers whose forms a designer shows now (the refactoring edits these through their models).
	 */
	private static final ArrayList<DesignerContext2> openContexts = new ArrayList<>();

	public DesignerContext2( FormProject project, FileEntry formLocation, FormModel model ) {
		this.project = project;
		this.formLocation = formLocation;
		this.model = model;
	}

	/**
	 * Called by the designer that this handler is given to: it shows the model from now on.
	 */
	void attach( DesignContext designer ) {
		this.designer = designer;
		designer.setFormFile( formLocation );
		designer.setFormModel( model );
		for( FormChangesListener l : changeListeners )
			designer.addFormChangesListener( l );
		if( !openContexts.contains( this ) )
			openContexts.add( this );
	}

	/**
	 * Releases the designer and the model.
	 */
	public void dispose() {
		openContexts.remove( this );
		designer = null;
		model = null;
	}

	public static DesignerContext2[] getOpenContexts() {
		return openContexts.toArray( new DesignerContext2[openContexts.size()] );
	}

	//---- model --------------------------------------------------------------

	public FormProject getProject() {
		return project;
	}

	/**
	 * The project of the form changed (e.g. the form file was moved into another module).
	 */
	public void setDesignContext( FormProject project ) {
		this.project = project;
		if( designer != null )
			designer.setProject( project );
	}

	/**
	 * The form file, or null while the form is untitled.
	 */
	public FileEntry getFormLocation() {
		return formLocation;
	}

	/**
	 * The form file was moved or renamed.
	 */
	public void setFileNode( FileEntry formLocation ) {
		this.formLocation = formLocation;
		if( designer != null )
			designer.setFormFile( formLocation );
	}

	public FormModel getFormModel() {
		return model;
	}

	public FormModel getModel() {
		return model;
	}

	/**
	 * Replaces the model (e.g. by the form reloaded from its changed file).
	 */
	public void setModel( FormModel model ) {
		this.model = model;
		if( designer != null )
			designer.setFormModel( model );
	}

	/**
	 * The designer that shows the model, or null.
	 */
	public DesignContext getEditor() {
		return designer;
	}

	/**
	 * The form changes that the code generator applies to the Java code when it writes next
	 * (null while no designer is attached).
	 */
	public SourceCodeUpdater getCodeGenContext() {
		return (designer != null) ? designer.getCodeGenContext() : null;
	}

	public boolean isModified() {
		return designer != null && designer.isModified();
	}

	public void setModified( boolean modified ) {
		if( designer != null )
			designer.setModified( modified );
	}

	//---- designer -----------------------------------------------------------

	public FormSelectable[] getSelection() {
		return (designer != null) ? designer.getSelection() : new FormSelectable[0];
	}

	public void setSelection( FormSelectable[] selectables ) {
		if( designer != null )
			designer.setSelection( selectables );
	}

	public CompoundUndoManager getUndoManager() {
		return (designer != null) ? designer.getUndoManager() : null;
	}

	/**
	 * The listener hears each undoable edit after the undo history has taken it.
	 */
	public void addUndoableEditListener( UndoableEditListener l ) {
		if( designer != null )
			designer.addUndoableEditListener( l );
	}

	public void removeUndoableEditListener( UndoableEditListener l ) {
		if( designer != null )
			designer.removeUndoableEditListener( l );
	}

	/**
	 * The listener hears the form's change batches; it is kept until a designer is attached, and
	 * goes on to each designer attached later.
	 */
	public void addChangeListener( FormChangesListener l ) {
		changeListeners.add( l );
		if( designer != null )
			designer.addFormChangesListener( l );
	}

	public void removeChangeListener( FormChangesListener l ) {
		changeListeners.remove( l );
		if( designer != null )
			designer.removeFormChangesListener( l );
	}

	public void firePropertyChange( String propertyName, Object oldValue, Object newValue ) {
		if( designer != null )
			designer.firePropertyChange( propertyName, oldValue, newValue );
	}

	//---- write guard --------------------------------------------------------

	/**
	 * The host's write guard (or null: the form may always be changed).
	 */
	public void setWriteListener( FormWriteListener writeListener ) {
		this.writeListener = writeListener;
	}

	/**
	 * The host's runner of tasks that follow a batch of model changes (the Eclipse editor builds
	 * the project first), or null.
	 */
	public void setBatchRunner( BatchRunner batchRunner ) {
		this.batchRunner = batchRunner;
	}

	/**
	 * Whether the form may be changed now: asks the write guard, if there is one.
	 */
	public boolean canModify() {
		return writeListener == null || writeListener.checkWritable( this );
	}

	/**
	 * Shows the model again (e.g. after the texts of its bundles changed).
	 */
	public void refresh() {
		if( designer != null )
			designer.refresh();
	}
}
