package com.intellij.codeHighlighting;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: highlighting of an editor in the background (the stand-in has none).
 */
public interface BackgroundEditorHighlighter
{
}
