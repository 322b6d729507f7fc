/*
 * Edits icon property values, where a SwingIcon pairs an integer type with a name. As the
 * generated code shows, type 0 is a classpath resource, 1 a file, 2 a UIManager key and 100 an
 * icon-cache constant. getAsText labels the value by type, buildInitCode writes the Java
 * expression that recreates it, and getRequiredClassNames lists the classes that expression needs.
 * Custom editing is offered by an IconEditor built on this editor, and setAsText ignores text.
 */
package com.garvodor;

import com.garvodor.model.SwingIcon;

import java.awt.Component;
import java.awt.Dimension;
import java.text.MessageFormat;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.UIManager;

public class IconPropertyEditor
	extends BaseEditor
{
	/**
	 * Prefix for classpath resources
	 */
	private static final String CLASSPATH_PREFIX = "Classpath:";  //NON-NLS

	/**
	 * Prefix for file resources
	 */
	private static final String FILE_PREFIX = "File:";  //NON-NLS

	/**
	 * Prefix for Swing built-ins
	 */
	private static final String SWING_PREFIX = "Swing:";  //NON-NLS

	/**
	 * Preferences key for the file chooser
	 */
	private static final String FILE_CHOOSER_KEY = "iconeditor.filechooser"; //NON-NLS

	/**
	 * Preferences key for the classpath chooser
	 */
	private static final String CLASSPATH_CHOOSER_KEY = "iconeditor.classpathchooser"; //NON-NLS

	/**
	 * Type code for icon-cache references, handled apart from types 0 to 2 in buildInitCode and
	 * getRequiredClassNames.
	 */
	private static final int ICON_CACHE_TYPE = 100;

	private static final String ICON_CACHE_PREFIX = "100:"; //NON-NLS

	protected SwingIcon getSwingIcon() {
		Object value = getValue();
		return value instanceof SwingIcon ? (SwingIcon) value : null;
	}

	private Icon getCurrentIcon() {
		Object value = getValue();
		return value instanceof Icon ? (Icon) value : null;
	}

	public String getAsText() {
		Icon icon = getCurrentIcon();
		if (icon == null)
			return "";

		// Icons that are not a SwingIcon are shown through their toString.
		if (!(icon instanceof SwingIcon))
			return icon.toString();

		SwingIcon resource = (SwingIcon) icon;
		int type = resource.getType();
		String name = resource.getName();

		// Unknown types show the number itself; type 100 with name n gives "100: n".
		if (type == 0)
			return CLASSPATH_PREFIX + " " + name; //NON-NLS
		else if (type == 1)
			return FILE_PREFIX + " " + name; //NON-NLS
		else if (type == 2)
			return SWING_PREFIX + " " + name; //NON-NLS
		else
			return type + ": " + name; //NON-NLS
	}

	public void setAsText(String name) {
		// not applicable
	}

	@Override
	public boolean isPaintable() {
		return false;
	}

	void setIconValue(int type, String name) {
		SwingIcon resource = getSwingIcon();
		// The same type and name means no change, so setValue is not called again. For type 0 or
		// more, an empty or null name stores null, so setIconValue(1, "") clears the value.
		if (resource != null && resource.getType() == type && resource.getName().equals(name))
			return;
		// negative types: -2 resets the value, others clear it
		setValue(type >= 0
			? (name != null && name.length() > 0 ? new SwingIcon(type, name) : null)
			: (type == -2 ? FormPropertyEditor.DEFAULT_VALUE : null));
	}

	@Override
	public String getJavaInitializationString() {
		return IconPropertyEditor.buildInitCode(getSwingIcon());
	}

	static String buildInitCode(SwingIcon resource) {
		if (resource == null)
			return "null"; //NON-NLS
		int type = resource.getType();
		if (type == 0)
			return "new ImageIcon(getClass().getResource(" + CodeGenContext2.quote(resource.getName()) + "))"; //NON-NLS
		else if (type == 1)
			return "new ImageIcon(" + CodeGenContext2.quote(resource.getName()) + ")"; //NON-NLS
		else if (type == 2)
			return "UIManager.getIcon(" + CodeGenContext2.quote(resource.getName()) + ")"; //NON-NLS
		else if (type == ICON_CACHE_TYPE) {
			String name = resource.getName();
			// Example: the name "a.b.Icons$OPEN" keeps "Icons$OPEN" after the last '.', then
			// becomes "Icons.OPEN", giving IconCache.getIcon(Icons.OPEN).
			name = name.substring(name.lastIndexOf('.') + 1);
			name = name.replace('$', '.').replace('#', '.');
			return "IconCache.getIcon(" + name + ')';
		} else
			return "???"; //NON-NLS
	}

	@Override
	public String[] getNames() {
		// A value that isn't a SwingIcon reaches this as null and yields null.
		return getRequiredClassNames((Icon) getSwingIcon());
	}

	static String[] getRequiredClassNames(Icon resource) {
		if (resource instanceof SwingIcon && ((SwingIcon) resource).getType() == 2)
			return new String[] { UIManager.class.getName() };
		else if (resource instanceof SwingIcon && ((SwingIcon) resource).getType() == ICON_CACHE_TYPE) {
			String name = ((SwingIcon) resource).getName();
			// The class name ends at the first '$', or at the first '#' if there is no '$';
			// "a.b.Icons$OPEN" gives "a.b.Icons". The name must contain one of them, or substring
			// throws.
			int index = name.indexOf('$');
			if (index < 0)
				index = name.indexOf('#');
			return new String[] { name.substring(0, index) };
		} else
			return resource != null ? new String[] { ImageIcon.class.getName() } : null;
	}

	public boolean supportsCustomEditor() {
		return true;
	}

	public Component getCustomEditor() {
		return new IconEditor(this);
	}

	static String formatDimension(Dimension d) {
		// A null dimension gets a separate message, which negative file sizes also use.
		return d != null
			? MessageFormat.format(Messages.lookup(2569), new Object[] { Integer.valueOf(d.width), Integer.valueOf(d.height) })
			: Messages.lookup(2571);
	}

	static String formatFileSize(long fileSize) {
		return fileSize >= 0
			? MessageFormat.format(Messages.lookup(2570), new Object[] { new Long(fileSize) })
			: Messages.lookup(2571);
	}
}
