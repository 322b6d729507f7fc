/*
 * Property editor for KeyStroke values: it writes them as Java source, formats them as text such
 * as Ctrl+Shift+A, and parses that text back. A marker bit flags strokes built with the platform
 * menu shortcut key. Formatting and code generation print that bit as Menu or as a
 * getMenuShortcutKeyMask call, and drop the Ctrl and Meta bits it covers. Key names come from a
 * static map of the KeyEvent VK_ constants, built on first use.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.StringTokenizer;

import javax.swing.KeyStroke;

/**
 * Property editor for KeyStrokes.
 *
 */
public class KeyStrokeEditor
	extends BaseEditor
{
	/**
	 * The marker bit is set only by parsing a Menu token. MENU_CLEAR_MASK lists the bits the menu
	 * shortcut mask may add, so they are removed before plain modifiers are printed.
	 */
	private static final int MENU_MODIFIER_BIT = 1 << 12;
	private static final int MENU_CLEAR_MASK =
		InputEvent.CTRL_MASK | InputEvent.META_MASK;

	final KeyStroke currentKeyStroke() {
		Object value = getValue();
		return (value instanceof KeyStroke) ? (KeyStroke) value : null;
	}

	@Override
	public String getJavaInitializationString() {
		KeyStroke keyStroke = currentKeyStroke();
		if( keyStroke == null )
			return "null";

		// get key code and modifiers
		int keyCode = keyStroke.getKeyCode();
		int modifiers = keyStroke.getModifiers();
		boolean onKeyRelease = keyStroke.isOnKeyRelease();

		StringBuilder modifiersStr = new StringBuilder();

		// encode menu shortcut
		if( (modifiers & MENU_MODIFIER_BIT) != 0 ) {
			// Ctrl and Meta are cleared so the shortcut mask is not also written out as an
			// explicit modifier.
			modifiers = (modifiers & ~MENU_CLEAR_MASK);
			modifiersStr.append( "Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()" );
		}

		// encode normal modifiers
		appendModifier( modifiers, InputEvent.META_MASK, "KeyEvent.META_MASK", modifiersStr );
		appendModifier( modifiers, InputEvent.CTRL_MASK, "KeyEvent.CTRL_MASK", modifiersStr );
		appendModifier( modifiers, InputEvent.ALT_MASK, "KeyEvent.ALT_MASK", modifiersStr );
		appendModifier( modifiers, InputEvent.SHIFT_MASK, "KeyEvent.SHIFT_MASK", modifiersStr );
		appendModifier( modifiers, InputEvent.ALT_GRAPH_MASK, "KeyEvent.ALT_GRAPH_MASK", modifiersStr );

		// With no modifiers the argument is a literal 0, e.g.
		// KeyStroke.getKeyStroke(KeyEvent.VK_A, 0).
		if( modifiersStr.length() == 0 )
			modifiersStr.append( '0' );

		// get key name
		String keyName = keyNameForCode( keyCode );

		// A key code without a VK_ name is written as its decimal number, and a third argument
		// true is added only for release strokes.
		return "KeyStroke.getKeyStroke(" +
			((keyName != null) ? ("KeyEvent." + keyName) : Integer.toString( keyCode )) + ", " +
			modifiersStr.toString() + (onKeyRelease ? ", true" : "") +
			")";
	}

	private void appendModifier( int modifiers, int bit, String modifierStr, StringBuilder builder ) {
		if( (modifiers & bit) != 0 ) {
			if( builder.length() > 0 )
				builder.append( '|' );
			builder.append( modifierStr );
		}
	}

	@Override
	public String[] getNames() {
		KeyStroke keyStroke = currentKeyStroke();
		if( keyStroke == null )
			return null;

		int modifiers = keyStroke.getModifiers();
		// Toolkit is listed only when the menu bit is set, because only then does the generated
		// code call Toolkit.
		return ((modifiers & MENU_MODIFIER_BIT) != 0)
			? new String[] { KeyStroke.class.getName(),
							 KeyEvent.class.getName(),
							 Toolkit.class.getName() }
			: new String[] { KeyStroke.class.getName(),
							 KeyEvent.class.getName() };
	}

	@Override
	public String getAsText() {
		KeyStroke value = currentKeyStroke();
		if( value == null )
			return nullDisplayText();
		return formatKeyStroke( value );
	}

	@Override
	public void setAsText( String text ) {
		text = text.trim();
		if( isEmptyText( text ) )
			return;

		KeyStroke keyStroke = parseKeyStroke( text );
		setValue( keyStroke );
	}


	/**
	 * Modifiers print in a fixed order after an optional released prefix; a release stroke with
	 * the menu bit and Shift on key VK_S gives released Menu+Shift+S.
	 */
	static String formatKeyStroke( KeyStroke keyStroke ) {
		if( keyStroke == null )
			return "";

		// get modifiers and key code
		int modifiers = keyStroke.getModifiers();
		int keyCode = keyStroke.getKeyCode();

		StringBuilder text = new StringBuilder();
		if( keyStroke.isOnKeyRelease() )
			text.append( "released " );

		// format menu shortcut
		if( (modifiers & MENU_MODIFIER_BIT) != 0 ) {
			text.append( "Menu+" );
			modifiers = (modifiers & ~MENU_CLEAR_MASK);
		}

		if( (modifiers & InputEvent.CTRL_MASK) != 0 )
			text.append( "Ctrl+" );
		if( (modifiers & InputEvent.ALT_MASK) != 0 )
			text.append( "Alt+" );
		if( (modifiers & InputEvent.SHIFT_MASK) != 0 )
			text.append( "Shift+" );
		if( (modifiers & InputEvent.META_MASK) != 0 )
			text.append( "Meta+" );
		if( (modifiers & InputEvent.ALT_GRAPH_MASK) != 0 )
			text.append( "AltGr+" );

		String keyName = keyNameForCode( keyCode );
		if( keyName != null )
			text.append( keyName.substring( 3 ) ); // remove "VK_"
		else {
			// Codes with no VK_ name print in hexadecimal, e.g. 300 becomes 0x12c.
			text.append( "0x" );
			text.append( Integer.toString( keyCode, 16 ) );
		}

		return text.toString();
	}

	/**
	 * Tokens are split on + and matched case-insensitively. Modifiers accumulate by OR, and a
	 * later key token overwrites an earlier one.
	 */
	private KeyStroke parseKeyStroke( String text ) {
		int modifiers = 0;
		int keyCode = 0;

		// split keystroke into sub-strings
		StringTokenizer st = new StringTokenizer( text, "+" );
		while( st.hasMoreTokens() ) {
			String name = st.nextToken().trim();

			// A Menu token clears Ctrl and Meta, then sets the marker bit and the toolkit's
			// shortcut mask.
			if( name.equalsIgnoreCase( "Menu" ) )
				modifiers = ((modifiers & ~MENU_CLEAR_MASK)
						| MENU_MODIFIER_BIT
						| Toolkit.getDefaultToolkit().getMenuShortcutKeyMask());
			else if( name.equalsIgnoreCase( "Ctrl" ) )
				modifiers |= InputEvent.CTRL_MASK;
			else if( name.equalsIgnoreCase( "Alt" ) )
				modifiers |= InputEvent.ALT_MASK;
			else if( name.equalsIgnoreCase( "Shift" ) )
				modifiers |= InputEvent.SHIFT_MASK;
			else if( name.equalsIgnoreCase( "Meta" ) )
				modifiers |= InputEvent.META_MASK;
			else if( name.equalsIgnoreCase( "AltGr" ) )
				modifiers |= InputEvent.ALT_GRAPH_MASK;
			else {
				// A key token maps to the KeyEvent field VK_ plus its upper-case form, so a and A
				// both find VK_A. If no such field exists, a 0x prefix is read as hex, e.g. 0x12c
				// gives 300; anything else throws IllegalArgumentException.
				String keyName = "VK_" + name.toUpperCase();
				try {
					// find key code for name
					Field field = KeyEvent.class.getField( keyName );

					keyCode = field.getInt( null );
				} catch( Exception ex ) {
					try {
						if( name.toLowerCase().startsWith( "0x" ) )
							keyCode = Integer.parseInt( name.substring( 2 ), 16 );
						else
							throw new IllegalArgumentException( Messages.format( 2817, name ) );
					} catch( NumberFormatException ex2 ) {
						throw new IllegalArgumentException( Messages.format( 2817, name ) );
					}
				}
			}
		}

		// Text made only of modifiers, or a hex code of 0, leaves keyCode at 0 and is rejected.
		if( keyCode == 0 )
			throw new IllegalArgumentException( Messages.lookup( 2816 ) );

		return KeyStroke.getKeyStroke( keyCode, modifiers );
	}

	static HashMap<Integer,String> keyNamesByCode;

	private static String keyNameForCode( int keyCode ) {
		// init map from keycode to key name
		initKeyNames();

		return keyNamesByCode.get( keyCode );
	}

	/**
	 * The map is not rebuilt once filled. Each public static final VK_ field maps from its value
	 * to its name, and when two constants share a value the one read later wins.
	 */
	static void initKeyNames() {
		// already done ?
		if( keyNamesByCode != null )
			return;

		keyNamesByCode = new HashMap<Integer,String>();
		// add all key names
		for( Field field : KeyEvent.class.getFields() ) {
			int modifiers = field.getModifiers();
			String name = field.getName();
			if( !name.startsWith( "VK_" ) )
				continue;
			if( !Modifier.isStatic( modifiers )
				|| !Modifier.isFinal( modifiers )
				|| !Modifier.isPublic( modifiers ) )
				continue;

			try {
				// The argument is ignored because the field is static; the int value is boxed to
				// Integer.
				Integer keyCode = (Integer) field.get( name );
				keyNamesByCode.put( keyCode, name );
			} catch( IllegalAccessException ex ) {
			}
		}
		// remove the undefined key code
		keyNamesByCode.remove( Integer.valueOf( KeyEvent.VK_UNDEFINED ) );
	}


	@Override
	public boolean supportsCustomEditor() {
		return true;
	}

	@Override
	public Component getCustomEditor() {
		return new KeyStrokeEditor2( this );
	}
}
