/*
 * Collects the starting settings for a new form that uses GridBagLayout: column and row counts,
 * horizontal and vertical gaps, and two alignment flags. The constructor builds the widgets and
 * fills them from user preferences, falling back to built-in defaults. It also wires an equal-gaps
 * checkbox that keeps the vertical gap copied from the horizontal one. applyLayout writes the
 * current widget values into a layout as properties, giving every column and row the default spec
 * from GridBagPreferences. The preferenceSync buttons either store the current values under the
 * same keys, or restore the defaults and remove those keys.
 */
package com.garvodor;

import com.garvodor.model.FormLayoutManager;
import com.garvodor.runtime.GridBagSpec;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.prefs.Preferences;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.miginfocom.swing.MigLayout;

class GridBagOptionsPanel
        extends JPanel
        implements FormLayoutListener, ActionListener, ChangeListener {
	private static final String PREF_COLUMN_COUNT = "newform.gridbaglayout.columncount";
	private static final String PREF_ROW_COUNT = "newform.gridbaglayout.rowcount";
	private static final String PREF_HGAP = "newform.gridbaglayout.hgap";
	private static final String PREF_VGAP = "newform.gridbaglayout.vgap";
	private static final String PREF_ALIGN_LEFT = "newform.gridbaglayout.alignleft";
	private static final String PREF_ALIGN_TOP = "newform.gridbaglayout.aligntop";

	private static final int DEFAULT_COLUMNS = 2;
	private static final int DEFAULT_ROWS = 3;
	private static final int DEFAULT_HGAP = 5;
	private static final int DEFAULT_VGAP = 5;
	private static final boolean DEFAULT_ALIGN_LEFT = true;
	private static final boolean DEFAULT_ALIGN_TOP = true;

	/**
	 * Supplies the default column and row specs used whenever layout properties are written from
	 * this panel.
	 */
	private final GridBagPreferences specSource;

    GridBagOptionsPanel(GridBagPreferences specPrefs) {
		specSource = specPrefs;

		// initialize components
		initComponents();

		// get preferences
		Preferences prefs = AppContext.getPreferences();
		// The widgets must already exist here, because initComponents is what creates every field;
		// a missing preference key falls back to its default.
		setValues(
			prefs.getInt(PREF_COLUMN_COUNT, DEFAULT_COLUMNS),
			prefs.getInt(PREF_ROW_COUNT, DEFAULT_ROWS),
			prefs.getInt(PREF_HGAP, DEFAULT_HGAP),
			prefs.getInt(PREF_VGAP, DEFAULT_VGAP),
			prefs.getBoolean(PREF_ALIGN_LEFT, DEFAULT_ALIGN_LEFT),
			prefs.getBoolean(PREF_ALIGN_TOP, DEFAULT_ALIGN_TOP));

		// set auto-equalize gap values
		hGapField.addValueChangeListener(this);
		equalGapsBox.addActionListener(this);
		// Calling the checkbox handler once with a null event, which it ignores, brings the
		// vertical gap field's enabled state and value in line with the checkbox as just loaded.
		actionPerformed(null);

		// set preferences callbacks
		preferenceSync.setRememberAction(() -> {
			// Saves the widget values under the keys the constructor reads, passing each one
			// together with its default.
			PreferencesUtils.putIntOrRemove(prefs, PREF_COLUMN_COUNT, columnCountField.getIntValue(), DEFAULT_COLUMNS);
			PreferencesUtils.putIntOrRemove(prefs, PREF_ROW_COUNT, rowCountField.getIntValue(), DEFAULT_ROWS);
			PreferencesUtils.putIntOrRemove(prefs, PREF_HGAP, hGapField.getIntValue(), DEFAULT_HGAP);
			PreferencesUtils.putIntOrRemove(prefs, PREF_VGAP, vGapField.getIntValue(), DEFAULT_VGAP);
			PreferencesUtils.putBooleanOrRemove(prefs, PREF_ALIGN_LEFT, alignLeftBox.isSelected(), DEFAULT_ALIGN_LEFT);
			PreferencesUtils.putBooleanOrRemove(prefs, PREF_ALIGN_TOP, alignTopBox.isSelected(), DEFAULT_ALIGN_TOP);
		});
		preferenceSync.setResetAction(() -> {
			// Reset puts the defaults back into the widgets and deletes every stored key, so the
			// next panel also starts from the defaults.
			setValues(DEFAULT_COLUMNS, DEFAULT_ROWS, DEFAULT_HGAP, DEFAULT_VGAP, DEFAULT_ALIGN_LEFT, DEFAULT_ALIGN_TOP);
			prefs.remove(PREF_COLUMN_COUNT);
			prefs.remove(PREF_ROW_COUNT);
			prefs.remove(PREF_HGAP);
			prefs.remove(PREF_VGAP);
			prefs.remove(PREF_ALIGN_LEFT);
			prefs.remove(PREF_ALIGN_TOP);
		});
	}

	private void setValues(int cols, int rows, int hGap, int vGap, boolean alignLeft, boolean alignTop) {
		columnCountField.setIntValue(cols);
		rowCountField.setIntValue(rows);
		hGapField.setIntValue(hGap);
		vGapField.setIntValue(vGap);
		// The equal-gaps box is ticked, and the vertical field disabled, exactly when both gaps
		// match: 5 and 5 tick it, while 5 and 8 leave both fields editable.
		vGapField.setEnabled(hGap != vGap);
		equalGapsBox.setSelected(hGap == vGap);
		alignLeftBox.setSelected(alignLeft);
		alignTopBox.setSelected(alignTop);
	}

	// implement FormLayoutListener
	@Override
	public void applyLayout(FormLayoutManager newLayout, boolean add) {
		// Reads the widgets at the moment the layout is applied, not values cached earlier.
		writeLayoutProperties(
			newLayout,
			columnCountField.getIntValue(),
			rowCountField.getIntValue(),
			hGapField.getIntValue(),
			vGapField.getIntValue(),
			alignLeftBox.isSelected(),
			alignTopBox.isSelected(),
			specSource);
	}

	/**
	 * Static, so callers can write the same properties without building a panel. Arrays.fill puts
	 * the same spec object in every slot, and a count of zero, which the spinners allow, yields an
	 * empty spec list; cols 2 and rows 3 encode two copies of the default column spec and three of
	 * the default row spec.
	 */
	static void writeLayoutProperties(FormLayoutManager layout, int cols, int rows, int hGap, int vGap, boolean alignLeft, boolean alignTop, GridBagPreferences specPrefs) {
		// get column and row specs
		GridBagSpec[] colSpecs = new GridBagSpec[cols];
		GridBagSpec[] rowSpecs = new GridBagSpec[rows];
		Arrays.fill(colSpecs, specPrefs.getDefaultColumnSpec());
		Arrays.fill(rowSpecs, specPrefs.getDefaultRowSpec());

		// write layout properties
		layout.setPropertyString("$columnSpecs", GridBagSpec.encodeSpecs(colSpecs));
		layout.setPropertyString("$rowSpecs", GridBagSpec.encodeSpecs(rowSpecs));
		layout.setPropertyInt("$hGap", hGap, 0);
		layout.setPropertyInt("$vGap", vGap, 0);
		layout.setPropertyBoolean("$alignLeft", alignLeft, false);
		layout.setPropertyBoolean("$alignTop", alignTop, false);
	}

	// implement ActionListener (equalGapsBox)
	@Override
	public void actionPerformed(ActionEvent e) {
		boolean equal = equalGapsBox.isSelected();
		vGapField.setEnabled(!equal);
		// With the box ticked, the vertical gap is forced to the horizontal one and locked;
		// unticking only re-enables the field and keeps its current value.
		if (equal)
			vGapField.setNumber((Integer) hGapField.getNumber());
	}

	// implement ChangeListener (hGapField)
	@Override
	public void stateChanged(ChangeEvent e) {
		// Keeps the vertical gap following each horizontal change for as long as the box stays
		// ticked.
		if (equalGapsBox.isSelected())
			vGapField.setNumber((Integer) hGapField.getNumber());
	}

	private void initComponents() {
		TitleLabel titleLabel = new TitleLabel();
		StyledLabel columnsLabel = new StyledLabel();
		columnCountField = new IntSpinner();
		alignLeftBox = new MnemonicCheckBox();
		StyledLabel rowsLabel = new StyledLabel();
		rowCountField = new IntSpinner();
		alignTopBox = new MnemonicCheckBox();
		StyledLabel hgapLabel = new StyledLabel();
		hGapField = new IntSpinner();
		JLabel hgapPixelLabel = new JLabel();
		StyledLabel vgapLabel = new StyledLabel();
		vGapField = new IntSpinner();
		JLabel vgapPixelLabel = new JLabel();
		equalGapsBox = new MnemonicCheckBox();
		preferenceSync = new LayoutDefaultsButtons();

		// Columns are a fixed indent, labels at least 100 wide, 50-wide spinners, the pixel unit
		// labels, an unrelated gap and a growing filler. Rows 0 to 2 hold the title and the count
		// rows, a paragraph gap comes before the gap rows 3 to 5, and row 6 grows and holds the
		// buttons.
		setLayout(new MigLayout(
			"insets 0",
			// columns
			"[indent!,fill]" +
			"0" +
			"[100:n][50,fill]" +
			"[]" +
			"unrel" +
			"[grow]",
			// rows
			"[center][center][center]" +
			"para" +
			"[center][center][center]" +
			"[grow,fill]"));

		// ---- titleLabel ----
		titleLabel.setText("GridBagLayout options");
		// The title spans five columns starting at the indent column, while every other widget
		// starts at column 1, so they sit indented under it.
		add(titleLabel, "cell 0 0 5 1");

		// ---- columnsLabel ----
		columnsLabel.setTextWithMnemonic("Number of &columns:");
		columnsLabel.setLabelFor(columnCountField);
		add(columnsLabel, "cell 1 1");

		// ---- columnCountField ----
		columnCountField.setMinimum(0);
		// The initial values and selections set in this method are overwritten by setValues in the
		// constructor.
		columnCountField.setIntValue(DEFAULT_COLUMNS);
		add(columnCountField, "cell 2 1");

		// ---- alignLeftBox ----
		alignLeftBox.setTextWithMnemonic("align left");
		alignLeftBox.setSelected(true);
		add(alignLeftBox, "cell 4 1");

		// ---- rowsLabel ----
		rowsLabel.setTextWithMnemonic("Number of &rows:");
		rowsLabel.setLabelFor(rowCountField);
		add(rowsLabel, "cell 1 2");

		// ---- rowCountField ----
		rowCountField.setMinimum(0);
		rowCountField.setIntValue(DEFAULT_ROWS);
		add(rowCountField, "cell 2 2");

		// ---- alignTopBox ----
		alignTopBox.setTextWithMnemonic("align top");
		alignTopBox.setSelected(true);
		add(alignTopBox, "cell 4 2");

		// ---- hgapLabel ----
		hgapLabel.setTextWithMnemonic("&Horizontal gap:");
		hgapLabel.setLabelFor(hGapField);
		add(hgapLabel, "cell 1 3");

		// ---- hGapField ----
		hGapField.setMinimum(0);
		hGapField.setIntValue(DEFAULT_HGAP);
		add(hGapField, "cell 2 3");

		// ---- hgapPixelLabel ----
		hgapPixelLabel.setText("pixel");
		add(hgapPixelLabel, "cell 3 3");

		// ---- vgapLabel ----
		vgapLabel.setTextWithMnemonic("&Vertical gap:");
		vgapLabel.setLabelFor(vGapField);
		add(vgapLabel, "cell 1 4");

		// ---- vGapField ----
		vGapField.setMinimum(0);
		vGapField.setIntValue(DEFAULT_VGAP);
		add(vGapField, "cell 2 4");

		// ---- vgapPixelLabel ----
		vgapPixelLabel.setText("pixel");
		add(vgapPixelLabel, "cell 3 4");

		// ---- equalGapsBox ----
		equalGapsBox.setTextWithMnemonic("&equal gaps");
		equalGapsBox.setSelected(true);
		add(equalGapsBox, "cell 1 5");

		// ---- preferenceSync ----
		add(preferenceSync, "cell 1 6 4 1,growx");
	}

	/**
	 * Assigned only in initComponents, which the constructor runs before touching any of them.
	 */
	private IntSpinner columnCountField;
	private MnemonicCheckBox alignLeftBox;
	private IntSpinner rowCountField;
	private MnemonicCheckBox alignTopBox;
	private IntSpinner hGapField;
	private IntSpinner vGapField;
	private MnemonicCheckBox equalGapsBox;
	private LayoutDefaultsButtons preferenceSync;
}
