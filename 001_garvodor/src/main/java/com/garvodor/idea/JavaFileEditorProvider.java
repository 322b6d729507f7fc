package com.garvodor.idea;

import com.garvodor.JFormFileEditorProvider;

/**
 * Adds no members; all behavior is inherited from JFormFileEditorProvider (the "Design" tab of a
 * Java file that has a form).
 */
public class JavaFileEditorProvider extends JFormFileEditorProvider
{
}
