/*
 * Supplies the rename options panel, with checkboxes for updating textual matches and showing a
 * preview, and performs a field rename through Eclipse's JDT refactoring. reportProblem must first
 * record the file, type and field; confirmOption later renames that field to the new name. The
 * rename runs on the SWT display thread, and its outcome is handed back on the AWT event queue.
 * The panel is built lazily in getComponent, and the other panel methods depend on that having
 * run.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.EventQueue;
import java.lang.reflect.InvocationTargetException;
import java.util.function.Consumer;
import java.util.prefs.Preferences;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IField;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.ui.refactoring.RenameSupport;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.PlatformUI;

public class RenameFieldPanel
	implements FormEditorHost
{
	private static final String UPDATE_TEXTUAL_MATCHES_KEY = "rename.updatetextualmatches"; //NON-NLS
	private static final String PREVIEW_KEY = "rename.preview"; //NON-NLS

	private RenameOptionsPanel panel;
	private FileEntry refactorTarget;
	private String typeName;
	private String fieldName;

	@Override
	public Component getComponent() {
		// The panel is created lazily. setActive, loadPreferences and savePreferences dereference it, so
		// getComponent must run first.
		if (panel == null) {
			panel = new RenameOptionsPanel();
			// Both options start disabled until the host calls setActive(true).
			setActive(false);
		}
		return panel;
	}

	@Override
	public void setActive(boolean p_enabled) {
		panel.updateTextCheckBox.setEnabled(p_enabled);
		panel.previewCheckBox.setEnabled(p_enabled);
	}

	@Override
	public void loadPreferences(Preferences p_prefs) {
		// Both options default to unchecked when no preference is stored.
		panel.updateTextCheckBox.setSelected(p_prefs.getBoolean(UPDATE_TEXTUAL_MATCHES_KEY, false));
		panel.previewCheckBox.setSelected(p_prefs.getBoolean(PREVIEW_KEY, false));
	}

	@Override
	public void savePreferences(Preferences p_prefs) {
		PreferencesUtils.putBooleanOrRemove(p_prefs, UPDATE_TEXTUAL_MATCHES_KEY, panel.updateTextCheckBox.isSelected(), false);
		PreferencesUtils.putBooleanOrRemove(p_prefs, PREVIEW_KEY, panel.previewCheckBox.isSelected(), false);
	}

	@Override
	public void reportProblem(FileEntry p_target, String p_typeName,
		String p_fieldName)
	{
		// These are only stored here; confirmOption reads them when the rename actually runs.
		refactorTarget = p_target;
		typeName = p_typeName;
		fieldName = p_fieldName;
	}

	@Override
	public void confirmOption(String p_newName, Consumer<Boolean> p_callback) {
		// Eclipse APIs and dialogs are used on the SWT thread via asyncExec, so this method
		// returns before the rename finishes.
		PlatformUI.getWorkbench().getDisplay().asyncExec(() -> {
			boolean result;
			try {
				result = performRename(refactorTarget, typeName, fieldName, p_newName);
			} catch (DesignerException ex) {
				// ask whether to continue without refactoring
				result = MessageDialog.openConfirm( SafeRunner2.getActiveShell2(),
					"Rename Field",  //NON-NLS
					ex.getMessage() + "\n\nContinue without IDE refactoring?"); //NON-NLS
			}
			// An effectively final copy is needed to capture the result in the AWT lambda below.
			boolean result2 = result;

			// The callback is invoked on the Swing event thread, not the SWT thread that computed
			// the result.
			EventQueue.invokeLater(() -> {
				p_callback.accept(result2);
			});
		});
	}

	private boolean performRename(FileEntry p_refactorTarget, String p_typeName,
		String p_fieldName, String p_newName)
		throws DesignerException
	{
		// The target must be an EclipseResourceFile backed by an IFile; any other FileEntry fails
		// the cast.
		ICompilationUnit cu = JavaCore.createCompilationUnitFrom((IFile)((EclipseResourceFile)p_refactorTarget).getResource());
		// DesignerException is built from JavaEditorStrings keys, so the message text comes from
		// that table.
		if (cu == null)
			throw new DesignerException( JavaEditorStrings.MSG_ACCESS_FAILED );

		// make sure CU is in sync with out-of-editor changes
		try {
			// A failed sync is ignored and the lookup proceeds on the compilation unit as it is.
			cu.makeConsistent(new NullProgressMonitor());
		} catch (JavaModelException ex) {
			// ignore
		}

		// A null type name means the file's primary type; error messages then use the file's base
		// name instead.
		IType type = (p_typeName == null)
			? cu.findPrimaryType()
			: JdtLookup.findType( cu, p_typeName );
		if (type == null)
			throw new DesignerException(JavaEditorStrings.MSG_CLASS_NOT_FOUND,
				(p_typeName == null)
					? p_refactorTarget.getBaseName()
					: p_typeName);

		IField refactorElem = JdtLookup.findField( type, p_fieldName);
		if (refactorElem == null)
			throw new DesignerException(JavaEditorStrings.MSG_FIELD_NOT_FOUND, p_fieldName,
				(p_typeName == null) ? p_refactorTarget.getBaseName() : p_typeName);

		// References are always updated; textual matches are added only when that checkbox is
		// checked.
		int flags = RenameSupport.UPDATE_REFERENCES;

		if (panel.updateTextCheckBox.isSelected())
			flags |= RenameSupport.UPDATE_TEXTUAL_MATCHES;

		try {
			RenameSupport rename = RenameSupport.create( refactorElem, p_newName, flags);
			// With either option checked, the refactoring dialog opens and its return value
			// becomes the result; otherwise the rename runs directly and reports success.
			if( panel.previewCheckBox.isSelected() || panel.updateTextCheckBox.isSelected())
				return rename.openDialog( SafeRunner2.getActiveShell2(), true);
			else {
				rename.perform(SafeRunner2.getActiveShell2(), PlatformUI.getWorkbench().getProgressService());
				return true;
			}
		} catch (InterruptedException ex) {
			// canceled (dialog)
			return false;
		} catch (CoreException | InvocationTargetException ex) {
			// InvocationTargetException is unwrapped, so the message names the real cause rather
			// than the wrapper.
			Throwable cause = (ex instanceof InvocationTargetException)
				? ((InvocationTargetException)ex).getCause()
				: ex;
			throw new DesignerException("Exception " //NON-NLS
				+ cause.getClass().getName() + "\n\n" + cause.getMessage()); //NON-NLS
		}
	}
}
