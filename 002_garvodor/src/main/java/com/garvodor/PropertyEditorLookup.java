/*
 * Maps a value type to the property editor class for it, covering a fixed set of AWT and Swing
 * types. The single shared instance is INSTANCE.
 */
package com.garvodor;

import com.garvodor.runtime.Lookup;

import java.beans.PropertyEditor;

public class PropertyEditorLookup
	extends Lookup<PropertyEditor, Object>
{
	public final static PropertyEditorLookup INSTANCE = new PropertyEditorLookup();

	private PropertyEditorLookup() {}

	@Override
	public Class<? extends PropertyEditor> lookupClass( Class<? extends Object> c ) {
		// Interning the name lets each check use == against string literals, which are interned as
		// well.
		String s = c.getName().intern();
		if (s == "java.awt.Color") return ColorEditor.class;
		if (s == "java.awt.Cursor") return CursorPropertyEditor.class;
		if (s == "java.awt.Dimension") return DimensionPropertyEditor.class;
		if (s == "java.awt.Font") return FontPropertyEditor.class;
		if (s == "java.awt.Image") return ImagePropertyEditor.class;
		if (s == "java.awt.Insets") return InsetsPropertyEditor2.class;
		if (s == "java.awt.Paint") return PaintPropertyEditor.class;
		if (s == "java.awt.Point") return PointPropertyEditor.class;
		if (s == "java.awt.Rectangle") return RectanglePropertyEditor.class;
		if (s == "javax.swing.Action") return ActionPropertyEditor.class;
		if (s == "javax.swing.ActionMap") return ActionMapPropertyEditor.class;
		if (s == "javax.swing.ButtonGroup") return ButtonGroupReferenceEditor.class;
		if (s == "javax.swing.ComboBoxModel") return ComboBoxModelPropertyEditor.class;
		if (s == "javax.swing.KeyStroke") return KeyStrokeEditor.class;
		if (s == "javax.swing.Icon") return IconPropertyEditor.class;
		if (s == "javax.swing.InputMap") return FocusContext.class;
		if (s == "javax.swing.ListModel") return ListModelPropertyEditor.class;
		if (s == "javax.swing.SpinnerModel") return SpinnerModelEditor2.class;
		if (s == "javax.swing.border.Border") return BorderPropertyEditor.class;
		if (s == "javax.swing.table.TableModel") return TableModelPropertyEditor.class;
		if (s == "javax.swing.tree.TreeModel") return TreeModelPropertyEditor.class;
		// Matching is on the exact class name, so unlisted types get null, and so do subclasses or
		// implementations of the listed ones.
		return null;
	}
}
