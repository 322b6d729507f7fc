package com.garvodor;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.prefs.BackingStoreException;
import java.util.prefs.PreferenceChangeListener;
import java.util.prefs.Preferences;

/**
 * Static utility methods for Preferences.
 */
public class PreferencesUtils
{
	/**
	 * Store the given string in the preferences, if the string has a different value
	 * than the specified default value. Otherwise remove the key from the preferences.
	 */
	public static void putStringOrRemove(Preferences prefs, String key, String value, String defaultValue) {
		// The reference check lets a null value with a null default remove the key. Otherwise
		// value must be non-null. Storing only non-defaults keeps the node small.
		if(value == defaultValue ||
			value.equals(defaultValue))
		{
			prefs.remove(key);
		} else
			prefs.put(key, value);
	}

	/**
	 * Store the given integer in the preferences, if the integer has a different value
	 * than the specified default value. Otherwise remove the key from the preferences.
	 */
	public static void putIntOrRemove(Preferences prefs, String key, int value, int defaultValue) {
		if(value != defaultValue)
			prefs.putInt(key, value);
		else
			prefs.remove(key);
	}

	/**
	 * Store the given long integer in the preferences, if the long integer has a
	 * different value than the specified default value. Otherwise remove the key from the
	 * preferences.
	 */
	public static void putLongOrRemove(Preferences prefs, String key, long value, long defaultValue) {
		if(value != defaultValue)
			prefs.putLong(key, value);
		else
			prefs.remove(key);
	}

	/**
	 * Store the given boolean in the preferences, if the boolean has a different value
	 * than the specified default value. Otherwise remove the key from the preferences.
	 */
	public static void putBooleanOrRemove(Preferences prefs, String key, boolean value, boolean defaultValue) {
		if(value != defaultValue)
			prefs.putBoolean(key, value);
		else
			prefs.remove(key);
	}

	/**
	 * Gets the first character of the preference value for the specified key.
	 * Returns the default value, if the preference value is not set or the string is empty.
	 *
	 * @param prefs
	 *            the root Preferences node
	 * @param key
	 *            key whose associated value is to be returned
	 * @param defaultValue
	 *            default value to return, if the preference value is not set or
	 *            the string is empty.
	 * @return the first character of the preference value for the specified key
	 *            or the default value.
	 */
	public static char getChar(Preferences prefs, String key, char defaultValue) {
		// An empty stored string counts as unset. Only the first character is used.
		String s = prefs.get(key, null);
		return (s != null && s.length() > 0) ? s.charAt(0) : defaultValue;
	}

	/**
	 * Stores the specified character as string in the preferences,
	 * if the character has a different value
	 * than the specified default value and is not NUL.
	 * Otherwise remove the key from the preferences.
	 *
	 * @param prefs
	 *            the root Preferences node
	 * @param key
	 *            key with which the string form of value is to be associated
	 * @param value
	 *            the character value whose string form is to be associated
	 *            with key in this Preferences node
	 * @param defaultValue
	 *            default value; store value in the preferences only if different
	 *            from this default value
	 */
	public static void putCharOrRemove(Preferences prefs, String key, char value, char defaultValue) {
		// NUL is never stored; it removes the key instead, so reading back yields the caller's
		// default.
		if(value != defaultValue && value != '\0')
			prefs.put(key, new String(new char[] { value }));
		else
			prefs.remove(key);
	}


	/**
	 * Gets the preference value for the specified key as enum specified
	 * by its ordinal.
	 *
	 * @param prefs
	 *            the root Preferences node
	 * @param key
	 *            key whose associated enum is to be returned
	 * @param defaultValue
	 *            default value to return, if the value in the preferences
	 *            does not refer to a valid enum ordinal
	 * @return the preference value for the specified key as enum specified
	 *            by its ordinal number, or the default value.
	 */
	@SuppressWarnings("unchecked")
	public static <T extends Enum<T>> T getEnumByOrdinal(Preferences prefs, String key, T defaultValue) {
		// -1 marks a missing key. Any stored negative number also returns the default.
		int ordinal = prefs.getInt(key, -1);
		if(ordinal < 0)
			return defaultValue;

		// defaultValue must be non-null. getDeclaringClass still finds the constants when a
		// constant has its own class body.
		T[] values = (T[]) defaultValue.getDeclaringClass().getEnumConstants();
		if(values == null)
			return defaultValue;

		// assume that ordinal==index is true
		if(ordinal < values.length && values[ordinal].ordinal() == ordinal)
			return values[ordinal];

		// do linear search if ordinal==index assumption is not true
		for(T o : values) {
			if(o.ordinal() == ordinal)
				return o;
		}

		return defaultValue;
	}

	/**
	 * Store the given enum value in the preferences (as ordinal)
	 * if the value has a different value
	 * than the specified default value. Otherwise remove the key from the preferences.
	 *
	 * @param prefs
	 *            the root Preferences node
	 * @param key
	 *            key with which the enum is to be associated
	 * @param value
	 *            the enum whose ordinal is to be associated
	 *            with key in this Preferences node
	 * @param defaultValue
	 *            default value; store value in the preferences only if different
	 *            from this default value
	 */
	public static <T extends Enum<T>> void putEnumOrRemove(Preferences prefs, String key, T value, T defaultValue) {
		// Identity comparison suffices for enum constants. value must be non-null whenever it
		// differs from the default.
		if(value != defaultValue)
			prefs.putInt(key, value.ordinal());
		else
			prefs.remove(key);
	}

	/**
	 * Gets the preference value for the specified key as enum specified
	 * by its name.
	 *
	 * @param prefs
	 *            the root Preferences node
	 * @param key
	 *            key whose associated enum is to be returned
	 * @param defaultValue
	 *            default value to return, if the value in the preferences
	 *            does not refer to a valid enum name
	 * @return the preference value for the specified key as enum specified
	 *            by its name, or the default value.
	 *
	 * @see Enum#name()
	 * @see Enum#valueOf(Class, String)
	 */
	@SuppressWarnings("unchecked")
	public static <T extends Enum<T>> T getEnumByName(Preferences prefs, String key, T defaultValue) {
		// Unknown names, such as a renamed constant, fall back to the default instead of throwing.
		String name = prefs.get(key, null);
		if(name == null)
			return defaultValue;
		try {
			return (T) Enum.valueOf(defaultValue.getDeclaringClass(), name);
		} catch(IllegalArgumentException ex) {
			return defaultValue;
		}
	}

	/**
	 * Store the given enum value in the preferences (as name)
	 * if the value has a different value
	 * than the specified default value. Otherwise remove the key from the preferences.
	 *
	 * @param prefs
	 *            the root Preferences node
	 * @param key
	 *            key with which the enum is to be associated
	 * @param value
	 *            the enum whose name is to be associated
	 *            with key in this Preferences node
	 * @param defaultValue
	 *            default value; store value in the preferences only if different
	 *            from this default value
	 */
	public static <T extends Enum<T>> void putEnumNameOrRemove(Preferences prefs, String key, T value, T defaultValue) {
		if(value != defaultValue)
			prefs.put(key, value.name());
		else
			prefs.remove(key);
	}

	/**
	 * Gets a list of string values for the specified base key.
	 * Each string value must be stored with key base key plus one-based index.
	 *
	 * @param prefs
	 *            the root Preferences node
	 * @param baseKey
	 *            base key whose associated string values are to be returned
	 * @return a list of string values from the preferences
	 */
	public static String[] getStringList(Preferences prefs, String baseKey) {
		ArrayList<String> list = new ArrayList<>();
		// Keys are baseKey1, baseKey2, and so on. Reading stops at the first missing index, so a
		// gap hides later entries. At most 10000 strings are read.
		for(int i = 0; i < 10000; i++) {
			String s = prefs.get(baseKey + (i+1), null);
			if(s == null)
				break;
			list.add(s);
		}
		return list.toArray(new String[list.size()]);
	}

	/**
	 * Stores the given string list.
	 * Each string value is stored with key base key plus its one-based index in the list.
	 *
	 * @param prefs
	 *            the root Preferences node
	 * @param baseKey
	 *            base key with which the string values are to be associated
	 * @param list
	 *            the string list to store in the preferences
	 */
	public static void putStringList(Preferences prefs, String baseKey, String[] list) {
		// store string list
		for(int i = 0; i < list.length; i++)
			prefs.put(baseKey + (i+1), list[i]);

		// remove trailing strings if the list was shortened
		for(int i = list.length; prefs.get(baseKey + (i+1), null) != null; i++)
			prefs.remove(baseKey + (i+1));
	}

	/**
	 * Gets the preference value for the specified key. The string is unescaped
	 * (the counterpart of {@link #putEscapedString(Preferences, String, String)}).
	 *
	 * @param prefs
	 *            the root Preferences node
	 * @param key
	 *            key whose associated string value is to be returned
	 * @param defaultValue
	 *            default value to return, if the preference value is not set.
	 * @return the preference value for the specified key or the default value.
	 */
	public static String getEscapedString(Preferences prefs, String key, String defaultValue) {
		String v = prefs.get(key, null);
		if(v == null)
			return defaultValue;

		// Each "\\\\" in these regex literals matches one backslash. The last step turns a doubled
		// backslash back into a single one.
		return v
			.replaceAll("\\\\t", "\t")
			.replaceAll("\\\\n", "\n")
			.replaceAll("\\\\r", "\r")
			.replaceAll("\\\\\\\\", "\\\\");
	}

	/**
	 * Store the specified string value in the preferences, escaping backslashes,
	 * newlines, carriage returns and tabs.
	 *
	 * @param prefs
	 *            the root Preferences node
	 * @param key
	 *            key with which the string form of value is to be associated
	 * @param value
	 *            the value whose string form is to be associated
	 *            with key in this Preferences node
	 */
	public static void putEscapedString(Preferences prefs, String key, String value) {
		// Backslashes are doubled first, so backslashes added by the later steps are not doubled
		// again. For example, a tab becomes backslash-t.
		prefs.put(key, value
			.replaceAll("\\\\", "\\\\\\\\")
			.replaceAll("\\n", "\\\\n")
			.replaceAll("\\r", "\\\\r")
			.replaceAll("\\t", "\\\\t"));
	}

	/**
	 * Gets the Dimension for the specified key in the preferences.
	 * The string must be formatted as "width, height".
	 *
	 * @param prefs the preferences node
	 * @param key the key whose value is to be returned
	 * @param defaultValue default value
	 * @return the Dimension for the specified key in the preferences or the default value.
	 */
	public static Dimension getDimension(Preferences prefs, String key, Dimension defaultValue) {
		// get string "width, height"
		String value = prefs.get(key, null);
		if(value == null)
			return defaultValue;

		// Splits at the first comma, matching putDimension's "800, 600". A missing comma or an
		// unparsable part returns the default.
		int comma = value.indexOf(',');
		if(comma < 0)
			return defaultValue;

		try {
			int width = Integer.parseInt( value.substring(0, comma).trim());
			int height = Integer.parseInt( value.substring(comma + 1).trim());
			return new Dimension(width, height);
		} catch(NumberFormatException ex) {}

		return defaultValue;
	}

	/**
	 * Stores the specified Dimension in the preferences as "width, height".
	 *
	 * @param prefs the preferences node
	 * @param key the key for the preference value to set
	 * @param value the Dimension
	 */
	public static void putDimension(Preferences prefs, String key, Dimension value) {
		prefs.put(key, value.width + ", " + value.height);
	}

	/**
	 * Gets the Rectangle for the specified key in the preferences.
	 * The string must be formatted as "x, y, width, height".
	 *
	 * @param prefs the preferences node
	 * @param key the key whose value is to be returned
	 * @param defaultValue default value
	 * @return the Rectangle for the specified key in the preferences or the default value.
	 */
	public static Rectangle getRectangle(Preferences prefs, String key, Rectangle defaultValue) {
		// get string "x, y, width, height"
		String s = prefs.get(key, null);
		if(s == null)
			return defaultValue;

		int comma = s.indexOf(',');
		if(comma < 0)
			return defaultValue;

		// If either later comma is missing, the check below returns the default. A fifth field
		// stays in the height text and fails to parse. Example: "10, 20, 300, 200".
		int comma2 = s.indexOf(',', comma + 1);
		int comma3 = s.indexOf(',', comma2 + 1);
		if(comma < 0 || comma2 < 0 || comma3 < 0)
			return defaultValue;

		try {
			int x = Integer.parseInt( s.substring(0, comma).trim());
			int y = Integer.parseInt( s.substring(comma + 1, comma2).trim());
			int w = Integer.parseInt( s.substring(comma2 + 1, comma3).trim());
			int h = Integer.parseInt( s.substring(comma3 + 1).trim());
			return new Rectangle(x, y, w, h);
		} catch(NumberFormatException ex) {}

		return defaultValue;
	}

	/**
	 * Stores the specified Rectangle in the preferences as "x, y, width, height".
	 *
	 * @param prefs the preferences node
	 * @param key the key for the preference value to set
	 * @param value the Rectangle
	 */
	public static void putRectangle(Preferences prefs, String key, Rectangle value) {
		prefs.put(key, value.x + ", " + value.y + ", " + value.width + ", " + value.height);
	}

	/**
	 * Gets the long array for the specified key in the preferences.
	 * The string must be formatted as "number_1,number_2,...".
	 * The numbers are decimal long values.
	 *
	 * @param prefs the preferences node
	 * @param key the key whose value is to be returned
	 * @return the long array for the specified key in the preferences or <code>null</code>.
	 */
	public static long[] getLongArray(Preferences prefs, String key) {
		return getLongArrayWithRadix(prefs, key, 10);
	}

	/**
	 * Gets the long array for the specified key in the preferences.
	 * The string must be formatted as "number_1,number_2,...".
	 * The numbers are long values with the given radix.
	 *
	 * @param prefs the preferences node
	 * @param key the key whose value is to be returned
	 * @param radix the radix to be used
	 * @return the long array for the specified key in the preferences or <code>null</code>.
	 */
	public static long[] getLongArrayWithRadix(Preferences prefs, String key, int radix) {
		String s = prefs.get(key, null);
		if(s == null)
			return null;

		// Empty tokens are skipped, so "1,,2" gives two values and "" gives an empty array. Spaces
		// are not trimmed, so "1, 2" fails to parse and returns null.
		StringTokenizer st = new StringTokenizer(s, ",");

		try {
			long[] array = new long[st.countTokens()];
			for(int i = 0; i < array.length; i++)
				array[i] = Long.parseLong(st.nextToken(), radix);
			return array;
		} catch(NumberFormatException ex) {
			return null;
		}
	}

	/**
	 * Stores the given long array in the preferences as "number_1,number_2,...",
	 * where the numbers are decimal long values.
	 *
	 * @param prefs the preferences node
	 * @param key the key for the preference value to set
	 * @param array the long array
	 */
	public static void putLongArray(Preferences prefs, String key, long[] array) {
		putLongArrayWithRadix(prefs, key, array, 10);
	}

	/**
	 * Stores the given long array in the preferences as "number_1,number_2,...",
	 * where the numbers are long values with the given radix.
	 *
	 * @param prefs the preferences node
	 * @param key the key for the preference value to set
	 * @param array the long array
	 * @param radix the radix to be used
	 */
	public static void putLongArrayWithRadix(Preferences prefs, String key, long[] array, int radix) {
		// Capacity is a rough guess of ten characters per number.
		StringBuilder value = new StringBuilder(array.length * 10);
		for(int i = 0; i < array.length; i++) {
			if(i > 0)
				value.append(',');
			value.append(Long.toString(array[i], radix));
		}

		prefs.put(key, value.toString());
	}


	/**
	 * Removes a listener from the preferences node ignoring
	 * if the listener was already removed.
	 *
	 * @param prefs the preferences node
	 * @param listener the listener to remove
	 */
	public static void removeListenerQuietly(Preferences prefs, PreferenceChangeListener listener) {
		// A listener that was never registered, or was already removed, makes this throw
		// IllegalArgumentException, which is swallowed.
		try {
			prefs.removePreferenceChangeListener(listener);
		} catch(IllegalArgumentException ex) {
			// ignore if preference change listener was already removed
		}
	}

	/**
	 * Removes multiple keys from the preferences.
	 *
	 * @param prefs the preferences node
	 * @param keys the keys to remove
	 */
	public static void removeKeys(Preferences prefs, String... keys) {
		for(String k : keys)
			prefs.remove(k);
	}

	/**
	 * Quietly checks whether a preferences node exists, i.e. any issues getting storage system are ignored.
	 *
	 * @param prefs the preferences node
	 * @param path the path to be tested
	 * @return true if preferences subtree exists
	 */
	public static boolean nodeExists(Preferences prefs, String path) {
		try {
			return prefs.nodeExists(path);
		} catch(BackingStoreException ex) {
			return false; // cannot determine if node exists
		}
	}

	/**
	 * Shortens keys that are longer than Preferences.MAX_KEY_LENGTH
	 * by replacing the tail with "-" and the hex hash code of the key.
	 */
	public static String shortenKey(String key) {
		// With the 80-character limit, a longer key keeps its first 71 characters, then "-" and up
		// to 8 hex digits, so at most 80 in total. The hash keeps different long keys with the
		// same prefix apart, barring collisions.
		if(key.length() <= Preferences.MAX_KEY_LENGTH)
			return key;

		// leave space for "-" and up to 8 hex digits of the hash code
		return key.substring(0, Preferences.MAX_KEY_LENGTH - 9) + "-"
					+ Integer.toHexString(key.hashCode());
	}
}
