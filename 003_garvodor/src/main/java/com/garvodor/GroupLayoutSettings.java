/*
 * Reads and writes the GroupLayout usage style (auto, never or always) in a preferences node, with
 * an enabled flag that allows per-project settings. The style is read once in the constructor and
 * is written back by setStyle, which compares it against DEFAULT_STYLE. useGroupLayout turns the
 * style into a yes or no for a project.
 */
package com.garvodor;

import java.util.prefs.Preferences;

/**
 * GroupLayout settings stored in java.util.prefs.Preferences,
 * optionally per project.
 *
 */
public class GroupLayoutSettings	extends PreferencesSettings
{
	public static final Object SETTINGS_TYPE = GroupLayoutSettings.class;

	private static final String PREFS_NODE = "designer/grouplayout";
	private static final String SETTINGS_ENABLED_KEY = "_settingsEnabled";

	/* styles for use of GroupLayout */
	static final int STYLE_AUTO   = 0;
	/**
	 * The three styles are 0, 1 and 2; stored values are compared with these directly.
	 */
	static final int STYLE_NEVER  = STYLE_AUTO + 1;
	static final int STYLE_ALWAYS = STYLE_AUTO + 2;
	private static final String STYLE_KEY = "grouplayoutstyle";
	static final int DEFAULT_STYLE = STYLE_AUTO;

	private int style;

	public static GroupLayoutSettings getSettings(ProjectContext project) {
		return getSettings(GroupLayoutSettings.class,
													   SETTINGS_TYPE,
													   PREFS_NODE,
													   SETTINGS_ENABLED_KEY,
													   project);
	}

	static boolean isSettingsEnabled(ProjectContext project) {
		return isSettingsEnabled(SETTINGS_TYPE, project);
	}

	static void setSettingsEnabled(boolean enabled, ProjectContext project) {
		setSettingsEnabled(enabled,
				SETTINGS_TYPE,
				PREFS_NODE,
				SETTINGS_ENABLED_KEY,
				project);
	}

	private GroupLayoutSettings(Preferences prefs) {
		super(prefs);

		// The stored style is loaded once here; when the key is absent, STYLE_AUTO is used.
		style =	preferences.getInt(STYLE_KEY,
												   DEFAULT_STYLE);
	}

	@Override
	protected void clearSettings() {
		PreferencesUtils.removeKeys(preferences, new String[]{STYLE_KEY});
	}

	int getStyle() {
		return style;
	}

	void setStyle(int style) {
		this.style = style;
		PreferencesUtils.putIntOrRemove(preferences, STYLE_KEY,
																					style,
																					DEFAULT_STYLE);
	}

	public boolean useGroupLayout(FormProject project) {
		int style = getStyle();
		if (style == STYLE_NEVER)
			return false;
		if (style == STYLE_ALWAYS)
			return true;
		// With STYLE_AUTO or any other stored value, the answer is yes only for projects that are
		// not Java 6 or later.
		return !CodeGenOptions.isJava6OrLater(project);
	}
}
