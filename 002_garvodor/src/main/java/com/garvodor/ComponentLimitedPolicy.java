/*
 * Lets a designer container hold at most the number of children given by the bean's
 * "maxComponentCount" property, read once in setupContainer. Until that property yields an
 * Integer, the limit stays at Integer.MAX_VALUE. findTargetAt refuses a new drop once the current
 * count reaches the limit. findDropTarget works out the count after a paste or move and refuses
 * when that count would exceed the limit. No layout class or layout handler is supplied, and
 * reordering is refused.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutManager;

import java.awt.Container;
import java.awt.Rectangle;

/**
 * Limits the max. number of components of this container
 * to the value of its "maxComponentCount" bean property.
 *
 */
public class ComponentLimitedPolicy extends BaseDesignerComponent {

    /**
     * Stays at Integer.MAX_VALUE, meaning no practical limit, unless setupContainer reads an
     * Integer from the bean.
     */
    private int maxComponentCount = Integer.MAX_VALUE;

    @Override
    public Class<?> getLayoutClass() {
        return null;
    }

    @Override
    public ValueEditor createLayoutHandler(FormContainer2 tm, FormLayoutManager layout) {
        return null;
    }

    @Override
    public void setupContainer(final FormContainer2 tm, final FormContainer child, ValueEditor w) {
        super.setupContainer(tm, child, w);
        // get maxComponentCount property using the bean info of the bean's class
        Object value = BeanInfoUtils.getBeanValue(
            getDesigner().getFormModel().getDesignerContext()
                .getBeanInfo(tm.getBean().getClass()), "maxComponentCount");
        // A null or non-Integer property value keeps whatever limit was already set.
        if (value instanceof Integer)
            maxComponentCount = ((Integer) value).intValue();
    }

    @Override
    public DropResult findTargetAt(PointConstraint pointContext) {
        // Uses >= because the drop would add one more child; with a limit of 3 and 3 children the
        // drop is refused.
        if (getFormContainer()
                .getComponentCount() >= maxComponentCount)
            return null;

        Container childRoot = getContainer();
        Rectangle rc = new Rectangle(0, 0, childRoot.getWidth(), childRoot.getHeight());
        return new DropResult(null, -1, rc, null);
    }

    @Override
    public DropResult findDropTarget(DropContext pasteContext) {
        FormContainer container = getFormContainer();
        FormComponent[] newComps = pasteContext.getComponents();

        // get resulting number of components
        int newCount = container.getComponentCount();
        // A null array counts as one new component, and a copy adds every pasted component. A move
        // counts only the components whose parent is another container, since children already
        // here don't change the count. With a limit of 4, 3 children, and a move of 2 where one is
        // already here, the result is 4 and the move is allowed.
        if (newComps == null)
            newCount++;
        else if (pasteContext.isCopy())
            newCount += newComps.length;
        else {
            for (FormComponent comp : newComps) {
                if (comp.getParent() != container)
                    newCount++;
            }
        }

        // Uses > because newCount already includes the additions.
        if (newCount > maxComponentCount)
            return null;
        else
            return super.findDropTarget(pasteContext);
    }

    @Override
    public FormLayoutListener createPropertyEditor(FormProject element) {
        return new NoLayoutOptionsPanel();
    }

    @Override
    public boolean supportsChildren() {
        return true;
    }

    @Override
    public boolean isContainerNested() {
        return false;
    }

    @Override
    public boolean canReorder(FormComponent[] components) {
        return false;
    }
}
