package com.intellij.openapi.fileEditor;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: a place in an editor.
 */
public interface FileEditorLocation
{
}
