/*
 * Lets the user edit one JGoodies column or row spec through radio buttons, check boxes, size
 * fields and a grow spinner, and reports each user edit as property change events. setColumnSpec
 * or setRowSpec switch the mode and push an existing spec into the controls through applySpec.
 * Each user action runs back through createSpec, which reads the current selections and builds a
 * fresh spec. The columnMode flag is shared state: it picks the spec type that firePropertyChanges
 * builds and the default bounds prefilled when a bound check is turned on. updateEnabledState must
 * run after a selection changes, because createSpec consults whether the bound checks are enabled.
 */
package com.garvodor;

import com.jgoodies.forms.layout.BoundedSize;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.ConstantSize;
import com.jgoodies.forms.layout.FormSpec;
import com.jgoodies.forms.layout.PrototypeSize;
import com.jgoodies.forms.layout.RowSpec;
import com.jgoodies.forms.layout.Size;
import com.jgoodies.forms.layout.Sizes;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.miginfocom.swing.MigLayout;

/**
 * Panel to edit {@link ColumnSpec} or {@link RowSpec}.
 */
public class SpecEditor
	extends JPanel
	implements ActionListener, ChangeListener
{
	/**
	 * Property names used by firePropertyChanges; the mode-specific name and formSpec both carry
	 * the same newly built spec.
	 */
	public static final String COLUMN_SPEC_PROPERTY = "columnSpec";
	public static final String ROW_SPEC_PROPERTY = "rowSpec";
	public static final String FORM_SPEC_PROPERTY = "formSpec";

	// texts used for the "left" and "right" radio buttons in row mode
	private static final String TOP_TEXT_MNEMONIC = "&top";
	private static final String BOTTOM_TEXT_MNEMONIC = "&bottom";
	// texts appended to the "left" and "right" radio buttons in combined mode
	private static final String TOP_TEXT = "top";
	private static final String BOTTOM_TEXT = "bottom";

	/**
	 * Starts in column mode with plain labels, so a first setColumnSpec call makes setMode return
	 * early and leaves the button texts as initComponents set them.
	 */
	private boolean columnMode = true;
	private boolean combinedLabels;

	private boolean ignoreEvents;

	/**
	 * Texts of the left and right alignment buttons, saved by setMode on its first real mode
	 * change; topText holds the left button's text and bottomText the right button's, and both are
	 * reused to restore column labels or build combined ones.
	 */
	private String topText;
	private String bottomText;

	/**
	 * Listeners are attached only after initComponents has set the initial selections (fill,
	 * default, none). The closing updateEnabledState then disables the constant size field, both
	 * bound fields and the grow spinner to match those selections.
	 */
	public SpecEditor() {
		initComponents();

		// Radio buttons, bound checks and unit combos report through actionPerformed; the size
		// fields and the spinner report through stateChanged, which skips updateEnabledState.
		leftButton.addActionListener( this );
		centerButton.addActionListener( this );
		rightButton.addActionListener( this );
		fillButton.addActionListener( this );

		defaultSizeButton.addActionListener( this );
		preferredSizeButton.addActionListener( this );
		minimumSizeButton.addActionListener( this );
		constantSizeButton.addActionListener( this );
		constantSizeField.addChangeListener( this );
		constantSizeAux.addActionListener( this );
		minimumCheck.addActionListener( this );
		lowerBoundField.addChangeListener( this );
		lowerBoundAux.addActionListener( this );
		maximumCheck.addActionListener( this );
		upperBoundField.addChangeListener( this );
		upperBoundAux.addActionListener( this );

		noneButton.addActionListener( this );
		growButton.addActionListener( this );
		growSpinner.addChangeListener( this );

		updateEnabledState();
	}

	/**
	 * Builds a new ColumnSpec from the current control state on each call; nothing is cached.
	 */
	ColumnSpec getColumnSpec() {
		return (ColumnSpec) createSpec( true );
	}

	/**
	 * Switches to plain column labels before loading, so the left and right buttons get their
	 * saved column texts back.
	 */
	void setColumnSpec( ColumnSpec columnSpec ) {
		setMode( true, false );
		applySpec( columnSpec );
	}

	RowSpec getRowSpec() {
		return (RowSpec) createSpec( false );
	}

	/**
	 * Row mode relabels the left and right buttons to top and bottom before the spec is loaded.
	 */
	void setRowSpec( RowSpec rowSpec ) {
		setMode( false, false );
		applySpec( rowSpec );
	}

	/**
	 * Reads each button group in turn, and in each group the last alternative is the fallback:
	 * fill alignment, a constant size taken from constantSizeField, and no growth. Bounds wrap the
	 * base size only while a bound check is both enabled and selected. The checks are disabled
	 * whenever constant size is chosen. Example in column mode: center, preferred, only minimum
	 * checked, and grow at 0.5 yields ColumnSpec(CENTER, Sizes.bounded(PREFERRED, lower, null),
	 * 0.5).
	 */
	private FormSpec createSpec( boolean column ) {
		// alignment
		FormSpec.DefaultAlignment alignment;
		if( column ) {
			if( leftButton.isSelected() )
				alignment = ColumnSpec.LEFT;
			else if( centerButton.isSelected() )
				alignment = ColumnSpec.CENTER;
			else if( rightButton.isSelected() )
				alignment = ColumnSpec.RIGHT;
			else
				alignment = ColumnSpec.FILL;
		} else {
			if( leftButton.isSelected() )
				alignment = RowSpec.TOP;
			else if( centerButton.isSelected() )
				alignment = RowSpec.CENTER;
			else if( rightButton.isSelected() )
				alignment = RowSpec.BOTTOM;
			else
				alignment = RowSpec.FILL;
		}

		// size
		Size size = null;
		if( defaultSizeButton.isSelected() )
			size = Sizes.DEFAULT;
		else if( preferredSizeButton.isSelected() )
			size = Sizes.PREFERRED;
		else if( minimumSizeButton.isSelected() )
			size = Sizes.MINIMUM;
		else
			size = constantSizeField.computeSize( column );

		// add bounds (if requested)
		if( (minimumCheck.isEnabled() && minimumCheck.isSelected()) ||
			(maximumCheck.isEnabled() && maximumCheck.isSelected()) )
		{
			// Inside this branch only the selected state is tested, since both checks share one
			// enabled state set by updateEnabledState; an unchecked side passes null to
			// Sizes.bounded.
			Size lowerBound = minimumCheck.isSelected()
				? lowerBoundField.computeSize( column )
				: null;
			Size upperBound = maximumCheck.isSelected()
				? upperBoundField.computeSize( column )
				: null;
			size = Sizes.bounded( size, lowerBound, upperBound );
		}

		// resize weight
		double resizeWeight = 0;
		// The spinner model holds doubles from 0.0 to 1.0, hence the Double cast; with none
		// selected the weight stays 0.
		if( growButton.isSelected() )
			resizeWeight = (Double) growSpinner.getValue();

		// create spec
		return column
			? new ColumnSpec( alignment, size, resizeWeight )
			: new RowSpec( alignment, size, resizeWeight );
	}

	/**
	 * Loads a spec into the controls by selecting buttons and filling fields. An alignment
	 * matching none of the known constants falls back to fill for a ColumnSpec and to center
	 * otherwise. Sizes go through applySize or applyBoundedSize, which throw
	 * IllegalArgumentException for size kinds this panel cannot show.
	 */
	private void applySpec( FormSpec spec ) {
		// alignment
		FormSpec.DefaultAlignment alignment = spec.getDefaultAlignment();
		if( alignment == ColumnSpec.LEFT || alignment == RowSpec.TOP )
			leftButton.setSelected( true );
		else if( alignment == ColumnSpec.CENTER || alignment == RowSpec.CENTER )
			centerButton.setSelected( true );
		else if( alignment == ColumnSpec.RIGHT || alignment == RowSpec.BOTTOM )
			rightButton.setSelected( true );
		else if( alignment == ColumnSpec.FILL || alignment == RowSpec.FILL )
			fillButton.setSelected( true );
		else if( spec instanceof ColumnSpec )
			fillButton.setSelected( true );
		else
			centerButton.setSelected( true );

		// size
		Size size = spec.getSize();
		if( size instanceof BoundedSize )
			applyBoundedSize( (BoundedSize) size );
		else
			applySize( size );

		// resize weight
		double resizeWeight = spec.getResizeWeight();
		// Any weight other than NO_GROW selects grow and copies the value into the spinner, so 0.3
		// shows as 0.3; with none selected the spinner keeps its previous value.
		if( resizeWeight == FormSpec.NO_GROW )
			noneButton.setSelected( true );
		else {
			growButton.setSelected( true );
			growSpinner.setValue( new Double( resizeWeight ) );
		}

		// Refreshes which fields are editable for the loaded size kind and bound checks; for
		// example, a loaded constant size disables both bound checks.
		updateEnabledState();
	}

	/**
	 * Matches the three shared size constants by identity and accepts a ConstantSize or
	 * PrototypeSize for the constant field; any other size throws. Both bound checks are cleared
	 * at the end, so a plain size shows no leftover bounds.
	 */
	private void applySize( Size size ) {
		if( size == Sizes.DEFAULT )
			defaultSizeButton.setSelected( true );
		else if( size == Sizes.PREFERRED )
			preferredSizeButton.setSelected( true );
		else if( size == Sizes.MINIMUM )
			minimumSizeButton.setSelected( true );
		else if( size instanceof ConstantSize || size instanceof PrototypeSize ) {
			constantSizeButton.setSelected( true );
			constantSizeField.applySize( size );
		} else
			throw new IllegalArgumentException( "unsupported size "+size );

		minimumCheck.setSelected( false );
		maximumCheck.setSelected( false );
	}

	/**
	 * applySize must run first because it clears both bound checks; a check is then selected again
	 * only for a bound that is present. Each bound must be a ConstantSize or PrototypeSize,
	 * otherwise IllegalArgumentException is thrown.
	 */
	private void applyBoundedSize( BoundedSize size ) {
		Size basis = size.getBasis();
		Size lowerBound = size.getLowerBound();
		Size upperBound = size.getUpperBound();

		applySize( basis );

		if( lowerBound != null ) {
			if( lowerBound instanceof ConstantSize || lowerBound instanceof PrototypeSize ) {
				minimumCheck.setSelected( true );
				lowerBoundField.applySize( lowerBound );
			} else
				throw new IllegalArgumentException( "lower bound is not a constant" );
		}
		if( upperBound != null ) {
			if( upperBound instanceof ConstantSize || upperBound instanceof PrototypeSize ) {
				maximumCheck.setSelected( true );
				upperBoundField.applySize( upperBound );
			} else
				throw new IllegalArgumentException( "upper bound is not a constant" );
		}
	}

	boolean isIgnoreEvents() {
		return ignoreEvents;
	}

	void setIgnoreEvents( boolean ignoreEvents ) {
		this.ignoreEvents = ignoreEvents;
	}

	/**
	 * Handles every button, check box and unit combo event. A bound check turned on while its
	 * field holds a zero size is prefilled from FormLayoutSettings, using the column or row
	 * default for the current mode; a field that already holds a value keeps it. The enabled state
	 * is refreshed before firing, so createSpec sees the new enabled state of the bound checks.
	 */
	public void actionPerformed( ActionEvent e ) {
		Object source = e.getSource();

		// if "minimum" check becomes selected and "minimum" size is empty, set default value
		if( source == minimumCheck && minimumCheck.isSelected() && lowerBoundField.isZeroSize() ) {
			FormLayoutSettings bounds = FormLayoutSettings.getInstance( (DataSource) null );
			lowerBoundField.applySize( columnMode ? bounds.getDefaultColumnMinSize() : bounds.getDefaultRowMinSize() );
		}

		// if "maximum" check becomes selected and "maximum" size is empty, set default value
		if( source == maximumCheck && maximumCheck.isSelected() && upperBoundField.isZeroSize() ) {
			FormLayoutSettings bounds = FormLayoutSettings.getInstance( (DataSource) null );
			upperBoundField.applySize( columnMode ? bounds.getDefaultColumnMaxSize() : bounds.getDefaultRowMaxSize() );
		}

		updateEnabledState();
		firePropertyChanges();
	}

	/**
	 * Edits in a size field or the spinner don't change which controls apply, so only the events
	 * are fired.
	 */
	public void stateChanged( ChangeEvent e ) {
		firePropertyChanges();
	}

	/**
	 * Builds a fresh spec and fires it with a null old value, so PropertyChangeSupport delivers
	 * the event even when the spec equals the previous one. formSpec listeners are notified in
	 * both modes, after the mode-specific event.
	 */
	private void firePropertyChanges() {
		// fire "columnSpec" or "rowSpec" change depending on column mode
		// and fire "formSpec" change (which is always fired)
		FormSpec createdSpec;
		if( columnMode ) {
			createdSpec = getColumnSpec();
			firePropertyChange( COLUMN_SPEC_PROPERTY, null, createdSpec );
		} else {
			createdSpec = getRowSpec();
			firePropertyChange( ROW_SPEC_PROPERTY, null, createdSpec );
		}
		firePropertyChange( FORM_SPEC_PROPERTY, null, createdSpec );
	}

	/**
	 * Keeps these rules: the constant size field and its unit combo are editable only with
	 * constant size selected. Bound checks are usable only without constant size, and each bound
	 * field only while its check is selected. The spinner is usable only with grow selected.
	 * Example: choosing constant disables both checks and both bound fields even if the checks
	 * stay selected.
	 */
	private void updateEnabledState() {
		boolean constantSize = constantSizeButton.isSelected();
		constantSizeField.setEnabled( constantSize );
		constantSizeAux.setEnabled( constantSize );

		minimumCheck.setEnabled( !constantSize );
		maximumCheck.setEnabled( !constantSize );
		boolean lowerBoundEnabled = !constantSize && minimumCheck.isSelected();
		lowerBoundField.setEnabled( lowerBoundEnabled );
		lowerBoundAux.setEnabled( lowerBoundEnabled );
		boolean upperBoundEnabled = !constantSize && maximumCheck.isSelected();
		upperBoundField.setEnabled( upperBoundEnabled );
		upperBoundAux.setEnabled( upperBoundEnabled );

		growSpinner.setEnabled( growButton.isSelected() );
	}

	/**
	 * Returns at once when neither flag changes, and on the first real change saves the left and
	 * right button texts for later. Combined labels append the row words to the saved texts, so
	 * "&left" becomes "&left / top". Plain column mode restores the saved texts, and plain row
	 * mode uses the top and bottom mnemonic texts.
	 */
	void setMode( boolean columnMode, boolean combinedLabels ) {
		if( this.columnMode == columnMode && this.combinedLabels == combinedLabels )
			return;

		this.columnMode = columnMode;
		this.combinedLabels = combinedLabels;

		if( topText == null ) {
			topText = leftButton.getTextWithMnemonic();
			bottomText = rightButton.getTextWithMnemonic();
		}

		if( combinedLabels ) {
			leftButton.setTextWithMnemonic( topText + " / " + TOP_TEXT );
			rightButton.setTextWithMnemonic( bottomText + " / " + BOTTOM_TEXT );
		} else {
			if( columnMode ) {
				leftButton.setTextWithMnemonic( topText );
				rightButton.setTextWithMnemonic( bottomText );
			} else {
				leftButton.setTextWithMnemonic( TOP_TEXT_MNEMONIC );
				rightButton.setTextWithMnemonic( BOTTOM_TEXT_MNEMONIC );
			}
		}
	}


	//---- initComponents ----------------------------------------------------

	private void initComponents() {
		// JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
		SectionHeader defaultAlignmentLabel = new SectionHeader();
		leftButton = new RadioButton();
		centerButton = new RadioButton();
		rightButton = new RadioButton();
		fillButton = new RadioButton();
		SectionHeader sizeLabel = new SectionHeader();
		defaultSizeButton = new RadioButton();
		preferredSizeButton = new RadioButton();
		minimumSizeButton = new RadioButton();
		constantSizeButton = new RadioButton();
		constantSizeField = new SizeEditorPanel();
		constantSizeAux = new PrototypeUnitComboBox();
		minimumCheck = new CheckBox();
		lowerBoundField = new SizeEditorPanel();
		lowerBoundAux = new PrototypeUnitComboBox();
		maximumCheck = new CheckBox();
		upperBoundField = new SizeEditorPanel();
		upperBoundAux = new PrototypeUnitComboBox();
		SectionHeader resizeLabel = new SectionHeader();
		noneButton = new RadioButton();
		growButton = new RadioButton();
		growSpinner = new IntSpinner();

		//======== this ========
		setLayout(new MigLayout(
			"insets 0",
			// columns
			"[indent!,fill]" +
			"0[70:n]" +
			"[60:n,fill]" +
			"[60:n,fill]" +
			"0[grow]",
			// rows
			"[center]" +
			"[center]" +
			"para" +
			"[center]" +
			"[center]" +
			"[center]" +
			"[center]" +
			"[center]" +
			"para" +
			"[center]" +
			"[center]" +
			"[center]"));

		//---- defaultAlignmentLabel ----
		defaultAlignmentLabel.setText("Default alignment");
		// Section headers span all five grid columns (cell 0 0 5 1); the controls start in column
		// 1, which leaves column 0 as the indent.
		add(defaultAlignmentLabel, "cell 0 0 5 1");

		//---- leftButton ----
		leftButton.setTextWithMnemonic("&left");
		// All four alignment buttons share cell 1 1 spanning three columns, so they sit side by
		// side in one row; the first three size buttons share row 3 the same way.
		add(leftButton, "cell 1 1 3 1");

		//---- centerButton ----
		centerButton.setTextWithMnemonic("&center");
		add(centerButton, "cell 1 1 3 1");

		//---- rightButton ----
		rightButton.setTextWithMnemonic("&right");
		add(rightButton, "cell 1 1 3 1");

		//---- fillButton ----
		fillButton.setTextWithMnemonic("&fill");
		fillButton.setSelected(true);
		add(fillButton, "cell 1 1 3 1");

		//---- sizeLabel ----
		sizeLabel.setText("Size");
		add(sizeLabel, "cell 0 2 5 1");

		//---- defaultSizeButton ----
		defaultSizeButton.setSelected(true);
		defaultSizeButton.setTextWithMnemonic("&default");
		add(defaultSizeButton, "cell 1 3 3 1");

		//---- preferredSizeButton ----
		preferredSizeButton.setTextWithMnemonic("&preferred");
		add(preferredSizeButton, "cell 1 3 3 1");

		//---- minimumSizeButton ----
		minimumSizeButton.setTextWithMnemonic("minim&um");
		add(minimumSizeButton, "cell 1 3 3 1");

		//---- constantSizeButton ----
		constantSizeButton.setTextWithMnemonic("c&onstant");
		add(constantSizeButton, "cell 1 4");
		// Links the size field to its unit combo in the same row; the lower and upper bound fields
		// are paired with their combos the same way below.
		constantSizeField.setUnitCombo(constantSizeAux);
		add(constantSizeField, "cell 2 4");
		add(constantSizeAux, "cell 3 4");

		//---- minimumCheck ----
		minimumCheck.setTextWithMnemonic("&minimum");
		add(minimumCheck, "cell 1 5");
		lowerBoundField.setUnitCombo(lowerBoundAux);
		add(lowerBoundField, "cell 2 5");
		add(lowerBoundAux, "cell 3 5");

		//---- maximumCheck ----
		maximumCheck.setTextWithMnemonic("ma&ximum");
		add(maximumCheck, "cell 1 6");
		upperBoundField.setUnitCombo(upperBoundAux);
		add(upperBoundField, "cell 2 6");
		add(upperBoundAux, "cell 3 6");

		//---- resizeLabel ----
		resizeLabel.setText("Resize behavior");
		add(resizeLabel, "cell 0 7 5 1");

		//---- noneButton ----
		noneButton.setSelected(true);
		noneButton.setTextWithMnemonic("&none");
		add(noneButton, "cell 1 8");

		//---- growButton ----
		growButton.setTextWithMnemonic("&grow");
		add(growButton, "cell 1 9");

		//---- growSpinner ----
		growSpinner.setModel(new SpinnerNumberModel(1.0, 0.0, 1.0, 0.1));
		// The spinner model set just above starts at 1.0 and allows 0.0 to 1.0 in steps of 0.1,
		// the range createSpec passes on as the resize weight.
		add(growSpinner, "cell 2 9");

		//---- alignmentButtons ----
		ButtonGroup alignmentButtons = new ButtonGroup();
		// Button groups allow one choice per section; together with the initial fill, default and
		// none selections, each group starts with exactly one button selected, which the if-chains
		// in createSpec and updateEnabledState rely on.
		alignmentButtons.add(leftButton);
		alignmentButtons.add(centerButton);
		alignmentButtons.add(rightButton);
		alignmentButtons.add(fillButton);

		//---- sizeButtons ----
		ButtonGroup sizeButtons = new ButtonGroup();
		sizeButtons.add(defaultSizeButton);
		sizeButtons.add(preferredSizeButton);
		sizeButtons.add(minimumSizeButton);
		sizeButtons.add(constantSizeButton);

		//---- resizeButtons ----
		ButtonGroup resizeButtons = new ButtonGroup();
		resizeButtons.add(noneButton);
		resizeButtons.add(growButton);
		// JFormDesigner - End of component initialization  //GEN-END:initComponents
	}

	// JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
	private RadioButton leftButton;
	private RadioButton centerButton;
	private RadioButton rightButton;
	private RadioButton fillButton;
	private RadioButton defaultSizeButton;
	private RadioButton preferredSizeButton;
	private RadioButton minimumSizeButton;
	private RadioButton constantSizeButton;
	private SizeEditorPanel constantSizeField;
	private PrototypeUnitComboBox constantSizeAux;
	private CheckBox minimumCheck;
	private SizeEditorPanel lowerBoundField;
	private PrototypeUnitComboBox lowerBoundAux;
	private CheckBox maximumCheck;
	private SizeEditorPanel upperBoundField;
	private PrototypeUnitComboBox upperBoundAux;
	private RadioButton noneButton;
	private RadioButton growButton;
	private IntSpinner growSpinner;
	// JFormDesigner - End of variables declaration  //GEN-END:variables
}
