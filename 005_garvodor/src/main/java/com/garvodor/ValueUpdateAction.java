package com.garvodor;

class ValueUpdateAction extends ModifierPanel {

  final ModifierPropertyEditor editor;

  ValueUpdateAction(ModifierPropertyEditor editor) {
    // The constructor preselects the editor's current modifiers (159: the field modifiers).
    super(ModifierPanel.KIND_METHOD, 159);
    this.editor = editor;

    setModifiers(editor.getModifiers());
  }

  @Override
  protected void onModifiersChanged() {
    // The panel updates its selection first, then the editor receives it.
    editor.setValue(getModifiers());
  }
}
