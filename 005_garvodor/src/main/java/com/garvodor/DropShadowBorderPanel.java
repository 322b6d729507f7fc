/*
 * Edits a drop shadow border whose class is loaded at run time through the class loader of the
 * host's selection model, so the panel handles it only as a Class object through the wrapper's
 * helpers. When that class or a default instance of it is unavailable, the panel shows only a
 * hint, and it simply stores and returns whatever border it is given. Otherwise setEditedBorder
 * copies a border's properties into a color button, three spinners and four check boxes. Each
 * change to them rebuilds a border through getBorder2 and publishes it as a "borderChanged"
 * property change while the panel is showing.
 */
package com.garvodor;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.miginfocom.swing.MigLayout;

/**
 * Editor panel for DropShadowBorder from the SwingX library.
 */
class DropShadowBorderPanel
	extends JPanel
	implements BorderEditor, ActionListener, PropertyChangeListener, ChangeListener
{
	DropShadowBorderPanel( BorderPropertyEditor host ) {
		this.host = host;
		// The host's edit context supplies the class loader used to find the border class, and
		// later the context for the color button.
		PropertyEditContext scheme = host.getFillOptions();
		borderClass = DropShadowBorderWrapper.loadClass(
			scheme.getSelectionModel().getClassLoader() );
		// Creating one instance here both checks that the class can be used and provides the
		// initial values shown in the controls.
		Border defaultBorder = DropShadowBorderWrapper.newInstance2( borderClass );

		if( borderClass == null || defaultBorder == null ) {
			// border class not available or not instantiable
			setLayout( new FlowLayout( FlowLayout.LEADING ) );
			// In this mode initComponents is never run, so the control fields remain null.
			add( new HintLabel2( Messages.lookup( 1290 ) ) );
			return;
		}

		initComponents();
		colorButton.setContext( scheme );

		// set default values
		setEditedBorder( defaultBorder );

		// add listeners
		colorButton  .addPropertyChangeListener( "color", this );
		// Listeners are attached only after the default values were loaded, so filling the
		// controls above triggers no change events.
		sizeSpinner   .addChangeListener( this );
		opacitySpinner.addChangeListener( this );
		cornerSpinner .addChangeListener( this );
		topShadow     .addActionListener( this );
		leftShadow    .addActionListener( this );
		bottomShadow  .addActionListener( this );
		rightShadow   .addActionListener( this );
	}

	final BorderPropertyEditor host;
	/**
	 * Null when the border class could not be loaded; getBorder2 and setEditedBorder test it to
	 * choose between building a real border and passing the stored one through.
	 */
	private final Class<? extends Border> borderClass;
	/**
	 * Holds the last border handed to setEditedBorder when no border class is available, so
	 * getBorder2 can return it unchanged.
	 */
	private Border fallbackBorder;

	@Override
	public String toString() {
		return "DropShadowBorder (SwingX)";
	}

	@Override
	public Class<? extends Border> getBorderClass() {
		return borderClass;
	}

	@Override
	public Border getBorder2() {
		if( borderClass == null )
			return fallbackBorder;
		else {
			// Opacity is kept in the spinner as a whole percentage and converted to a fraction
			// here, so 40 becomes 0.4f. The four booleans choose which sides get a shadow, and a
			// new border is created on each call.
			return DropShadowBorderWrapper.create(
				borderClass,
				colorButton.getColor(),
				sizeSpinner.getIntValue(),
				opacitySpinner.getIntValue() / 100.0f,
				cornerSpinner.getIntValue(),
				topShadow.    isSelected(),
				leftShadow.   isSelected(),
				bottomShadow. isSelected(),
				rightShadow.  isSelected() );
		}
	}

	@Override
	public void setEditedBorder( Border border ) {
		if( borderClass == null ) {
			fallbackBorder = border;
			return;
		}
		// Properties are read through the wrapper, since the border class is only available as a
		// runtime Class object.
		DropShadowBorderWrapper b = new DropShadowBorderWrapper( border );
		colorButton   .setColor(     b.getShadowColor()   );
		sizeSpinner   .setIntValue(     b.getShadowSize()    );
		// Converts the fractional opacity back to a percentage, truncating and clamping it to the
		// spinner's 0..100 range: 0.5f gives 50, 1.5f gives 150 which becomes 100, and a negative
		// value becomes 0.
		opacitySpinner.setIntValue( Math.min( Math.max( (int) (b.getShadowOpacity() * 100f), 0 ), 100 ) );
		cornerSpinner .setIntValue(     b.getCornerSize()    );
		topShadow.       setSelected( b.isShowTopShadow()    );
		leftShadow.      setSelected( b.isShowLeftShadow()   );
		bottomShadow.    setSelected( b.isShowBottomShadow() );
		rightShadow.     setSelected( b.isShowRightShadow()  );
	}

	@Override
	public void propertyChange( PropertyChangeEvent e ) {
		// Only the color property of the color button leads to an update.
		if( "color".equals( e.getPropertyName() ) )
			fireBorderChanged();
	}

	@Override
	public void stateChanged( ChangeEvent e ) {
		fireBorderChanged();
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		fireBorderChanged();
	}

	private void fireBorderChanged() {
		// Events are fired only while the panel is showing, so updates made while it is hidden are
		// not published. Because the old value is always null, each call produces an event even if
		// the border did not change.
		if( isShowing() )
			firePropertyChange( "borderChanged", null, getBorder2() );
	}

	/**
	 * Builds the controls and places them in a three-column grid of label, value and unit. Only
	 * the controls read later are kept in fields; the labels and unit texts stay local.
	 */
	private void initComponents() {
		//---- labelColor ----
		MnemonicLabel labelColor = new MnemonicLabel();

		//---- colorButton ----
		colorButton = new ColorButton();

		//---- labelSize ----
		sizeLabel = new MnemonicLabel();

		//---- sizeSpinner ----
		sizeSpinner = new IntSpinner();

		//---- labelSizeUnit ----
		JLabel labelSizeUnit = new JLabel();

		//---- labelOpacity ----
		opacityLabel = new MnemonicLabel();

		//---- opacitySpinner ----
		opacitySpinner = new IntSpinner();

		//---- labelOpacityUnit ----
		JLabel labelOpacityUnit = new JLabel();

		//---- labelCornerSize ----
		MnemonicLabel labelCornerSize = new MnemonicLabel();

		//---- cornerSpinner ----
		cornerSpinner = new IntSpinner();

		//---- labelCornerSizeUnit ----
		JLabel labelCornerSizeUnit = new JLabel();

		//---- topShadow ----
		topShadow = new CheckBox();

		//---- leftShadow ----
		leftShadow = new CheckBox();

		//---- bottomShadow ----
		bottomShadow = new CheckBox();

		//---- rightShadow ----
		rightShadow = new CheckBox();

		//======== this ========
		setLayout(new MigLayout(
			"insets 0",
			// columns
			"[100:n][60:n,fill][]",
			// rows
			"[center]" +
			"[center]" +
			"[center]" +
			"[center]" +
			"[]" +
			"[]" +
			"[]" +
			"[]"));

		//---- labelColor ----
		labelColor.setTextWithMnemonic("Shadow &color:");
		// The mnemonic on this label moves focus to the color button.
		labelColor.setLabelFor(colorButton);
		add(labelColor, "cell 0 0");

		//---- colorButton ----
		colorButton.setEditable(false);
		// Spans the value and unit columns, since the color row has no unit.
		add(colorButton, "cell 1 0 2 1");

		//---- labelSize ----
		sizeLabel.setTextWithMnemonic("Shadow &size:");
		sizeLabel.setLabelFor(sizeSpinner);
		add(sizeLabel, "cell 0 1");

		//---- sizeSpinner ----
		sizeSpinner.setModel(new SpinnerNumberModel(5, 1, null, 1));
		// The size spinner model starts at 5, allows nothing below 1 and has no upper bound.
		add(sizeSpinner, "cell 1 1");

		//---- labelSizeUnit ----
		labelSizeUnit.setText("pixel");
		add(labelSizeUnit, "cell 2 1");

		//---- labelOpacity ----
		opacityLabel.setTextWithMnemonic("Shadow &opacity:");
		opacityLabel.setLabelFor(opacitySpinner);
		add(opacityLabel, "cell 0 2");

		//---- opacitySpinner ----
		opacitySpinner.setModel(new SpinnerNumberModel(0, 0, 100, 10));
		// Opacity is a percentage from 0 to 100, stepped in tens by the spinner arrows.
		add(opacitySpinner, "cell 1 2");

		//---- labelOpacityUnit ----
		labelOpacityUnit.setText("%");
		add(labelOpacityUnit, "cell 2 2");

		//---- labelCornerSize ----
		labelCornerSize.setTextWithMnemonic("Corner si&ze:");
		labelCornerSize.setLabelFor(cornerSpinner);
		add(labelCornerSize, "cell 0 3");

		//---- cornerSpinner ----
		cornerSpinner.setModel(new SpinnerNumberModel(0, 0, null, 1));
		// Corner size starts at 0, with 0 as the minimum and no upper bound.
		add(cornerSpinner, "cell 1 3");

		//---- labelCornerSizeUnit ----
		labelCornerSizeUnit.setText("pixel");
		add(labelCornerSizeUnit, "cell 2 3");

		//---- topShadow ----
		topShadow.setTextWithMnemonic("Show &top shadow");
		// Each shadow check box spans the label and value columns on a row of its own.
		add(topShadow, "cell 0 4 2 1");

		//---- leftShadow ----
		leftShadow.setTextWithMnemonic("Show &left shadow");
		add(leftShadow, "cell 0 5 2 1");

		//---- bottomShadow ----
		bottomShadow.setTextWithMnemonic("Show &bottom shadow");
		add(bottomShadow, "cell 0 6 2 1");

		//---- rightShadow ----
		rightShadow.setTextWithMnemonic("Show &right shadow");
		add(rightShadow, "cell 0 7 2 1");
	}

	private ColorButton colorButton;
	private MnemonicLabel sizeLabel;
	private IntSpinner sizeSpinner;
	private MnemonicLabel opacityLabel;
	private IntSpinner opacitySpinner;
	private IntSpinner cornerSpinner;
	private CheckBox topShadow;
	private CheckBox leftShadow;
	private CheckBox bottomShadow;
	private CheckBox rightShadow;
}
