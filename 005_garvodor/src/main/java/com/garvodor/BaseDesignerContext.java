/*
 * Implements DesignContext2 as a thin forwarder. Designer-level requests (project, status bar,
 * mode, cursor, tool tips, strings, selection) go to the pane's DesignContext. View lookups and
 * coordinate conversions go to the DesignPane itself. Conversion methods take a ContainerHandler
 * and pass on its container view. No state is kept beyond the two references set at construction.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JViewport;
import javax.swing.SwingUtilities;

public class BaseDesignerContext implements DesignContext2 {
	private final DesignPane controller;
	private final DesignContext designer;

	public BaseDesignerContext(DesignPane controller) {
		this.controller = controller;
		// designContext is read once here, so a later replacement on the pane is not seen by this
		// object.
		this.designer = controller.designContext;
	}

	@Override
	public FormProject getDesignContext() {
		return designer.getDesignContext();
	}

	@Override
	public DesignContext getDesigner() {
		return designer;
	}

	@Override
	public StatusBar2 getStatusBar() {
		return designer.getDesignView().getStatusBar();
	}

	@Override
	public void setMode(int options) {
		designer.getDesignView().setMode(options);
	}

	@Override
	public void setCursor(Cursor cursor) {
		designer.getDesignView().setCursor(cursor);
	}

	@Override
	public void showToolTip(String text, Point tip) {
		designer.getDesignView().showToolTip(text, tip.x, tip.y);
	}

	@Override
	public void hideToolTip() {
		designer.getDesignView().hideToolTip();
	}

	@Override
	public String getString(String key) {
		return designer.getStrings().getString(key);
	}

	@Override
	public void select(FormComponent component) {
		// A single component is wrapped in an array and selected through the same call as the
		// array overload.
		designer.select(new FormComponent[] { component }, true);
	}

	@Override
	public void select(FormComponent[] components) {
		designer.select(components, true);
	}

	@Override
	public ComponentNode getView(FormComponent component) {
		return controller.getView(component);
	}

	@Override
	public FormComponent findComponent(ComponentNode holder) {
		return controller.findComponent(holder);
	}

	@Override
	public ContainerNode getContainerView(FormContainer container) {
		return controller.getContainerView(container);
	}

	@Override
	public Rectangle getComponentBounds(FormComponent component) {
		return controller.getComponentBounds(component);
	}

	@Override
	public Rectangle getViewBounds(ComponentNode holder) {
		return controller.getViewBounds(holder);
	}

	/**
	 * Converts the point 0,0 of the handler's container view, giving that view's position in
	 * window coordinates.
	 */
	@Override
	public Point toWindowPoint(ContainerHandler sourceLayout) {
		return toWindowPoint(sourceLayout, 0, 0);
	}

	@Override
	public Point toWindowPoint(ContainerHandler sourceLayout, int x, int y) {
		return controller.toWindowPoint(sourceLayout.getContainerView(), x, y);
	}

	@Override
	public Point toViewPoint(int x, int y, ContainerHandler targetLayout) {
		return controller.toViewPoint(x, y, targetLayout.getContainerView());
	}

	@Override
	public Point toViewPoint(Point point, ContainerHandler targetLayout) {
		// Unpacks the point and uses the int overload.
		return toViewPoint(point.x, point.y, targetLayout);
	}

	@Override
	public Rectangle toWindowBounds(ContainerHandler sourceLayout, Rectangle bounds) {
		return controller.toWindowBounds(sourceLayout.getContainerView(), bounds);
	}

	@Override
	public Rectangle toViewBounds(Rectangle bounds, ContainerHandler targetLayout) {
		return controller.toViewBounds(bounds, targetLayout.getContainerView());
	}

	/**
	 * SwingUtilities returns null when the pane has no JViewport ancestor, so this returns null
	 * when the pane is not inside a viewport.
	 */
	@Override
	public JViewport getViewport() {
		return (JViewport) SwingUtilities.getAncestorOfClass(
			JViewport.class,
			controller);
	}
}
