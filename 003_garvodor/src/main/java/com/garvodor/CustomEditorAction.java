/*
 * Opens a property's custom editor when the panel's ellipsis button fires. It creates a property
 * editor from the panel, seeds it with the inline component's current value and shows the editor's
 * custom component in a dialog. When the dialog is confirmed, the edited value is written back
 * into the panel's editor component.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyEditor;

import javax.swing.JLabel;

class CustomEditorAction implements ActionListener {
  private final EditorContext editorContext;
  final PropertyEditorPanel panel;

  public CustomEditorAction(PropertyEditorPanel panel, EditorContext context) {
    this.panel = panel;
    editorContext = context;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    if (panel.editorComponent == null)
      return;

    PropertyEditor propertyEditor = panel.createPropertyEditor();
    if (propertyEditor == null)
      return;

    if (propertyEditor instanceof FormPropertyEditor)
      ((FormPropertyEditor) propertyEditor).setContext(editorContext);

    propertyEditor.setValue(panel.editorComponent.getValue());
    Component customEditor = propertyEditor.getCustomEditor();
    // Without a custom component, an editor that is itself an ActionListener receives a synthetic
    // ACTION_FIRST event instead.
    if (customEditor == null) {
      if (propertyEditor instanceof ActionListener)
        ((ActionListener) propertyEditor).actionPerformed(new ActionEvent(this, ActionEvent.ACTION_FIRST, null));
      return;
    }

    // A JLabel custom editor is only displayed as a message, and no value is read back.
    if (customEditor instanceof JLabel) {
      Dialogs.showMessage(panel, panel.displayName, customEditor);
      return;
    }

    boolean result = Dialogs.showDialog(panel, panel.displayName, customEditor);
    // On a later event-queue pass, the result is applied and the custom component is detached from
    // its container. The detach runs whether or not the dialog was confirmed.
    EventQueue.invokeLater(() -> {
      if (result) {
        Object value = propertyEditor.getValue();
        // DEFAULT_VALUE becomes null only when the panel allows null; otherwise it is passed
        // through unchanged.
        if (panel.nullAllowed && value == FormPropertyEditor.DEFAULT_VALUE)
          value = null;

        panel.editorComponent.setValue(value);
      }

      Container parent = customEditor.getParent();
      if (parent != null)
        parent.remove(customEditor);
    });
  }
}
