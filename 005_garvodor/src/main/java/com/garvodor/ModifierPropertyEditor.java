/*
 * Edits Java member modifiers held as an Integer bit set. It converts between the bit set and
 * space-separated keyword text using java.lang.reflect.Modifier. It also offers the four access
 * levels as fixed choices, and initialization code is emitted as the keyword text itself.
 */
package com.garvodor;

import java.awt.Component;
import java.lang.reflect.Modifier;
import java.util.StringTokenizer;

/**
 * A property editor for Java member modifiers.
 */
public class ModifierPropertyEditor
	extends BaseEditor
{
	@Override
	public String getJavaInitializationString()
	{
		return getAsText();
	}

	/**
	 * Any non-Integer value, including null, reads as private, so an unset editor shows "private".
	 */
	final int getModifiers()
	{
		Object o = getValue();
		return o instanceof Integer ? (Integer) o : Modifier.PRIVATE;
	}

	@Override
	public String getAsText()
	{
		return Modifier.toString( getModifiers() );
	}

	@Override
	public void setAsText( String text )
	{
		int modifiers = 0;
		// Access keywords replace one another, so "public private" yields private alone. The other
		// keywords accumulate. Empty text gives 0, the package default access.
		for( StringTokenizer st = new StringTokenizer( text, " " ); st.hasMoreTokens(); ) {
			String token = st.nextToken();

			if( token.equals( "public" ) )
				modifiers = (modifiers & ~(Modifier.PRIVATE|Modifier.PROTECTED)) | Modifier.PUBLIC;

			else if( token.equals( "protected" ) )
				modifiers = (modifiers & ~(Modifier.PRIVATE|Modifier.PUBLIC)) | Modifier.PROTECTED;

			else if( token.equals( "private" ) )
				modifiers = (modifiers & ~(Modifier.PUBLIC|Modifier.PROTECTED)) | Modifier.PRIVATE;

			else if( token.equals( "static" ) )
				modifiers |= Modifier.STATIC;

			else if( token.equals( "final" ) )
				modifiers |= Modifier.FINAL;

			else if( token.equals( "transient" ) )
				modifiers |= Modifier.TRANSIENT;

			else if( token.equals( "volatile" ) )
				modifiers |= Modifier.VOLATILE;

			else
				throw new IllegalArgumentException( "Unknown modifier: \"" + token + "\"" );
		}
		setValue( Integer.valueOf( modifiers ) );
	}

	@Override
	public Object[] getValues()
	{
		// Entries come in triples of label, value and a third item; "default" maps to 0, meaning
		// no access bit set.
		return new Object[] {
			"public", Integer.valueOf( Modifier.PUBLIC ), "???",
			"default", Integer.valueOf( 0 ), "???",
			"protected", Integer.valueOf( Modifier.PROTECTED ), "???",
			"private", Integer.valueOf( Modifier.PRIVATE ), "???",
		};
	}

	@Override
	public boolean supportsCustomEditor()
	{
		return true;
	}

	@Override
	public Component getCustomEditor()
	{
		return new ValueUpdateAction( this );
	}
}
