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
	protected abstract ContainerEditor getRootView();

	protected abstract ContainerNode getModel();

	// ---- undo/redo handling --------------------------------------

	protected abstract void onUndo();
	protected abstract void onRedo();

	// ---- component handling --------------------------------------

	protected void initNode( ComponentNode cw ) {}

	/**
	 * The default returns the same node; subclasses may substitute another.
	 */
	protected ComponentNode resolveNode( ComponentNode cw ) { return cw; }

	/**
	 * By default, edits target the same container node that getModel returns.
	 */
	protected ContainerNode getEditModel() {
		return getModel();
	}

	/**
	 * Defers to the node's own flag.
	 */
	protected boolean isDesignable( ComponentNode cw ) {
		return cw.isDesignable();
	}

	protected boolean canRemove( ComponentNode cw ) {
		return true;
	}

	/**
	 * Returns null by default; subclasses override it to supply a node.
	 */
	protected ComponentNode createNode( FormComponent component, Object object ) {
		return null;
	}

	protected boolean canEdit() {
		return true;
	}

	protected void copyNodeState(
		ComponentNode renderer,
		ComponentNode src,
		FormComponent target )
	{
	}

	protected ContainerNode resolveContainerNode( ContainerNode container ) {
		return container;
	}

	protected LayoutNode getLayoutNode( ContainerNode container ) {
		return container.getLayoutNode();
	}

	protected void containerChanged(
		ContainerEditor editor,
		ContainerNode node,
		LayoutNode layoutView )
	{
	}

	protected void nodeRemoved( ComponentNode cw ) {
	}

	protected abstract void onDispose();

	// ---- drag + drop handling --------------------------------------

	protected boolean isEnabledForDrag() {
		// Drag is off by default, and acceptsDrop refuses every location by default.
		return false;
	}

	protected ComponentNode getDragNode( ComponentNode cw ) {
		return cw;
	}

	protected ComponentNode getDropNode( ComponentNode cw ) {
		return cw;
	}

	protected boolean acceptsDrop( Point location ) {
		return false;
	}

	// ---- selection handling ----------------------------------------

	protected void onSelectionChanged() {
	}

	// ---- form changes handling -------------------------------------

	protected void onModelChanged() {
	}

	protected void lookAndFeelChanged( LookAndFeel lafFrom, LookAndFeel lafTo ) {
	}

	// ---- focus handling ----------------------------------------------

	protected void onFocusChanged() {
	}

	// ---- property change handling ---------------------------------------

	protected void propertyChanged( ComponentNode source, String propertyName ) {
	}

	protected void nodeChanged( ComponentNode componentView ) {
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

	protected Object convertPropertyValue(
		Object target,
		String property,
		Object oldValue,
		Object value )
	{
		return value;
	}

	protected void propertySet(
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
		formDesigner.designer.getDesignArea().startEditing();
	}

	protected void endEdit() {
		formDesigner.designer.getDesignArea().stopEditing();
	}

}
