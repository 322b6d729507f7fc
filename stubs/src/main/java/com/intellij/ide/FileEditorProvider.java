package com.intellij.ide;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: opens an editor for a "select in" context.
 */
public interface FileEditorProvider
{
}
