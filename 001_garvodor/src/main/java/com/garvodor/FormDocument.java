/*
 * Wraps the IntelliJ Document of one form file and keeps it in step with a FormDesigner and the
 * form's generated Java source. getOrCreate attaches at most one wrapper to each Document through
 * a user-data key and reuses it for the same live project. createDesigner builds the designer from
 * the document text, and save writes the designer's model back into that text, saves dirty
 * resource bundles, then regenerates Java code. While any FormListener is registered, this object
 * is the designer's change listener and writable checker, so edits mark the document modified and
 * refresh code in a selected Java editor.
 */
package com.garvodor;

import com.intellij.AppTopics;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.TransactionGuard;
import com.intellij.openapi.command.CommandProcessor;
import com.intellij.openapi.command.UndoConfirmationPolicy;
import com.intellij.openapi.command.undo.UndoUtil;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.openapi.wm.WindowManager;
import com.intellij.util.messages.MessageBusConnection;
import com.garvodor.model.FormModel;
import com.garvodor.runtime.FormSaver;
import com.garvodor.runtime.MultiException;

import java.awt.EventQueue;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.WeakHashMap;

import lombok.SneakyThrows;

/**
 * Wrapper around a {@link Document} with the editing management.
 * 
 */
class FormDocument implements WritableChecker, ChangeListener
{
  /**
   * User-data key that ties a wrapper to its Document; getOrCreate stores under it and
   * fromDocument reads it.
   */
  private static final Key<FormDocument> DOCUMENT_KEY =
	  Key.create("JFormDesigner.formDocument");


  final Project project;
  final VirtualFile file;
  private final Document document;
  FormDesigner designer;
  /**
   * True only while doSave runs, so a save call nested inside it returns at once.
   */
  private boolean saving;
  /**
   * Set while an error dialog is queued, so failures before that dialog runs do not queue more
   * dialogs.
   */
  private boolean errorShown;
  /**
   * Weak keys let unreachable listeners drop out; the values are always null, and only emptiness
   * matters for installing this object on the designer.
   */
  private final WeakHashMap<FormListener,Object> listeners = new WeakHashMap<FormListener,Object>();


  /**
   * Runs once when the class loads; the connection is kept in no field, and the listeners are
   * application-wide, not per project.
   */
  static
  {
	  // listen on application level
	  MessageBusConnection connection = ApplicationManager.getApplication().getMessageBus().connect();
	  connection.subscribe(AppTopics.FILE_DOCUMENT_SYNC, new DocumentSyncListener());
	  connection.subscribe(VirtualFileManager.VFS_CHANGES, new VfsChangeListener());
  }


  /**
   * SneakyThrows lets the IOExceptions leave without a throws clause. A stored wrapper is reused
   * only if its project is still open and is the requested project; a wrapper from another project
   * is replaced, unless that project still has the form open, which is an error.
   */
  @SneakyThrows
  static FormDocument getOrCreate(Project project, VirtualFile file) {
      Document document = FileDocumentManager.getInstance().getDocument(file);
      if (document == null)
          throw new IOException("Failed to open \"" + file.getPath() + "\".");

      FormDocument formDocument = fromDocument(document);
      if (formDocument != null && formDocument.project.isDisposed())
          formDocument = null;
      if (formDocument != null && formDocument.project != project) {
          // form editor open in second project but designer for it was already created for first
        if (FileEditorManager.getInstance(formDocument.project).isFileOpen(formDocument.file))
            throw new IOException("Form \"" + file.getPath() + "\" already opened in another project.");
        formDocument = null;
      }
      if (formDocument != null)
        return formDocument;

      formDocument = new FormDocument(project, file, document);
      // Overwrites any stale wrapper found above, so the Document always maps to the newest one.
      document.putUserData(DOCUMENT_KEY, formDocument);

      // disable undo on form document
      UndoUtil.disableUndoFor(document);

      return formDocument;
  }
  
  

  static FormDocument fromDocument(Document document) {
    return document.getUserData(DOCUMENT_KEY);
  }

  FormDocument(Project project, VirtualFile file, Document document) {
    this.project = project;
    this.file = file;
    this.document = document;
  }

  Document getDocument2() {
    return document;
  }

  FormDesigner getDesigner() {
    return designer;
  }

  /**
   * Reuses the designer only when IdeUtils.getCodeContext returns the same FormProject instance,
   * compared by reference; otherwise the model is reread from the current document text and the
   * old designer is dropped.
   */
  @SneakyThrows
  FormDesigner createDesigner() {
	FormProject m = IdeUtils.getCodeContext(project, file);
    if (designer != null && m == designer.getCodeContext())
      return designer; // up-to-date

    FormModel formModel = readFormModel(m);
    designer = new FormDesigner(m, new VirtualFileNode(file, project), formModel);
    // Matches addListener: a designer made after listeners were added must be hooked up here,
    // since addListener hooks up only an existing designer.
    if (!listeners.isEmpty()) {
      designer.addChangeListener(this);
      designer.setWritableChecker(this);
    }
    return designer;
  }

  private FormModel readFormModel(FormProject m) throws IOException {
    FormListener.log.debug("ldmod ", document);

    // Encodes the text as UTF-8 because FormReader reads a stream; doSave decodes with the same
    // charset.
    byte[] bytes = document.getText().getBytes(StandardCharsets.UTF_8);
    return FormReader.read(file.getPath(), new ByteArrayInputStream(bytes), ClassLoaderFactory.create(m));
  }

  /**
   * Does nothing before a designer exists; on a read error it shows a dialog and skips code
   * generation.
   */
  void reloadForm(boolean updateCode) {
    if (designer == null)
      return;

    try {
      FormModel formModel = readFormModel(designer.getCodeContext());
      designer.setModel(formModel);
      designer.setSaved(false);
    } catch (IOException ex) {
      Dialogs.showError(WindowManager.getInstance().suggestParentWindow(project), "Reload form", ex.getMessage());
      return;
    }

    if (updateCode)
      generateCode(false);
  }

  /**
   * Code is generated only after doSave succeeds, since the catch returns; failures are shown
   * later on the event queue, after touchDocument runs.
   */
  void save() {
    if (saving)
      return;

    try {
      saving = true;
      doSave();
    } catch (final Exception ex) {
      if (!errorShown) {
        errorShown = true;
        EventQueue.invokeLater(() -> {
      	  touchDocument(); // mark document modified
            Dialogs.showError(WindowManager.getInstance().suggestParentWindow(project), "Save Failed", ex.getMessage());
            errorShown = false;
          }
        );
      }
      return;
    } finally {
      // Runs before the catch's return takes effect, so saving is cleared on both the success and
      // the failure path.
      saving = false;
    }

    generateCode(false);
  }

/**
   * Saves the form into the document.
   */
  private void doSave() throws Exception {
    // Nothing is written when there is no designer or the designer is not dirty.
    if (!isModified())
      return;
    
    // ensure writable
    if (!IdeUtils.ensureFormWritable(project, file))
    	return;

    // write form to output stream
    ByteArrayOutputStream formOut = new ByteArrayOutputStream(20480);
    // MultiException messages are gathered into a single FormException naming the form path.
    try {
      FormSaver.save(designer.getModel(), formOut);
    } catch (MultiException ex) {
      throw new FormException("Failed to save \"{0}\".\n\n{1}", file.getPath(), ex.getExceptionMessages());
    }
    // Decoded as UTF-8 to match readFormModel.
    final String newText = formOut.toString(StandardCharsets.UTF_8);

    // write text to document
    CommandProcessor.getInstance().executeCommand(project, () -> ApplicationManager.getApplication().runWriteAction(() -> {
      Object actionLock = null;
      try {
    	  actionLock = ActionLock.acquire(project, "Saving JFormDesigner form", "", false);
          // Replaces the whole text inside a command and write action, with no undo confirmation
          // asked.
          document.replaceString(0, document.getTextLength(), newText);
        } finally {
        		ActionLock.release(actionLock);
        }
    }), "", null, UndoConfirmationPolicy.DO_NOT_REQUEST_CONFIRMATION);
    

    // save resource bundles
    ResourceBundles resourceBundles = designer.getResourceBundles();
    if (resourceBundles.hasBundles()) {
      // make bundles writable
      BeanSource[] bundles = resourceBundles.getBundles();
      // The result is checked only after the loop, so bundles are written whether or not they
      // could be made writable.
      boolean writable = IdeUtils.ensureWritable(project, bundles);

      // A holder is used because the lambda cannot assign a local; each failure overwrites it, so
      // only the last failure is thrown, after every bundle was tried.
      ObjectHolder<Exception> error;
      error = new ObjectHolder<Exception>();
      // save dirty bundles
      for (BeanSource bundle : bundles) {
        // Bundles that already exist and are clean are skipped; a missing bundle is always
        // written.
        if (bundle.exists() && !bundle.isDirty())
          continue;

        // write bundle
        IdeUtils.runCommand(project, () -> {
          Object actionLock = null;
          try {
            actionLock = ActionLock.acquire(project, "Saving JFormDesigner form", "", false);
            resourceBundles.save(bundle);
          } catch (IOException er) {
            error.value = new FormException("Failed to save resource bundle \"" + bundle.getName() + "\".\n\nReason: " + er.getMessage());
          } finally {
            ActionLock.release(actionLock);
          }
        }, "Save " + bundle.getName());
      }
      if (error.value != null)
        throw error.value;
      // When the bundles could not be made writable, this returns before setSaved(false) is
      // called.
      if (!writable)
        return;
    }

    designer.setSaved(false);
  }

  /**
   * Checks whether the form has been modified from last save.
   */
  boolean isModified() {
    // Without a designer the form counts as unmodified.
    return (designer != null) ? designer.isDirty() : false;
  }

  void touchDocument() {
	// Acts only when the form is dirty and the document is not already unsaved; the appended
	// newline makes FileDocumentManager report the document as unsaved.
	if(!isModified() || FileDocumentManager.getInstance().isDocumentUnsaved(document))
		return;  

	// The insert runs in a transaction, then a command, then a write action, the nesting the
	// platform needs for document edits.
	TransactionGuard.submitTransaction(project, () -> CommandProcessor.getInstance().executeCommand(project, () -> ApplicationManager.getApplication().runWriteAction(() -> {
		int len = document.getTextLength();
		document.insertString(len, "\n"); // append newline
	}), "", null, UndoConfirmationPolicy.DO_NOT_REQUEST_CONFIRMATION));	  
  }
  
  
  /**
   * Generates Java code into the Java file.
   *
   * @param onlySelected whether to generate code only if the Java editor is selected
   */
  void generateCode(boolean onlySelected) {
    // first check whether designer was ever created
    if (designer == null)
      return;

    // check whether form contains generated code
    if (!FormCodeUtil.hasGeneratedCode(designer))
      return;

    // check whether Java editor is selected
    FileEditorManager fileEditorManager = FileEditorManager.getInstance(project);
    // Null when no Java file exists yet; the source path is then built from the form's parent
    // folder and IdeUtils.getJavaFileName.
    VirtualFile javaFile = IdeUtils.getJavaFile(file);
    // With onlySelected, code is generated only for an existing Java file whose editor is
    // selected.
    if (onlySelected) {
      if (javaFile == null)
        return;
      if (fileEditorManager.getSelectedEditor(javaFile) == null)
        return;
    }

    // get the source file
    BeanSource sourceFile = (javaFile != null)
        ? new VirtualFileNode(javaFile, project)
    	: new VirtualFileNode(new File(VfsUtil.virtualToIoFile(file.getParent()), IdeUtils.getJavaFileName(file)), project);
    
    // A missing source file is created inside a write action before generation starts.
    if (!sourceFile.exists()) {
      ApplicationManager.getApplication().runWriteAction(() -> {
        try {
          sourceFile.create();
        } catch(IOException ignore) { } 
      });
    }
  	
    
    // generate code
    LoaderAdapter loader = new LoaderAdapter(designer.getModel().getClassLoader());
    // Generation runs as one named command while holding an ActionLock, released in finally.
    IdeUtils.runCommand(project, () -> {
      Object actionLock = null;
      try {
  		actionLock = ActionLock.acquire(project, "Updating JFormDesigner form", "", false);
        generateCodeInto(sourceFile, loader);
      } catch(Exception ex) {
    	// For a FormException its cause is logged, and nothing is logged when that cause is null;
    	// any other exception is logged itself.
    	Throwable cause = ex instanceof FormException ? ex.getCause() : ex;
        if(cause != null)
            Logs.LOG.error(cause);

    	// show error dialog
        Dialogs.showErrorDialog(WindowManager.getInstance().suggestParentWindow(project), "JFormDesigner Code Generation Failed", ex.getMessage(), cause);
      } finally {
  		ActionLock.release(actionLock);
      }
    }, "Generate JFormDesigner code");
    
    
    // update fold regions
    if(javaFile != null) {
    	// Folds are refreshed only when the Java file existed at the start, not when it was
    	// created above.
    	FormFoldUpdater.updateFolds(fileEditorManager, javaFile);
    }
  }

  /**
   * An existing read-only file aborts with a FormException; a missing file skips the writability
   * check. With an open session an empty document first gets a full generated source, then
   * generate updates it; without a session the whole file is generated.
   */
  private void generateCodeInto(BeanSource sourceFile, ClassLoaderSource loaderSource) throws FormException {
    // ensure that Java file is writable
    if (sourceFile.exists() && !IdeUtils.ensureWritable(project, new BeanSource[] {sourceFile}))
      throw new FormException("Could not generate Java code because \"{0}\" is read-only.", sourceFile.getPath());

    FormProject m = designer.getCodeContext();
    
    CodeGenerator generator = CodeGeneratorFactory.create(m, loaderSource, m.getTargetClass(sourceFile));
    // Uses "\n", the separator IntelliJ documents hold in memory.
    generator.setLineSeparator("\n");

    try {
      CodeGenSession session = sourceFile.openSession();
      if (session != null) {
        try {
          String oldText = sourceFile.readText();
          // For example a freshly created, empty Java file has length 0, so it receives the full
          // class source before the generate pass.
          if (session.getLength() == 0) {
            String sourceClassName = FormComponentUtil.getClassName(sourceFile.getFileName(), m, false);
            String code = generator.generateSource(designer.getModel(), sourceClassName, oldText);
            session.setText(code);
          }
          generator.generate(designer.getModel(), designer.getCodeLayout(), oldText, session);
        } finally {
          // Released in finally so the session is freed on a CodeGenException.
          session.release();
        }
      } else {
        generator.generateFile(designer.getModel(), designer.getCodeLayout(), sourceFile);
      }
    } catch (CodeGenException ex) {
      // Keeps the CodeGenException as cause, which generateCode then logs.
      throw new FormException(ex, "Following problem occurred during the Java code generation:\n\n{0}", ex.getMessage());
    }
  }

  
  /**
   * Only the first listener installs this object, and only on a designer that already exists.
   */
  void addListener(FormListener listener) {
	    // if first listener is added the form designer already exists and we must install the listener
	    if(designer != null && listeners.isEmpty()) {
	      designer.addChangeListener(this);
	      designer.setWritableChecker(this);
	    }
	    listeners.put(listener, null);
	  }

  /**
   * Only removing the last listener uninstalls this object from the designer.
   */
  void removeListener(FormListener listener) {
	listeners.remove(listener);
	if(designer != null && listeners.isEmpty()) {
	  designer.removeChangeListener(this);
	  designer.setWritableChecker(null);
	}
  }
	  

  /**
   * Deferred into a transaction: it marks the document modified and regenerates code only when the
   * Java editor is selected.
   */
  @Override
  public void onChanged(FormChange[] changes) {

	TransactionGuard.submitTransaction(project, () -> {
	  touchDocument();
	  generateCode(true);
	});
  }
  
  /**
   * A writable form returns true at once; otherwise the form, plus its Java file when generated
   * code exists, are made writable together.
   */
  @Override
  public boolean checkWritable(FormDesigner designer) {
	if (file.isWritable()) 
		return true;

	// form is read-only: also make the generated Java file writable
	VirtualFile javaFile = FormCodeUtil.hasGeneratedCode(designer) ? IdeUtils.getJavaFile(file) : null;
	List<VirtualFile> filesList = javaFile != null ? Arrays.asList(file, javaFile) : Collections.singletonList(file);
	return IdeUtils.ensureFilesWritable(project, filesList);
  }
  
  
}
