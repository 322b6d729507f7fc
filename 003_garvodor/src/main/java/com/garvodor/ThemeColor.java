package com.garvodor;

import java.awt.Color;

import javax.swing.UIManager;

/**
 * A color looked up in UIManager by key and reloaded lazily once refreshThemeState() bumps
 * themeVersion.
 */
public class ThemeColor
	extends DelegatingColor
{
	/**
	 * changed whenever theme changes
	 */
	static int themeVersion = 1;

	private final String key;
	private final String fallbackKey;
	private final Color defaultColor;

	/**
	 * used to check whether this color is outdated and needs to be resolved again
	 */
	private int resolvedVersion;

	public ThemeColor( String key, Color defaultColor ) {
		this( key, null, defaultColor );
	}

	public ThemeColor( String key, String fallbackKey, Color defaultColor )
	{
		this.key = key;
		this.fallbackKey = fallbackKey;
		this.defaultColor = defaultColor;
	}

	@Override
	protected void resolve() {
		// resolvedVersion starts at 0 and themeVersion at 1, so the first access always performs
		// the lookup.
		if( resolvedVersion != themeVersion ) {
			// get theme color, or the one of the fallback key
			resolvedVersion = themeVersion;
			delegate = UIManager.getColor( key );
			if( delegate == null && fallbackKey != null )
				delegate = UIManager.getColor( fallbackKey );

			// if theme color is null, use the default color,
			// or red if there is no default color
			if( delegate == null )
				delegate = defaultColor;
			// Red is the last resort, which keeps delegate non-null.
			if( delegate == null )
				delegate = Color.red;
		}
	}
}
