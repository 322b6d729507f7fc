package com.garvodor;

/**
 * Deferred go-to request. A DesignerException becomes an info dialog titled "Go to Method" instead of
 * propagating; other exceptions are not caught.
 */
class GoToMethodTask
        implements Runnable {
    final FormProject moduleRecord;
    final FileEntry fileRef;
    final String className;
    final String methodName;
    final String[] paramTypes;
    final IdeaGoToMethodHandler handler;

    GoToMethodTask(IdeaGoToMethodHandler handler, FormProject moduleRecord, FileEntry fileRef, String className, String methodName, String[] paramTypes) {
        this.handler = handler;
        this.moduleRecord = moduleRecord;
        this.fileRef = fileRef;
        this.className = className;
        this.methodName = methodName;
        this.paramTypes = paramTypes;
    }

    //---- interface Runnable -------------------------------------------------

    @Override
    public void run() {
        try {
            handler.doGoToMethod(moduleRecord, fileRef, className, methodName, paramTypes);
        } catch (DesignerException ex) {
            MessageDialog.showInfoMessage(null, "Go to Method", ex.getMessage());
        }
    }
}
