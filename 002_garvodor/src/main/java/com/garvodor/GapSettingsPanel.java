/*
 * Settings panel for the gap of a horizontal or vertical layout. The title gets the layout's
 * unqualified class name, and the gap spinner starts from the value stored under the horizontal or
 * vertical preferences key. The reset buttons either store the current gap or clear the stored
 * one. applyLayout copies the spinner value into the layout manager's "gap" property.
 */
package com.garvodor;

import com.garvodor.model.FormLayoutManager;

import java.text.MessageFormat;
import java.util.prefs.Preferences;

import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * Settings panel for the gap of horizontal and vertical layouts.
 */
class GapSettingsPanel
	extends JPanel
	implements FormLayoutListener
{
	private static final String VERTICAL_GAP_KEY = "newform.verticallayout.gap"; //NON-NLS
	private static final String HORIZONTAL_GAP_KEY = "newform.horizontallayout.gap"; //NON-NLS

	final VerticalLayoutSupport layoutEntry;

	GapSettingsPanel( VerticalLayoutSupport layoutEntry ) {
		super();
		this.layoutEntry = layoutEntry;

		initComponents();

		// set title with layout class name
		String layoutClassName = StringUtils2.unqualifiedClassName( layoutEntry.getLayoutClass() );
		// The title text set in initComponents holds a {0} placeholder, so initComponents must run
		// first; a layout class a.b.VerticalLayout yields "VerticalLayout (SwingX) options".
		titleLabel.setText( MessageFormat.format( titleLabel.getText(), new Object[] { layoutClassName } ) );

		// set initial gap with preferences value
		Preferences preferences = AppContext.getPreferences();
		// Horizontal and vertical layouts keep separate stored gaps, and 0 is used when nothing is
		// stored.
		String gapPreferencesKey = layoutEntry.isHorizontal()
								   ? HORIZONTAL_GAP_KEY
								   : VERTICAL_GAP_KEY;
		setGap( preferences.getInt( gapPreferencesKey, 0 ) );

		// init reset function
		resetButton.setRememberAction( () ->
			PreferencesUtils.putIntOrRemove( preferences, gapPreferencesKey, gapField.getIntValue(), 0 ) );
		// Reset shows 0 again and removes the stored key, so the default applies next time.
		resetButton.setResetAction( () -> {
			setGap( 0 );
			preferences.remove( gapPreferencesKey );
		} );
	}

	private void setGap( int gap ) {
		gapField.setIntValue( gap );
	}

	@Override
	public void applyLayout( FormLayoutManager layoutManager, boolean fallback ) {
		layoutManager.setPropertyInt( "gap", gapField.getIntValue(), 0 ); //NON-NLS
	}

	private void initComponents() {
		titleLabel = new TitleLabel();
		StyledLabel gapLabel = new StyledLabel();
		gapField = new IntSpinner();
		JLabel pixelLabel = new JLabel();
		resetButton = new LayoutDefaultsButtons();

		//======== this ========
		setLayout(new MigLayout(
			"insets 0",
			"[indent!,fill]0[100:n][50,fill][grow]",
			"[center][center][grow,fill]"));

		//---- titleLabel ----
		titleLabel.setText("{0} (SwingX) options");
		// Spans all four columns; the first column is an indent, so the rows below line up under
		// the title.
		add(titleLabel, "cell 0 0 4 1");

		//---- gapLabel ----
		gapLabel.setTextWithMnemonic("&Gap:");
		gapLabel.setLabelFor(gapField);
		add(gapLabel, "cell 1 1");

		//---- gapField ----
		gapField.setMinimum(0);
		add(gapField, "cell 2 1");

		//---- pixelLabel ----
		pixelLabel.setText("pixel");
		add(pixelLabel, "cell 3 1");
		add(resetButton, "cell 1 2 3 1,growx");
	}

	private TitleLabel titleLabel;
	private IntSpinner gapField;
	private LayoutDefaultsButtons resetButton;
}
