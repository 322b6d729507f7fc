package com.garvodor;

import java.awt.event.ActionEvent;

class ValueUpdateAction extends ChoiceAction {

  final ModifierPropertyEditor editor;

  ValueUpdateAction(ModifierPropertyEditor editor) {
    // The constructor preselects the editor's current modifiers.
    super(2, 159);
    this.editor = editor;

    setSelectedValue(editor.getModifiers());
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    super.actionPerformed(e);
    // The superclass updates the selection first, then the editor receives it.
    editor.setValue(getSelectedValue());
  }
}
