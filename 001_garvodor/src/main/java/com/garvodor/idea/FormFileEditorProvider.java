package com.garvodor.idea;

import com.garvodor.FormEditorProvider;

/**
 * Adds no members; all behavior is inherited from FormEditorProvider.
 */
public class FormFileEditorProvider extends FormEditorProvider
{
}
