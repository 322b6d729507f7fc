/*
 * Edits a layer number by name, using LayeredPaneSupport.layerOptions, which holds triples of
 * display name, layer value and code label, so the names sit at indices 0, 3, 6, 9 and 12.
 */
package com.garvodor;

import javax.swing.JLayeredPane;

public class LayerEditor extends IntegerPrimitiveConverter {

    public String getAsText() {
        Object value = getValue();
        // A missing or non-Integer value is shown under the default layer's name.
        int layer = value instanceof Integer ? ((Integer) value).intValue() : JLayeredPane.DEFAULT_LAYER;
        return BeanInfoUtils.lookupName(layer, LayeredPaneSupport.layerOptions);
    }


    public void setAsText(String text) {
        // Steps by three so that only the name slot is compared; for example "MODAL" matches at
        // index 6 and stores the value at index 7.
        for (int i = 0; i < LayeredPaneSupport.layerOptions.length; i += 3) {
            if (LayeredPaneSupport.layerOptions[i].equals(text)) {
                setValue(LayeredPaneSupport.layerOptions[i + 1]);
                return;
            }
        }

        // Text that matches no name is passed on to the superclass.
        super.setAsText(text);
    }


    public String[] getTags() {
        return new String[]{"4n7dh08zhu6zsd76gf636g35f38hd786",
                (String) LayeredPaneSupport.layerOptions[0],
                (String) LayeredPaneSupport.layerOptions[3],
                (String) LayeredPaneSupport.layerOptions[6],
                (String) LayeredPaneSupport.layerOptions[9],
                (String) LayeredPaneSupport.layerOptions[12]
        };
    }


    /**
     * Not text-editable, so a value is picked from the tags.
     */
    public boolean isTextEditable() {
        return false;
    }
}
