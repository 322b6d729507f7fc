/*
 * Manages the children of a JLayeredPane view that has no layout manager. Each child's constraints
 * carry a layer plus x, y, width and height, which are applied directly to the Swing component.
 * addNode places a child in its layer and sets its bounds, and setNodeProperty applies later edits
 * one property at a time. One layerOptions table serves the editor, the constraint description,
 * the generated code and the import scan.
 */
package com.garvodor;

import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;

import java.awt.Component;
import java.awt.Dimension;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.util.HashSet;
import java.util.Map;

import javax.swing.JLayeredPane;

public class LayeredPaneSupport extends ComponentCopier {
    protected static final String LAYER_PROPERTY = "layer";
    private static PropertyDescriptor[] propertyDescriptors;
    /**
     * Stored as triples of display name, layer Integer and code expression. LayerEditor and the
     * lookups rely on this stride of three, so a new layer needs all three entries.
     */
    static final Object[] layerOptions = new Object[]{
            "DEFAULT", JLayeredPane.DEFAULT_LAYER,
            "JLayeredPane.DEFAULT_LAYER",
            "PALETTE", JLayeredPane.PALETTE_LAYER,
            "JLayeredPane.PALETTE_LAYER",
            "MODAL", JLayeredPane.MODAL_LAYER,
            "JLayeredPane.MODAL_LAYER",
            "POPUP", JLayeredPane.POPUP_LAYER,
            "JLayeredPane.POPUP_LAYER",
            "DRAG", JLayeredPane.DRAG_LAYER,
            "JLayeredPane.DRAG_LAYER",
    };

    public LayoutNode createLayoutNode(ContainerNode container, FormLayoutManager layout) {
        return null;
    }


    public String getDisplayName() {
        return "JLayeredPane";
    }

    public Class<?> getConstraintsClass() {
        return null;
    }

    public Class<?> getLayoutClass() {
        return null;
    }


    public void addNode(ContainerNode container, ComponentNode component, Object constraints, int index) {
        FormLayoutConstraints souce = (FormLayoutConstraints) constraints;
        // A constraint without a layer falls back to DEFAULT_LAYER, and that layer object is
        // passed to addChild together with the index.
        Object layer = souce.getProperty(LAYER_PROPERTY, JLayeredPane.DEFAULT_LAYER);
        container.addChild(component, layer, index);

        Component target = NodeFactory.unwrapComponent(component);
        applyBounds(target, souce);
    }

    private void applyBounds(Component target, FormLayoutConstraints source) {
        // x and y default to 0 when absent. width and height default to -1, which selects the
        // preferred size below.
        int x = source.getPropertyInt("x", 0);
        int y = source.getPropertyInt("y", 0);
        int width = source.getPropertyInt("width", -1);
        int height = source.getPropertyInt("height", -1);

        // A negative width or height means the preferred size is used. For example, width -1 and
        // height 30 with a preferred size of 80 x 20 give bounds of 80 x 30.
        if (width < 0 || height < 0) {
            Dimension dim = target.getPreferredSize();
            if (width < 0)
                width = dim.width;
            if (height < 0)
                height = dim.height;
        }

        target.setBounds(x, y, width, height);
    }


    public void setNodeProperty(ComponentNode component, String name, Object value) {
        Component target = NodeFactory.unwrapComponent(component);
        // Names other than layer, x, y, width and height match no case and are ignored.
        switch (name) {
            case LAYER_PROPERTY: {
                JLayeredPane pane = (JLayeredPane) NodeFactory.unwrapContainer(getView());
                // The child's position within its current layer is reused as its position in the
                // new layer. A non-Integer value moves the child to DEFAULT_LAYER.
                pane.setLayer(target, intOrDefault(value, JLayeredPane.DEFAULT_LAYER), pane.getPosition(target));
                break;
            }

            // Each coordinate edit changes one axis and keeps the other from the live component; a
            // non-Integer value becomes 0.
            case "x":
                target.setLocation(intOrDefault(value, 0), target.getY());
                break;
            case "y":
                target.setLocation(target.getX(), intOrDefault(value, 0));
                break;
            case "width": {
                // As in applyBounds, a negative or missing width falls back to the preferred width
                // while the height is kept.
                int width = intOrDefault(value, -1);
                if (width < 0)
                    width = target.getPreferredSize().width;
                target.setSize(width, target.getHeight());
                break;
            }
            case "height": {
                int height = intOrDefault(value, -1);
                if (height < 0)
                    height = target.getPreferredSize().height;
                target.setSize(target.getWidth(), height);
                break;
            }
        }
    }

    private static int intOrDefault(Object value, int def) {
        return value instanceof Integer ? ((Integer) value).intValue() : def;
    }

    public Object getConstraintsValue(ComponentNode component) {
        return null;
    }

    public PropertyDescriptor[] getPropertyDescriptors() {
        return null;
    }

    public boolean hasConstraintsProperties() {
        return true;
    }

    public PropertyDescriptor[] getConstraintsPropertyDescriptors() {
        // The descriptors are built once and held in a static field shared by every instance.
        if (propertyDescriptors != null)
            return propertyDescriptors;

        try {
            DefaultPropertyDescriptor p;

            // layer
            p = new DefaultPropertyDescriptor(LAYER_PROPERTY);
            p.setDisplayName(LAYER_PROPERTY);
            p.setPropertyType(Integer.class);
            p.setPropertyEditorClass(LayerEditor.class);
            p.setDefaultValue(JLayeredPane.DEFAULT_LAYER);
            propertyDescriptors = StringUtils.concat(new PropertyDescriptor[]{p}, super.getConstraintsPropertyDescriptors());
        } catch (IntrospectionException e) {
            // On failure an empty array is cached, so later calls return it without retrying.
            propertyDescriptors = new PropertyDescriptor[0];
        }

        return propertyDescriptors;
    }


    public String describeConstraints(FormLayoutConstraints constraints) {
        String layerName = BeanInfoUtils.lookupName(constraints.getPropertyInt(LAYER_PROPERTY, JLayeredPane.DEFAULT_LAYER), layerOptions);
        return layerName + ", " + super.describeConstraints(constraints);
    }


    public boolean isLayoutLocked() {
        return true;
    }


    public String getConstraintsCode(FormLayoutConstraints constraints, String preferredVariableName) {
        Object layer = constraints.getProperty(LAYER_PROPERTY, JLayeredPane.DEFAULT_LAYER);
        // A layer found in the table is written as its code label; any other number, such as 50,
        // becomes "new Integer(50)".
        String constant = BeanInfoUtils.lookupLabel(layer, layerOptions);
        if (constant != null)
            return constant;

        return "new Integer(" + layer + ')';
    }


    public String getLayoutCode(FormLayoutManager layout, String variableName, boolean addToContainer) {
        return null;
    }


    public String[] getImports(FormLayoutManager layout) {
        HashSet<String> imports = new HashSet<>();
        addImports(imports, layout);


        // Scans the children's constraints. The JLayeredPane import is added once, at the first
        // layer that has a code label, and the loop stops there.
        for (Map.Entry entry : layout) {
            FormLayoutConstraints souce = (FormLayoutConstraints) ((Map.Entry) entry).getValue();
            if (souce != null) {
                Object layer = souce.getProperty(LAYER_PROPERTY, JLayeredPane.DEFAULT_LAYER);
                if (layer != null && BeanInfoUtils.lookupLabel(layer, layerOptions) != null) {
                    imports.add(JLayeredPane.class.getName());
                    break;
                }
            }
        }

        return imports.toArray(new String[imports.size()]);
    }
}
