package com.intellij.openapi.fileEditor;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: the state of an editor (stored with the file).
 */
public interface FileEditorState
{
	boolean canBeMergedWith( FileEditorState otherState, FileEditorStateLevel level );
}
