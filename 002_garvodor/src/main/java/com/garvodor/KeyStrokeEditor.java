/*
 * Edits KeyStroke properties as text such as "Menu+Shift+S" and turns them into Java source.
 * parseKeyStroke maps text tokens to modifier masks and a key code, toText renders a stroke back
 * to text, and getJavaInitializationString builds a KeyStroke.getKeyStroke call. All three share
 * the MENU_FLAG bit, which marks the platform menu shortcut key in place of Ctrl or Meta. They
 * also share the lazily built keyNames map from key codes to VK_ constant names.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Locale;
import java.util.StringTokenizer;

import javax.swing.KeyStroke;

public class KeyStrokeEditor
	extends BasePropertyEditor
{
	/**
	 * Set together with the platform menu mask when "Menu" is parsed. Where it is present, Ctrl
	 * and Meta are dropped from output and replaced by the menu shortcut key.
	 */
	private static final int MENU_FLAG = 1 << 12;
	private static final int MENU_MODIFIER_MASK = KeyEvent.CTRL_DOWN_MASK | KeyEvent.META_DOWN_MASK;

	/**
	 * Built once by initKeyNames on first use and shared by all instances; it is null until then.
	 */
	static HashMap<Integer,String> keyNames;

	KeyStroke getKeyStroke() {
		Object value = getValue();
		return (value instanceof KeyStroke) ? (KeyStroke)value : null;
	}

	@Override
	public String getJavaInitializationString() {
		KeyStroke ks = getKeyStroke();
		if( ks == null )
			return "null";

		int keyCode = ks.getKeyCode();
		int modifiers = ks.getModifiers();
		boolean onKeyRelease = ks.isOnKeyRelease();

		// For example Menu+Shift+S with a Java 10 or later target gives
		// "KeyStroke.getKeyStroke(KeyEvent.VK_S,
		// Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx()|KeyEvent.SHIFT_DOWN_MASK)"; older
		// targets get getMenuShortcutKeyMask instead.
		StringBuilder modifierStr = new StringBuilder();

		// menu shortcut key: replace Ctrl/Meta with the platform's menu shortcut key mask
		if( (modifiers & MENU_FLAG) != 0 ) {
			modifiers &= ~MENU_MODIFIER_MASK;
			modifierStr.append( CodeGenOptions.isJava10OrLater( getFillOptions().getFormModel() )
				? "Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx()"
				: "Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()" );
		}

		// Java 8 or later targets get the *_DOWN_MASK names and older ones the legacy *_MASK
		// names. Masks are appended in the order Meta, Ctrl, Alt, Shift, AltGr.
		boolean extended = CodeGenOptions.isJava8OrLater( getFillOptions().getFormModel() );
		appendModifier( modifiers, KeyEvent.META_DOWN_MASK, extended ? "KeyEvent.META_DOWN_MASK" : "KeyEvent.META_MASK", modifierStr );
		appendModifier( modifiers, KeyEvent.CTRL_DOWN_MASK, extended ? "KeyEvent.CTRL_DOWN_MASK" : "KeyEvent.CTRL_MASK", modifierStr );
		appendModifier( modifiers, KeyEvent.ALT_DOWN_MASK, extended ? "KeyEvent.ALT_DOWN_MASK" : "KeyEvent.ALT_MASK", modifierStr );
		appendModifier( modifiers, KeyEvent.SHIFT_DOWN_MASK, extended ? "KeyEvent.SHIFT_DOWN_MASK" : "KeyEvent.SHIFT_MASK", modifierStr );
		appendModifier( modifiers, KeyEvent.ALT_GRAPH_DOWN_MASK, extended ? "KeyEvent.ALT_GRAPH_DOWN_MASK" : "KeyEvent.ALT_GRAPH_MASK", modifierStr );
		// With no modifier at all, the literal 0 becomes the second argument.
		if( modifierStr.length() == 0 )
			modifierStr.append( '0' );

		// find public constant in KeyEvent for key code
		String keyCodeConst = getKeyName( keyCode );
		if( keyCodeConst != null )
			keyCodeConst = "KeyEvent." + keyCodeConst;
		else
			keyCodeConst = Integer.toString( keyCode );

		return "KeyStroke.getKeyStroke(" + keyCodeConst + ", " + modifierStr.toString() +
			(onKeyRelease ? ", true" : "") + ")";
	}

	private void appendModifier(int modifiers, int mask, String name, StringBuilder modifierStr) {
		if( (modifiers & mask) != 0 ) {
			if( modifierStr.length() > 0 )
				modifierStr.append( '|' );
			modifierStr.append( name );
		}
	}

	@Override
	public String[] getValueClassNames() {
		KeyStroke ks = getKeyStroke();
		if( ks == null )
			return null;

		// The menu form references Toolkit in the generated code, so Toolkit's class is listed
		// too.
		if( (ks.getModifiers() & MENU_FLAG) != 0 )
			return new String[] { KeyStroke.class.getName(), KeyEvent.class.getName(), Toolkit.class.getName() };
		else
			return new String[] { KeyStroke.class.getName(), KeyEvent.class.getName() };
	}

	@Override
	public String getAsText() {
		KeyStroke value = getKeyStroke();
		if( value == null )
			return getNullText();
		return toText( value );
	}

	@Override
	public void setAsText(String text) {
		text = text.trim();
		// Text that handleNullText accepts is handled there and never parsed.
		if (handleNullText(text)) return;
		setValue(parseKeyStroke(text));
	}

	/**
	 * Builds text in the order released, Menu, Ctrl, Alt, Shift, Meta, AltGr, then the key name
	 * with its "VK_" prefix cut off, e.g. "Menu+Shift+S" or "F5". A code without a constant is
	 * written as hex, such as "0x1f".
	 */
	static String toText(KeyStroke ks) {
		if( ks == null )
			return "";

		int modifiers = ks.getModifiers();
		int keyCode = ks.getKeyCode();

		StringBuilder buf = new StringBuilder();
		if( ks.isOnKeyRelease() )
			buf.append("released ");
		if( (modifiers & MENU_FLAG) != 0 )
		{
			buf.append( "Menu+" );
			modifiers &= ~MENU_MODIFIER_MASK;
		}
		if( (modifiers & KeyEvent.CTRL_DOWN_MASK) != 0 )
			buf.append( "Ctrl+" );
		if( (modifiers & KeyEvent.ALT_DOWN_MASK) != 0 )
			buf.append( "Alt+" );
		if( (modifiers & KeyEvent.SHIFT_DOWN_MASK) != 0 )
			buf.append( "Shift+" );
		if( (modifiers & KeyEvent.META_DOWN_MASK) != 0 )
			buf.append( "Meta+" );
		if( (modifiers & KeyEvent.ALT_GRAPH_DOWN_MASK) != 0 )
			buf.append( "AltGr+" );

		String s = getKeyName( keyCode );
		if( s != null )
			buf.append( s.substring( 3 ) );
		else
			buf.append("0x").append(Integer.toString( keyCode, 16 ));

		return buf.toString();
	}

	/**
	 * Splits on '+' and matches modifier words case-insensitively. Any other token is taken as the
	 * key, and a later key token replaces an earlier one. Throws IllegalArgumentException for an
	 * unknown token or when no key was given.
	 */
	private KeyStroke parseKeyStroke(String text) {
		int modifiers = 0;
		int keyCode = 0;

		StringTokenizer st = new StringTokenizer(text, "+");
		while(st.hasMoreTokens()) {
			String token = st.nextToken().trim();

			if (token.equalsIgnoreCase( "Menu" ))
			{
				// clear CTRL and META if not needed
				// (e.g. if both CTRL and Menu are specified)
				modifiers = (modifiers & ~MENU_MODIFIER_MASK) |
					(Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx() | MENU_FLAG);
			}
			else if (token.equalsIgnoreCase( "Ctrl" ))
			{
				modifiers |= KeyEvent.CTRL_DOWN_MASK;
			}
			else if (token.equalsIgnoreCase( "Alt" ))
			{
				modifiers |= KeyEvent.ALT_DOWN_MASK;
			}
			else if (token.equalsIgnoreCase( "Shift" ))
			{
				modifiers |= KeyEvent.SHIFT_DOWN_MASK;
			}
			else if (token.equalsIgnoreCase( "Meta" ))
			{
				modifiers |= KeyEvent.META_DOWN_MASK;
			}
			else if (token.equalsIgnoreCase( "AltGr" ))
			{
				modifiers |= KeyEvent.ALT_GRAPH_DOWN_MASK;
			}
			else
			{
				// For example "f5" looks up KeyEvent.VK_F5 by reflection; Locale.ROOT keeps the
				// upper-casing independent of the default locale.
				String keyCodeConst = "VK_" + token.toUpperCase(Locale.ROOT);
				try {
					keyCode = KeyEvent.class.getField(keyCodeConst).getInt(null);
				} catch (Exception ex) {
					try {
						// A token that is not a VK_ name is accepted only as hex with a "0x"
						// prefix, e.g. "0x1f" gives 31. The inner catch turns bad hex digits into
						// the same error.
						if( token.toLowerCase(Locale.ROOT).startsWith("0x"))
							keyCode = Integer.parseInt(token.substring(2), 16);
						else
							throw new IllegalArgumentException(Messages.format(2817, token));
					} catch (NumberFormatException ex2) {
						throw new IllegalArgumentException(Messages.format(2817, token));
					}
				}
			}
		}

		// Zero covers both a missing key token and a key that resolved to 0.
		if( keyCode == 0 )
			throw new IllegalArgumentException(Messages.lookup(2816));

		return KeyStroke.getKeyStroke( keyCode, modifiers );
	}

	private static String getKeyName(int keyCode) {
		initKeyNames();
		return keyNames.get(keyCode);
	}

	static void initKeyNames() {
		if( keyNames != null )
			return;

		keyNames = new HashMap<>();

		// Only public static final VK_ fields are kept. If two constants share a value, the one
		// put last replaces the earlier name.
		for( Field field : KeyEvent.class.getFields() ) {
			int modifiers = field.getModifiers();
			String name = field.getName();
			if( !name.startsWith( "VK_" ) ||
				!Modifier.isStatic( modifiers ) ||
				!Modifier.isFinal( modifiers ) ||
				!Modifier.isPublic( modifiers ) )
				continue;

			try {
				Integer value = (Integer) field.get( name );
				keyNames.put( value, name );
			} catch( IllegalAccessException ex ) {
				// ignore
			}
		}

		// Removing VK_UNDEFINED means code 0 never gets a name, so it is printed as a number.
		keyNames.remove( KeyEvent.VK_UNDEFINED );
	}

	@Override
	public boolean supportsCustomEditor() {
		return true;
	}

	@Override
	public Component getCustomEditor() {
		return new KeyStrokeCustomEditor( this );
	}
}
