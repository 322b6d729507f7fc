/*
 * Edits a font as a set of changes to a base font, which is the editor context's default value.
 * The changes are an optional family name, a bold or italic bit that is set or cleared, and a size
 * that is relative or absolute. setEditedFont splits an incoming font into these fields and pushes
 * them into the combo box, radio buttons and spinners. onAction and onChange read user edits back
 * into the fields and then call owner.syncValue, which reads the result through getEditedFont.
 * While code is driving the controls the updating flag must be true, so that listeners don't write
 * partial state back.
 */
package com.garvodor;

import com.garvodor.model.SwingDerivedFont;

import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;

import net.miginfocom.swing.MigLayout;

/**
 * Tab to select derived fonts.
 */
class DerivedFontPanel
	extends JPanel implements FontSource
{
	/**
	 * Sentinel first combo entry meaning "keep the base family"; onAction maps it back to a null
	 * nameChange.
	 */
	private static final String UNCHANGED_LABEL = "(unchanged)";

	/**
	 * Tab container whose syncValue is called after every user edit, so the editor value follows
	 * the controls immediately.
	 */
	private final FontEditorPanel owner;

	/**
	 * True while this class sets control values itself, so that onAction and onChange return early
	 * instead of changing the fields or calling syncValue.
	 */
	private boolean updating;
	/**
	 * Base size used to convert between the relative and absolute spinners; setEditedFont resets
	 * it to 12 when the context has no default font.
	 */
	private int baseSize = 12;

	// derived font attributes
	private String nameChange;
	/**
	 * Low bits hold Font.BOLD or Font.ITALIC to set them, and the same bits shifted left by 16
	 * clear them; 0 leaves the style unchanged. For example, bold set with italic cleared is 1 |
	 * (2 << 16) = 0x20001.
	 */
	private int styleChange;
	/**
	 * Point delta from the base size when absoluteSize is false, otherwise the absolute point
	 * size.
	 */
	private int sizeChange;
	private boolean absoluteSize;

	/** @noinspection unchecked*/
	DerivedFontPanel( FontPropertyEditor fontEditor, FontEditorPanel fontEditorPanel ) {
		// Creates the controls first, because the rest of the constructor configures them.
		initComponents();

		this.fontEditor = fontEditor;
		owner = fontEditorPanel;

		// make panel non-opaque if required
		if( MessageUtils.useNonOpaqueTabContent() )
			MessageUtils.setNonOpaqueRecursive( this );

		// fill family combo box
		String[] faceNames = GraphicsEnvironment.getLocalGraphicsEnvironment().
			getAvailableFontFamilyNames();
		DefaultComboBoxModel comboBoxModel = new DefaultComboBoxModel<>( faceNames );
		// Index 0 puts the "unchanged" choice ahead of every installed family.
		comboBoxModel.insertElementAt( UNCHANGED_LABEL, 0 );
		comboBoxModel.setSelectedItem( UNCHANGED_LABEL );
		familyCombo.setModel( comboBoxModel );

		// style relative size spinner
		relativeSpinner.setEditor( new JSpinner.NumberEditor( relativeSpinner, "+#;-#" ) );

		// absoluteSize starts false, so only the relative spinner is enabled at first.
		updateEnabledStates();

		// Listeners are added only after the model and selection are set up, so the setup above
		// fires no onAction.
		familyCombo.addActionListener( this::onAction );
		boldUnchanged.addActionListener( this::onAction );
		boldSet.addActionListener( this::onAction );
		boldClear.addActionListener( this::onAction );
		italicUnchanged.addActionListener( this::onAction );
		italicSet.addActionListener( this::onAction );
		italicClear.addActionListener( this::onAction );
		sizeRelative.addActionListener( this::onAction );
		sizeAbsolute.addActionListener( this::onAction );
		relativeSpinner.addChangeListener( this::onChange );
		absoluteSpinner.addChangeListener( this::onChange );
	}

	@Override
	public Font getEditedFont() {
		// Returns null when nothing changes; an absolute size of 0 counts as unchanged. On null,
		// syncValue stores FormPropertyEditor.DEFAULT_VALUE instead.
		return (nameChange != null || styleChange != 0 || sizeChange != 0)
			? new SwingDerivedFont( nameChange, styleChange, sizeChange, absoluteSize )
			: null;
	}

	@Override
	public void setEditedFont( Font value ) {
		updating = true;

		// base font size
		Font baseFont = (Font) fontEditor.getContext().getDefaultValue();
		// Falls back to 12 when the context supplies no default font.
		baseSize = (baseFont != null) ? baseFont.getSize() : 12;

		if( value instanceof SwingDerivedFont ) {
			SwingDerivedFont derivedFont = (SwingDerivedFont) value;
			nameChange = derivedFont.getNameChange();
			styleChange = derivedFont.getStyleChange();
			sizeChange = derivedFont.getSizeChange();
			absoluteSize = derivedFont.isAbsoluteSize();
		} else if( value != null ) {
			// A plain font is recast as changes against the base font, so that only the
			// differences get stored.
			String nameVal = value.getName();
			int styleVal = value.getStyle();
			int sizeVal = value.getSize();

			if( baseFont != null ) {
				// Bits the value turns on relative to the base go into the low half, and bits it
				// turns off go into the high half. For example, base BOLD (1) with value ITALIC
				// (2) gives 2 | (1 << 16) = 0x10002, meaning italic set and bold cleared.
				int baseStyle = baseFont.getStyle();

				// name
				if( !nameVal.equals( baseFont.getName() ) )
					nameChange = nameVal;

				// style
				if( styleVal != baseStyle )
					styleChange = (styleVal & ~baseStyle) | ((baseStyle & ~styleVal) << 16);

				// relative size
				sizeChange = sizeVal - baseFont.getSize();
				// The size becomes a delta; for example, a value of 14 with a base of 12 gives
				// sizeChange 2.
				absoluteSize = false;
			} else {
				// name and style
				nameChange = nameVal;
				// With no base, the style is stated in full: present bits are set and the missing
				// bold or italic bits are cleared. For example, PLAIN (0) gives 3 << 16 = 0x30000.
				styleChange = styleVal | ((~styleVal & 3) << 16);

				// absolute size
				sizeChange = sizeVal;
				// With nothing to be relative to, the font's own size is kept as an absolute size.
				absoluteSize = true;
			}
		} else {
			// unchanged
			nameChange = null;
			// Null input resets every field to "no change", which makes getEditedFont return null.
			styleChange = 0;
			sizeChange = 0;
			absoluteSize = false;
		}

		// update UI controls

		// name
		if( nameChange != null ) {
			// select family in combo box (or add family to combo box)
			familyCombo.setSelectedItem( nameChange );
			// If the combo did not take the name, for example a family not installed here, it is
			// appended and then selected.
			if( !nameChange.equals( familyCombo.getSelectedItem() ) ) {
				familyCombo.addItem( nameChange );
				familyCombo.setSelectedItem( nameChange );
			}
		} else
			familyCombo.setSelectedItem( UNCHANGED_LABEL );

		// style
		if( (styleChange & Font.BOLD) != 0 )
			boldSet.setSelected( true );
		else if( (styleChange & (Font.BOLD << 16)) != 0 )
			boldClear.setSelected( true );
		else
			boldUnchanged.setSelected( true );

		// Uses the same set-or-clear test as bold, with Font.ITALIC and Font.ITALIC << 16.
		if( (styleChange & Font.ITALIC) != 0 )
			italicSet.setSelected( true );
		else if( (styleChange & (Font.ITALIC << 16)) != 0 )
			italicClear.setSelected( true );
		else
			italicUnchanged.setSelected( true );

		// size
		if( absoluteSize ) {
			// Both spinners are kept consistent. For example, absolute 16 with base 12 shows +4 in
			// the relative spinner, and relative +2 shows 14 in the absolute one.
			sizeAbsolute.setSelected( true );
			absoluteSpinner.setIntValue( sizeChange );
			relativeSpinner.setIntValue( sizeChange - baseSize );
		} else {
			sizeRelative.setSelected( true );
			relativeSpinner.setIntValue( sizeChange );
			absoluteSpinner.setIntValue( baseSize + sizeChange );
		}

		((SpinnerNumberModel)relativeSpinner.getModel()).setMinimum( -baseSize + 1 );

		// Only the spinner for the current size mode is enabled. The relative minimum set above,
		// -baseSize + 1, keeps the derived size at 1 or more; with base 12 it is -11.
		updateEnabledStates();
		updating = false;
	}

	/**
	 * Handles the family combo and the radio buttons; each branch updates one field, and then the
	 * new value is pushed to the owner.
	 */
	private void onAction( ActionEvent e ) {
		if( updating )
			return;

		Object src = e.getSource();
		if( src == familyCombo ) {
			// A selection of UNCHANGED_LABEL is turned into null, so getEditedFont treats the
			// family as unchanged.
			nameChange = familyCombo.getSelectedItem();
			if( UNCHANGED_LABEL.equals( nameChange ) )
				nameChange = null;
		} else if( src == boldUnchanged ) {
			// Removes both the set bit and the clear bit for bold, returning it to "unchanged".
			styleChange &= ~((Font.BOLD << 16) | Font.BOLD);
		} else if( src == boldSet ) {
			// Adds the set bit and drops the clear bit, so the two are never both present.
			styleChange = (styleChange & ~(Font.BOLD << 16)) | Font.BOLD;
		} else if( src == boldClear ) {
			styleChange = (styleChange & ~Font.BOLD) | (Font.BOLD << 16);
		} else if( src == italicUnchanged ) {
			styleChange &= ~((Font.ITALIC << 16) | Font.ITALIC);
		} else if( src == italicSet ) {
			styleChange = (styleChange & ~(Font.ITALIC << 16)) | Font.ITALIC;
		} else if( src == italicClear ) {
			styleChange = (styleChange & ~Font.ITALIC) | (Font.ITALIC << 16);
		} else if( src == sizeRelative ) {
			// Records the previous mode; focus moves to the relative spinner only when leaving
			// absolute mode.
			boolean hadFocus = absoluteSize;
			absoluteSize = false;
			// Takes the spinner's current value, so switching modes keeps the number shown.
			sizeChange = relativeSpinner.getIntValue();
			updateEnabledStates();
			if( hadFocus )
				relativeSpinner.requestFocus();
		} else if( src == sizeAbsolute ) {
			// Focus moves to the absolute spinner only when switching over from relative mode.
			boolean hadFocus = absoluteSize;
			absoluteSize = true;
			sizeChange = absoluteSpinner.getIntValue();
			updateEnabledStates();
			if( !hadFocus )
				absoluteSpinner.requestFocus();
		}

		// Also runs for sources that matched no branch, syncing the unchanged value.
		owner.syncValue();
	}

	/**
	 * Spinner edits also choose the size mode, since editing either spinner makes it the active
	 * one.
	 */
	private void onChange( ChangeEvent e ) {
		if( updating )
			return;

		Object src = e.getSource();
		if( src == relativeSpinner ) {
			absoluteSize = false;
			sizeChange = relativeSpinner.getIntValue();
			// updating guards the cross-update, so the other spinner's change event doesn't flip
			// absoluteSize back or sync twice.
			updating = true;
			// With base 12, relative +3 shows 15 here.
			absoluteSpinner.setIntValue( baseSize + sizeChange );
			updating = false;
		} else if( src == absoluteSpinner ) {
			absoluteSize = true;
			sizeChange = absoluteSpinner.getIntValue();
			updating = true;
			relativeSpinner.setIntValue( sizeChange - baseSize );
			updating = false;
		}

		owner.syncValue();
	}

	private void updateEnabledStates() {
		relativeSpinner.setEnabled( !absoluteSize );
		absoluteSpinner.setEnabled( absoluteSize );
	}

	/**
	 * Builds the MigLayout grid. Each three-button bold or italic set shares one cell, and button
	 * groups make the buttons in each set mutually exclusive.
	 */
	private void initComponents() {
		// JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
		SectionHeader sectionHeader1 = new SectionHeader();
		MnemonicLabel familyLabel = new MnemonicLabel();
		familyCombo = new ExtendedComboBox<>();
		SectionHeader sectionHeader2 = new SectionHeader();
		MnemonicLabel boldLabel = new MnemonicLabel();
		boldUnchanged = new RadioButton();
		boldSet = new RadioButton();
		boldClear = new RadioButton();
		MnemonicLabel italicLabel = new MnemonicLabel();
		italicUnchanged = new RadioButton();
		italicSet = new RadioButton();
		italicClear = new RadioButton();
		SectionHeader sectionHeader3 = new SectionHeader();
		sizeRelative = new RadioButton();
		relativeSpinner = new IntSpinner();
		sizeAbsolute = new RadioButton();
		absoluteSpinner = new IntSpinner();

		//======== this ========
		setLayout(new MigLayout(
			"",
			// columns
			"[indent!,fill]" +
			"0" +
			"[]" +
			"[60:n]" +
			"[grow]" +
			"[fill]",
			// rows
			"[center]" +
			"[center]" +
			"para" +
			"[center]" +
			"[center]" +
			"[center]" +
			"para" +
			"[center]" +
			"[center]" +
			"[center]"));

		//---- sectionHeader1 ----
		sectionHeader1.setTitle("Family");
		add(sectionHeader1, "cell 0 0 4 1");

		//---- familyLabel ----
		familyLabel.setTextWithMnemonic("&Family:");
		familyLabel.setLabelFor(familyCombo);
		add(familyLabel, "cell 1 1");
		add(familyCombo, "cell 2 1 2 1,growx");

		//---- sectionHeader2 ----
		sectionHeader2.setTitle("Style");
		add(sectionHeader2, "cell 0 2 4 1");

		//---- boldLabel ----
		boldLabel.setTextWithMnemonic("Bold:");
		add(boldLabel, "cell 1 3");

		//---- boldUnchanged ----
		boldUnchanged.setTextWithMnemonic("&unchanged");
		boldUnchanged.setSelected(true);
		add(boldUnchanged, "cell 2 3 2 1");

		//---- boldSet ----
		boldSet.setTextWithMnemonic("&set");
		add(boldSet, "cell 2 3 2 1");

		//---- boldClear ----
		boldClear.setTextWithMnemonic("&clear");
		add(boldClear, "cell 2 3 2 1");

		//---- italicLabel ----
		italicLabel.setTextWithMnemonic("Italic:");
		add(italicLabel, "cell 1 4");

		//---- italicUnchanged ----
		italicUnchanged.setTextWithMnemonic("u&nchanged");
		italicUnchanged.setSelected(true);
		add(italicUnchanged, "cell 2 4 2 1");

		//---- italicSet ----
		italicSet.setTextWithMnemonic("");
		add(italicSet, "cell 2 4 2 1");

		//---- italicClear ----
		italicClear.setTextWithMnemonic("c&lear");
		add(italicClear, "cell 2 4 2 1");

		//---- sectionHeader3 ----
		sectionHeader3.setTitle("Size");
		add(sectionHeader3, "cell 0 5 4 1");

		//---- sizeRelative ----
		sizeRelative.setTextWithMnemonic("&relative");
		sizeRelative.setSelected(true);
		add(sizeRelative, "cell 1 6");
		add(relativeSpinner, "cell 2 6,growx");

		//---- sizeAbsolute ----
		sizeAbsolute.setTextWithMnemonic("&absolute");
		add(sizeAbsolute, "cell 1 7");

		//---- absoluteSpinner ----
		absoluteSpinner.setModel(new SpinnerNumberModel(Integer.valueOf(12), Integer.valueOf(1), null, Integer.valueOf(1)));
		add(absoluteSpinner, "cell 2 7,growx");

		//---- boldGroup ----
		ButtonGroup boldGroup = new ButtonGroup();
		boldGroup.add(boldUnchanged);
		boldGroup.add(boldSet);
		boldGroup.add(boldClear);

		//---- italicGroup ----
		ButtonGroup italicGroup = new ButtonGroup();
		italicGroup.add(italicUnchanged);
		italicGroup.add(italicSet);
		italicGroup.add(italicClear);

		//---- sizeGroup ----
		ButtonGroup sizeGroup = new ButtonGroup();
		sizeGroup.add(sizeRelative);
		sizeGroup.add(sizeAbsolute);
		// JFormDesigner - End of component initialization  //GEN-END:initComponents
	}

	// JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
	private ExtendedComboBox<String> familyCombo;
	private RadioButton boldUnchanged;
	private RadioButton boldSet;
	private RadioButton boldClear;
	private RadioButton italicUnchanged;
	private RadioButton italicSet;
	private RadioButton italicClear;
	private RadioButton sizeRelative;
	private IntSpinner relativeSpinner;
	private RadioButton sizeAbsolute;
	private IntSpinner absoluteSpinner;
	// JFormDesigner - End of variables declaration  //GEN-END:variables

	final FontPropertyEditor fontEditor;
}
