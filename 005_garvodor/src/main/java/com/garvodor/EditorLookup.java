/*
 * Maps a property type to the PropertyEditor class chosen for it by comparing the type's fully
 * qualified name against a fixed list; any other type yields null. One shared instance is exposed
 * through INSTANCE.
 */
package com.garvodor;

import com.garvodor.runtime.Lookup;

import java.beans.PropertyEditor;

public class EditorLookup
	extends Lookup<PropertyEditor, Object>
{
	/**
	 * The only instance; the private constructor keeps others from being created.
	 */
	public static final EditorLookup INSTANCE = new EditorLookup();

	private EditorLookup() {}

	@Override
	public Class<? extends PropertyEditor> lookupClass( Class<? extends Object> type ) {
		// Interning makes equal names the same String object, so == against the interned literals
		// below matches exactly when the names are equal.
		String className = type.getName().intern();
		if( className == "java.awt.Color" ) {
			return ColorEditor.class;
		} else if( className == "java.awt.Cursor" ) {
			return CursorPropertyEditor.class;
		} else if( className == "java.awt.Dimension" ) {
			return DimensionPropertyEditor.class;
		} else if( className == "java.awt.Font" ) {
			return FontPropertyEditor.class;
		} else if( className == "java.awt.Image" ) {
			return IconInitCodeEditor.class;
		} else if( className == "java.awt.Insets" ) {
			return InsetsEditor.class;
		} else if( className == "java.awt.Paint" ) {
			return PaintEditor.class;
		} else if( className == "java.awt.Point" ) {
			return PointPropertyEditor.class;
		} else if( className == "java.awt.Rectangle" ) {
			return RectanglePropertyEditor.class;
		} else if( className == "javax.swing.Action" ) {
			return GotoMethodAction.class;
		} else if( className == "javax.swing.ActionMap" ) {
			return ActionMapPropertyEditor.class;
		} else if( className == "javax.swing.ButtonGroup" ) {
			return ButtonGroupReferenceEditor.class;
		} else if( className == "javax.swing.ComboBoxModel" ) {
			return ComboBoxModelPropertyEditor.class;
		} else if( className == "javax.swing.KeyStroke" ) {
			return KeyStrokeEditor.class;
		} else if( className == "javax.swing.Icon" ) {
			return IconPropertyEditor.class;
		} else if( className == "javax.swing.InputMap" ) {
			return InputMapEditor.class;
		} else if( className == "javax.swing.ListModel" ) {
			return ListModelPropertyEditor.class;
		} else if( className == "javax.swing.SpinnerModel" ) {
			return SpinnerModelPropertyEditor.class;
		} else if( className == "javax.swing.border.Border" ) {
			return BorderPropertyEditor.class;
		} else if( className == "javax.swing.table.TableModel" ) {
			return TableModelPropertyEditor.class;
		} else if( className == "javax.swing.tree.TreeModel" ) {
			return TreeModelProperty.class;
		}
		// Matching is by exact name, so a subclass or implementation of a listed type, such as a
		// subclass of java.awt.Color, also ends up here.
		return null;
	}
}
