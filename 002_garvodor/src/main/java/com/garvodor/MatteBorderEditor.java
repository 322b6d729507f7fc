package com.garvodor;

import com.garvodor.model.SwingIcon;
import com.garvodor.runtime.RuntimeUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.border.Border;
import javax.swing.border.MatteBorder;
import javax.swing.event.ChangeListener;

import net.miginfocom.swing.MigLayout;

/**
 * Editor for javax.swing.border.MatteBorder.
 */
@SuppressWarnings("serial")
class MatteBorderEditor
	extends BorderEditorBase
{
	private SwingIcon tileIcon;

	// DO NOT EDIT BEGIN
	private com.garvodor.IntSpinner topSpinner;
	private com.garvodor.IntSpinner leftSpinner;
	private com.garvodor.IntSpinner bottomSpinner;
	private com.garvodor.IntSpinner rightSpinner;
	private com.garvodor.RadioButton colorRadio;
	private com.garvodor.ColorButton colorButton;
	private com.garvodor.RadioButton tileIconRadio;
	private com.garvodor.HintTextField tileIconField;
	private com.garvodor.ChooseButton editButton;
	// DO NOT EDIT END

	final BorderPropertyEditor owner;

	MatteBorderEditor(BorderPropertyEditor owner) {
		this.owner = owner;

		initComponents();

		colorButton.setContext(owner.getDesignContext());

		topSpinner.addValueChangeListener((ChangeListener) this::onValueChanged);
		leftSpinner.addValueChangeListener((ChangeListener) this::onValueChanged);
		bottomSpinner.addValueChangeListener((ChangeListener) this::onValueChanged);
		rightSpinner.addValueChangeListener((ChangeListener) this::onValueChanged);
		colorRadio.addActionListener(this::onRadioSelected);
		tileIconRadio.addActionListener(this::onRadioSelected);
		colorButton.addPropertyChangeListener("color", e -> {
			colorRadio.setSelected(true);
			onValueChanged(e);
		});

		editButton.addActionListener(this::onEditAction);
	}

	@Override
	public String toString() {
		return "MatteBorder";
	}

	@Override
	public Class<? extends Border> getBorderClass() { return MatteBorder.class; }

	@Override
	public Border createBorder() {
		Insets insets = new Insets(topSpinner.getIntValue(), leftSpinner.getIntValue(), bottomSpinner.getIntValue(), rightSpinner.getIntValue());
		if(colorRadio.isSelected())
			return new MatteBorder(insets, colorButton.getColor());
		else
			return new MatteBorder(insets, tileIcon);
	}

	@Override
	public void applyBorder(Border border) {
		MatteBorder b = (MatteBorder) border;

		Insets insets = RuntimeUtils.getRawMatteBorderInsets(b);
		Color matteColor = b.getMatteColor();
		tileIcon = (SwingIcon) b.getTileIcon();

		topSpinner.setIntValue(insets.top);
		leftSpinner.setIntValue(insets.left);
		bottomSpinner.setIntValue(insets.bottom);
		rightSpinner.setIntValue(insets.right);
		if(tileIcon == null) {
			colorRadio.setSelected(true);
			colorButton.setColor(matteColor);
		} else {
			tileIconRadio.setSelected(true);

			// set tile icon text field using icon property editor
			IconPropertyEditor iconEditor = new IconPropertyEditor();
			iconEditor.setValue(tileIcon);
			tileIconField.setText(iconEditor.getAsText());
		}
	}

	private void onEditAction(ActionEvent e) {
		// create and customize icon property editor
		IconPropertyEditor iconEditor = new IconPropertyEditor();
		PropertyEditContext provider = owner.getDesignContext();
		iconEditor.setPropertyContext(new BindingBase(provider.getFormModel(), provider.getForm(), provider.getComponent(), null, provider.getName(), false, false));
		iconEditor.setValue(tileIcon);

		Component customEditor = iconEditor.getCustomEditor();

		if(!ChoiceUtils.showEditorDialog(MatteBorderEditor.this, Messages.lookup(Messages.BORDER_TILE_ICON), customEditor, false,
			() -> {
				Object value = iconEditor.getValue();

				tileIcon = (value instanceof SwingIcon) ? (SwingIcon) value : null;

				tileIconRadio.setSelected(true);
				tileIconField.setText(iconEditor.getAsText());

				fireBorderChanged();
			}))
		{
			tileIcon = null;

			tileIconField.setText(null);

			fireBorderChanged();
		}
	}

	private void initComponents() {
		// JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
		StyledLabel topLabel = new StyledLabel();
		topSpinner = new IntSpinner();
		JLabel pixel1Label = new JLabel();
		StyledLabel leftLabel = new StyledLabel();
		leftSpinner = new IntSpinner();
		JLabel pixel2Label = new JLabel();
		StyledLabel bottomLabel = new StyledLabel();
		bottomSpinner = new IntSpinner();
		JLabel pixel3Label = new JLabel();
		StyledLabel rightLabel = new StyledLabel();
		rightSpinner = new IntSpinner();
		JLabel pixel4Label = new JLabel();
		colorRadio = new RadioButton();
		colorButton = new ColorButton();
		tileIconRadio = new RadioButton();
		tileIconField = new HintTextField();
		editButton = new ChooseButton();

		//======== this ========
		setLayout(new MigLayout(
			"insets fw",
			// columns
			"[100:n][60:n,fill][45:n][grow,fill][fill]",
			// rows
			"[center]" +
			"[center]" +
			"[center]" +
			"[center]" +
			"unrel" +
			"[center]" +
			"[center]"));

		//---- topLabel ----
		topLabel.setTextWithMnemonic("&Top:");
		topLabel.setLabelFor(topSpinner);
		add(topLabel, "cell 0 0");

		//---- topSpinner ----
		topSpinner.setMinimum(-1);
		topSpinner.setIntValue(1);
		add(topSpinner, "cell 1 0");

		//---- pixel1Label ----
		pixel1Label.setText("pixel");
		add(pixel1Label, "cell 2 0");

		//---- leftLabel ----
		leftLabel.setTextWithMnemonic("&Left:");
		leftLabel.setLabelFor(leftSpinner);
		add(leftLabel, "cell 0 1");

		//---- leftSpinner ----
		leftSpinner.setMinimum(-1);
		leftSpinner.setIntValue(1);
		add(leftSpinner, "cell 1 1");

		//---- pixel2Label ----
		pixel2Label.setText("pixel");
		add(pixel2Label, "cell 2 1");

		//---- bottomLabel ----
		bottomLabel.setTextWithMnemonic("&Bottom:");
		bottomLabel.setLabelFor(bottomSpinner);
		add(bottomLabel, "cell 0 2");

		//---- bottomSpinner ----
		bottomSpinner.setMinimum(-1);
		bottomSpinner.setIntValue(1);
		add(bottomSpinner, "cell 1 2");

		//---- pixel3Label ----
		pixel3Label.setText("pixel");
		add(pixel3Label, "cell 2 2");

		//---- rightLabel ----
		rightLabel.setTextWithMnemonic("&Right:");
		rightLabel.setLabelFor(rightSpinner);
		add(rightLabel, "cell 0 3");

		//---- rightSpinner ----
		rightSpinner.setMinimum(-1);
		rightSpinner.setIntValue(1);
		add(rightSpinner, "cell 1 3");

		//---- pixel4Label ----
		pixel4Label.setText("pixel");
		add(pixel4Label, "cell 2 3");

		//---- colorRadio ----
		colorRadio.setTextWithMnemonic("Matte &color:");
		colorRadio.setSelected(true);
		add(colorRadio, "cell 0 4");

		//---- colorButton ----
		colorButton.setNullAllowed(false);
		colorButton.setColor(Color.black);
		add(colorButton, "cell 1 4 2 1");

		//---- tileIconRadio ----
		tileIconRadio.setTextWithMnemonic("Tile &icon:");
		add(tileIconRadio, "cell 0 5");

		//---- tileIconField ----
		tileIconField.setEditable(false);
		tileIconField.setColumns(20);
		add(tileIconField, "cell 1 5 3 1");

		//---- editButton ----
		editButton.setTextWithMnemonic("&Edit...");
		add(editButton, "cell 4 5");

		//---- buttonGroup ----
		ButtonGroup buttonGroup = new ButtonGroup();
		buttonGroup.add(colorRadio);
		buttonGroup.add(tileIconRadio);
		// JFormDesigner - End of component initialization  //GEN-END:initComponents
	}
}
