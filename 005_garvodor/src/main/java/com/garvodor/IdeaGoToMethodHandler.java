package com.garvodor;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.CaretModel;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.SelectionModel;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiCodeBlock;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiJavaFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiParameter;
import com.intellij.psi.PsiParameterList;
import com.intellij.psi.PsiWhiteSpace;

import java.awt.EventQueue;

class IdeaGoToMethodHandler
        implements ChangeHandler {
    //---- interface ChangeHandler --------------------------------------------

    @Override
    public void handleChange(final FormProject context, final FileEntry source, final String className, final String methodName, final String[] paramTypes) {
        // The request is not handled here; GoToMethodTask carries the arguments and calls
        // doGoToMethod when the submitted transaction runs.
        ThreadUtil.submitTransaction(ApplicationManager.getApplication(), new GoToMethodTask(this, context, source, className, methodName, paramTypes));
    }

    /**
     * Selects the given method in its open editor.
     */
    final void doGoToMethod(FormProject context, FileEntry source, String className, String methodName, String[] paramTypes)
            throws DesignerException {
        // Checked first so a missing file is reported with its path before any editor or PSI
        // lookup.
        if (!source.exists())
            throw new DesignerException(0, source.getPath());

        // The cast inside moduleOf means the context must be a module record; the project is
        // needed for the editor, PSI and document managers below.
        Project project = IdeaPlatform.moduleOf(context).getProject();

        // The cast assumes the entry is a VirtualFileNode, the type the platform's createSource
        // methods return; other FileEntry types throw ClassCastException.
        VirtualFileNode fileRef = (VirtualFileNode) source;
        VirtualFile virtualFile = fileRef.getVirtualFile();

        // find open editor
        Editor editor = IdeaUtil.openTextEditor(project, virtualFile);
        // No text editor for the file ends the request with error code 1 and the path.
        if (editor == null)
            throw new DesignerException(1, source.getPath());

        // get primary class from Java file
        PsiManager psiManager = PsiManager.getInstance(project);
        PsiFile psiFile = psiManager.findFile(virtualFile);
        // instanceof is also false for null, so a file without a PSI view is rejected here too.
        if (!(psiFile instanceof PsiJavaFile))
            throw new DesignerException(2);

        // commit document to make sure changes are committed/synced to psi tree
        Document doc = FileDocumentManager.getInstance().getDocument(virtualFile);
        PsiDocumentManager psiDocumentManager = PsiDocumentManager.getInstance(project);
        // The commit brings the PSI tree up to date with edits in the document, so offsets read
        // from PSI below match the text shown in the editor.
        psiDocumentManager.commitDocument(doc);

        PsiClass psiClass = findPrimaryClass((PsiJavaFile) psiFile);
        if (psiClass == null)
            throw new DesignerException(3, source.getPath());

        if (className != null) {
            // The second argument false means base classes are not searched; with className null
            // the primary class itself is used.
            psiClass = psiClass.findInnerClassByName(className, false);
            if (psiClass == null)
                throw new DesignerException(3, className);
        }

        // find method
        PsiMethod psiMethod = findMethod(psiClass, methodName, paramTypes);
        if (psiMethod == null) {
            // Readable signature for the error: name "init" with types {"int", "String"} gives
            // "init(int, String)"; null types give "init()".
            String signature = methodName + '(' + (paramTypes != null ? StringUtils.join(paramTypes, ", ") : "") + ')';
            throw new DesignerException(4, signature, className != null ? className : source.getPath());
        }

        // find first non-whitespace element of the body
        PsiCodeBlock psiBody = psiMethod.getBody();
        PsiElement firstBodyElement;
        // Empty loop body: it skips whitespace siblings, leaving the first comment or statement,
        // or null when the body holds nothing else.
        for (firstBodyElement = psiBody.getFirstBodyElement(); firstBodyElement instanceof PsiWhiteSpace; firstBodyElement = firstBodyElement.getNextSibling()) ;

        // if first statement is a TODO comment, select it,
        // otherwise select the method name
        PsiElement offsetElement;
        if (firstBodyElement instanceof PsiComment && firstBodyElement.getText().toLowerCase().indexOf("todo") >= 0)
            offsetElement = firstBodyElement;
        else
            offsetElement = psiMethod.getNameIdentifier();

        // select element and move caret to its start
        int offset = offsetElement.getTextOffset();
        SelectionModel selectionModel = editor.getSelectionModel();
        // Selection covers the element's whole text, from its text offset to offset plus its text
        // length.
        selectionModel.setSelection(offset, offset + offsetElement.getTextLength());
        CaretModel caretModel = editor.getCaretModel();
        caretModel.moveToOffset(offset);

        // scroll to caret later
        EventQueue.invokeLater(new ScrollToCaretTask(this, editor));
    }

    /**
     * Returns the top-level class whose name equals the file name without extension, e.g. Foo.java
     * gives class Foo; null when no class has that name.
     */
    private PsiClass findPrimaryClass(PsiJavaFile psiJavaFile) {
        PsiClass[] psiClasses = psiJavaFile.getClasses();
        String primaryClassName = psiJavaFile.getVirtualFile().getNameWithoutExtension();
        for (PsiClass psiClass : psiClasses) { // find class with file name
            if (primaryClassName.equals(psiClass.getName()))
                return psiClass;
        }

        return null;
    }

    private PsiMethod findMethod(PsiClass psiClass, String methodName, String[] paramTypes) {
        // false limits the search to methods declared in this class, leaving out inherited ones.
        PsiMethod[] methods = psiClass.findMethodsByName(methodName, false);

        for (PsiMethod method : methods) {
            // Constructors share the class name and are skipped; the first method whose parameters
            // match is returned, so overloads are told apart only by their parameter types.
            if (!method.isConstructor() && matchesParameters(paramTypes, method))
                return method;
        }

        return null;
    }

    private boolean matchesParameters(String[] paramTypes, PsiMethod method) {
        PsiParameterList parameterList = method.getParameterList();
        PsiParameter[] parameters = parameterList.getParameters();

        // A null array stands for no parameters, so only a method with an empty parameter list
        // matches.
        if (paramTypes == null)
            return parameters.length == 0;

        if (paramTypes.length != parameters.length)
            return false;

        for (int i = 0; i < paramTypes.length; i++) {
            // Compares position by position against each declared type's text; the first mismatch
            // rejects the method.
            if (!parameters[i].getType().equalsToText(paramTypes[i]))
                return false;
        }

        return true;
    }
}
