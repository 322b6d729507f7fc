/*
 * Rounded panel in the registry's default colours that attaches itself to the node the given
 * designer finds for a form component.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

class ComponentModelNode extends RoundedBorderPanel {
    final ComponentDesigner designer;

    ComponentModelNode(ComponentDesigner designer, FormComponent component) {
        super(Registry.getDefaultBackground(), Registry.getDefaultBorderColor());
        this.designer = designer;
        // A null component leaves the panel without a node.
        if(component == null)
            return;
        DesignerNode node = designer.findNode(component);
        setNode(node);
    }
}
