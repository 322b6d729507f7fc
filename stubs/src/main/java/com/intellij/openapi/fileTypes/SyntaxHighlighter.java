package com.intellij.openapi.fileTypes;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: the highlighter of a file type (the stand-in highlights nothing).
 */
public interface SyntaxHighlighter
{
}
