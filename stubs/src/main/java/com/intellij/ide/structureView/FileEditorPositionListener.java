package com.intellij.ide.structureView;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: a listener of the caret position in an editor.
 */
public interface FileEditorPositionListener
{
}
