/*
 * Design-time support for the SwingX VerticalLayout. It describes the layout as a non-horizontal
 * sequence, exposes a single gap property, and reports that gap as the container's detail and as
 * the axis default. The updatePreferredSize and layoutDone hooks work as a pair over children that
 * are form containers. Any such child thinner than a threshold along the layout axis is grown to a
 * default size, the preferred size gains the same extra space, and every later visible child is
 * shifted by the running total. Layout info and property descriptors are computed once and cached.
 */
package com.garvodor;

import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutManager;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

import org.jdesktop.swingx.VerticalLayout;

public class VerticalLayoutSupport extends AbstractSequenceHandler {
    /**
     * Unscaled pixels. Every use applies UIScaler.scale.
     */
    protected static final int DEFAULT_GAP = 20;
    /**
     * Unscaled like DEFAULT_GAP. A form container smaller than the scaled threshold along the
     * layout axis is grown to the scaled DEFAULT_GAP.
     */
    protected static final int MIN_GAP_THRESHOLD = 5;

    /**
     * Static, so once built, one descriptor array is shared by all instances.
     */
    private static PropertyDescriptor[] propertyDescriptors;
    /**
     * Filled on the first getLayoutInfo call and reused while it stays set.
     */
    protected CellGrid cachedLayout;

    public Class<?> getLayoutClass() {
        return VerticalLayout.class;
    }

    @Override
    public LayoutNode createLayoutNode(ContainerNode parent, FormLayoutManager container) {
        return NodeFactory.wrapLayout(new VerticalLayoutWrapper(this));
    }

    @Override
    protected boolean isHorizontal() {
        // Always vertical here, so the horizontal branches in the sizing hooks run only if an
        // override returns true.
        return false;
    }

    /**
     * The components run top to bottom, whatever the container's orientation.
     */
    @Override
    protected boolean isReversed(boolean horizontal) {
        return true;
    }

    /**
     * Gaps are supported on both axes.
     */
    protected boolean supportsGap(boolean rows) {
        return true;
    }

    @Override
    protected CellGrid getLayoutInfo() {
        if (cachedLayout == null)
            cachedLayout = computeLayoutInfo(getView());
        return cachedLayout;
    }

    @Override
    public LayoutSaver createLayoutSaver(FormProject target) {
        return new GapSettingsPanel(this);
    }

    @Override
    public PropertyDescriptor[] getPropertyDescriptors() {
        // An empty array from failed introspection is cached as well.
        if (propertyDescriptors == null)
            propertyDescriptors = createPropertyDescriptors(VerticalLayout.class);
        return propertyDescriptors;
    }

    protected PropertyDescriptor[] createPropertyDescriptors(Class<?> layoutClass) {
        try {
            DefaultPropertyDescriptor gap = new DefaultPropertyDescriptor("gap", layoutClass);
            gap.setDisplayName("gap");
            gap.setDefaultValue(0);
            return new PropertyDescriptor[] { gap };
        } catch (IntrospectionException e) {
            return new PropertyDescriptor[0];
        }
    }

    @Override
    public String getDetail(FormLayoutManager container) {
        // An unset gap shows as "0".
        int gap = container.getPropertyInt("gap", 0);
        return Integer.toString(gap);
    }

    static GridModel createContainerLayout(FormContainer container) {
        return createGridLayout(container, false);
    }

    public String getLayoutDefault(FormLayoutManager manager, String axis) {
        int defaultGap = manager.getPropertyInt("gap", 0);
        // Returns null rather than "0" when the gap is zero or unset.
        return defaultGap != 0 ? Integer.toString(defaultGap) : null;
    }

    protected void updatePreferredSize(Container parent, Dimension size) {
        boolean horizontal = isHorizontal();
        FormContainer container = getContainer();
        // Only indices present in both the view and the model are visited, so child i of parent
        // pairs with model component i.
        int count = Math.min(parent.getComponentCount(), container.getComponentCount());
        for (int i = 0; i < count; i++) {
            Component component = parent.getComponent(i);
            // Invisible children and children that are not form containers keep their preferred
            // size.
            if (!component.isVisible() || !(container.getComponent(i) instanceof FormContainer))
                continue;

            if (horizontal) {
                int width = component.getPreferredSize().width;
                if (width < UIScaler.scale(MIN_GAP_THRESHOLD))
                    size.width += UIScaler.scale(DEFAULT_GAP) - width;
            } else {
                int height = component.getPreferredSize().height;
                // Example at scale 1: a height of 3 is below 5, so the preferred height grows by
                // 20 - 3 = 17, matching the space layoutDone adds.
                if (height < UIScaler.scale(MIN_GAP_THRESHOLD))
                    size.height += UIScaler.scale(DEFAULT_GAP) - height;
            }
        }
    }

    /**
     * Runs after the layout has placed the children. Grown containers push every later visible
     * child by the accumulated offset so they do not overlap.
     */
    protected void layoutDone(Container parent) {
        boolean horizontal = isHorizontal();
        int offset = 0;
        FormContainer container = getContainer();
        int count = Math.min(parent.getComponentCount(), container.getComponentCount());
        for (int i = 0; i < count; i++) {
            Component component = parent.getComponent(i);
            if (!component.isVisible())
                continue;

            int x = component.getX();
            int y = component.getY();
            if (container.getComponent(i) instanceof FormContainer) {
                int width = component.getWidth();
                int height = component.getHeight();
                if (horizontal) {
                    if (width < UIScaler.scale(MIN_GAP_THRESHOLD)) {
                        component.setBounds(x + offset, y, UIScaler.scale(DEFAULT_GAP), height);
                        offset += UIScaler.scale(DEFAULT_GAP) - width;
                        continue;
                    }
                } else {
                    if (height < UIScaler.scale(MIN_GAP_THRESHOLD)) {
                        component.setBounds(x, y + offset, width, UIScaler.scale(DEFAULT_GAP));
                        // Example at scale 1: a container 2 high at y 40 is set to 20 high at 40
                        // plus any earlier offset, the offset grows by 18, and every later child
                        // moves 18 further down.
                        offset += UIScaler.scale(DEFAULT_GAP) - height;
                        continue;
                    }
                }
            }

            // Children that were not grown move only when an earlier child was grown.
            if (offset > 0) {
                if (horizontal)
                    x += offset;
                else
                    y += offset;
                component.setLocation(x, y);
            }
        }
    }
}
