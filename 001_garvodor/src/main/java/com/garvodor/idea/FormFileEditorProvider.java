package com.garvodor.idea;

import com.garvodor.FormFileEditorProviderBase;

/**
 * Adds no members; all behavior is inherited from FormFileEditorProviderBase.
 */
public class FormFileEditorProvider extends FormFileEditorProviderBase
{
}
