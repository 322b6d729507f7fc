/*
 * Describes one change to a form model, such as a layout swap, a component added or removed, or a
 * property, event or binding change. The constructors capture the model's undo-recording and
 * refactoring flags when the event is created. One of the package-private setters then writes the
 * type code and only the payload fields that change needs. Fields that no setter wrote keep their
 * default null or 0. Listeners read the payload through the public getters, and getUndoEdit
 * creates one ModelEventUndo per event the first time it is called.
 */
package com.garvodor;

import com.garvodor.model.FormBinding;
import com.garvodor.model.FormBindingGroup;
import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormEvent;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormRoot;

import java.util.EventObject;

/**
 * A change in a form model.
 */
@SuppressWarnings("MagicConstant")
public class FormModelEvent
	extends EventObject
{
	// change for form
	public static final int FORM_CHANGED = 1;

	// change for containers
	public static final int LAYOUT_CHANGED = 5;
	public static final int CONSTRAINTS_CHANGED = 6;

	// add/remove component
	public static final int COMPONENT_ADDED = 10;
	public static final int COMPONENT_REMOVED = 11;

	// change of properties
	public static final int MODEL_PROPERTY_CHANGED = 18;
	public static final int COMPONENT_FIELD_CHANGED = 19;
	public static final int COMPONENT_PROPERTY_CHANGED = 20;
	public static final int AUXILIARY_PROPERTY_CHANGED = 21;
	public static final int LAYOUT_PROPERTY_CHANGED = 22;
	public static final int CONSTRAINTS_PROPERTY_CHANGED = 23;

	// add/remove event
	public static final int EVENT_ADDED = 30;
	public static final int EVENT_REMOVED = 31;

	// change of event
	public static final int EVENT_FIELD_CHANGED = 32;

	// add/remove binding group (databinding)
	public static final int BINDING_GROUP_ADDED = 40;
	public static final int BINDING_GROUP_REMOVED = 41;

	// change of binding group
	public static final int BINDING_GROUP_PROPERTY_CHANGED = 42;

	// add/remove binding
	public static final int BINDING_ADDED = 43;
	public static final int BINDING_REMOVED = 44;

	// change of binding
	public static final int BINDING_PROPERTY_CHANGED = 45;

	/**
	 * Package-private payload fields, written by the setters below. Each setter writes only its
	 * own subset, so which fields mean anything depends on type.
	 */
	int type;
	FormComponent component;
	FormContainer container;
	/**
	 * Position of the component inside container, written only by componentAdded and
	 * componentRemoved.
	 */
	int componentIndex;
	FormLayoutManager layout;
	FormLayoutConstraints constraints;
	FormEvent event;
	int eventIndex;
	FormRoot root;
	FormBindingGroup bindingGroup;
	FormBinding binding;
	/**
	 * Shared index slot: the group's position in the root for binding-group add and remove, and
	 * the binding's position in its group for binding add and remove.
	 */
	int bindingIndex;
	String propertyName;
	/**
	 * Holds an index for model and component property changes, and the int key for auxiliary,
	 * layout, constraints, binding-group and binding property changes.
	 */
	int propertyIndex;
	/**
	 * These generic value slots also carry the old and new layout for LAYOUT_CHANGED and the old
	 * and new constraints for CONSTRAINTS_CHANGED, which the typed getters cast back.
	 */
	Object oldValue;
	Object newValue;

	/**
	 * Both flags are final copies taken from the model at construction, so later changes to the
	 * model's modes do not alter an event that already exists.
	 */
	private final boolean undoRecording;
	/**
	 * Starts as null and is created by getUndoEdit on first use.
	 */
	private ModelEventUndo undoEdit;
	private final boolean refactoring;

	/**
	 * Sets the type directly and leaves every payload field at its default.
	 */
	FormModelEvent( FormModel source, int type ) {
		this( source );
		this.type = type;
	}

	/**
	 * Leaves type at 0, which matches no constant, until a setter assigns one.
	 */
	FormModelEvent( FormModel source ) {
		super( source );

		undoRecording = source.isUndoRecording();
		refactoring = source.isRefactoring();
	}

	/**
	 * Writes the layouts only into oldValue and newValue; the layout field stays unset for this
	 * type.
	 */
	void layoutChanged( FormContainer container, FormLayoutManager oldLayout, FormLayoutManager newLayout ) {
		type = LAYOUT_CHANGED;
		this.container = container;
		oldValue = oldLayout;
		newValue = newLayout;
	}

	/**
	 * The container is derived from layout.getContainer(), so a null layout throws
	 * NullPointerException here.
	 */
	void constraintsChanged( FormLayoutManager layout, FormComponent component, FormLayoutConstraints oldConstraints, FormLayoutConstraints newConstraints ) {
		type = CONSTRAINTS_CHANGED;
		this.component = component;
		container = layout.getContainer();
		this.layout = layout;
		oldValue = oldConstraints;
		newValue = newConstraints;
	}

	/**
	 * The constraints go into the constraints field, not into oldValue or newValue, so
	 * getOldConstraints and getNewConstraints return nothing useful for this type.
	 */
	void componentAdded( FormComponent component, FormContainer container, int index, FormLayoutConstraints constraints ) {
		type = COMPONENT_ADDED;
		this.component = component;
		this.container = container;
		componentIndex = index;
		this.constraints = constraints;
	}

	void componentRemoved( FormComponent component, FormContainer container, int index, FormLayoutConstraints constraints ) {
		type = COMPONENT_REMOVED;
		this.component = component;
		this.container = container;
		componentIndex = index;
		this.constraints = constraints;
	}

	/**
	 * A model-level change: no component or container is set.
	 */
	void modelPropertyChanged( String name, int index, Object oldValue, Object newValue ) {
		type = MODEL_PROPERTY_CHANGED;
		propertyName = name;
		propertyIndex = index;
		this.oldValue = oldValue;
		this.newValue = newValue;
	}

	/**
	 * Field changes carry no index, so propertyIndex keeps its current value, 0 on a fresh event.
	 */
	void componentFieldChanged( FormComponent component, String name, Object oldValue, Object newValue ) {
		type = COMPONENT_FIELD_CHANGED;
		this.component = component;
		propertyName = name;
		this.oldValue = oldValue;
		this.newValue = newValue;
	}

	void componentPropertyChanged( FormComponent component, String name, int index, Object oldValue, Object newValue ) {
		type = COMPONENT_PROPERTY_CHANGED;
		this.component = component;
		propertyName = name;
		propertyIndex = index;
		this.oldValue = oldValue;
		this.newValue = newValue;
	}

	/**
	 * The key is stored in propertyIndex and is read back through getPropertyIndex.
	 */
	void auxiliaryPropertyChanged( FormComponent component, String name, int key, Object oldValue, Object newValue ) {
		type = AUXILIARY_PROPERTY_CHANGED;
		this.component = component;
		propertyName = name;
		propertyIndex = key;
		this.oldValue = oldValue;
		this.newValue = newValue;
	}

	/**
	 * The container is taken from the layout, so listeners get both without a lookup.
	 */
	void layoutPropertyChanged( FormLayoutManager layout, String name, int key, Object oldValue, Object newValue ) {
		type = LAYOUT_PROPERTY_CHANGED;
		container = layout.getContainer();
		this.layout = layout;
		propertyName = name;
		propertyIndex = key;
		this.oldValue = oldValue;
		this.newValue = newValue;
	}

	/**
	 * The owning component is derived from constraints.getComponent().
	 */
	void constraintsPropertyChanged( FormLayoutConstraints constraints, String name, int key, Object oldValue, Object newValue ) {
		type = CONSTRAINTS_PROPERTY_CHANGED;
		component = constraints.getComponent();
		this.constraints = constraints;
		propertyName = name;
		propertyIndex = key;
		this.oldValue = oldValue;
		this.newValue = newValue;
	}

	/**
	 * eventIndex is the event's position among the component's events.
	 */
	void eventAdded( FormComponent component, FormEvent event, int index ) {
		type = EVENT_ADDED;
		this.component = component;
		this.event = event;
		eventIndex = index;
	}

	void eventRemoved( FormComponent component, FormEvent event, int index ) {
		type = EVENT_REMOVED;
		this.component = component;
		this.event = event;
		eventIndex = index;
	}

	/**
	 * Only the event is recorded; component stays unset for this type.
	 */
	void eventFieldChanged( FormEvent event, String propertyName, Object oldValue, Object newValue ) {
		type = EVENT_FIELD_CHANGED;
		this.event = event;
		this.propertyName = propertyName;
		this.oldValue = oldValue;
		this.newValue = newValue;
	}

	/**
	 * The index goes into the shared bindingIndex slot.
	 */
	void bindingGroupAdded( FormRoot root, FormBindingGroup bindingGroup, int index ) {
		type = BINDING_GROUP_ADDED;
		this.root = root;
		this.bindingGroup = bindingGroup;
		this.bindingIndex = index;
	}

	void bindingGroupRemoved( FormRoot root, FormBindingGroup bindingGroup, int index ) {
		type = BINDING_GROUP_REMOVED;
		this.root = root;
		this.bindingGroup = bindingGroup;
		this.bindingIndex = index;
	}

	void bindingGroupPropertyChanged( FormBindingGroup bindingGroup, String name, int key, Object oldValue, Object newValue ) {
		type = BINDING_GROUP_PROPERTY_CHANGED;
		this.bindingGroup = bindingGroup;
		this.propertyName = name;
		this.propertyIndex = key;
		this.oldValue = oldValue;
		this.newValue = newValue;
	}

	void bindingAdded( FormBindingGroup bindingGroup, FormBinding binding, int index ) {
		type = BINDING_ADDED;
		this.bindingGroup = bindingGroup;
		this.binding = binding;
		this.bindingIndex = index;
	}

	void bindingRemoved( FormBindingGroup bindingGroup, FormBinding binding, int index ) {
		type = BINDING_REMOVED;
		this.bindingGroup = bindingGroup;
		this.binding = binding;
		this.bindingIndex = index;
	}

	/**
	 * The binding group is derived from the binding, so listeners get both.
	 */
	void bindingPropertyChanged( FormBinding binding, String name, int key, Object oldValue, Object newValue ) {
		type = BINDING_PROPERTY_CHANGED;
		this.bindingGroup = binding.getBindingGroup();
		this.binding = binding;
		this.propertyName = name;
		this.propertyIndex = key;
		this.oldValue = oldValue;
		this.newValue = newValue;
	}

	public boolean isUndoRecording() {
		return undoRecording;
	}

	/**
	 * Lazily creates the undo edit and caches it, so repeated calls return the same ModelEventUndo
	 * for this event.
	 */
	ModelEventUndo getUndoEdit() {
		if( undoEdit == null )
			undoEdit = new ModelEventUndo( this );
		return undoEdit;
	}

	public boolean isRefactoring() {
		return refactoring;
	}

	/**
	 * The cast holds because both constructors accept only a FormModel as the source.
	 */
	public FormModel getModel() {
		return (FormModel) source;
	}

	public int getType() {
		return type;
	}

	public FormComponent getComponent() {
		return component;
	}

	public FormContainer getContainer() {
		return container;
	}

	public int getComponentIndex() {
		return componentIndex;
	}

	public FormLayoutManager getLayout() {
		return layout;
	}

	public FormLayoutConstraints getConstraints() {
		return constraints;
	}

	public FormEvent getEvent() {
		return event;
	}

	public int getEventIndex() {
		return eventIndex;
	}

	public FormRoot getRoot() {
		return root;
	}

	public FormBindingGroup getBindingGroup() {
		return bindingGroup;
	}

	public FormBinding getBinding() {
		return binding;
	}

	public int getBindingIndex() {
		return bindingIndex;
	}

	/**
	 * Returns the same value as getPropertyName.
	 */
	public String getPropertyText() {
		return propertyName;
	}

	public String getPropertyName() {
		return propertyName;
	}

	public int getPropertyIndex() {
		return propertyIndex;
	}

	public Object getOldValue() {
		return oldValue;
	}

	public Object getNewValue() {
		return newValue;
	}

	/**
	 * Meant for LAYOUT_CHANGED. For other types the cast throws ClassCastException if oldValue
	 * holds something other than a layout manager.
	 */
	public FormLayoutManager getOldLayout() {
		return (FormLayoutManager) oldValue;
	}

	public FormLayoutManager getNewLayout() {
		return (FormLayoutManager) newValue;
	}

	/**
	 * Meant for CONSTRAINTS_CHANGED. componentAdded and componentRemoved put their constraints in
	 * the constraints field instead.
	 */
	public FormLayoutConstraints getOldConstraints() {
		return (FormLayoutConstraints) oldValue;
	}

	public FormLayoutConstraints getNewConstraints() {
		return (FormLayoutConstraints) newValue;
	}

	@Override
	public String toString() {
		// Prints the type name, then a colon, then only the non-null and non-zero fields. An event
		// with an unknown type prints just the colon and its fields. An index of 0 is left out, so
		// a component added at index 0 shows no componentIndex.
		StringBuilder buf = new StringBuilder(100);
		switch( type ) {
			case FORM_CHANGED:					buf.append( "FORM_CHANGED" ); break;
			case LAYOUT_CHANGED:				buf.append( "LAYOUT_CHANGED" ); break;
			case CONSTRAINTS_CHANGED:			buf.append( "CONSTRAINTS_CHANGED" ); break;
			case COMPONENT_ADDED:				buf.append( "COMPONENT_ADDED" ); break;
			case COMPONENT_REMOVED:				buf.append( "COMPONENT_REMOVED" ); break;
			case MODEL_PROPERTY_CHANGED:		buf.append( "MODEL_PROPERTY_CHANGED" ); break;
			case COMPONENT_FIELD_CHANGED:		buf.append( "COMPONENT_FIELD_CHANGED" ); break;
			case COMPONENT_PROPERTY_CHANGED:	buf.append( "COMPONENT_PROPERTY_CHANGED" ); break;
			case AUXILIARY_PROPERTY_CHANGED:	buf.append( "AUXILIARY_PROPERTY_CHANGED" ); break;
			case LAYOUT_PROPERTY_CHANGED:		buf.append( "LAYOUT_PROPERTY_CHANGED" ); break;
			case CONSTRAINTS_PROPERTY_CHANGED:	buf.append( "CONSTRAINTS_PROPERTY_CHANGED" ); break;
			case EVENT_ADDED:					buf.append( "EVENT_ADDED" ); break;
			case EVENT_REMOVED:					buf.append( "EVENT_REMOVED" ); break;
			case EVENT_FIELD_CHANGED:			buf.append( "EVENT_FIELD_CHANGED" ); break;
			case BINDING_GROUP_ADDED:			buf.append( "BINDING_GROUP_ADDED" ); break;
			case BINDING_GROUP_REMOVED:			buf.append( "BINDING_GROUP_REMOVED" ); break;
			case BINDING_GROUP_PROPERTY_CHANGED:buf.append( "BINDING_GROUP_PROPERTY_CHANGED" ); break;
			case BINDING_ADDED:					buf.append( "BINDING_ADDED" ); break;
			case BINDING_REMOVED:				buf.append( "BINDING_REMOVED" ); break;
			case BINDING_PROPERTY_CHANGED:		buf.append( "BINDING_PROPERTY_CHANGED" ); break;
		}
		buf.append( ':' );
		if( component != null )
			buf.append( " component=" ).append( component.getName() );
		if( container != null )
			buf.append( " container=" ).append( container.getName() );
		if( componentIndex != 0 )
			buf.append( " componentIndex=" ).append( componentIndex );
		// Layouts and constraints are shown by simple class name, not by their toString.
		if( layout != null )
			buf.append( " layout=" ).append( unqualifiedClassName( layout.getLayoutClass() ) );
		if( constraints != null )
			buf.append( " constraints=" ).append( unqualifiedClassName( constraints.getConstraintsClass() ) );
		if( event != null )
			buf.append( " event=" ).append( event );
		if( eventIndex != 0 )
			buf.append( " eventIndex=" ).append( eventIndex );
		if( root != null )
			buf.append( " root=" ).append( root );
		if( bindingGroup != null )
			buf.append( " bindingGroup=" ).append( bindingGroup );
		if( binding != null )
			buf.append( " binding=" ).append( binding );
		if( bindingIndex != 0 )
			buf.append( " bindingIndex=" ).append( bindingIndex );
		if( propertyName != null )
			buf.append( " propertyName=" ).append( propertyName );
		if( oldValue != null )
			buf.append( " oldValue=" ).append( oldValue );
		if( newValue != null )
			buf.append( " newValue=" ).append( newValue );
		return buf.toString();
	}

	/**
	 * Strips the package prefix. For example, "java.awt.BorderLayout" becomes "BorderLayout". With
	 * no dot, lastIndexOf returns -1 and the substring starts at 0, so the whole name is kept.
	 * Nested classes keep their "$" part.
	 */
	private static String unqualifiedClassName( Class<?> cls ) {
		if( cls == null )
			return "null";

		String name = cls.getName();
		return name.substring( name.lastIndexOf( '.' ) + 1 );
	}
}
