/*
 * Lets a JMenu's popup be designed in place. Children are kept by a PopupLayerSupport built over
 * the menu's JPopupMenu, and adding, attaching, moving, drop targeting and the layout editor are
 * handed to it. The popup is shown, moved and hidden through the designer's PopupHost.
 * PopupVisibilityManager decides when showPopup and hidePopup run, and a PopupPositionListener on
 * the menu repositions the popup when the menu moves or resizes. initContainer must run before any
 * delegation, since it creates popupLayer; release unregisters and discards it.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutManager;

import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JMenu;
import javax.swing.JPopupMenu;

public class PopupMenuSupport extends ComponentSupport {
    private PopupLayerSupport popupLayer;
    private boolean popupShown;
    private ComponentTraversalBase navigator;
    private Point popupOffset;

    @Override
    public LayoutNode createLayoutNode(ContainerNode node, FormLayoutManager layout) {
        return null;
    }



    @Override
    public void initContainer(ContainerNode cont, FormContainer formContainer, LayoutNode layout) {
        super.initContainer(cont, formContainer, layout);
        Container jmenuComp = NodeFactory.unwrapContainer(cont);
        popupLayer = new PopupLayerSupport();
        popupLayer.setSupport(getDesigner());
        // The popup layer works on the menu's popup component but shares this support's form
        // container.
        popupLayer.initContainer(NodeFactory.wrapContainer(((JMenu) jmenuComp).getPopupMenu()), getContainer(), null);


        jmenuComp.addComponentListener(new PopupPositionListener(this));
        // Registering lets the visibility manager map this form container to this support when the
        // selection changes.
        PopupVisibilityManager.of(getDesigner()).register(this);
    }


    @Override
    public void release() {
        // Unregistering also hides the popup, so it is done before the popup layer is released.
        PopupVisibilityManager.of(getDesigner()).unregister(this);
        popupLayer.release();
        popupLayer = null;
        super.release();
    }


    @Override
    public Class<?> getTargetClass() {
        return null;
    }


    @Override
    public void addNode(ContainerNode container, ComponentNode newKid, Object cnstr, int index) {
        JMenu jMenu = (JMenu) container.getComponent();
        popupLayer.addNode(NodeFactory.wrapContainer(jMenu.getPopupMenu()), newKid, cnstr, index);
    }


    @Override
    public void attachNode(ContainerNode container, ComponentNode kid) {
        JMenu jMenu = (JMenu) container.getComponent();
        popupLayer.attachNode(NodeFactory.wrapContainer(jMenu.getPopupMenu()), kid);
    }

    @Override
    public DropResult resolveInsertTarget(DropEvent dcr) {
        PopupVisibilityManager.of(getDesigner()).show(this);
        DropResult location = popupLayer.resolveInsertTarget(dcr);
        Rectangle figureLocation = location.getBounds();
        if (figureLocation != null) {
            // The bounds come back in popup-layer coordinates. They are converted through window
            // coordinates into this support's own coordinates, and the constraints, index and path
            // are kept.
            figureLocation = getDesigner().convertRectFromWindow(getDesigner().convertRectToWindow(popupLayer, figureLocation), this);
            location = new DropResult(location.getConstraints(), location.getIndex(), figureLocation, location.getPath());
        }

        return location;
    }


    @Override
    public boolean moveComponents(FormComponent fc, int positionLocation, int positionScope, FormComponent[] additionalPositionParams, boolean singleTransaction) {
        return popupLayer.moveComponents(fc, positionLocation, positionScope, additionalPositionParams, singleTransaction);
    }


    @Override
    public ContainerHandler withComponent(EditAction action, FormComponent targetComponent) {
        Object p = action.getPayload();
        // Create and move requests open the popup first. A target already in this menu's container
        // goes to the popup layer; otherwise the drop point minus popupOffset decides whether it
        // lies inside the popup, and null means neither. Other requests stay with this support.
        if ("create".equals(p) || "move".equals(p)) {
            PopupVisibilityManager.of(getDesigner()).show(this);
            if (targetComponent.getParent() == getContainer())
                return popupLayer;

            Point location = action instanceof FigureDelta ? ((FigureDelta) action).getLocation() : ((CreateRequest) action).getLocation();
            JMenu jMenu = (JMenu) NodeFactory.unwrapContainer(getView());
            JPopupMenu popup = jMenu.getPopupMenu();
            // The show call above ends in showPopup on either of its paths, and showPopup sets
            // popupOffset before it is used here.
            if (popup.contains(location.x - popupOffset.x, location.y - popupOffset.y))
                return popupLayer;

            return null;
        }
        return this;
    }



    final void showPopup() {
        JMenu jMenu = (JMenu) NodeFactory.unwrapContainer(getView());
        jMenu.setArmed(true);
        jMenu.setSelected(true);
        // A submenu inside another popup opens beside its item: to the right by the menu's width
        // for left-to-right, or to the left by the popup's width otherwise. A top-level menu opens
        // below, so a menu 20 pixels high gives (0, 20) before conversion to window coordinates.
        int x, y;

        // calculate offset for popup menu relative to menu that features it

        if (jMenu.getParent() instanceof JPopupMenu) {
            // submenu: open beside the menu item
            if (jMenu.getComponentOrientation().isLeftToRight())
                x = jMenu.getWidth();
            else
                x = -jMenu.getPopupMenu().getWidth();
            y = 0;
        } else {
            x = 0;
            y = jMenu.getHeight();
        }

        // convert the offset to designer coordinates
        Point offset = getDesigner().convertToWindow(this, x, y);
        popupOffset = offset;

        // popupShown chooses between updating a popup that is already shown and showing it for the
        // first time; hidePopup clears the flag.
        if (popupShown) {
            popupHost().updatePopup(jMenu.getPopupMenu(), popupOffset.x, popupOffset.y);
        } else {
            popupShown = true;
            popupHost().showPopup(jMenu.getPopupMenu(), popupOffset.x, popupOffset.y);
        }
    }

    final void hidePopup() {
        popupShown = false;

        JMenu menu = (JMenu) NodeFactory.unwrapContainer(getView());
        menu.setArmed(false);
        menu.setSelected(false);
        popupHost().hidePopup(menu.getPopupMenu());
    }

    final void updatePosition() {

        JMenu menu = (JMenu) NodeFactory.unwrapContainer(getView());
        // Uses the same offset rule as showPopup, recomputed from the menu's current size;
        // popupOffset is not changed here.
        Point offset = computeOffset(menu);

        popupHost().movePopup(menu.getPopupMenu(), offset.x, offset.y);
    }


    /**
     * @see #showPopup()
     */
    private Point computeOffset(JMenu jMenu) {
        int x, y;
        if (jMenu.getParent() instanceof JPopupMenu) {
            // submenu: open beside the menu item
            if (jMenu.getComponentOrientation().isLeftToRight())
                x = jMenu.getWidth();
            else
                x = -jMenu.getPopupMenu().getWidth();
            y = 0;
        } else {
            x = 0;
            y = jMenu.getHeight();
        }

        return getDesigner().convertToWindow(this, x, y);
    }

    private PopupHost popupHost() {
        // The designer must be a FormDesignerPanel's (the canvas's popup layer).
        return ((FormDesignerContext) getDesigner()).getPopupHost();
    }


    public boolean isLayoutLocked() {
        return true;
    }


    public boolean needsComponentVariable(FormComponent potential) {
        FormComponent fc = potential;

        // Separators need no field of their own, since their code is a plain addSeparator() call.
        if (fc.getClassName().equals("javax.swing.JPopupMenu$Separator"))
            return false;

        return true;
    }


    public String getAddComponentCode(FormComponent fc, String name) {
        if (fc.getClassName().equals("javax.swing.JPopupMenu$Separator"))
            return "addSeparator()";
        return null;
    }


    @Override
    public LayoutHandler createLayoutEditor() {
        return popupLayer.createLayoutEditor();
    }

    @Override
    public ComponentTraversalBase createIndicator() {
        // Created on first use and reused.
        if (navigator == null)
            navigator = new PopupNavigator();
        return navigator;
    }
}
