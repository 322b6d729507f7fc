/*
 * Shows the options of a SwingX vertical layout: a heading naming the container's layout class and
 * a spinner for the gap in pixels. The constructor builds the controls, then fills the container
 * name into the heading pattern. When the options are saved, save writes the spinner value to the
 * layout manager's "gap" property.
 */
package com.garvodor;

import com.garvodor.model.FormLayoutManager;

import java.text.MessageFormat;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpinnerNumberModel;

import net.miginfocom.swing.MigLayout;

//---- class SwingXOptionsPanel ----------------------------------

class SwingXOptionsPanel
	extends JPanel
	implements LayoutSaver
{
	SwingXOptionsPanel(VerticalLayoutSupport owner) {
		// Set before initComponents so the owner is in place while the panel is built.
		this.owner = owner;
		initComponents();

		String containerName = StringUtils.getShortClassName( owner.getLayoutClass() );
		// Replaces the {0} set by initComponents with the short class name, so this must run after
		// initComponents.
		heading.setHeadingText( MessageFormat.format( heading.getHeadingText(), containerName ) );
	}

	@Override
	public void save( FormLayoutManager layoutManager, boolean processDefDialog ) {
		// Passes 0 as the third argument, the same value as the spinner's start and minimum.
		layoutManager.setPropertyInt( "gap", gapSpinner.getIntValue(), 0 );
	}

	private void initComponents() {
		heading = new SectionHeader();
		MnemonicLabel gapLabel = new MnemonicLabel();
		gapSpinner = new IntSpinner();
		JLabel pixelLabel = new JLabel();

		//======== this ========
		setLayout( new MigLayout(
			"insets 0", //NON-NLS
			"[indent!,fill]0[100:n][50,fill][grow]", //NON-NLS
			"[center][center]" ) ); //NON-NLS

		//---- heading ----
		heading.setHeadingText( "{0} (SwingX) options" ); //NON-NLS
		// Spans all four columns, including the fixed-width indent column that the other rows
		// leave empty.
		add( heading, "cell 0 0 4 1" ); //NON-NLS

		//---- gapLabel ----
		gapLabel.setTextWithMnemonic( "&Gap:" ); //NON-NLS
		gapLabel.setLabelFor( gapSpinner );
		add( gapLabel, "cell 1 1" ); //NON-NLS

		//---- gapSpinner ----
		gapSpinner.setModel( new SpinnerNumberModel( Integer.valueOf( 0 ), Integer.valueOf( 0 ), null, Integer.valueOf( 1 ) ) );
		// Spinner model starts at 0 and steps by 1, with 0 as minimum and no maximum.
		add( gapSpinner, "cell 2 1" ); //NON-NLS

		//---- pixelLabel ----
		pixelLabel.setText( "pixel" ); //NON-NLS
		add( pixelLabel, "cell 3 1" ); //NON-NLS
	}

	final VerticalLayoutSupport owner;
	private SectionHeader heading;
	private IntSpinner gapSpinner;
}
