package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.beans.PropertyDescriptor;

/**
 * The design-time handler of one container of the form (its layout handler): builds and updates
 * the container's view on the canvas from the model, follows the model's changes, and tells the
 * actions, the component tree and the properties view what the container accepts and which
 * properties its layout adds. {@link FormDesignPane} creates one per container through
 * {@link LayoutFactory}; {@link AbstractFormHandler} is the base of the handlers.
 */
public interface ContainerHandler
{
	//---- view of the container ----

	void setSupport( DesignContext2 support );

	/**
	 * The designer as this handler sees it (the support given by setSupport).
	 */
	DesignContext2 getDesigner();

	/**
	 * Creates the layout manager of the container's view.
	 */
	LayoutNode createLayoutNode( ContainerNode container, FormLayoutManager layout )
		throws IllegalAccessException, InstantiationException;

	void initContainer( ContainerNode container, FormContainer formContainer, LayoutNode layout );

	/** The container's view on the design canvas. */
	ContainerNode getView();

	void addNode( ContainerNode container, ComponentNode child, Object constraints, int index );

	/**
	 * Takes the child's view out of the container's view.
	 */
	void attachNode( ContainerNode container, ComponentNode child );

	/**
	 * Called when the child's view is no longer valid (its parent is invalidated).
	 */
	void removeNode( ComponentNode child );

	void setNodeConstraints( ComponentNode child, Object constraints );
	/**
	 * The layout constraints object that the container's layout holds for the child's view
	 * (the live value of the child's constraints row), or null.
	 */
	Object getConstraintsValue( ComponentNode child );
	void setNodeProperty( ComponentNode child, String name, Object value );

	/**
	 * Converts the form constraints into the layout's constraints object, or returns null to let
	 * the bean accessor build it.
	 */
	Object toConstraints( FormLayoutConstraints constraints );

	/** Called once after a batch of addNode calls. */
	void finishBatch();

	void unbind();
	void release();
	void releaseAll();
	void refreshAll();

	boolean isLayoutSupported();

	//---- model changes ----

	void handleEvent( FormChangeEvent e );
	void handleEvents( FormChangeEvent[] events );
	void prepareUpdate();
	void applyUpdate();

	/**
	 * Brackets several model changes, so that the container is laid out once at the end.
	 */
	void beginUpdate();
	void endUpdate();

	/**
	 * Brackets one change of the container's layout.
	 */
	void beginChange();
	void endChange();

	/**
	 * The layout part of the handler that nests components (see NestAction), or null.
	 */
	default LayoutHandler createLayoutEditor() {
		return null;
	}

	//---- input ----

	FormComponent getComponentAt( Point p );
	void handleKeyPressed( KeyEvent e, FormComponent[] components );
	void handleMousePressed( MouseEvent e );
	ActionGroup getActions( FormComponent[] components, int modifierMask );

	//---- what the container accepts ----

	int getComponentIndex( FormComponent component );
	boolean acceptsClass( Class<?> cls );
	boolean acceptsComponent( FormComponent component );

	/**
	 * The drop location (with the indicator bounds) for inserting the event's components (null:
	 * a new component) at its index, or null if the container refuses the drop there.
	 */
	DropResult resolveInsertTarget( DropEvent e );

	/**
	 * The drop location of a drag over the container on the canvas (the point in the container's
	 * coordinates), or null: no location of its own (a new component is appended).
	 */
	DropResult resolveDropTarget( DragEvent e );

	//---- edits on the canvas (see CanvasEditHandler) ----

	/**
	 * The handler that takes the edit ("create", "move", "resize") over the component in this
	 * container, or null if the container refuses it.
	 */
	ContainerHandler withComponent( EditAction edit, FormComponent component );

	/**
	 * The edit as this handler's edit listener takes it.
	 */
	EditAction adjustDrag( EditAction edit );

	/**
	 * The edit listener of this handler for the edit, or null to take the drop of the handler's
	 * {@link DropFeedbackLayer}.
	 */
	EditListener createDragHandler( EditAction edit );

	/**
	 * Moves (or copies) the components into the container at the index (the component tree's
	 * drop: location before/into/after the component at the drop point); false if refused.
	 */
	boolean moveComponents( FormComponent component, int location, int index, FormComponent[] components, boolean copy );

	/**
	 * The component that is inserted for a pasted one (the Paste action).
	 */
	FormComponent resolveComponent( FormComponent component );

	/**
	 * Inserts pasted components at the index, with their constraints and their bounds in the
	 * form they were copied from (the Paste action).
	 */
	void addComponents( FormComponent[] components, FormLayoutConstraints[] constraints, Rectangle[] bounds, int index );

	/**
	 * Whether copies of the components can be added after them (the Duplicate action).
	 */
	boolean canAppend( FormComponent[] components );
	void appendComponents( FormComponent[] components );

	//---- properties ----

	String getDisplayName();
	String getDetail( FormLayoutManager layout );

	/**
	 * The properties of the container's layout.
	 */
	PropertyDescriptor[] getPropertyDescriptors();
	void setLayoutProperty( String name, Object value );

	/**
	 * The properties that the layout adds to the given children (their constraints).
	 */
	PropertyDescriptor[] getConstraintsPropertyDescriptors( FormComponent[] components );

	/**
	 * The properties that the layout adds to the children of the given containers.
	 */
	BindingHandle[] getChildProperties( FormContainer[] containers );

	/**
	 * The row that edits the layout constraints of the components in the properties view (null:
	 * the rows of getConstraintsPropertyDescriptors).
	 */
	BindingHandle createConstraintsProperty( FormComponent[] components );

	/**
	 * The child rows of the constraints row of the components (null: one row per constraints
	 * property descriptor).
	 */
	BindingHandle[] createConstraintsChildren( FormComponent[] components );

	/**
	 * The text of the constraints; equal texts mean equal constraints (a multi-selection).
	 */
	String describeConstraints( FormLayoutConstraints constraints );

	/**
	 * The class of the constraints that the layout takes (String for named areas or cards), or
	 * null if it has none of its own.
	 */
	Class<?> getTargetClass();

	/**
	 * Whether the container's layout manager is fixed (no layout manager row).
	 */
	boolean isLayoutLocked();

	/**
	 * The keyboard navigation among the container's children (arrow keys, home/end, page
	 * up/down); null for the default one (ComponentTraversalBase.DEFAULT).
	 */
	ComponentTraversalBase createIndicator();

	/**
	 * The cell of the container's own text that the inline text editor edits (e.g. the selected
	 * tab's title); null if the container has none.
	 */
	ValueCell getValueCell();

	/**
	 * Brings the child to the front (its card, its tab, its internal frame) when it is selected.
	 */
	void showComponent(ComponentNode child);

	/**
	 * The handler's own properties of a child component (0), of the container's layout (1) or
	 * of a child's constraints (2); null if none.
	 */
	PropertyDescriptor[] getPropertiesAt( int kind );

	/**
	 * The options panel of the layout, shown when the layout is chosen for a new form or
	 * container ({@link LayoutManagerChooser}), or null if the layout has no options.
	 */
	LayoutSaver createLayoutSaver( FormProject project );
}
