/*
 * Describes one change to a form model. It holds an integer type taken from the constants, plus
 * whichever component, container, layout, constraints, event, binding and property fields that
 * kind of change uses. Package code builds the event with a constructor and then calls one
 * recording method, which sets the type and its fields; listeners read them back through the
 * getters. The undo-recording and refactoring flags are copied from the model when the event is
 * created. getCachedEdit lazily builds one FormModelEdit and reuses it for the event.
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
 * An event from a {@code FormModel}.
 */
public class FormModelEvent
	extends EventObject
{
	/**
	 * Type codes returned by getType. The values are not contiguous, and toString names every one
	 * of them. No recording method sets FORM_CHANGED, so it can only come from the two-argument
	 * constructor.
	 */
	public static final int	FORM_CHANGED						= 1;
	public static final int	LAYOUT_CHANGED 				= 5;
	public static final int	CONSTRAINTS_CHANGED 			= 6;
	public static final int	COMPONENT_ADDED 				= 10;
	public static final int	COMPONENT_REMOVED 			= 11;
	public static final int	MODEL_PROPERTY_CHANGED 		= 18;
	public static final int	COMPONENT_FIELD_CHANGED 	= 19;
	public static final int	COMPONENT_PROPERTY_CHANGED = 20;
	public static final int	AUXILIARY_PROPERTY_CHANGED = 21;
	public static final int	LAYOUT_PROPERTY_CHANGED 	= 22;
	public static final int	CONSTRAINTS_PROPERTY_CHANGED = 23;
	public static final int	EVENT_ADDED 					= 30;
	public static final int	EVENT_REMOVED 					= 31;
	public static final int	EVENT_FIELD_CHANGED 			= 32;
	public static final int	BINDING_GROUP_ADDED 			= 40;
	public static final int	BINDING_GROUP_REMOVED 		= 41;
	public static final int	BINDING_GROUP_PROPERTY_CHANGED = 42;
	public static final int	BINDING_ADDED					= 43;
	public static final int	BINDING_REMOVED				= 44;
	public static final int	BINDING_PROPERTY_CHANGED	= 45;

	/**
	 * Each recording method assigns only the fields its kind of change uses. The others keep their
	 * defaults of null or 0, or whatever an earlier call left in them.
	 */
	int eventType;
	FormComponent component;
	FormContainer container;
	/**
	 * componentIndex, eventIndex and bindingIndex stay 0 unless set. toString omits a value of 0,
	 * so an index of 0 is never printed.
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
	 * bindingIndex also holds the group's position for binding-group additions and removals.
	 */
	int bindingIndex;
	String propertyName;
	int propertyIndex;
	/**
	 * oldValue and newValue are shared by every kind of change. They hold layouts for
	 * LAYOUT_CHANGED, constraints for CONSTRAINTS_CHANGED, and plain property values otherwise.
	 */
	Object oldValue;
	Object newValue;

	private final boolean undoRecording;
	private final boolean refactoring;
	private FormModelEdit cachedEdit;

	/**
	 * Suits kinds that need no other fields, such as FORM_CHANGED.
	 */
	FormModelEvent( FormModel model, int eventType ) {
		this( model );

		this.eventType = eventType;
	}

	/**
	 * Leaves eventType at 0 until a recording method runs. Until then toString prints no type
	 * name, only the colon.
	 */
	FormModelEvent( FormModel model ) {
		super( model );

		undoRecording = model.isUndoRecording();
		refactoring = model.isRefactoring();
	}

	/**
	 * The old and new layouts go into oldValue and newValue, and getOldLayout and getNewLayout
	 * cast them back.
	 */
	void layoutChanged( FormContainer container, FormLayoutManager oldLayout, FormLayoutManager newLayout ) {
		eventType = LAYOUT_CHANGED;
		this.container = container;
		oldValue = oldLayout;
		newValue = newLayout;
	}

	void constraintsChanged( FormLayoutManager layout
		, FormComponent component, FormLayoutConstraints oldConstraints, FormLayoutConstraints newConstraints )
	{
		eventType = CONSTRAINTS_CHANGED;
		this.component = component;
		// The container is derived from the layout, so layout must not be null here.
		container = layout.getContainer();
		this.layout = layout;
		oldValue = oldConstraints;
		newValue = newConstraints;
	}

	void componentAdded( FormComponent component, FormContainer container, int index, FormLayoutConstraints constraints ) {
		eventType = COMPONENT_ADDED;
		this.component = component;
		this.container = container;
		componentIndex = index;
		this.constraints = constraints;
	}

	void componentRemoved( FormComponent component, FormContainer container, int index, FormLayoutConstraints constraints ) {
		eventType = COMPONENT_REMOVED;
		this.component = component;
		this.container = container;
		componentIndex = index;
		this.constraints = constraints;
	}

	/**
	 * A model-level change: no component or container is set, only the property name, index and
	 * values.
	 */
	void modelPropertyChanged( String propertyName, int propertyIndex, Object oldValue, Object newValue ) {
		eventType = MODEL_PROPERTY_CHANGED;
		this.propertyName = propertyName;
		this.propertyIndex = propertyIndex;
		this.oldValue = oldValue;
		this.newValue = newValue;
	}

	/**
	 * Unlike componentPropertyChanged, no property index is recorded, so propertyIndex keeps its
	 * earlier value, 0 on a fresh event.
	 */
	void componentFieldChanged( FormComponent component, String propertyName, Object oldValue, Object newValue ) {
		eventType = COMPONENT_FIELD_CHANGED;
		this.component = component;
		this.propertyName = propertyName;
		this.oldValue = oldValue;
		this.newValue = newValue;
	}

	void componentPropertyChanged( FormComponent component, String propertyName, int propertyIndex, Object oldValue, Object newValue ) {
		eventType = COMPONENT_PROPERTY_CHANGED;
		this.component = component;
		this.propertyName = propertyName;
		this.propertyIndex = propertyIndex;
		this.oldValue = oldValue;
		this.newValue = newValue;
	}

	/**
	 * Fills exactly the same fields as componentPropertyChanged; only the type code marks the
	 * change as auxiliary.
	 */
	void auxiliaryPropertyChanged( FormComponent component, String propertyName, int propertyIndex, Object oldValue, Object newValue ) {
		eventType = AUXILIARY_PROPERTY_CHANGED;
		this.component = component;
		this.propertyName = propertyName;
		this.propertyIndex = propertyIndex;
		this.oldValue = oldValue;
		this.newValue = newValue;
	}

	void layoutPropertyChanged( FormLayoutManager layout, String propertyName, int propertyIndex, Object oldValue, Object newValue ) {
		eventType = LAYOUT_PROPERTY_CHANGED;
		// Both the layout and its container are recorded, and the container is taken from
		// layout.getContainer().
		container = layout.getContainer();
		this.layout = layout;
		this.propertyName = propertyName;
		this.propertyIndex = propertyIndex;
		this.oldValue = oldValue;
		this.newValue = newValue;
	}

	void constraintsPropertyChanged( FormLayoutConstraints constraints, String propertyName, int propertyIndex, Object oldValue, Object newValue ) {
		eventType = CONSTRAINTS_PROPERTY_CHANGED;
		// The component is looked up from the constraints rather than passed in.
		component = constraints.getComponent();
		this.constraints = constraints;
		this.propertyName = propertyName;
		this.propertyIndex = propertyIndex;
		this.oldValue = oldValue;
		this.newValue = newValue;
	}

	void eventAdded( FormComponent component, FormEvent event, int index ) {
		eventType = EVENT_ADDED;
		this.component = component;
		this.event = event;
		eventIndex = index;
	}

	void eventRemoved( FormComponent component, FormEvent event, int index ) {
		eventType = EVENT_REMOVED;
		this.component = component;
		this.event = event;
		eventIndex = index;
	}

	/**
	 * Only the event is recorded here; component is not passed, so it stays unset.
	 */
	void eventFieldChanged( FormEvent event, String propertyName, Object oldValue, Object newValue ) {
		eventType = EVENT_FIELD_CHANGED;
		this.event = event;
		this.propertyName = propertyName;
		this.oldValue = oldValue;
		this.newValue = newValue;
	}

	void bindingGroupAdded( FormRoot root, FormBindingGroup bindingGroup, int index ) {
		eventType = BINDING_GROUP_ADDED;
		this.root = root;
		this.bindingGroup = bindingGroup;
		bindingIndex = index;
	}

	void bindingGroupRemoved( FormRoot root, FormBindingGroup bindingGroup, int index ) {
		eventType = BINDING_GROUP_REMOVED;
		this.root = root;
		this.bindingGroup = bindingGroup;
		bindingIndex = index;
	}

	void bindingGroupPropertyChanged( FormBindingGroup bindingGroup, String propertyName, int propertyIndex, Object oldValue, Object newValue ) {
		eventType = BINDING_GROUP_PROPERTY_CHANGED;
		this.bindingGroup = bindingGroup;
		this.propertyName = propertyName;
		this.propertyIndex = propertyIndex;
		this.oldValue = oldValue;
		this.newValue = newValue;
	}

	void bindingAdded( FormBindingGroup bindingGroup, FormBinding binding, int index ) {
		eventType = BINDING_ADDED;
		this.bindingGroup = bindingGroup;
		this.binding = binding;
		bindingIndex = index;
	}

	void bindingRemoved( FormBindingGroup bindingGroup, FormBinding binding, int index ) {
		eventType = BINDING_REMOVED;
		this.bindingGroup = bindingGroup;
		this.binding = binding;
		bindingIndex = index;
	}

	void bindingPropertyChanged( FormBinding binding, String propertyName, int propertyIndex, Object oldValue, Object newValue ) {
		eventType = BINDING_PROPERTY_CHANGED;
		// The group is looked up from the binding, so listeners get both, as they do for
		// bindingAdded.
		bindingGroup = binding.getBindingGroup();
		this.binding = binding;
		this.propertyName = propertyName;
		this.propertyIndex = propertyIndex;
		this.oldValue = oldValue;
		this.newValue = newValue;
	}

	public boolean isUndoRecording() {
		return undoRecording;
	}

	FormModelEdit getCachedEdit() {
		if( cachedEdit == null )
			cachedEdit = new FormModelEdit( this );
		return cachedEdit;
	}

	public boolean isRefactoring() {
		return refactoring;
	}

	public FormModel getModel() {
		// source holds the model that both constructors pass to EventObject.
		return (FormModel) source;
	}

	public int getType() {
		return eventType;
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
	 * getProperty and getPropertyName return the same field.
	 */
	public String getProperty() {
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
	 * These casts fit only LAYOUT_CHANGED and CONSTRAINTS_CHANGED events. For other kinds,
	 * oldValue and newValue may hold other types and the cast throws ClassCastException.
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

	@Override
	public String toString() {
		// Builds a line such as "COMPONENT_ADDED: component=button1 container=panel1
		// componentIndex=2", listing only the fields that are non-null or non-zero.
		StringBuilder buf = new StringBuilder( 100 );

		// A type code outside the constants appends nothing, so the text starts with the colon.
		switch( eventType ) {
			case FORM_CHANGED:					buf.append( "FORM_CHANGED" ); break;
			case LAYOUT_CHANGED:					buf.append( "LAYOUT_CHANGED" ); break;
			case CONSTRAINTS_CHANGED:			buf.append( "CONSTRAINTS_CHANGED" ); break;
			case COMPONENT_ADDED:				buf.append( "COMPONENT_ADDED" ); break;
			case COMPONENT_REMOVED:				buf.append( "COMPONENT_REMOVED" ); break;
			case MODEL_PROPERTY_CHANGED:		buf.append( "MODEL_PROPERTY_CHANGED" ); break;
			case COMPONENT_FIELD_CHANGED:		buf.append( "COMPONENT_FIELD_CHANGED" ); break;
			case COMPONENT_PROPERTY_CHANGED:	buf.append( "COMPONENT_PROPERTY_CHANGED" ); break;
			case AUXILIARY_PROPERTY_CHANGED:	buf.append( "AUXILIARY_PROPERTY_CHANGED" ); break;
			case LAYOUT_PROPERTY_CHANGED:		buf.append( "LAYOUT_PROPERTY_CHANGED" ); break;
			case CONSTRAINTS_PROPERTY_CHANGED:	buf.append( "CONSTRAINTS_PROPERTY_CHANGED" ); break;
			case EVENT_ADDED:						buf.append( "EVENT_ADDED" ); break;
			case EVENT_REMOVED:					buf.append( "EVENT_REMOVED" ); break;
			case EVENT_FIELD_CHANGED:			buf.append( "EVENT_FIELD_CHANGED" ); break;
			case BINDING_GROUP_ADDED:			buf.append( "BINDING_GROUP_ADDED" ); break;
			case BINDING_GROUP_REMOVED:		buf.append( "BINDING_GROUP_REMOVED" ); break;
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

		if( layout != null )
			buf.append( " layout=" ).append( unqualifiedClassName( layout.getLayoutClass() ) );

		if( constraints != null )
			buf.append( " constraints=" ).append( unqualifiedClassName( constraints.getConstraintsClass() ) );

		// Events, roots, groups and bindings are appended through their own toString.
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
	 * Strips the package part. "javax.swing.JPanel" gives "JPanel" and "a.b.Outer$Inner" gives
	 * "Outer$Inner"; a name without a dot is returned whole, and null gives the text "null".
	 */
	private static String unqualifiedClassName( Class<?> clazz ) {
		if( clazz == null )
			return "null";

		String className = clazz.getName();
		int lastDotIndex = className.lastIndexOf( '.' );
		return (lastDotIndex >= 0) ? className.substring( lastDotIndex + 1 ) : className;
	}
}
