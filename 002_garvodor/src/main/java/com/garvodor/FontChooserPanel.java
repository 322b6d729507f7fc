/*
 * Panel for picking a font by family, style and size, which holds the choice in fontName,
 * fontStyle and fontSize and builds a Font from them on request. Three lists and a size spinner
 * feed those fields through listeners, and each listener then notifies the FontChangeListener;
 * read-only text fields echo the chosen family and style. setSelectedFont pushes a font into every
 * control, and the updating flag keeps the listeners from treating those changes as user edits.
 */
package com.garvodor;

import com.garvodor.model.SwingDerivedFont;

import java.awt.Font;
import java.awt.GraphicsEnvironment;

import javax.swing.DefaultListModel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;

import net.miginfocom.swing.MigLayout;

/**
 * Panel to choose font family, style and size.
 */
class FontChooserPanel
	extends JPanel
	implements FontHolder
{
	private final FontChangeListener changeListener;

	/**
	 * Set while this code changes controls itself, so the list and spinner listeners return early
	 * instead of overwriting fields or firing fontChanged.
	 */
	private boolean updating;
	private String fontName;
	private int fontStyle = Font.PLAIN;
	private int fontSize = 12;

	private HintTextField familyField;
	private HintTextField styleField;
	private IntSpinner sizeSpinner;
	private MandatoryList<String> familyList;
	private MandatoryList<LabeledValue> styleList;
	private MandatoryList<Integer> sizeList;
	final FontPropertyEditor outer;

	FontChooserPanel( final FontPropertyEditor outer, FontChangeListener changeListener ) {
		this.outer = outer;
		this.changeListener = changeListener;
		initComponents();

		// setup size list
		DesignListCellRenderer cellRenderer = new DesignListCellRenderer();
		cellRenderer.setHorizontalAlignment( SwingConstants.RIGHT );
		sizeList.setCellRenderer( cellRenderer );

		// fill family list
		String[] familyNames = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
		// Families come from the local graphics environment; setSelectedFont appends a family that
		// is not in this list.
		familyList.setModel( new SortedListModel<>( familyNames ) );

		// fill style list
		DefaultListModel<LabeledValue> styleListModel = new DefaultListModel<>();
		styleListModel.addElement( new LabeledValue( "Plain", Font.PLAIN ) );
		styleListModel.addElement( new LabeledValue( "Bold", Font.BOLD) );
		styleListModel.addElement( new LabeledValue( "Italic", Font.ITALIC ) );
		// Bold Italic is Font.BOLD + Font.ITALIC, 1 + 2 = 3, the same value Font.getStyle reports
		// for that combination.
		styleListModel.addElement( new LabeledValue( "Bold Italic", Font.BOLD + Font.ITALIC ) );
		styleList.setModel( styleListModel );

		// fill size list
		DefaultListModel<Integer> sizeListModel = new DefaultListModel<>();
		// Preset sizes only; the spinner accepts any size from 1 up, and a size not listed here
		// leaves the list without a selection.
		int[] sizes = { 8, 10, 11, 12, 14, 16, 18, 20, 22, 24, 26, 28, 30, 36, 48 };
		for( int size : sizes )
			sizeListModel.addElement( size );
		sizeList.setModel( sizeListModel );

		// add listeners
		familyList.addListSelectionListener( this::onListSelectionChanged );
		styleList.addListSelectionListener( this::onListSelectionChanged );
		sizeList.addListSelectionListener( this::onListSelectionChanged );
		sizeSpinner.addValueChangeListener( this::onSizeChanged );
	}

	@Override
	public Font getSelectedFont() {
		// With no family chosen there is no font; style and size alone do not make one.
		return (fontName == null)
			? null
			: new Font( fontName, fontStyle, fontSize );
	}

	@Override
	public void setSelectedFont( Font font ) {
		updating = true;
		// A SwingDerivedFont is turned into a concrete font relative to the property's default
		// value, and a null font also falls back to that default.
		if( font instanceof SwingDerivedFont )
			font = ((SwingDerivedFont)font).derive( (Font) outer.getProperty().getDefaultValue() );
		else if( font == null )
			font = (Font) outer.getProperty().getDefaultValue();
		if( font != null ) {
			fontName = font.getName();
			fontStyle = font.getStyle();
			fontSize = font.getSize();
		} else {
			// Reached only when neither the given font nor the property default exists, so the
			// fields reset to no family, plain, 12.
			fontName = null;
			fontStyle = Font.PLAIN;
			fontSize = 12;
		}

		// update family
		familyField.setText( fontName );
		familyList.clearSelection();
		familyList.setSelectedValue( fontName, true );
		// If the family is not in the list, it is appended, selected and scrolled into view, so
		// the current name still shows as chosen.
		if( familyList.getSelectedIndex() < 0 && fontName != null) {
			((DefaultListModel<String>)familyList.getModel()).addElement( fontName );
			familyList.setSelectedValue( fontName, true );
			familyList.ensureIndexIsVisible( familyList.getSelectedIndex() );
		}

		// update style
		styleList.setSelectedValue( new LabeledValue( null, fontStyle ), true );
		LabeledValue layoutInfo = styleList.getSelectedValue();
		if( layoutInfo != null )
			styleField.setText( layoutInfo.label );

		// update size
		sizeSpinner.setIntValue( fontSize );
		sizeList.setSelectedValue( fontSize, true );

		updating = false;
	}

	private void onListSelectionChanged( ListSelectionEvent e ) {
		// Ignores changes made by this panel and intermediate events while a selection is still
		// being adjusted.
		if( updating || e.getValueIsAdjusting() )
			return;

		Object source = e.getSource();

		// family is selected
		if( source == familyList ) {
			// A family deselection sets fontName to null, so getSelectedFont returns null; style
			// and size keep their last values when their lists lose selection.
			fontName = familyList.getSelectedValue();
			familyField.setText( fontName );
		}

		// style is selected
		else if( source == styleList ) {
			LabeledValue layoutInfo = styleList.getSelectedValue();
			if( layoutInfo != null ) {
				fontStyle = (Integer) layoutInfo.value;
				styleField.setText( layoutInfo.label );
			}
		}

		// size is selected
		else if( source == sizeList ) {
			Integer size = sizeList.getSelectedValue();
			if( size != null ) {
				fontSize = size;
				// Guards against the spinner's change event running onSizeChanged and firing
				// fontChanged a second time.
				updating = true;
				sizeSpinner.updateValue( size );
				updating = false;
			}
		}

		// Notified for every accepted list event, whether or not a field changed.
		changeListener.fontChanged();
	}

	private void onSizeChanged( ChangeEvent e ) {
		if( updating )
			return;

		Integer size = (Integer) sizeSpinner.getNumber();
		fontSize = size;

		changeListener.fontChanged();

		// select size in list (deselect if list has no such a value)
		updating = true;
		// JList.setSelectedValue leaves an old selection in place when the value is missing, so a
		// mismatch is cleared: typing 13 while 12 is selected deselects 12.
		sizeList.setSelectedValue( size, true );
		Integer selectedSize = sizeList.getSelectedValue();
		if( selectedSize != null && !selectedSize.equals( size ) )
			sizeList.clearSelection();
		updating = false;
	}

	private void initComponents() {
		// JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
		StyledLabel familyLabel = new StyledLabel();
		StyledLabel styleLabel = new StyledLabel();
		StyledLabel sizeLabel = new StyledLabel();
		familyField = new HintTextField();
		styleField = new HintTextField();
		sizeSpinner = new IntSpinner();
		JScrollPane scrollPane1 = new JScrollPane();
		familyList = new MandatoryList<String>();
		JScrollPane scrollPane2 = new JScrollPane();
		styleList = new MandatoryList<LabeledValue>();
		JScrollPane scrollPane3 = new JScrollPane();
		sizeList = new MandatoryList<Integer>();

		//======== this ========
		setLayout(new MigLayout(
			"",
			"[160,grow,fill][70,fill][50,fill]",
			"[center][center][160,grow,fill]"));

		//---- familyLabel ----
		familyLabel.setTextWithMnemonic("&Family:");
		familyLabel.setLabelFor(familyList);
		add(familyLabel, "cell 0 0");

		//---- styleLabel ----
		styleLabel.setTextWithMnemonic("St&yle:");
		styleLabel.setLabelFor(styleList);
		add(styleLabel, "cell 1 0");

		//---- sizeLabel ----
		sizeLabel.setTextWithMnemonic("&Size:");
		sizeLabel.setLabelFor(sizeSpinner);
		add(sizeLabel, "cell 2 0");

		//---- familyField ----
		familyField.setEditable(false);
		add(familyField, "cell 0 1");

		//---- styleField ----
		styleField.setEditable(false);
		add(styleField, "cell 1 1");

		//---- sizeSpinner ----
		sizeSpinner.setMinimum(Integer.valueOf(1));
		// Minimum 1 rules out zero or negative sizes; 12 matches the fontSize default.
		sizeSpinner.setIntValue(12);
		add(sizeSpinner, "cell 2 1");

		//======== scrollPane1 ========
		{

			//---- familyList ----
			familyList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			familyList.setSearchEnabled(true);
			familyList.setSelectionRequired(false);
			scrollPane1.setViewportView(familyList);
		}
		add(scrollPane1, "cell 0 2");

		//======== scrollPane2 ========
		{

			//---- styleList ----
			styleList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			styleList.setSearchEnabled(true);
			styleList.setSelectionRequired(false);
			scrollPane2.setViewportView(styleList);
		}
		add(scrollPane2, "cell 1 2");

		//======== scrollPane3 ========
		{

			//---- sizeList ----
			sizeList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			scrollPane3.setViewportView(sizeList);
		}
		add(scrollPane3, "cell 2 2");
		// JFormDesigner - End of component initialization  //GEN-END:initComponents
	}
}
