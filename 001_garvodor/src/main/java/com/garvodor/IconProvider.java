package com.garvodor;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Provides icons and scaled sizes.
 * <p>
 * If no provider is registered, icons are loaded from the class resources and sizes are not scaled.
 */
public abstract class IconProvider {
	/**
	 * Single global provider. When it is null, the fallbacks below apply.
	 */
	private static IconProvider instance;

	/**
	 * The currently registered provider.
	 * May be {@code null} if no provider is registered.
	 */
	public static IconProvider getInstance() {
		return instance;
	}

	/**
	 * Register an icon provider.
	 */
	public static void setInstance(IconProvider iconProvider) {
		instance = iconProvider;
	}

	/**
	 * Load icon from given path.
	 * If no provider is registered, the icon is loaded from the class resources.
	 *
	 * @param path the path to load the icon from
	 */
	static Icon getIcon(String path) {
		// Without a provider, the path is resolved against this class and must name an existing
		// resource.
		return (instance != null) ? instance.loadIcon(path) : new ImageIcon(IconProvider.class.getResource(path));
	}

	public abstract Icon loadIcon(String path);

	static int scaleSize(int size) {
		// Without a provider, sizes pass through unchanged, so 16 stays 16.
		return (instance != null) ? instance.scale(size) : size;
	}

	public abstract int scale(int size);
}
