/*
 * Adapts a FormPane to ComponentBoundsProvider by forwarding each call either to the pane's
 * designer, a DesignContext read at construction, or to the pane itself. Project, cursor, tooltip,
 * localization and selection calls go through the design context and its design panel. Peer,
 * bounds and coordinate-conversion calls go to the pane. Overloads that take a Point or an
 * ActionContext2 unpack them into coordinates or the source's component wrapper before they
 * delegate.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JViewport;
import javax.swing.SwingUtilities;

public class DesignerContextAdapter implements ComponentBoundsProvider {
   private final FormPane pane;
   private final DesignContext model;

   public DesignerContextAdapter(FormPane pane) {
      this.pane = pane;
      // Read once, so later changes to pane.designer are not seen by this adapter.
      this.model = pane.designer;
   }

   @Override
   public FormProject getElement() {
      return this.model.getProject();
   }

   @Override
   public DesignContext getModel() {
      return this.model;
   }

   @Override
   public FormInputHandler getInputHandler() {
      // The design panel is looked up again on each call rather than cached.
      return this.model.getDesignPanel().getInputHandler();
   }

   @Override
   public void updateCursor(int cursorType) {
      this.model.getDesignPanel().updateCursor(cursorType);
   }

   @Override
   public void setCursor(Cursor cursor) {
      this.model.getDesignPanel().setCursor(cursor);
   }

   @Override
   public void showToolTip(String text, Point location) {
      // The Point is split into x and y for the design panel's int-based method.
      this.model.getDesignPanel().showToolTip(text, location.x, location.y);
   }

   @Override
   public void hideToolTip() {
      this.model.getDesignPanel().hideToolTip();
   }

   @Override
   public String localize(String text) {
      return this.model.getLocalizer().localize(text);
   }

   @Override
   public void selectComponent(FormComponent component) {
      // Wraps the component in a one-element array and makes the same setSelection call, with
      // true, as selectComponents.
      this.model.setSelection(new FormComponent[]{component}, true);
   }

   @Override
   public void selectComponents(FormComponent[] components) {
      this.model.setSelection(components, true);
   }

   @Override
   public ComponentWrapper2 getPeer(FormComponent component) {
      return this.pane.getPeer(component);
   }

   @Override
   public FormComponent findComponent(ComponentWrapper2 wrapper) {
      return this.pane.findComponent(wrapper);
   }

   @Override
   public FormContainer2 getContainerHost(FormContainer container) {
      return this.pane.getContainerHost(container);
   }

   @Override
   public ComponentWrapper2 getPeerWrapper(ComponentWrapper2 wrapper) {
      return this.pane.getPeerWrapper(wrapper);
   }

   @Override
   public Rectangle getBounds(FormComponent component) {
      return this.pane.getBounds(component);
   }

   @Override
   public Rectangle getBoundsOf(ComponentWrapper2 wrapper) {
      return this.pane.getBoundsOf(wrapper);
   }

   @Override
   public Point toRootPoint(ActionContext2 source) {
      // Same as converting point (0, 0) of the source, so the result is where the source's origin
      // lands after conversion.
      return this.toRootPoint(source, 0, 0);
   }

   @Override
   public Point toRootPoint(ActionContext2 source, int x, int y) {
      // Only the source's component wrapper is used for the conversion.
      return this.pane.toRootPoint(source.getComponentWrapper(), x, y);
   }

   @Override
   public Point fromRootPoint(int x, int y, ActionContext2 source) {
      return this.pane.fromRootPoint(x, y, source.getComponentWrapper());
   }

   @Override
   public Point fromRootPoint(Point point, ActionContext2 source) {
      // Unpacks the Point and goes through the int overload, so both forms share one conversion
      // path.
      return this.fromRootPoint(point.x, point.y, source);
   }

   @Override
   public Rectangle toParentBounds(ActionContext2 source, Rectangle bounds) {
      return this.pane.toParentBounds(source.getComponentWrapper(), bounds);
   }

   @Override
   public Rectangle fromRootBounds(Rectangle bounds, ActionContext2 source) {
      return this.pane.fromRootBounds(bounds, source.getComponentWrapper());
   }

   @Override
   public JViewport getViewport() {
      // Finds the nearest enclosing JViewport, or returns null when the pane is not inside one.
      return (JViewport)SwingUtilities.getAncestorOfClass(JViewport.class, this.pane);
   }
}
