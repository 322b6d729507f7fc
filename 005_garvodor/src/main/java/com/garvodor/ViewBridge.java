package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormModel;

import javax.swing.LookAndFeel;

/**
 * Connects a view with the model of a {@link DesignPane}.
 */
public abstract class ViewBridge {
	protected final DesignPane controller;

	public ViewBridge(DesignPane controller) {
		this.controller = controller;
	}

	/**
	 * Hook for subclass setup; it does nothing by default.
	 */
	protected void init() {
	}

	/**
	 * Each call creates a new access object bound to the same pane.
	 */
	protected DesignContext2 createDesignerAccess() {
		return new BaseDesignerContext(controller);
	}

	/**
	 * Provide layout builder.
	 */
	protected abstract ContainerHandler createLayoutBuilder();

	/**
	 * Provide container of view.
	 */
	protected abstract ContainerNode createContainerWrapper();

	protected abstract void onRemove();

	protected abstract void onRefresh();

	protected void onNodeAdded(ComponentNode holder) {
	}

	/**
	 * Provide the view component for the given view.
	 */
	protected ComponentNode mapNode(ComponentNode holder) {
		// By default, the given holder is its own view component.
		return holder;
	}

	/**
	 * Provide container of root presenter.
	 */
	protected ContainerNode getRootWrapper() {
		// By default, each call creates a new wrapper instead of reusing one.
		return createContainerWrapper();
	}

	/**
	 * Provide whether container can move inside the view.
	 */
	protected boolean canMove(ComponentNode holder) {
		// Defers to the holder's own movable flag.
		return holder.isMovable();
	}

	/**
	 * Provide whether view can accept child views.
	 */
	protected boolean acceptsNode(ComponentNode holder) {
		// By default, every view accepts children.
		return true;
	}

	/**
	 * Provide view for model component.
	 */
	protected ComponentNode createNode(FormComponent component, Object view)
	{
		// Returns null unless a subclass supplies views.
		return null;
	}

	/**
	 * Indicates whether view is enabled.
	 */
	protected boolean isEnabled() {
		return true;
	}

	protected void onNodeReplaced(ComponentNode newHolder, ComponentNode oldHolder, FormComponent component) {
	}

	/**
	 * Provide a presenter for the container.
	 */
	protected ContainerNode mapContainer(ContainerNode view) {
		// By default, the container is its own presenter.
		return view;
	}

	/**
	 * Provide a presenter for the layout used in the container.
	 */
	protected PropertyAccessor getContainerLayout(ContainerNode view) {
		return view.getLayoutAccessor();
	}

	protected void onLayoutAdded(ContainerHandler builder,
		ContainerNode container, PropertyAccessor dlm)
	{
	}

	protected void onNodeRemoved(ComponentNode holder) {
	}

	protected abstract void onModelChanged();

	protected void onStart() {
	}

	protected void onStop() {
	}

	protected void onLookAndFeelChanged(LookAndFeel oldLF, LookAndFeel newLF) {
	}

	protected void onNodeNamed(ComponentNode holder, String name) {
	}

	protected void onNodeSelected(ComponentNode holder) {
	}


	// property change handling

	/**
	 * Provide whether a property change should be applied.
	 */
	protected boolean acceptsPropertyChange(FormComponent component,
		Object view, String propertyName, Object oldValue, Object newValue)
	{
		// Every property change is accepted unless overridden.
		return true;
	}

	/**
	 * Map a property change value
	 */
	protected Object mapPropertyValue(Object view,
		String propertyName, Object oldValue, Object newValue)
	{
		// By default, the new value passes through unchanged.
		return newValue;
	}

	protected void onPropertyChanged(Object view,
		String propertyName, Object oldValue, Object newValue)
	{
	}


	/**
	 * Provide the value of the given component.
	 */
	protected Object getComponentValue(FormComponent component) {
		return controller.getComponentValue(component);
	}

	/**
	 * Provide view for model component.
	 */
	protected ComponentNode getNode(FormComponent component) {
		return controller.getView(component);
	}

	/**
	 * Provide model component for view.
	 */
	protected FormComponent getComponent(ComponentNode holder) {
		return controller.findComponent(holder);
	}

	/**
	 * Update the view from the given model.
	 */
	protected void setModel(FormModel model) {
		// Reloads the pane from the given model.
		controller.loadModel(model);
	}

	/**
	 * Flush any pending layouts.
	 */
	protected void flush() {
		// Revalidates the pane's layouts.
		controller.revalidateLayouts();
	}

	/**
	 * Begin and end are forwarded to the design view's undo handling.
	 */
	protected void beginUndo() {
		controller.designContext.getDesignView().beginUndo();
	}

	protected void endUndo() {
		controller.designContext.getDesignView().endUndo();
	}
}
