/*
 * Keeps the snap-to-grid flag and the x and y grid step for null layout in a Preferences node
 * under designer/nulllayout, with the instance for a DataSource looked up through PreferenceStore
 * under settingsKey. The constructor reads the three values once, and each setter updates its
 * field and writes to the node at once, passing the key's default along. Enabling or disabling the
 * settings for a data source goes through a separate flag key.
 */
package com.garvodor;

import java.awt.Point;
import java.util.prefs.Preferences;

/**
 * Handles storage of the "null" layout design-time grid settings.
 */
class GridSettings
    extends PreferenceStore
{
  /**
   * Key that identifies the GridSettings preferences.
   */
  public final static Object settingsKey = GridSettings.class;

  private final static String SETTINGS_NODE = "designer/nulllayout";

  private final static String SETTINGS_ENABLED_KEY = "_settingsEnabled";

  private final static String SNAP_TO_GRID_KEY = "snaptogrid";
  private final static String GRID_STEP_X_KEY = "gridstepx";
  private final static String GRID_STEP_Y_KEY = "gridstepy";
  static final boolean SETTINGS_ENABLED_DEFAULT = true;
  static final int DEFAULT_GRID_STEP = 5;

  /**
   * Returns the GridSettings instance for {@code dataSource}.
   */
  static GridSettings getInstance(DataSource dataSource) {
    return getStore(GridSettings.class,
      settingsKey, SETTINGS_NODE, SETTINGS_ENABLED_KEY, dataSource);
  }

  /**
   * Checks whether the GridSettings located at {@code dataSource} are enabled.
   */
  static boolean isSettingsEnabled(DataSource dataSource) {
    return hasStore(settingsKey, dataSource);
  }

  /**
   * Sets whether to use the GridSettings located at {@code dataSource}.
   */
  static void setSettingsEnabled(boolean enable, DataSource dataSource) {
    setFlag(enable, settingsKey, SETTINGS_NODE, SETTINGS_ENABLED_KEY, dataSource);
  }

  private boolean snapToGrid;
  private Point gridStep;

  private GridSettings(Preferences preferences) {
    super(preferences);
    // Missing keys fall back to snap on and a step of 5 on both axes.
    snapToGrid = this.preferences.getBoolean(SNAP_TO_GRID_KEY, true);
    gridStep = new Point();
    gridStep.x = this.preferences.getInt(GRID_STEP_X_KEY, DEFAULT_GRID_STEP);
    gridStep.y = this.preferences.getInt(GRID_STEP_Y_KEY, DEFAULT_GRID_STEP);
  }

  @Override
  protected void remove() {
    // Removes only the three value keys; the enabled flag key is left to setSettingsEnabled.
    PreferencesUtils.removeKeys(this.preferences, new String[] { SNAP_TO_GRID_KEY, GRID_STEP_X_KEY, GRID_STEP_Y_KEY });
  }

  boolean isSnapToGrid() {
    return snapToGrid;
  }

  void setSnapToGrid(boolean snapToGrid) {
    this.snapToGrid = snapToGrid;

    PreferencesUtils.putBooleanOrRemove(preferences, SNAP_TO_GRID_KEY, snapToGrid, true);
  }

  Point getGridStep() {
    // Returns the stored Point itself, so changing it alters the field but writes nothing to the
    // preferences; only setGridStep saves.
    return gridStep;
  }

  void setGridStep(Point gridStep) {
    // Keeps the caller's Point as the field, so later changes to it show up through getGridStep
    // but are not saved.
    this.gridStep = gridStep;

    PreferencesUtils.putIntOrRemove(preferences, GRID_STEP_X_KEY, gridStep.x, DEFAULT_GRID_STEP);
    PreferencesUtils.putIntOrRemove(preferences, GRID_STEP_Y_KEY, gridStep.y, DEFAULT_GRID_STEP);
  }

}
