/*
 * Lets the user pick a font family, style and size from three lists plus a size spinner, keeping
 * the chosen values in three fields from which getSelectedFont builds a new Font. setSelectedFont
 * pushes a font into the widgets, and the user's list and spinner changes flow back through the
 * two listeners, which update the fields and call the FontChangeListener. The updating flag is
 * shared by all these paths so that selection changes made by the code itself are not reported
 * back as user edits. initComponents must run before the list models and listeners are installed,
 * since it creates the widgets.
 */
package com.garvodor;

import com.garvodor.model.SwingDerivedFont;

import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.util.Objects;

import javax.swing.DefaultListModel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;

import net.miginfocom.swing.MigLayout;

class FontChooserPanel extends JPanel implements FontChooser {

	final FontPropertyEditor designer;
	private final FontChangeListener listener;

	private String fontFamily;
	/**
	 * Plain style and size 12 are also the values setSelectedFont falls back to when neither a
	 * font nor a default is available; the spinner model likewise starts at 12, with minimum 1, no
	 * maximum and step 1.
	 */
	private int fontStyle = Font.PLAIN;
	private int fontSize = 12;
	/**
	 * True while code changes widget selections, so the listeners return early and neither
	 * overwrite fields nor fire fontChanged.
	 */
	private boolean updating;

	FontChooserPanel( FontPropertyEditor designer, FontChangeListener listener ) {
		this.designer = designer;
		this.listener = listener;

		initComponents();

		// align sizes to the right
		BaseCellRenderer cellRenderer = new BaseCellRenderer();
		cellRenderer.setHorizontalAlignment( SwingConstants.RIGHT );
		sizeList.setCellRenderer( cellRenderer );

		// Families are read from the fonts installed in the local graphics environment.
		String[] families = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
		familyList.setModel( new SortedListModel<>( families ) );

		DefaultListModel styleListModel = new DefaultListModel<>();
		// Each entry pairs a display name with the Font style bit mask; Bold Italic is the OR of
		// both bits, which is what Font.getStyle reports for such a font.
		styleListModel.addElement( new NamedValue( "Plain", Font.PLAIN ) );
		styleListModel.addElement( new NamedValue( "Bold", Font.BOLD ) );
		styleListModel.addElement( new NamedValue( "Italic", Font.ITALIC ) );
		styleListModel.addElement( new NamedValue( "Bold Italic", Font.BOLD | Font.ITALIC ) );
		styleList.setModel( styleListModel );

		DefaultListModel sizeListModel = new DefaultListModel();
		// Quick-pick sizes; any other value can only be entered through the spinner.
		for( int size : new int[] { 8, 10, 11, 12, 14, 16, 18, 20, 22, 24, 26, 28, 30, 36, 48 } )
			sizeListModel.addElement( size );
		sizeList.setModel( sizeListModel );

		familyList.addListSelectionListener( this::onListSelectionChanged );
		styleList.addListSelectionListener( this::onListSelectionChanged );
		sizeList.addListSelectionListener( this::onListSelectionChanged );
		sizeSpinner.addChangeListener( this::onSizeSpinnerChanged );
	}

	@Override
	public Font getSelectedFont() {
		// With no family chosen there is nothing to build, so null is returned instead of a Font
		// with a null name.
		if( fontFamily == null )
			return null;
		return new Font( fontFamily, fontStyle, fontSize );
	}

	@Override
	public void setSelectedFont( Font font ) {
		updating = true;

		// A SwingDerivedFont is resolved against the property's default value from the editor
		// context, and a null font is replaced by that default, which may itself be null.
		if( font instanceof SwingDerivedFont )
			font = ((SwingDerivedFont)font).derive( (Font) designer.getEditorContext().getDefaultValue() );
		else if( font == null )
			font = (Font) designer.getEditorContext().getDefaultValue();

		if( font != null ) {
			fontFamily = font.getName();
			fontStyle = font.getStyle();
			fontSize = font.getSize();
		} else {
			// No font at all: clear the family and restore the plain 12 defaults.
			fontFamily = null;
			fontStyle = Font.PLAIN;
			fontSize = 12;
		}

		familyField.setText( fontFamily );
		// Clearing first keeps a previous family selected from surviving when the new family is
		// not in the list, so the index check below sees a negative index.
		familyList.clearSelection();
		familyList.setSelectedValue( fontFamily, true );
		// A family missing from the list is appended to its model and selected, so the list and
		// field still show it.
		if( familyList.getSelectedIndex() < 0 && fontFamily != null ) {
			// family is not installed
			DefaultListModel familyListModel = (DefaultListModel) familyList.getModel();
			familyListModel.addElement( fontFamily );
			familyList.setSelectedValue( fontFamily, true );
			familyList.ensureIndexIsVisible( familyList.getSelectedIndex() );
		}

		// The lookup key carries only the style value, so finding the entry depends on how
		// NamedValue compares; the null check below covers the case where nothing ends up
		// selected.
		styleList.setSelectedValue( new NamedValue( null, fontStyle ), true );
		NamedValue selectedStyle = styleList.getSelectedValue();
		if( selectedStyle != null )
			styleField.setText( selectedStyle.name );

		// The spinner accepts any size, while the list can only select a size present among the
		// presets.
		sizeSpinner.setIntValue( fontSize );
		sizeList.setSelectedValue( fontSize, true );

		updating = false;
	}

	private void onListSelectionChanged( ListSelectionEvent e ) {
		// Skip changes made by code while updating, and intermediate events while the user is
		// still dragging a selection.
		if( updating || e.getValueIsAdjusting() )
			return;

		Object source = e.getSource();
		if( source == familyList ) {
			// A cleared family selection yields null, after which getSelectedFont returns null.
			fontFamily = familyList.getSelectedValue();
			familyField.setText( fontFamily );
		} else if( source == styleList ) {
			NamedValue selectedStyle = styleList.getSelectedValue();
			if( selectedStyle != null ) {
				// Only the list that fired updates its field; the other two fields keep their
				// values.
				fontStyle = (int) selectedStyle.value;
				styleField.setText( selectedStyle.name );
			}
		} else if( source == sizeList ) {
			Integer newSize = sizeList.getSelectedValue();
			if( newSize != null ) {
				fontSize = newSize;

				// Mirror the size into the spinner with updating set, so onSizeSpinnerChanged
				// returns early and does not fire a second notification.
				updating = true;
				sizeSpinner.setValue( newSize );
				updating = false;
			}
		}

		// Fires for every list event that gets this far, even when a cleared style or size
		// selection left the fields unchanged.
		listener.fontChanged();
	}

	private void onSizeSpinnerChanged( ChangeEvent e ) {
		if( updating )
			return;

		// The spinner model has minimum 1 and no maximum, so the value is a positive Integer.
		Integer newSize = (Integer) sizeSpinner.getValue();
		fontSize = newSize;
		listener.fontChanged();

		updating = true;
		// Try to select the matching preset; if a different size is still selected afterwards, for
		// example 12 stays selected after 13 is typed, clear the list so no wrong preset remains
		// highlighted.
		sizeList.setSelectedValue( newSize, true );
		Integer selectedValue = sizeList.getSelectedValue();
		if( selectedValue != null && !Objects.equals( selectedValue, newSize ))
			sizeList.clearSelection();
		updating = false;
	}

	private void initComponents() {
		// JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
		MnemonicLabel familyLabel = new MnemonicLabel();
		MnemonicLabel styleLabel = new MnemonicLabel();
		MnemonicLabel sizeLabel = new MnemonicLabel();
		familyField = new PlaceholderTextField();
		styleField = new PlaceholderTextField();
		sizeSpinner = new NumberSpinner();
		JScrollPane familyScrollPane = new JScrollPane();
		familyList = new DesignerList<>();
		JScrollPane styleScrollPane = new JScrollPane();
		styleList = new DesignerList<>();
		JScrollPane sizeScrollPane = new JScrollPane();
		sizeList = new DesignerList<>();

		//======== this ========
		setLayout(new MigLayout(
			"",
			"[160,grow,fill][70,fill][50,fill]",
			"[center][center][160,grow,fill]"));

		//---- familyLabel ----
		familyLabel.setTextWithMnemonic("&Family:");
		// The size label targets the spinner rather than the size list, so its mnemonic focuses
		// the spinner.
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
		// Family and style fields are read-only displays filled from the list selections.
		add(familyField, "cell 0 1");

		//---- styleField ----
		styleField.setEditable(false);
		add(styleField, "cell 1 1");

		//---- sizeSpinner ----
		sizeSpinner.setModel(new SpinnerNumberModel(12, 1, null, 1));
		add(sizeSpinner, "cell 2 1");

		//======== familyScrollPane ========
		{

			//---- familyList ----
			familyList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			familyList.setSearchEnabled(true);
			familyList.setCellToolTipsEnabled(false);
			familyScrollPane.setViewportView(familyList);
		}
		add(familyScrollPane, "cell 0 2");

		//======== styleScrollPane ========
		{

			//---- styleList ----
			styleList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			styleList.setSearchEnabled(true);
			styleList.setCellToolTipsEnabled(false);
			styleScrollPane.setViewportView(styleList);
		}
		add(styleScrollPane, "cell 1 2");

		//======== sizeScrollPane ========
		{

			//---- sizeList ----
			sizeList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			sizeScrollPane.setViewportView(sizeList);
		}
		add(sizeScrollPane, "cell 2 2");
		// JFormDesigner - End of component initialization  //GEN-END:initComponents
	}

	// JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
	private PlaceholderTextField familyField;
	private PlaceholderTextField styleField;
	private NumberSpinner sizeSpinner;
	private DesignerList<String> familyList;
	private DesignerList<NamedValue> styleList;
	private DesignerList<Integer> sizeList;
	// JFormDesigner - End of variables declaration  //GEN-END:variables
}
