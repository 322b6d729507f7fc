package com.garvodor;

import java.util.Map;

import javax.swing.Action;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.action.IAction;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.services.IServiceLocator;

public interface FormEditorPart
  extends IEditorPart
{
  /**
   * Two adjacent notification IDs, FORM_SAVED_ID one above FORM_CHANGED_ID. Any further ID must
   * avoid both values.
   */
  int FORM_CHANGED_ID = 897234672;
  int FORM_SAVED_ID = 897234673;

  /** Returns the form file */
  IFile getFormFile();

  /** Returns the current form model. */
  DesignContext getFormModel();

  Action getSaveAction();

  boolean isEditorReady();

  /**
   * Returns the binding selection */
  BindingsPanel getFormSelection();

  /**
   * Returns the editor's status model.
   */
  ErrorLog getStatusModel();

  void refresh();

  /**
   * Takes two independent flags; the second concerns the master part only.
   */
  void setSaveEnabled( boolean save, boolean handleMasterPart );

  void setFormMode( int editingMode );

  /** Runs the given <code>Runnable</code> in the appropriate graphic thread.
   */
  void runInContext( Runnable runnable );

  boolean isEditorDisposed();

  void addEditorAction( String actionID, IAction action );

  void addActionHandler( String id, Action a );

  void initServices( IServiceLocator parent );

  void setResources( Map<String, DelegatingHandler> globalHandlers );
}
