/*
 * Converts JLayeredPane layer numbers to and from the names in LayeredPaneSupport.LAYER_NAMES,
 * which is read in groups of three entries with a name first and its value next. Text matching no
 * name is handed to the integer converter.
 */
package com.garvodor;

import javax.swing.JLayeredPane;

/**
 * JLayeredPane layer property editor.
 *
 */
public class LayerPropertyEditor
	extends IntegerTypeConverter
{
    @Override
    public String getAsText() {
		return BeanInfoUtils.getNameForIntValue(
			LayeredPaneSupport.intOrDefault(getValue(), JLayeredPane.DEFAULT_LAYER.intValue()),
			LayeredPaneSupport.LAYER_NAMES);
	}

    @Override
    public void setAsText(String text) {
		// Compares only every third entry, the names, and stores the entry after the match as the
		// value.
		for (int i = 0; i < LayeredPaneSupport.LAYER_NAMES.length; i += 3)
			if (LayeredPaneSupport.LAYER_NAMES[i].equals(text)) {
				setValue(LayeredPaneSupport.LAYER_NAMES[i + 1]);
				return;
			}
		super.setAsText(text);
	}

    @Override
    public String[] getTags() {
		return new String[] {
			"4n7dh08zhu6zsd76gf636g35f38hd786",
			(String) LayeredPaneSupport.LAYER_NAMES[0],
			(String) LayeredPaneSupport.LAYER_NAMES[3],
			(String) LayeredPaneSupport.LAYER_NAMES[6],
			(String) LayeredPaneSupport.LAYER_NAMES[9],
			(String) LayeredPaneSupport.LAYER_NAMES[12],
		};
	}

    @Override
    public boolean isEditable() {
		return false;
	}
}
