/*
 * Scrolls an editor just far enough to make its caret visible; the go-to-method handler queues it
 * on the AWT event thread after moving the caret, so the scroll uses the new caret position.
 */
package com.garvodor;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.ScrollType;
import com.intellij.openapi.editor.ScrollingModel;

class ScrollToCaretTask
        implements Runnable {
    final Editor editor;
    final IdeaGoToMethodHandler handler;

    ScrollToCaretTask(IdeaGoToMethodHandler handler, Editor editor) {
        this.handler = handler;
        this.editor = editor;
    }

    //---- interface Runnable -------------------------------------------------

    @Override
    public void run() {
        ScrollingModel scrollModel = editor.getScrollingModel();
        scrollModel.scrollToCaret(ScrollType.MAKE_VISIBLE);
    }
}
