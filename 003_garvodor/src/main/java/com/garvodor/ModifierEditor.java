/*
 * Edits an int bit mask of java.lang.reflect.Modifier flags as space-separated keywords, and uses
 * that same text as the Java initialization string. It formats through Modifier.toString and opens
 * a ModifierEditorPanel as its custom editor.
 */
package com.garvodor;

import java.awt.Component;
import java.lang.reflect.Modifier;
import java.util.StringTokenizer;

/**
 * Property editor for Java modifiers.
 *
 */
public class ModifierEditor
	extends BaseEditor
{
	@Override
	public String getJavaInitializationString() {
		return getAsText();
	}

	final int getModifierValue() {
		Object value = getValue();
		// Any value that is not an Integer, including null, reads as private.
		if( !(value instanceof Integer) )
			return Modifier.PRIVATE;

		return ((Integer)value).intValue();
	}

	@Override
	public String getAsText() {
		int modifiers = getModifierValue();
		return Modifier.toString( modifiers );
	}

	@Override
	public void setAsText( String text ) {
		int modifiers = 0;

		// Tokens are split on spaces only, and empty text yields 0. Each access keyword clears the
		// other two, so the last one wins: "public private" gives PRIVATE alone.
		StringTokenizer st = new StringTokenizer( text, " " );
		while( st.hasMoreTokens() ) {
			String modifier = st.nextToken();
			switch( modifier ) {
				case "static":
					modifiers |= Modifier.STATIC;
					break;

				case "public":
					modifiers &= ~(Modifier.PROTECTED | Modifier.PRIVATE);
					modifiers |= Modifier.PUBLIC;
					break;

				case "protected":
					modifiers &= ~(Modifier.PUBLIC | Modifier.PRIVATE);
					modifiers |= Modifier.PROTECTED;
					break;

				case "private":
					modifiers &= ~(Modifier.PUBLIC | Modifier.PROTECTED);
					modifiers |= Modifier.PRIVATE;
					break;

				case "final":
					modifiers |= Modifier.FINAL;
					break;

				case "transient":
					modifiers |= Modifier.TRANSIENT;
					break;

				case "volatile":
					modifiers |= Modifier.VOLATILE;
					break;

				default:
					// Any other token, abstract included, throws before setValue, leaving the old
					// value in place.
					throw new IllegalArgumentException( "Unknown modifier: \"" + modifier + "\"" );
			}
		}

		setValue( modifiers );
	}

	@Override
	public Object[] getValues() {
		// Flat triples of name, Integer value and a third entry; "default" maps to 0, meaning no
		// access bit.
		return new Object[] {
			"public",	Integer.valueOf( Modifier.PUBLIC ),		"???",
			"default",	Integer.valueOf( 0 ),					"???",
			"protected",Integer.valueOf( Modifier.PROTECTED ),	"???",
			"private",	Integer.valueOf( Modifier.PRIVATE ),	"???",
		};
	}

	@Override
	public boolean supportsCustomEditor() {
		return true;
	}

	@Override
	public Component getCustomEditor() {
		return new ModifierEditorPanel( this );
	}
}
