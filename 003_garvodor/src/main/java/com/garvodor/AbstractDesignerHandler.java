package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormModel;

import java.awt.Point;

import javax.swing.LookAndFeel;

/**
 * Base class for delegates of the form designer pane.
 * Most methods provide a default implementation that subclasses may override.
 */
public abstract class AbstractDesignerHandler
{
	protected final FormDesignPane formDesigner;

	/**
	 * Handlers call through to the designer pane passed here; most hooks below are empty or
	 * pass-through defaults.
	 */
	public AbstractDesignerHandler( FormDesignPane formDesigner ) {
		this.formDesigner = formDesigner;
	}

	protected void onInit() {
		// do nothing by default
	}

	// ---- context handling ----------------------------------------

	/**
	 * Returns a default implementation of the DesignContext2 interface which
	 * accesses the formDesigner directly.
	 */
	protected DesignContext2 createContext() {
		// A new adapter is created on every call, not cached.
		return new DesignerContextAdapter( formDesigner );
	}

	/**
	 * Returns the editor of the root view.
	 */
	protected abstract ContainerHandler getRootView();

	protected abstract ContainerNode getModel();

	// ---- undo/redo handling --------------------------------------

	protected abstract void onUndo();
	protected abstract void onRedo();

	// ---- component handling --------------------------------------

	protected void processNode( ComponentNode cw ) {}

	/**
	 * The default returns the same node; subclasses may substitute another.
	 */
	protected ComponentNode unwrapNode( ComponentNode cw ) { return cw; }

	/**
	 * By default, edits target the same container node that getModel returns.
	 */
	protected ContainerNode getRootNode() {
		return getModel();
	}

	/**
	 * Defers to the node's own flag.
	 */
	protected boolean isSelectable( ComponentNode cw ) {
		return cw.isVisible();
	}

	protected boolean isAcceptable( ComponentNode cw ) {
		return true;
	}

	/**
	 * Returns null by default; subclasses override it to supply a node.
	 */
	protected ComponentNode createComponentNode( FormComponent component, Object object ) {
		return null;
	}

	protected boolean canEdit() {
		return true;
	}

	protected void setMenuBar(
		ComponentNode renderer,
		ComponentNode src,
		FormComponent target )
	{
	}

	protected ContainerNode wrapContainer( ContainerNode container ) {
		return container;
	}

	protected LayoutNode getLayoutNode( ContainerNode container ) {
		return container.getLayout();
	}

	protected void attachLayout(
		ContainerHandler handler,
		ContainerNode node,
		LayoutNode layoutView )
	{
	}

	protected void releaseNode( ComponentNode cw ) {
	}

	protected abstract void onDispose();

	// ---- drag + drop handling --------------------------------------

	protected boolean isEnabledForDrag() {
		// Drag is off by default, and containsPoint refuses every location by default.
		return false;
	}

	protected ComponentNode wrapRootNode( ComponentNode cw ) {
		return cw;
	}

	protected ComponentNode convertNode( ComponentNode cw ) {
		return cw;
	}

	protected boolean containsPoint( Point location ) {
		return false;
	}

	// ---- selection handling ----------------------------------------

	protected void onSelectionChanged() {
	}

	// ---- form changes handling -------------------------------------

	protected void onModelChanged() {
	}

	protected void changeLookAndFeel( LookAndFeel lafFrom, LookAndFeel lafTo ) {
	}

	// ---- focus handling ----------------------------------------------

	protected void onFocusChanged() {
	}

	// ---- property change handling ---------------------------------------

	protected void renameNode( ComponentNode source, String propertyName ) {
	}

	protected void beginRemove( ComponentNode componentView ) {
	}

	/**
	 * Allows every change by default. convertPropertyValue likewise returns the value unchanged.
	 */
	protected boolean canSetProperty(
		FormComponent component,
		Object target,
		String property,
		Object oldValue,
		Object newValue )
	{
		return true;
	}

	protected Object convertValue(
		Object target,
		String property,
		Object oldValue,
		Object value )
	{
		return value;
	}

	protected void propertyChanged(
		Object target,
		String property,
		Object oldValue,
		Object value )
	{
	}

	// ---- access to the form designer ----

	protected Object getComponentValue( FormComponent component ) {
		return formDesigner.getComponentValue( component );
	}

	protected ComponentNode getBoundsOf( FormComponent component ) {
		return formDesigner.getNode( component );
	}

	protected FormComponent getComponentOf( ComponentNode node ) {
		return formDesigner.findComponent( node );
	}

	/**
	 * Loads the given model into the form designer.
	 *
	 * @param model the new model
	 */
	protected void setModel( FormModel model ) {
		// Replaces the designer's model with the given one.
		formDesigner.loadModel( model );
	}

	protected void commitEdit() {
		// Committing only resets layouts; editing state is toggled separately by beginEdit and
		// endEdit, which should be paired.
		formDesigner.resetLayouts();
	}

	protected void beginEdit() {
		formDesigner.startEditing();
	}

	protected void endEdit() {
		formDesigner.stopEditing();
	}

}
