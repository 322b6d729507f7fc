/*
 * Lets the user pick a font by family, style and size from three lists, with read-only text fields
 * and a size spinner mirroring the choice. setSelectedFont loads a Font into the fields and
 * controls, resolving a SwingDerivedFont or null against the property's default value. Each user
 * change in a list or the spinner updates the family, style or size field and calls
 * owner.updateValue(), which can read the result through getSelectedFont. The updating flag is set
 * while the panel changes its own controls, so the listeners ignore those events.
 */
package com.garvodor;

import com.garvodor.model.SwingDerivedFont;

import java.awt.Font;
import java.awt.GraphicsEnvironment;

import javax.swing.DefaultListModel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import net.miginfocom.swing.MigLayout;

/**
 * Contains the text fields and lists for the family/style/size font selection.
 */
class FontChooserPanel
	extends JPanel
	implements FontValueHolder, ChangeListener, ListSelectionListener
{
	private final FontEditorPanel2 owner;
	/**
	 * While true, valueChanged and stateChanged return at once, so selections made by this panel
	 * are not reported back to the owner.
	 */
	private boolean updating;

	/**
	 * A null family means no font is chosen, and getSelectedFont then returns null.
	 */
	private String family;
	private int style = Font.PLAIN;
	private int size = 12;

	final FontPropertyEditor fontProperty;

	FontChooserPanel(FontPropertyEditor property, FontEditorPanel2 owner) {
		super();

		fontProperty = property;

		this.owner = owner;

		// Creates the lists, text fields and spinner, so it must run before any of them is used
		// below.
		initComponents();

		FormListCellRenderer sizeRenderer = new FormListCellRenderer();
		sizeRenderer.setHorizontalAlignment(SwingConstants.RIGHT);
		sizeList.setCellRenderer(sizeRenderer);

		String[] familNames = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
		familyList.setModel(new SortedListModel(familNames));

		DefaultListModel styleModel = new DefaultListModel<>();
		styleModel.addElement(new LabeledValue("Plain", Font.PLAIN)); //NON-NLS
		styleModel.addElement(new LabeledValue("Bold", Font.BOLD)); //NON-NLS
		styleModel.addElement(new LabeledValue("Italic", Font.ITALIC)); //NON-NLS
		// Style values are Font bit flags, so Bold Italic is 1 | 2 = 3; setSelectedFont finds the
		// entry by equality with a LabeledValue that has a null label.
		styleModel.addElement(new LabeledValue("Bold Italic", Font.BOLD | Font.ITALIC)); //NON-NLS
		styleList.setModel(styleModel);

		DefaultListModel sizeModel = new DefaultListModel<>();
		// These are only presets: the spinner accepts any size from 1 up, and stateChanged clears
		// the list selection for a size not listed here.
		int[] size = { 8, 10, 11, 12, 14, 16, 18, 20, 22, 24, 26, 28, 30, 36, 48 };
		for (int aSize : size) {
			sizeModel.addElement(aSize);
		}
		sizeList.setModel(sizeModel);

		familyList.addListSelectionListener(this);
		styleList.addListSelectionListener(this);
		sizeList.addListSelectionListener(this);

		sizeSpinner.addChangeListener(this);
	}

	@Override
	public Font getSelectedFont() {
		if (family == null)
			return null;

		return new Font( family, style, size );
	}

	@Override
	public void setSelectedFont(Font font) {
		updating = true;

		// A derived font is applied to the context default, so the controls show a concrete
		// family, style and size. If both the font and the default are null, the fields reset to
		// no family, plain, 12.
		if (font instanceof SwingDerivedFont) {
			final SwingDerivedFont derivedFont = (SwingDerivedFont) font;
			font = derivedFont.derive((Font) fontProperty.getContext().getDefaultValue());
		} else if (font == null)
			font = (Font) fontProperty.getContext().getDefaultValue();

		if (font != null) {
			family = font.getName();
			style = font.getStyle();
			size = font.getSize();
		} else {
			family = null;
			style = Font.PLAIN;
			size = 12;
		}

		familyText.setText(family);
		// Clearing first means a family absent from the list leaves nothing selected, which the
		// index check below relies on.
		familyList.clearSelection();
		familyList.setSelectedValue(family, true);
		// The cast needs the family model to be a DefaultListModel; the unknown family is appended
		// at the end, then selected and scrolled into view.
		if (familyList.getSelectedIndex() < 0 && family != null) {
			// custom family
			((DefaultListModel)familyList.getModel()).addElement(family);
			familyList.setSelectedValue(family, true);
			familyList.ensureIndexIsVisible(familyList.getSelectedIndex());
		}

		// If no entry matches the style, the list selection and styleText stay as they were.
		styleList.setSelectedValue(new LabeledValue( null, style ), true);
		LabeledValue styleValue = (LabeledValue) styleList.getSelectedValue();
		if (styleValue != null)
			styleText.setText(styleValue.label);

		// Both calls run with updating still true, so they don't trigger the listeners.
		sizeSpinner.setIntValue(size);
		sizeList.setSelectedValue(size, true);
		updating = false;
	}

	//---- ListSelectionListener --------------------------------------------

	public void valueChanged(ListSelectionEvent e) {
		// While a selection is still adjusting, only the final event is acted on.
		if (updating || e.getValueIsAdjusting())
			return;

		Object source = e.getSource();
		if (source == familyList) {
			// A cleared family selection yields null here, making getSelectedFont return null.
			family = (String) familyList.getSelectedValue();
			familyText.setText(family);
		} else if (source == styleList) {
			LabeledValue value = (LabeledValue) styleList.getSelectedValue();
			if (value != null) {
				style = (Integer) value.value;
				styleText.setText(value.label);
			}
		} else if (source == sizeList) {
			Integer s = (Integer) sizeList.getSelectedValue();
			if (s != null) {
				size = s;
				// Guards the spinner's change event so stateChanged doesn't run for this update.
				updating = true;
				sizeSpinner.setValue(s);
				updating = false;
			}
		}
		// Runs for every accepted event from the three lists, including a null style or size
		// selection that left the value unchanged.
		owner.updateValue();
	}

	//---- ChangeListener --------------------------------------------

	public void stateChanged(ChangeEvent e) {
		if (updating)
			return;

		Integer value = (Integer) sizeSpinner.getValue();
		size = value;
		owner.updateValue();

		// Example: with 12 selected and the spinner moved to 13, setSelectedValue finds no 13, so
		// the entry still selected differs from 13 and the selection is cleared.
		updating = true;
		sizeList.setSelectedValue(value, true);
		Integer newSize = (Integer) sizeList.getSelectedValue();
		if (newSize != null && !newSize.equals(value))
			sizeList.clearSelection();
		updating = false;
	}

	private void initComponents() {
		MnemonicLabel familyLabel = new MnemonicLabel();
		MnemonicLabel styleLabel = new MnemonicLabel();
		MnemonicLabel sizeLabel = new MnemonicLabel();
		familyText = new TextField();
		styleText = new TextField();
		// Its model, set below, starts at 12 with a minimum of 1, no maximum and a step of 1.
		sizeSpinner = new IntSpinner();
		JScrollPane familyPane = new JScrollPane();
		familyList = new ListBase();
		JScrollPane stylePane = new JScrollPane();
		styleList = new ListBase();
		JScrollPane sizePane = new JScrollPane();
		sizeList = new ListBase();

		//======== this ========
		setLayout(new MigLayout(
			"", //NON-NLS
			"[160,grow,fill][70,fill][50,fill]", //NON-NLS
			"[center][center][160,grow,fill]")); //NON-NLS

		//---- familyLabel ----
		familyLabel.setTextWithMnemonic("&Family:");
		familyLabel.setLabelFor(familyList);
		add(familyLabel, "cell 0 0"); //NON-NLS

		//---- styleLabel ----
		styleLabel.setTextWithMnemonic("St&yle:");
		styleLabel.setLabelFor(styleList);
		add(styleLabel, "cell 1 0"); //NON-NLS

		//---- sizeLabel ----
		sizeLabel.setTextWithMnemonic("&Size:");
		// The size label is linked to the spinner rather than to the size list.
		sizeLabel.setLabelFor(sizeSpinner);
		add(sizeLabel, "cell 2 0"); //NON-NLS

		//---- familyText ----
		familyText.setEditable(false);
		// The text fields are not editable and only mirror the list selections.
		add(familyText, "cell 0 1"); //NON-NLS

		//---- styleText ----
		styleText.setEditable(false);
		add(styleText, "cell 1 1"); //NON-NLS

		//---- sizeSpinner ----
		sizeSpinner.setModel(new SpinnerNumberModel(12, 1, null, 1));
		add(sizeSpinner, "cell 2 1"); //NON-NLS

		//======== familyPane ========
		{

			//---- familyList ----
			familyList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			familyList.setFilled(true);
			familyList.setBordered(false);
			familyPane.setViewportView(familyList);
		}
		add(familyPane, "cell 0 2"); //NON-NLS

		//======== stylePane ========
		{

			//---- styleList ----
			styleList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			styleList.setFilled(true);
			styleList.setBordered(false);
			stylePane.setViewportView(styleList);
		}
		add(stylePane, "cell 1 2"); //NON-NLS

		//======== sizePane ========
		{

			//---- sizeList ----
			sizeList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			sizePane.setViewportView(sizeList);
		}
		add(sizePane, "cell 2 2"); //NON-NLS
	}

	private TextField familyText;
	private TextField styleText;
	private IntSpinner sizeSpinner;
	private ListBase familyList;
	private ListBase styleList;
	private ListBase sizeList;
}
