/*
 * Converts an Integer modifier bitmask to and from space-separated Java keyword text using
 * java.lang.reflect.Modifier. The same text serves as the Java initialization string, and a custom
 * ModifierEditor is offered for editing.
 */
package com.garvodor;

import java.awt.Component;
import java.lang.reflect.Modifier;
import java.util.StringTokenizer;

/**
 * Editor for modifiers
 */
public class ModifierPropertyEditor
	extends BasePropertyEditor
{
	@Override
	public String getJavaInitializationString() {
		return getAsText();
	}

	int getModifierValue() {
		Object val = getValue();
		if( val instanceof Integer )
			return ((Integer)val).intValue();
		// A null or non-Integer value is shown as private.
		return Modifier.PRIVATE;
	}

	@Override
	public String getAsText() {
		return Modifier.toString( getModifierValue() );
	}

	@Override
	public void setAsText( String text ) {
		// Empty text yields 0, which has no access keyword.
		int modifiers = 0;
		StringTokenizer st = new StringTokenizer( text, " " );
		while( st.hasMoreTokens() ) {
			String token = st.nextToken();
			switch( token ) {
				case "public":
					// The access keywords clear each other, so the last one wins. For example,
					// "public private static" gives PRIVATE|STATIC = 2|8 = 10.
					modifiers = (modifiers & ~(Modifier.PROTECTED|Modifier.PRIVATE)) | Modifier.PUBLIC;
					break;
				case "protected":
					modifiers = (modifiers & ~(Modifier.PUBLIC|Modifier.PRIVATE)) | Modifier.PROTECTED;
					break;
				case "private":
					modifiers = (modifiers & ~(Modifier.PUBLIC|Modifier.PROTECTED)) | Modifier.PRIVATE;
					break;
				case "static":
					modifiers |= Modifier.STATIC;
					break;
				case "final":
					modifiers |= Modifier.FINAL;
					break;
				case "volatile":
					modifiers |= Modifier.VOLATILE;
					break;
				case "transient":
					modifiers |= Modifier.TRANSIENT;
					break;
				default:
					// The exception is thrown before setValue runs, so the stored value stays
					// unchanged.
					throw new IllegalArgumentException( "Unknown modifier: \"" + token + '"' );
			}
		}

		setValue( modifiers );
	}

	@Override
	public Object[] getEnumerationValues() {
		// The entries come in groups of three: a label, its modifier value and a third string. The
		// label "default" maps to 0.
		return new Object[] {
			"public", Modifier.PUBLIC, "???",
			"default", 0, "???",
			"protected", Modifier.PROTECTED, "???",
			"private", Modifier.PRIVATE, "???"
		};
	}

	@Override
	public boolean supportsCustomEditor() {
		return true;
	}

	@Override
	public Component getCustomEditor() {
		return new ModifierEditor( this );
	}
}
