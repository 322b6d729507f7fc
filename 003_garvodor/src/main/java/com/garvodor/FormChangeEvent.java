/*
 * Records one change to a form model as a typed event: changeType selects which data fields mean
 * anything. Each init method sets the type and fills only the fields for its kind, leaving the
 * rest null or 0. Both constructors snapshot the model's undo-recording and refactoring flags at
 * creation, so later changes to those flags don't alter the event. Getters expose the data, with
 * typed casts of oldValue and newValue for layout and constraints changes. FormChangeUndoableEdit
 * reads the package-private fields directly, and getUndoableEdit hands out one such edit per event
 * to revert or reapply the change.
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
 * Event object describing a form change event.
 */
public class FormChangeEvent
	extends EventObject
{
	// event types
	public static final int FORM_CHANGED = 1;
	/**
	 * Type codes are not contiguous, and toString and both switches in FormChangeUndoableEdit list
	 * them case by case, so a new type needs a case in each. FORM_CHANGED has no case in the undo
	 * and redo switches, so its edit changes nothing when replayed.
	 */
	public static final int LAYOUT_CHANGED = 5;
	public static final int CONSTRAINTS_CHANGED = 6;
	public static final int COMPONENT_ADDED = 10;
	public static final int COMPONENT_REMOVED = 11;
	public static final int MODEL_PROPERTY_CHANGED = 18;
	public static final int COMPONENT_FIELD_CHANGED = 19;
	public static final int COMPONENT_PROPERTY_CHANGED = 20;
	public static final int AUXILIARY_PROPERTY_CHANGED = 21;
	public static final int LAYOUT_PROPERTY_CHANGED = 22;
	public static final int CONSTRAINTS_PROPERTY_CHANGED = 23;
	public static final int EVENT_ADDED = 30;
	public static final int EVENT_REMOVED = 31;
	public static final int EVENT_FIELD_CHANGED = 32;
	public static final int BINDING_GROUP_ADDED = 40;
	public static final int BINDING_GROUP_REMOVED = 41;
	public static final int BINDING_GROUP_PROPERTY_CHANGED = 42;
	public static final int BINDING_ADDED = 43;
	public static final int BINDING_REMOVED = 44;
	public static final int BINDING_PROPERTY_CHANGED = 45;

	// event data
	int changeType;
	/**
	 * Which of these fields are set depends on changeType. The init method for a type lists what
	 * it fills, and the fields it skips keep null or 0.
	 */
	FormComponent component;
	FormContainer container;
	/**
	 * Position of the component in its container, recorded on add and remove so undo or redo can
	 * insert it back at the same place.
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
	 * Shared by binding groups, where it is the position in the root, and by bindings, where it is
	 * the position in their group; changeType tells which applies.
	 */
	int bindingIndex;
	String propertyName;
	/**
	 * Left at 0 by the field-change kinds, which set propertyName without an index.
	 */
	int propertyIndex;
	/**
	 * For LAYOUT_CHANGED these hold layout managers and for CONSTRAINTS_CHANGED constraints
	 * objects, which the typed getters below cast back. For property and field changes they hold
	 * the plain before and after values.
	 */
	Object oldValue;
	Object newValue;

	/**
	 * Copied from the model in the constructor and final, so they report the state at the moment
	 * the change was made.
	 */
	private final boolean undoRecording;
	/**
	 * Created on the first call of getUndoableEdit and reused afterwards.
	 */
	private FormChangeUndoableEdit undoableEdit;
	private final boolean refactoring;

	/**
	 * Chains to the one-argument constructor first so the model flags are captured, then sets the
	 * type; an init method called later overwrites it.
	 */
	FormChangeEvent( FormModel model, int changeType ) {
		this( model );

		this.changeType = changeType;
	}

	/**
	 * EventObject keeps the model as source, which getModel casts back. changeType stays 0, which
	 * matches no constant, until a caller sets it.
	 */
	FormChangeEvent( FormModel model ) {
		super( model );

		undoRecording = model.isUndoRecording();
		refactoring = model.isRefactoring();
	}

	/**
	 * Only container and the value pair are set: the old and new layouts travel in oldValue and
	 * newValue and are read back through getOldLayout and getNewLayout.
	 */
	void initLayoutChanged( FormContainer container, FormLayoutManager oldLayout,
		FormLayoutManager newLayout )
	{
		changeType = LAYOUT_CHANGED;
		this.container = container;
		this.oldValue = oldLayout;
		this.newValue = newLayout;
	}

	/**
	 * The container is taken from the layout at the time of the call rather than passed in, so the
	 * two match for this kind.
	 */
	void initConstraintsChanged( FormLayoutManager layout, FormComponent component,
		FormLayoutConstraints oldConstraints, FormLayoutConstraints newConstraints )
	{
		changeType = CONSTRAINTS_CHANGED;
		this.component = component;
		this.container = layout.getContainer();
		this.layout = layout;
		this.oldValue = oldConstraints;
		this.newValue = newConstraints;
	}

	/**
	 * The constraints are kept so that redoing this add, or undoing a later removal, can re-insert
	 * with them. Example: an add at index 2 stores 2, and redo calls container.add(component,
	 * constraints, 2).
	 */
	void initComponentAdded( FormComponent component, FormContainer container, int index, FormLayoutConstraints constraints ) {
		changeType = COMPONENT_ADDED;
		this.component = component;
		this.container = container;
		this.componentIndex = index;
		this.constraints = constraints;
	}

	/**
	 * Mirror of initComponentAdded with the same fields; undo re-adds the component at the stored
	 * index with the stored constraints.
	 */
	void initComponentRemoved( FormComponent component, FormContainer container, int index, FormLayoutConstraints constraints ) {
		changeType = COMPONENT_REMOVED;
		this.component = component;
		this.container = container;
		this.componentIndex = index;
		this.constraints = constraints;
	}

	void initModelPropertyChanged( String propertyName, int propertyIndex,
		Object oldValue, Object newValue )
	{
		changeType = MODEL_PROPERTY_CHANGED;
		this.propertyName = propertyName;
		this.propertyIndex = propertyIndex;
		this.oldValue = oldValue;
		this.newValue = newValue;
	}

	void initComponentFieldChanged( FormComponent component, String propertyName,
		Object oldValue, Object newValue )
	{
		changeType = COMPONENT_FIELD_CHANGED;
		this.component = component;
		this.propertyName = propertyName;
		this.oldValue = oldValue;
		this.newValue = newValue;
	}

	void initComponentPropertyChanged( FormComponent component, String propertyName,
		int propertyIndex, Object oldValue, Object newValue )
	{
		changeType = COMPONENT_PROPERTY_CHANGED;
		this.component = component;
		this.propertyName = propertyName;
		this.propertyIndex = propertyIndex;
		this.oldValue = oldValue;
		this.newValue = newValue;
	}

	/**
	 * Same fields as a component property change; only the type sends undo through
	 * component.auxiliary() instead.
	 */
	void initAuxiliaryPropertyChanged( FormComponent component, String propertyName,
		int propertyIndex, Object oldValue, Object newValue )
	{
		changeType = AUXILIARY_PROPERTY_CHANGED;
		this.component = component;
		this.propertyName = propertyName;
		this.propertyIndex = propertyIndex;
		this.oldValue = oldValue;
		this.newValue = newValue;
	}

	void initLayoutPropertyChanged( FormLayoutManager layout, String propertyName,
		int propertyIndex, Object oldValue, Object newValue )
	{
		changeType = LAYOUT_PROPERTY_CHANGED;
		this.container = layout.getContainer();
		this.layout = layout;
		this.propertyName = propertyName;
		this.propertyIndex = propertyIndex;
		this.oldValue = oldValue;
		this.newValue = newValue;
	}

	/**
	 * The component is read from the constraints, so listeners get it without the caller passing
	 * it.
	 */
	void initConstraintsPropertyChanged( FormLayoutConstraints constraints, String propertyName,
		int propertyIndex, Object oldValue, Object newValue )
	{
		changeType = CONSTRAINTS_PROPERTY_CHANGED;
		this.component = constraints.getComponent();
		this.constraints = constraints;
		this.propertyName = propertyName;
		this.propertyIndex = propertyIndex;
		this.oldValue = oldValue;
		this.newValue = newValue;
	}

	/**
	 * eventIndex is where the event sits in the component's event list; undoing a later removal
	 * re-adds it there.
	 */
	void initEventAdded( FormComponent component, FormEvent event, int index ) {
		changeType = EVENT_ADDED;
		this.component = component;
		this.event = event;
		this.eventIndex = index;
	}

	void initEventRemoved( FormComponent component, FormEvent event, int index ) {
		changeType = EVENT_REMOVED;
		this.component = component;
		this.event = event;
		this.eventIndex = index;
	}

	void initEventFieldChanged( FormEvent event, String propertyName,
		Object oldValue, Object newValue )
	{
		changeType = EVENT_FIELD_CHANGED;
		this.event = event;
		this.propertyName = propertyName;
		this.oldValue = oldValue;
		this.newValue = newValue;
	}

	/**
	 * The group's position goes into bindingIndex, the same field that binding add and remove use.
	 */
	void initBindingGroupAdded( FormRoot root, FormBindingGroup bindingGroup, int index ) {
		changeType = BINDING_GROUP_ADDED;
		this.root = root;
		this.bindingGroup = bindingGroup;
		this.bindingIndex = index;
	}

	void initBindingGroupRemoved( FormRoot root, FormBindingGroup bindingGroup, int index ) {
		changeType = BINDING_GROUP_REMOVED;
		this.root = root;
		this.bindingGroup = bindingGroup;
		this.bindingIndex = index;
	}

	void initBindingGroupPropertyChanged( FormBindingGroup bindingGroup, String propertyName,
		int propertyIndex, Object oldValue, Object newValue )
	{
		changeType = BINDING_GROUP_PROPERTY_CHANGED;
		this.bindingGroup = bindingGroup;
		this.propertyName = propertyName;
		this.propertyIndex = propertyIndex;
		this.oldValue = oldValue;
		this.newValue = newValue;
	}

	void initBindingAdded( FormBindingGroup bindingGroup, FormBinding binding, int index ) {
		changeType = BINDING_ADDED;
		this.bindingGroup = bindingGroup;
		this.binding = binding;
		this.bindingIndex = index;
	}

	void initBindingRemoved( FormBindingGroup bindingGroup, FormBinding binding, int index ) {
		changeType = BINDING_REMOVED;
		this.bindingGroup = bindingGroup;
		this.binding = binding;
		this.bindingIndex = index;
	}

	/**
	 * The group is read from the binding, so listeners get both.
	 */
	void initBindingPropertyChanged( FormBinding binding, String propertyName,
		int propertyIndex, Object oldValue, Object newValue )
	{
		changeType = BINDING_PROPERTY_CHANGED;
		this.bindingGroup = binding.getBindingGroup();
		this.binding = binding;
		this.propertyName = propertyName;
		this.propertyIndex = propertyIndex;
		this.oldValue = oldValue;
		this.newValue = newValue;
	}

	/**
	 * Returns whether undo recording of the model was enabled when this
	 * change was created.
	 */
	public boolean isUndoRecording() {
		return undoRecording;
	}

	/**
	 * Lazy and cached, so repeated calls return the same edit. Its base class tracks whether it
	 * has been undone, and a second instance would keep separate state.
	 */
	FormChangeUndoableEdit getUndoableEdit() {
		if( undoableEdit == null )
			undoableEdit = new FormChangeUndoableEdit( this );

		return undoableEdit;
	}

	/**
	 * Determines whether this change is part of a refactoring operation.
	 */
	public boolean isRefactoring() {
		return refactoring;
	}

	public FormModel getModel() {
		return (FormModel) source;
	}

	public int getChangeType() {
		return changeType;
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

	public String getPropertyName() {
		return propertyName;
	}

	/**
	 * Returns the same value as getPropertyName.
	 */
	public String getPropertyKey() {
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
	 * These casts throw ClassCastException when the change type put some other object into
	 * oldValue or newValue. They match the values of LAYOUT_CHANGED and CONSTRAINTS_CHANGED.
	 */
	public FormLayoutManager getOldLayout() {
		return (FormLayoutManager) oldValue;
	}

	public FormLayoutManager getNewLayout() {
		return (FormLayoutManager) newValue;
	}

	public FormLayoutConstraints getOldConstraints() {
		return (FormLayoutConstraints) oldValue;
	}

	public FormLayoutConstraints getNewConstraints() {
		return (FormLayoutConstraints) newValue;
	}

	/**
	 * Builds the type name, a colon, then each field that is non-null or non-zero, e.g.
	 * "COMPONENT_ADDED: component=button1 container=panel1 componentIndex=2". An unknown type
	 * yields just the colon.
	 */
	@Override
	public String toString() {
		StringBuilder buf = new StringBuilder(100);

		switch( changeType ) {
			case FORM_CHANGED: buf.append( "FORM_CHANGED" ); break;
			case LAYOUT_CHANGED: buf.append( "LAYOUT_CHANGED" ); break;
			case CONSTRAINTS_CHANGED: buf.append( "CONSTRAINTS_CHANGED" ); break;
			case COMPONENT_ADDED: buf.append( "COMPONENT_ADDED" ); break;
			case COMPONENT_REMOVED: buf.append( "COMPONENT_REMOVED" ); break;
			case MODEL_PROPERTY_CHANGED: buf.append( "MODEL_PROPERTY_CHANGED" ); break;
			case COMPONENT_FIELD_CHANGED: buf.append( "COMPONENT_FIELD_CHANGED" ); break;
			case COMPONENT_PROPERTY_CHANGED: buf.append( "COMPONENT_PROPERTY_CHANGED" ); break;
			case AUXILIARY_PROPERTY_CHANGED: buf.append( "AUXILIARY_PROPERTY_CHANGED" ); break;
			case LAYOUT_PROPERTY_CHANGED: buf.append( "LAYOUT_PROPERTY_CHANGED" ); break;
			case CONSTRAINTS_PROPERTY_CHANGED: buf.append( "CONSTRAINTS_PROPERTY_CHANGED" ); break;
			case EVENT_ADDED: buf.append( "EVENT_ADDED" ); break;
			case EVENT_REMOVED: buf.append( "EVENT_REMOVED" ); break;
			case EVENT_FIELD_CHANGED: buf.append( "EVENT_FIELD_CHANGED" ); break;
			case BINDING_GROUP_ADDED: buf.append( "BINDING_GROUP_ADDED" ); break;
			case BINDING_GROUP_REMOVED: buf.append( "BINDING_GROUP_REMOVED" ); break;
			case BINDING_GROUP_PROPERTY_CHANGED: buf.append( "BINDING_GROUP_PROPERTY_CHANGED" ); break;
			case BINDING_ADDED: buf.append( "BINDING_ADDED" ); break;
			case BINDING_REMOVED: buf.append( "BINDING_REMOVED" ); break;
			case BINDING_PROPERTY_CHANGED: buf.append( "BINDING_PROPERTY_CHANGED" ); break;
		}

		buf.append( ':' );

		if( component != null )
			buf.append( " component=" ).append( component.getName() );
		if( container != null )
			buf.append( " container=" ).append( container.getName() );
		// An index of 0 is left out like an unset one, so an add at the first position prints no
		// componentIndex.
		if( componentIndex != 0 )
			buf.append( " componentIndex=" ).append( componentIndex );
		if( layout != null )
			buf.append( " layout=" ).append( simpleName( layout.getLayoutClass() ) );
		if( constraints != null )
			buf.append( " constraints=" ).append( simpleName( constraints.getConstraintsClass() ) );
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
	 * Strips the package from the class name, so "java.awt.BorderLayout" gives "BorderLayout".
	 * With no dot, lastIndexOf returns -1 and the whole name is kept; nested classes keep their
	 * "Outer$Inner" form; null gives "null".
	 */
	private static String simpleName( Class<?> cls ) {
		if( cls == null )
			return "null";

		String name = cls.getName();
		return name.substring( name.lastIndexOf( '.' ) + 1 );
	}
}
