/*
 * Edits Boolean property values and converts them to display text, to Java source literals and
 * back from text; the primitive flag, set by the subclass, selects plain literals.
 */
package com.garvodor;

public class BooleanEditor
	extends BaseEditor
{
	private final boolean primitive;

	public BooleanEditor()
	{
		this( false );
	}

	protected BooleanEditor( boolean primitive )
	{
		this.primitive = primitive;
	}

	private Boolean getBooleanValue()
	{
		Object value = getValue();
		return (value instanceof Boolean) ? (Boolean) value : null;
	}

	@Override
	public String getJavaInitializationString()
	{
		Boolean v = getBooleanValue();
		if( v == null )
			return "null";

		boolean b = v;
		// Without Java 5 autoboxing a wrapper-typed property needs the Boolean constants;
		// primitive properties and Java 5 or later forms get true or false.
		if( !primitive &&
			!CodeGenOptions.isJava5OrLater( getContext().getFormModel() ) )
		  return (b ? "Boolean.TRUE" : "Boolean.FALSE");

		return (b ? "true" : "false");
	}

	//---- text support --------------------------------------------------------

	@Override
	public String getAsText()
	{
		Boolean v = getBooleanValue();
		if( v == null )
			return getNullDisplayText();

		return (v ? "True" : "False");
	}

	@Override
	public void setAsText( String text )
	{
		if( applyText( text ) )
			return;

		// Boolean.valueOf gives true only for "true" in any letter case, so other text such as
		// "yes" becomes false.
		setValue( Boolean.valueOf( text ) );
	}
}
