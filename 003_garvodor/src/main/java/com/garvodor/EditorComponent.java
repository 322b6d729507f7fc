/*
 * Base class for the inline editors that PropertyEditorPanel hosts. Each subclass supplies its
 * Swing component and value conversion, while this class holds the property editor and panel. It
 * pushes values into the editor with error reporting, maps enabled state and focus, and, as a
 * focus listener, shows a hint popup on focus gain and hides it on focus loss.
 */
package com.garvodor;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.beans.PropertyEditor;

import javax.swing.JComponent;
import javax.swing.JLabel;

abstract class EditorComponent implements FocusListener {
  protected final PropertyEditor editor;
  final PropertyEditorPanel panel;

  EditorComponent(PropertyEditorPanel panel, PropertyEditor editor) {
    this.panel = panel;
    this.editor = editor;
  }

  abstract JComponent getComponent();
  abstract Object getValue();
  abstract void setValue(Object value);

  /**
   * Exceptions from editor.setValue are not propagated. They are reported to the form context when
   * one is set, otherwise to FormFileUtils.
   */
  protected void setEditorValue(Object value) {
    try {
      editor.setValue(value);
    } catch (Exception ex) {
      String reason = Messages4.formatText(1031, panel.propertyName);
      if (panel.formContext != null)
        panel.formContext.reportError(null, reason, ex);
      else
        FormFileUtils.reportError(reason, ex);
    }
  }

  boolean isComponentEnabled() {
    return getComponent().isEnabled();
  }

  void setComponentEnabled(boolean enabled) {
    getComponent().setEnabled(enabled);
  }

  boolean requestComponentFocus() {
    JComponent component = getComponent();
    // Uses isComponentEnabled, which some subclasses redefine as editability. A false return lets
    // openCustomEditorIfEmpty fall back to the custom editor.
    if (!isComponentEnabled())
      return false;

    component.requestFocus();
    return true;
  }

  @Override
  public void focusGained(FocusEvent e) {
    showHint();
  }

  @Override
  public void focusLost(FocusEvent e) {
    FloatingPopupHelper.hidePopupById(PropertyEditorPanel.class.getName(), panel);
  }

  private void showHint() {
    // The form node's description takes priority, and the FormPropertyEditor tooltip is used only
    // when it is null.
    String hint = (panel.formNode != null) ? panel.formNode.getDescription() : null;
    if (hint == null && editor instanceof FormPropertyEditor)
      hint = ((FormPropertyEditor) editor).getTooltip();

    if (hint != null) {
      CloseableTitledPanel popup = new CloseableTitledPanel(8, false);
      // The same class name serves as this popup's description and as the id passed to
      // hidePopupById in focusLost.
      popup.setDescription(PropertyEditorPanel.class.getName());
      popup.setContent(new JLabel(hint));
      FloatingPopupHelper.showPopup(popup, panel, false, 3000);
    }
  }
}
