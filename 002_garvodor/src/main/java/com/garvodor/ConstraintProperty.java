package com.garvodor;

import com.garvodor.model.FormComponent;

/**
 * A property inside MigLayout constraints: one value (alignment, flow, insets, ...) of the
 * layout constraints (LC) of a container or of the component constraints (CC) of a child.
 *
 * <p>The property edits either a constraints object directly ({@link #setTarget}, used by the
 * layout options panels) or the constraints of the selected components ({@link #setComponents},
 * used by the properties table). Subclasses read and write the value inside the constraints
 * ({@link #readValue}, {@link #writeValue}) and get and store the constraints of a component
 * ({@link #getBeanValue}, {@link #setBeanValue}).
 *
 * @param <C> the constraints (LC or CC)
 * @param <T> the component that holds the constraints (FormContainer or FormComponent)
 * @param <V> the value
 */
abstract class ConstraintProperty<C, T, V>
	extends AbstractNamedItem
{
	private final String helpText;
	private final Object[] tags;
	private final String[] tagNames;

	private C target;
	private FormComponent[] components;

	ConstraintProperty( String name, String displayName, Class<?> valueType, String helpText,
		Object[] tags, String[] tagNames )
	{
		super( name, displayName, valueType );
		this.helpText = helpText;
		this.tags = tags;
		this.tagNames = tagNames;
	}

	//---- targets ------------------------------------------------------------

	/**
	 * Edits the given constraints object itself.
	 */
	void setTarget( C constraints ) {
		target = constraints;
		components = null;
	}

	/**
	 * Edits the constraints of the given components (containers for layout constraints).
	 */
	void setComponents( FormComponent[] components ) {
		this.components = components;
		target = null;
	}

	//---- value --------------------------------------------------------------

	/**
	 * The value in the target constraints, or in the constraints of the first component.
	 */
	@Override
	@SuppressWarnings( "unchecked" )
	public Object getValue() {
		if( target != null )
			return readValue( target, null );
		if( components == null || components.length == 0 )
			return null;

		T component = (T) components[0];
		return readValue( getBeanValue( component, false ), component );
	}

	/**
	 * Writes the value into the target constraints, or into a fresh copy of the constraints of
	 * each component, which is then stored in the component.
	 */
	@Override
	@SuppressWarnings( "unchecked" )
	public void setValue( Object value ) {
		if( target != null ) {
			writeValue( target, (V) value );
			return;
		}
		if( components == null )
			return;

		for( FormComponent c : components ) {
			T component = (T) c;
			C constraints = getBeanValue( component, true );
			writeValue( constraints, (V) value );
			setBeanValue( component, constraints );
		}
	}

	/**
	 * Whether the value is set explicitly in the constraints of the first component (or in the
	 * target constraints).
	 */
	@Override
	@SuppressWarnings( "unchecked" )
	public boolean isForceValue() {
		if( target != null )
			return isValueSet( target, null );
		if( components == null || components.length == 0 )
			return false;

		T component = (T) components[0];
		return isValueSet( getBeanValue( component, false ), component );
	}

	@Override
	public boolean isModified() {
		return !isReadOnly();
	}

	public boolean isReadOnly() {
		return false;
	}

	@Override
	public String getDisplayName() {
		return helpText;
	}

	/**
	 * The values that can be chosen, or null.
	 */
	@Override
	public Object[] getOptionValues() {
		return tags;
	}

	/**
	 * The display names of the values that can be chosen, or null.
	 */
	String[] getTagLabels() {
		return tagNames;
	}

	//---- hooks --------------------------------------------------------------

	/**
	 * Reads the value from the constraints; the component is null when a constraints object is
	 * edited directly.
	 */
	protected abstract V readValue( C constraints, T component );

	protected abstract void writeValue( C constraints, V value );

	/**
	 * Whether the value is set explicitly in the constraints.
	 */
	protected boolean isValueSet( C constraints, T component ) {
		return readValue( constraints, component ) != null;
	}

	/**
	 * The constraints of the component: the shared parsed constraints to read, or (parse is true)
	 * a fresh copy to modify and store with {@link #setBeanValue}.
	 */
	protected abstract C getBeanValue( T component, boolean parse );

	protected abstract void setBeanValue( T component, C constraints );
}
