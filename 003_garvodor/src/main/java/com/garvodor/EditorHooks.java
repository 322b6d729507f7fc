package com.garvodor;

/**
 * Hooks of the host's source editor (e.g. to open a generated Java file at a
 * method). The standalone designer has no source editor
 * ({@link DesignerPlatform#getEditorHooks()} answers null).
 */
public interface EditorHooks
{
}
