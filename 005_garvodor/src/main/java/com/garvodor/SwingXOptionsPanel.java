/*
 * Options panel with a single gap spinner for a layout, titled with the layout class's short name.
 * writeGapProperty stores the spinner value as the "gap" property, whichever axis gapx names.
 */
package com.garvodor;

import com.garvodor.model.FormLayoutManager;

import java.text.MessageFormat;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpinnerNumberModel;

import net.miginfocom.swing.MigLayout;

/**
 * Options panel for SwingX layouts.
 */
class SwingXOptionsPanel
	extends JPanel
	implements LayoutOptionsEditor
{
	final FormContext context;

	SwingXOptionsPanel( FormContext context ) {
		super();
		this.context = context;

		initComponents();

		String name = StringUtils.getShortClassName( context.getLayoutClass() );
		// initComponents must run first because it sets the "{0} (SwingX) options" template, and
		// MessageFormat then fills {0} with the short class name.
		title.setTitleText( MessageFormat.format( title.getTitleText(), name ) );
	}

	@Override
	public void writeGapProperty( FormLayoutManager lm, boolean gapx ) {
		lm.setPropertyInt( "gap", gapSpinner.getIntValue(), 0 );
	}
	private SectionHeader title;
	private IntSpinner gapSpinner;

	private void initComponents() {
		title = new SectionHeader();
		MnemonicLabel gapLabel = new MnemonicLabel();
		gapSpinner = new IntSpinner();
		JLabel label2 = new JLabel();

		//======== this ========
		setLayout( new MigLayout(
			"insets 0",
			// columns
			"[indent!,fill]" +
			"0" +
			"[100:n]" +
			"[50,fill]" +
			"[grow]",
			// rows
			"[center]" +
			"[center]" ) );

		//---- title ----
		title.setTitleText( "{0} (SwingX) options" );
		add( title, "cell 0 0 4 1" );

		//---- gapLabel ----
		gapLabel.setLabelText( "&Gap:" );
		gapLabel.setLabelFor( gapSpinner );
		add( gapLabel, "cell 1 1" );

		//---- gapSpinner ----
		gapSpinner.setModel( new SpinnerNumberModel( 0, 0, null, 1 ) );
		// The spinner starts at 0, with minimum 0, no maximum and step 1, so it does not go below
		// zero.
		add( gapSpinner, "cell 2 1" );

		//---- label2 ----
		label2.setText( "pixel" );
		add( label2, "cell 3 1" );
	}
}
