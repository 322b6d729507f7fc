/*
 * Edits a matte border whose four side widths come from spinners and whose paint is either a solid
 * color or a tile icon, chosen by a pair of radio buttons. setEditedBorder copies a border into
 * these controls, and getBorder2 builds a new matte border from them with the color or the tile
 * icon, depending on the selected radio. The tile icon is picked in a separate icon editor dialog,
 * and a TileIconUpdater writes the result back into tileIcon, iconRadio and iconField before
 * calling fireBorderChanged. Each change publishes the current border as a "borderChanged"
 * property change while the panel is showing.
 */
package com.garvodor;

import com.garvodor.model.SwingIcon;
import com.garvodor.runtime.RuntimeUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.Border;
import javax.swing.border.MatteBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.miginfocom.swing.MigLayout;

/**
 * Editor panel for MatteBorder.
 */
class MatteBorderPanel
	extends JPanel
	implements BorderEditor, ActionListener, PropertyChangeListener, ChangeListener
{
	MatteBorderPanel( BorderPropertyEditor host ) {
		this.host = host;
		initComponents();

		colorButton.setContext( host.getFillOptions() );

		// No default border is loaded here; the initial values are the spinner model values and
		// the black color set in initComponents.
		topSpinner   .addChangeListener( this );
		leftSpinner  .addChangeListener( this );
		bottomSpinner.addChangeListener( this );
		rightSpinner .addChangeListener( this );
		colorRadio   .addActionListener( this );
		iconRadio    .addActionListener( this );
		colorButton  .addPropertyChangeListener( "color", this );
		editButton   .addActionListener( this );
	}

	final BorderPropertyEditor host;
	/**
	 * The current tile icon, or null when none is set. It is kept while the color radio is
	 * selected, but getBorder2 ignores it then.
	 */
	SwingIcon tileIcon;

	@Override
	public String toString() {
		return "MatteBorder";
	}

	@Override
	public Class<? extends Border> getBorderClass() {
		return MatteBorder.class;
	}

	@Override
	public Border getBorder2() {
		// The insets are filled in top, left, bottom, right order, matching the four spinners.
		Insets insets = new Insets(
			topSpinner   .getIntValue(),
			leftSpinner  .getIntValue(),
			bottomSpinner.getIntValue(),
			rightSpinner .getIntValue() );

		// The selected radio decides the paint; in icon mode tileIcon is passed as it stands.
		if( colorRadio.isSelected() )
			return new MatteBorder( insets, colorButton.getColor() );
		else
			return new MatteBorder( insets, tileIcon );
	}

	@Override
	public void setEditedBorder( Border border ) {
		MatteBorder mb = (MatteBorder) border;
		Insets insets = RuntimeUtils.getRawMatteBorderInsets( mb );
		Color color = mb.getMatteColor();
		// The cast requires any tile icon to be a SwingIcon; a border without one gives null and
		// selects color mode below.
		tileIcon = (SwingIcon) mb.getTileIcon();

		topSpinner   .setIntValue( insets.top    );
		leftSpinner  .setIntValue( insets.left   );
		bottomSpinner.setIntValue( insets.bottom );
		rightSpinner .setIntValue( insets.right  );

		// Only the controls of the chosen mode are updated: in color mode the icon field keeps its
		// text, and in icon mode the color button keeps its color.
		if( tileIcon == null ) {
			colorRadio.setSelected( true );
			colorButton.setColor( color );
		} else {
			iconRadio.setSelected( true );
			// A temporary icon editor turns the icon into the text shown in the read-only field.
			IconPropertyEditor editor = new IconPropertyEditor();
			editor.setValue( tileIcon );
			iconField.setText( editor.getAsText() );
		}
	}

	@Override
	public void stateChanged( ChangeEvent e ) {
		fireBorderChanged();
	}

	@Override
	public void propertyChange( PropertyChangeEvent e ) {
		if( "color".equals( e.getPropertyName() ) ) {
			// Picking a color switches to color mode first, so the published border uses the new
			// color instead of the tile icon.
			colorRadio.setSelected( true );
			fireBorderChanged();
		}
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		// The edit button opens the icon dialog; the radio buttons only republish, because
		// getBorder2 reads the selected mode.
		if( e.getSource() == editButton ) {
			// open Icon property editor
			IconPropertyEditor editor = new IconPropertyEditor();
			PropertyEditContext scheme = host.getFillOptions();
			editor.setContext( new PropertyEditContext(
				scheme.getFormModel(),
				scheme.getSelectionModel(),
				scheme.getFormObject(),
				null,
				scheme.getName(),
				false,
				false ) );
			// The dialog starts from the current tile icon.
			editor.setValue( tileIcon );
			Component customEditor = editor.getCustomEditor();

			// show custom editor in dialog
			if( !ChoiceUtils.showDialog(
				this,
				Messages.lookup( 1289 ),
				customEditor,
				false,
				new TileIconUpdater( this, editor ) ) )
			{
				// When showDialog returns false, the icon and its text are cleared and the
				// resulting border is published.
				tileIcon = null;
				iconField.setText( null );
				fireBorderChanged();
			}
		} else
			fireBorderChanged();
	}

	/** package private because TileIconUpdater calls it */
	final void fireBorderChanged() {
		// Publishes only while the panel is showing, with a null old value, so each call produces
		// an event.
		if( isShowing() )
			firePropertyChange( "borderChanged", null, getBorder2() );
	}

	/**
	 * Lays out four side rows of label, spinner and unit, an unrelated gap, then the color row and
	 * the icon row; the growing fourth column gives spare width to the icon field.
	 */
	private void initComponents() {
		//---- labelTop ----
		MnemonicLabel labelTop = new MnemonicLabel();

		//---- topSpinner ----
		topSpinner = new IntSpinner();

		//---- labelTopUnit ----
		JLabel labelTopUnit = new JLabel();

		//---- labelLeft ----
		MnemonicLabel labelLeft = new MnemonicLabel();

		//---- leftSpinner ----
		leftSpinner = new IntSpinner();

		//---- labelLeftUnit ----
		JLabel labelLeftUnit = new JLabel();

		//---- labelBottom ----
		MnemonicLabel labelBottom = new MnemonicLabel();

		//---- bottomSpinner ----
		bottomSpinner = new IntSpinner();

		//---- labelBottomUnit ----
		JLabel labelBottomUnit = new JLabel();

		//---- labelRight ----
		MnemonicLabel labelRight = new MnemonicLabel();

		//---- rightSpinner ----
		rightSpinner = new IntSpinner();

		//---- labelRightUnit ----
		JLabel labelRightUnit = new JLabel();

		//---- colorRadio ----
		colorRadio = new RadioButton();

		//---- colorButton ----
		colorButton = new ColorButton();

		//---- iconRadio ----
		iconRadio = new RadioButton();

		//---- iconField ----
		iconField = new TextField();

		//---- editButton ----
		editButton = new EditButton();

		//======== this ========
		setLayout(new MigLayout(
			"insets 0",
			// columns
			"[100:n][60:n,fill][45:n][grow,fill][fill]",
			// rows
			"[center]" +
			"[center]" +
			"[center]" +
			"[center]unrel" +
			"[center]" +
			"[center]"));

		//---- labelTop ----
		labelTop.setTextWithMnemonic("&Top:");
		labelTop.setLabelFor(topSpinner);
		add(labelTop, "cell 0 0");

		//---- topSpinner ----
		topSpinner.setModel(new SpinnerNumberModel(1, -1, null, 1));
		// Each side spinner starts at 1 and accepts values down to -1, with no upper bound.
		add(topSpinner, "cell 1 0");

		//---- labelTopUnit ----
		labelTopUnit.setText("pixel");
		add(labelTopUnit, "cell 2 0");

		//---- labelLeft ----
		labelLeft.setTextWithMnemonic("&Left:");
		labelLeft.setLabelFor(leftSpinner);
		add(labelLeft, "cell 0 1");

		//---- leftSpinner ----
		leftSpinner.setModel(new SpinnerNumberModel(1, -1, null, 1));
		add(leftSpinner, "cell 1 1");

		//---- labelLeftUnit ----
		labelLeftUnit.setText("pixel");
		add(labelLeftUnit, "cell 2 1");

		//---- labelBottom ----
		labelBottom.setTextWithMnemonic("&Bottom:");
		labelBottom.setLabelFor(bottomSpinner);
		add(labelBottom, "cell 0 2");

		//---- bottomSpinner ----
		bottomSpinner.setModel(new SpinnerNumberModel(1, -1, null, 1));
		add(bottomSpinner, "cell 1 2");

		//---- labelBottomUnit ----
		labelBottomUnit.setText("pixel");
		add(labelBottomUnit, "cell 2 2");

		//---- labelRight ----
		labelRight.setTextWithMnemonic("&Right:");
		labelRight.setLabelFor(rightSpinner);
		add(labelRight, "cell 0 3");

		//---- rightSpinner ----
		rightSpinner.setModel(new SpinnerNumberModel(1, -1, null, 1));
		add(rightSpinner, "cell 1 3");

		//---- labelRightUnit ----
		labelRightUnit.setText("pixel");
		add(labelRightUnit, "cell 2 3");

		//---- colorRadio ----
		colorRadio.setTextWithMnemonic("Matte &color:");
		// Color mode and black stay in effect until a border is loaded.
		colorRadio.setSelected(true);
		add(colorRadio, "cell 0 4");

		//---- colorButton ----
		colorButton.setEditable(false);
		colorButton.setColor(Color.black);
		add(colorButton, "cell 1 4 2 1");

		//---- iconRadio ----
		iconRadio.setTextWithMnemonic("Tile &icon:");
		add(iconRadio, "cell 0 5");

		//---- iconField ----
		iconField.setEditable(false);
		iconField.setColumns(20);
		// The read-only icon field spans three columns, leaving the last column for the edit
		// button.
		add(iconField, "cell 1 5 3 1");

		//---- editButton ----
		editButton.setTextWithMnemonic("&Edit...");
		add(editButton, "cell 4 5");

		//---- buttonGroup1 ----
		ButtonGroup buttonGroup1 = new ButtonGroup();
		// Grouping makes color and icon mode mutually exclusive.
		buttonGroup1.add(colorRadio);
		buttonGroup1.add(iconRadio);
	}

	private IntSpinner topSpinner;
	private IntSpinner leftSpinner;
	private IntSpinner bottomSpinner;
	private IntSpinner rightSpinner;
	private RadioButton colorRadio;
	private ColorButton colorButton;
	/**
	 * Package-private so that TileIconUpdater can switch to icon mode and show the icon's text.
	 */
	RadioButton iconRadio;
	TextField iconField;
	private EditButton editButton;
}
