/*
 * Opens the form's Java source in an Eclipse editor and moves the caret to a given method.
 * handleChange queues openEditor through runDeferred. openEditor checks and opens the file, then
 * queues revealMethod three deferral rounds later. revealMethod builds a compilation unit from the
 * same resource, reconciles it, finds the type and method and reveals the method in the editor.
 * Each failure becomes a DesignerException with its own code and is shown in an error dialog on
 * the active shell.
 */
package com.garvodor;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IMethod;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.ITypeRoot;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.ui.JavaUI;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;

class GoToMethodHandler implements ChangeHandler {
   @Override
   public void handleChange(FormProject element, FileEntry formFile, String typeName, String methodName, String[] parameterTypes) {
      // The work is queued rather than run inline, and a DesignerException thrown anywhere in
      // openEditor ends as an error dialog titled "Go to Method".
      this.runDeferred(() -> {
         try {
            this.openEditor(element, formFile, typeName, methodName, parameterTypes);
         } catch (DesignerException ex) {
            MessageDialog.openError(SafeRunner2.getActiveShell2(), "Go to Method", ex.getMessage());
         }
      });
   }

   private void openEditor(FormProject element, FileEntry formFile, String typeName, String methodName, String[] parameterTypes) throws DesignerException {
      // A missing file is rejected here, before the resource cast below.
      if (!formFile.exists()) {
         throw new DesignerException(0, formFile.getName());
      }

      // The cast requires formFile to be an EclipseResourceFile backed by an IFile; any other kind
      // fails here with a ClassCastException.
      IFile file = (IFile)((EclipseResourceFile)formFile).getResource();

      IEditorPart editor;
      try {
         // Catching Exception also covers a missing active window or page, whose null would raise
         // a NullPointerException; every such failure becomes code 1 with the file name.
         editor = IDE.openEditor(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage(), file);
      } catch (Exception ex) {
         throw new DesignerException(1, formFile.getName());
      }

      // Each runDeferred is a full SWT, Swing, SWT round trip, so revealMethod runs only after
      // three such rounds, behind everything already queued on either thread.
      this.runDeferred(() -> {
         this.runDeferred(() -> {
            this.runDeferred(() -> {
               try {
                  this.revealMethod(editor, formFile, typeName, methodName, parameterTypes);
               } catch (DesignerException ex) {
                  MessageDialog.openError(SafeRunner2.getActiveShell2(), "Go to Method", ex.getMessage());
               }

            });
         });
      });
   }

   private void revealMethod(IEditorPart editor, FileEntry formFile, String typeName, String methodName, String[] parameterTypes) throws DesignerException {
      // The unit comes from the file resource, not from the editor; a null unit, meaning JavaCore
      // gives no compilation unit for this file, is reported as code 2.
      ICompilationUnit unit = JavaCore.createCompilationUnitFrom((IFile)((EclipseResourceFile)formFile).getResource());
      if (unit == null) {
         throw new DesignerException(2);
      } else {
         try {
            // A JavaModelException while reconciling is ignored, and the lookup goes on with the
            // unit as it stands.
            unit.makeConsistent(new NullProgressMonitor());
         } catch (JavaModelException ex) {
         }

         // A null typeName selects the unit's primary type, and error messages then name the
         // file's base name instead of a type.
         IType type = typeName == null ? ((ITypeRoot)unit).findPrimaryType() : JdtLookup.findType(unit, typeName);
         if (type == null) {
            throw new DesignerException(3, typeName == null ? formFile.getBaseName() : typeName);
         } else {
            IMethod method;
            if ((method = JdtLookup.findMethod(type, methodName, parameterTypes)) == null) {
               // The signature text joins the parameter types with ", ": name "init" with {"int",
               // "String"} gives "init(int, String)", and null types give "init()".
               throw new DesignerException(4, methodName + "(" + (parameterTypes != null ? StringUtils2.join(parameterTypes, ", ") : "") + ")", typeName == null ? formFile.getBaseName() : typeName);
            } else {
               JavaUI.revealInEditor(editor, (IJavaElement) method);
            }
         }
      }
   }

   // Runs the task on the SWT thread after a round trip through the Swing event queue.
   private void runDeferred(Runnable task) {
      PlatformUI.getWorkbench().getDisplay().asyncExec(() -> {
         SafeRunner2.runOnEventQueue(() -> {
            PlatformUI.getWorkbench().getDisplay().asyncExec(task);
         });
      });
   }
}
