/*
 * Holds the snap-to-grid flag and grid step in a Preferences node provided by the
 * PreferencesSettings base class. The static methods pass the class object as owner, together with
 * the node and enabled-flag keys, to base-class helpers. An instance reads its values with
 * defaults when built, and each setter updates the field and passes the value and its default to
 * PreferencesUtils.
 */
package com.garvodor;

import java.awt.Point;
import java.util.prefs.Preferences;

/**
 * Layout settings are stored in Preferences.
 */
class LayoutSettings
	extends PreferencesSettings
{
	/**
	 * The class object itself serves as the owner passed to every static helper.
	 */
	public static final Object	settingsOwner = LayoutSettings.class;

	private static final String	nullLayoutKey = "designer/nulllayout"; //NON NLS
	private static final String settingsEnabledKey = "_settingsEnabled"; //NON NLS

	private static final String	snapToGridKey = "snaptogrid";
	private static final String	gridStepXKey = "gridstepx";
	private static final String	gridStepYKey = "gridstepy";

	static final boolean		DEFAULT_SNAP_TO_GRID = true;
	static final int			DEFAULT_GRID_STEP = 5;

	static LayoutSettings load(ProjectContext context) {
		return getSettings(LayoutSettings.class, settingsOwner, nullLayoutKey, settingsEnabledKey, context);
	}

	static boolean isSettingsEnabled(ProjectContext context) {
		return isSettingsEnabled(settingsOwner, context);
	}

	static void setSettingsEnabled(boolean enable, ProjectContext context) {
		setSettingsEnabled(enable, settingsOwner, nullLayoutKey, settingsEnabledKey, context);
	}

	//---- instance ----------------------------------------------------------

	private boolean	snapToGrid = preferences.
		getBoolean(snapToGridKey, DEFAULT_SNAP_TO_GRID);
	/**
	 * Starts at 0,0 and is filled in by the constructor.
	 */
	private Point	gridStep = new Point();

	/**
	 * Field initializers, including snapToGrid, run after super(preferences) returns, so preferences is
	 * already set for them.
	 */
	private LayoutSettings(Preferences preferences) {
		super(preferences);

		// Absent keys fall back to 5, so an empty node gives a 5 by 5 step.
		gridStep.x = preferences.getInt(gridStepXKey, DEFAULT_GRID_STEP);
		gridStep.y = preferences.getInt(gridStepYKey, DEFAULT_GRID_STEP);
	}

	@Override
	protected void clearSettings() {
		// Only these keys are removed, so any new setting key must be added to this list.
		PreferencesUtils.removeKeys(preferences, new String[] {
			snapToGridKey, gridStepXKey, gridStepYKey });
	}

	boolean isSnapToGrid() {
		return snapToGrid;
	}

	void setSnapToGrid(boolean snapToGrid) {
		this.snapToGrid = snapToGrid;
		PreferencesUtils.putBooleanOrRemove(preferences, snapToGridKey, snapToGrid, DEFAULT_SNAP_TO_GRID);
	}

	Point getGridStep() {
		// The field's own Point is returned, so changing it alters this object without writing to
		// preferences.
		return gridStep;
	}

	void setGridStep(Point gridStep) {
		// The caller's Point is kept by reference, and its x and y are then stored under separate
		// keys.
		this.gridStep = gridStep;
		PreferencesUtils.putIntOrRemove(preferences, gridStepXKey, gridStep.x, DEFAULT_GRID_STEP);
		PreferencesUtils.putIntOrRemove(preferences, gridStepYKey, gridStep.y, DEFAULT_GRID_STEP);
	}
}
