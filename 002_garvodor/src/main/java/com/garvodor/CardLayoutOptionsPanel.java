/*
 * Lets the user pick the horizontal and vertical gaps for a new CardLayout form. It restores them
 * from preferences when built and writes them into a FormLayoutManager in applyLayout. An "equal
 * gaps" check box ties the vertical spinner to the horizontal one: while it is selected, the
 * vertical field is disabled and gets the horizontal value whenever that value changes
 * (stateChanged) or the box is toggled (actionPerformed). The button bar's remember and reset
 * actions store or remove the two preference keys, and 0 is the default gap everywhere.
 */
package com.garvodor;

import com.garvodor.model.FormLayoutManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.prefs.Preferences;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.miginfocom.swing.MigLayout;

/**
 * Options panel for new forms that use CardLayout.
 */
class CardLayoutOptionsPanel
	extends JPanel
	implements FormLayoutListener, ActionListener, ChangeListener
{
	/**
	 * Both preference keys share this prefix, giving "newform.cardlayout.hgap" and
	 * "newform.cardlayout.vgap".
	 */
	private static final String KEY_BASE = "newform.cardlayout.";
	private static final String HGAP_KEY = KEY_BASE + "hgap";
	private static final String VGAP_KEY = KEY_BASE + "vgap";

	private IntSpinner horizontalGapField;
	private IntSpinner verticalGapField;
	private MnemonicCheckBox equalGapsCheckBox;
	private LayoutDefaultsButtons buttonBar;

	/**
	 * Constructs a new instance.
	 */
	CardLayoutOptionsPanel() {
		// The components must exist first, because setGaps and the listener registration below
		// dereference these fields.
		initComponents();

		// restore previous settings
		final Preferences prefs = AppContext.getPreferences();
		// Missing keys read as 0. setGaps also derives the check box state, so stored gaps of 4
		// and 8 deselect "equal gaps" and enable the vertical field.
		setGaps(
			prefs.getInt( HGAP_KEY, 0 ),
			prefs.getInt( VGAP_KEY, 0 )
		);

		// Only the horizontal spinner is observed, because the vertical one is disabled whenever
		// the two are tied.
		horizontalGapField.addValueChangeListener( this );
		equalGapsCheckBox.addActionListener( this );
		// Runs the check box handler once with a null event to apply the restored state. It
		// enables or disables the vertical field and copies the horizontal value if the box is
		// selected; the handler never reads its event, so null is harmless.
		actionPerformed( null );

		buttonBar.setRememberAction(() -> {
			// Saves the current spinner values, passing 0 as the default value, which is the same
			// value reset uses.
			PreferencesUtils.putIntOrRemove(
				prefs,
				HGAP_KEY,
				horizontalGapField.getIntValue(),
				0
			);
			PreferencesUtils.putIntOrRemove(
				prefs,
				VGAP_KEY,
				verticalGapField.getIntValue(),
				0
			);
		});
		// Reset puts both gaps back to 0, which setGaps turns into "equal gaps". It removes the
		// keys so the next panel reads the 0 defaults again.
		buttonBar.setResetAction(() -> {
			setGaps( 0, 0 );
			prefs.remove( HGAP_KEY );
			prefs.remove( VGAP_KEY );
		});
	}

	private void setGaps(
		final int hgap,
		final int vgap
	) {
		horizontalGapField.setIntValue( hgap );
		verticalGapField.setIntValue( vgap );
		// The "equal gaps" state is derived from the two values rather than stored, e.g. 3 and 3
		// selects the box and disables the vertical field.
		verticalGapField.setEnabled( hgap != vgap );
		equalGapsCheckBox.setSelected( hgap == vgap );
	}

	@Override
	public void applyLayout(
		final FormLayoutManager layout,
		final boolean replace
	) {
		final int hgap = horizontalGapField.getIntValue();
		final int vgap = verticalGapField.getIntValue();

		// Each gap is passed with 0 as the third argument, the same default the panel uses.
		layout.setPropertyInt( "hgap", hgap, 0 );
		layout.setPropertyInt( "vgap", vgap, 0 );
	}

	@Override
	public void actionPerformed(
		final ActionEvent e
	) {
		boolean equalGaps = equalGapsCheckBox.isSelected();
		verticalGapField.setEnabled( !equalGaps );

		if( equalGaps )
		{
			// The cast assumes the horizontal spinner holds an Integer.
			verticalGapField.setNumber( (Integer) horizontalGapField.getNumber() );
		}
	}

	@Override
	public void stateChanged(
		final ChangeEvent e
	) {
		// Called on every horizontal value change; it copies the value only while the gaps are
		// tied.
		if( equalGapsCheckBox.isSelected() )
		{
			verticalGapField.setNumber( (Integer) horizontalGapField.getNumber() );
		}
	}

	private void initComponents() {
		final TitleLabel titleLabel = new TitleLabel();
		final StyledLabel horizontalGapLabel = new StyledLabel();
		horizontalGapField = new IntSpinner();
		final JLabel horizontalPixelLabel = new JLabel();
		final StyledLabel verticalGapLabel = new StyledLabel();
		verticalGapField = new IntSpinner();
		final JLabel verticalPixelLabel = new JLabel();
		equalGapsCheckBox = new MnemonicCheckBox();
		buttonBar = new LayoutDefaultsButtons();

		// ======== this ========
		setLayout( new MigLayout(
			"insets 0",
			// columns
			"[indent!,fill]" +
			"0[100:n][50,fill][grow]",
			// rows
			"[center]" +
			"[center]" +
			"[center]" +
			"[center]" +
			"[grow]" ) );

		// ---- titleLabel ----
		titleLabel.setText( "CardLayout options" );
		// The title spans all four columns of row 0. The rows below start at column 1, which
		// leaves column 0 as the "indent!" column.
		add( titleLabel, "cell 0 0 4 1" );

		// ---- horizontalGapLabel ----
		horizontalGapLabel.setTextWithMnemonic( "&Horizontal gap:" );
		horizontalGapLabel.setLabelFor( horizontalGapField );
		add( horizontalGapLabel, "cell 1 1" );

		// ---- horizontalGapField ----
		horizontalGapField.setMinimum( 0 );
		add( horizontalGapField, "cell 2 1" );

		// ---- horizontalPixelLabel ----
		horizontalPixelLabel.setText( "pixel" );
		add( horizontalPixelLabel, "cell 3 1" );

		// ---- verticalGapLabel ----
		verticalGapLabel.setTextWithMnemonic( "&Vertical gap:" );
		verticalGapLabel.setLabelFor( verticalGapField );
		add( verticalGapLabel, "cell 1 2" );

		// ---- verticalGapField ----
		verticalGapField.setMinimum( 0 );
		add( verticalGapField, "cell 2 2" );

		// ---- verticalPixelLabel ----
		verticalPixelLabel.setText( "pixel" );
		add( verticalPixelLabel, "cell 3 2" );

		// ---- equalGapsCheckBox ----
		equalGapsCheckBox.setTextWithMnemonic( "&equal gaps" );
		equalGapsCheckBox.setSelected( true );
		// "growx 0" keeps the check box at its preferred width inside the fill column.
		add( equalGapsCheckBox, "cell 1 3,alignx left,growx 0" );
		// The button bar spans columns 1 to 3 in the last row, which is the only growing row.
		add( buttonBar, "cell 1 4 3 1,grow" );
	}
}
