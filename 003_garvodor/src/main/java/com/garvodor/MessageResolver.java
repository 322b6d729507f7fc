package com.garvodor;

import java.util.HashSet;
import java.util.Locale;

/**
 * Generates unique names in a bundle for a given form
 */
public class MessageResolver
{

	protected final I18nManager designer;
	protected final Locale[] locales;
	protected HashSet<String> reservedNames;

	public MessageResolver(I18nManager designer) {
		this(designer, designer.getLocales());
	}

	public MessageResolver(I18nManager designer, Locale[] locales) {
		this.designer = designer;
		this.locales = locales;
	}

	/**
	 * Reserved names count as used even when no bundle defines them yet.
	 */
	public boolean isNameUsed(String name) {
		return (reservedNames != null && reservedNames.contains(name)) ||
			   designer.isKeyUsed(locales, name);
	}

	/**
	 * name must not be empty, or charAt(-1) throws. "label_3" and "label.3" both give "label_4" if
	 * it is free, "label" gives "label_2", and a suffix that does not parse keeps the whole name
	 * as the base.
	 */
	public String uniqueName(String name) {
		String base = name;
		int index = 2;

		// check for existing number at end
		if (Character.isDigit(name.charAt(name.length() - 1))) {
			int i = Math.max(name.lastIndexOf('.'), name.lastIndexOf('_'));
			if (i > 0 && Character.isDigit(name.charAt(i + 1))) {
				try {
					index = Integer.parseInt(name.substring(i + 1)) + 1;
					base = name.substring(0, i);
				} catch (NumberFormatException ignore) {
				}
			}
		}

		int i = index;
		// Never returns the input name itself, always a base plus an underscore and a number.
		while (true) {
			String s = base + '_' + i;
			if (!isNameUsed(s))
				return s;
			i++;
		}
	}

	/**
	 * Reserves a name so that uniqueName() does not return it, even if it is
	 * not defined in a bundle yet.
	 */
	public void reserveName(String name) {
		if (reservedNames == null)
			reservedNames = new HashSet<>();
		reservedNames.add(name);
	}
}
