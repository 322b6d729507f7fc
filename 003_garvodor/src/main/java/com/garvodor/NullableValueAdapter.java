/*
 * Overrides three context queries so they read the panel at call time instead of the constructor
 * arguments. Design mode and read-only both follow panel.nullAllowed, but as opposites.
 */
package com.garvodor;

import com.garvodor.model.FormObject;

/**
 * Editor context that reflects the current state of the owning panel.
 */
class NullableValueAdapter extends PropertyEditContext {
  private final PropertyEditorPanel panel;

  NullableValueAdapter(PropertyEditorPanel panel, FormProject project, DesignContext formContext, FormObject obj,
      Object value, String propertyName, boolean editable, boolean nullAllowed) {
    super(project, formContext, obj, value, propertyName, editable, nullAllowed);
    this.panel = panel;
  }

  @Override
  public boolean isDesignMode() {
    return panel.nullAllowed;
  }

  @Override
  public boolean isReadOnly() {
    return !panel.nullAllowed;
  }

  @Override
  public boolean isNullAllowed() {
    // Is true only while an editor component exists and its property editor currently holds null.
    // It is false during rebuildEditor, before editorComponent is assigned.
    return (panel.editorComponent != null && panel.editorComponent.editor.getValue() == null);
  }
}
