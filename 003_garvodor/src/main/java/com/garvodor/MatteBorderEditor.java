/*
 * Edits a Swing MatteBorder made of four insets plus either a solid color or a tiled icon. Two
 * grouped radio buttons choose the mode. getBorder2 reads the spinners and then either the color
 * chooser or the tileIcon field, and setEditedBorder fills all of these from an existing border.
 * The icon is picked in a dialog by chooseTileIcon, which stores it in tileIcon and fires the
 * change itself, while spinner, radio and color changes go to inherited handlers.
 */
package com.garvodor;

import com.garvodor.model.SwingIcon;
import com.garvodor.runtime.RuntimeUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.Border;
import javax.swing.border.MatteBorder;

import net.miginfocom.swing.MigLayout;

class MatteBorderEditor
	extends BorderEditorBase
{
	MatteBorderEditor(DesignerContext context) {
		super();
		this.context = context;
		initComponents();

		// Only the color chooser needs the editor context. chooseTileIcon fetches it again when
		// the dialog opens.
		matteColorChooser.setContext(context.getEditorContext());

		topSpinner.addChangeListener(this::onSizeChanged);
		leftSpinner.addChangeListener(this::onSizeChanged);
		bottomSpinner.addChangeListener(this::onSizeChanged);
		rightSpinner.addChangeListener(this::onSizeChanged);
		matteColorButton.addActionListener(this::onSizeActionChanged);
		tileIconButton.addActionListener(this::onSizeActionChanged);
		// Picking a color switches to color mode before firing, so getBorder2 uses the new
		// color.
		matteColorChooser.addPropertyChangeListener("color", e -> {
			matteColorButton.setSelected(true);
			onColorChanged(e);
		});
		tileIconEditButton.addActionListener(this::chooseTileIcon);
	}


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
		// The insets are collected once and shared by both branches, and only the fill differs.
		// For example, insets 2, 2, 2, 2 in color mode with red give a 2 pixel red frame, while
		// icon mode tiles tileIcon over the same insets.
		Insets ins = new Insets(
			topSpinner.getIntValue(),
			leftSpinner.getIntValue(),
			bottomSpinner.getIntValue(),
			rightSpinner.getIntValue());
		if (matteColorButton.isSelected())
			return new MatteBorder(ins, matteColorChooser.getColor());
		else
			return new MatteBorder(ins, tileIcon);
	}

	@Override
	public void setEditedBorder(Border border) {
		MatteBorder b = (MatteBorder) border;
		// The insets come from RuntimeUtils.getRawMatteBorderInsets rather than getBorderInsets.
		// With a tile icon, Swing's MatteBorder replaces a -1 inset with the icon's width or
		// height, and the spinners accept -1.
		Insets ins = RuntimeUtils.getRawMatteBorderInsets(b);
		Color color = b.getMatteColor();
		// The tile icon must be null or a SwingIcon, or the cast throws. It is stored before the
		// mode is chosen so that getBorder2 can use it later.
		tileIcon = (SwingIcon) b.getTileIcon();

		topSpinner.setIntValue(ins.top);
		leftSpinner.setIntValue(ins.left);
		bottomSpinner.setIntValue(ins.bottom);
		rightSpinner.setIntValue(ins.right);
		// A null icon selects color mode and loads the border's color. Otherwise icon mode is
		// selected and the field shows the icon's text form from an IconEditor, while the color
		// chooser keeps its earlier color.
		if (tileIcon == null) {
			matteColorButton.setSelected(true);
			matteColorChooser.setColor(color);
		} else {
			tileIconButton.setSelected(true);

			IconEditor editor = new IconEditor();
			editor.setValue(tileIcon);
			tileIconField.setText(editor.getAsText());
		}
	}

	/**
	 * Opens an icon editor dialog for the current tileIcon. Its edit context is built from the
	 * editor context's form model, selection model, form object and name. On confirmation the
	 * runnable keeps the value only if it is a SwingIcon, switches to icon mode, shows the icon's
	 * text and fires a border change.
	 */
	private void chooseTileIcon(ActionEvent e) {
		IconEditor editor = new IconEditor();
		EditorContext editorContext = context.getEditorContext();
		editor.setEditContext(new PropertyEditContext(editorContext.getFormModel(), editorContext.getSelectionModel(), editorContext.getFormObject(), null, editorContext.getName(), false, false));
		editor.setValue(tileIcon);

		Component customEditor = editor.getCustomEditor();

		boolean cancelled = !FormValueUtils.confirmAndRun(this,
			StringDecoder.decode(1289),
			customEditor, false, () -> {
				Object eval = editor.getValue();
				tileIcon = (eval instanceof SwingIcon) ? (SwingIcon) eval : null;

				tileIconButton.setSelected(true);
				tileIconField.setText(editor.getAsText());

				fireBorderChanged();
			});

		// When confirmAndRun returns false, tileIcon and the field are cleared and a change is
		// fired as well, so the border is rebuilt without an icon.
		if (cancelled) {
			tileIcon = null;
			tileIconField.setText(null);
			fireBorderChanged();
		}
	}

	/**
	 * Lays out four inset rows, each with a spinner and a "pixel" label, then an unrelated gap.
	 * Below it come the color-mode row and the icon-mode row, which has a read-only field and an
	 * edit button.
	 */
	private void initComponents() {
		// JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
		MnemonicLabel topLabel = new MnemonicLabel();
		// Each inset spinner model starts at 1, with minimum -1, no maximum and step 1. -1 is the
		// value MatteBorder replaces with the tile icon's size.
		topSpinner = new IntSpinner();
		JLabel topUnitLabel = new JLabel();
		MnemonicLabel leftLabel = new MnemonicLabel();
		leftSpinner = new IntSpinner();
		JLabel leftUnitLabel = new JLabel();
		MnemonicLabel bottomLabel = new MnemonicLabel();
		bottomSpinner = new IntSpinner();
		JLabel bottomUnitLabel = new JLabel();
		MnemonicLabel rightLabel = new MnemonicLabel();
		rightSpinner = new IntSpinner();
		JLabel rightUnitLabel = new JLabel();
		matteColorButton = new RadioButton();
		matteColorChooser = new ColorButton();
		tileIconButton = new RadioButton();
		tileIconField = new TextField();
		tileIconEditButton = new EditButton();

		//======== this ========
		setLayout(new MigLayout(
			"insets 0",
			// columns
			"[100:n]" +
			"[60:n,fill]" +
			"[45:n]" +
			"[grow,fill]" +
			"[fill]",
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
		topSpinner.setModel(new SpinnerNumberModel(1, -1, null, 1));
		add(topSpinner, "cell 1 0");

		//---- topUnitLabel ----
		topUnitLabel.setText("pixel");
		add(topUnitLabel, "cell 2 0");

		//---- leftLabel ----
		leftLabel.setTextWithMnemonic("&Left:");
		leftLabel.setLabelFor(leftSpinner);
		add(leftLabel, "cell 0 1");

		//---- leftSpinner ----
		leftSpinner.setModel(new SpinnerNumberModel(1, -1, null, 1));
		add(leftSpinner, "cell 1 1");

		//---- leftUnitLabel ----
		leftUnitLabel.setText("pixel");
		add(leftUnitLabel, "cell 2 1");

		//---- bottomLabel ----
		bottomLabel.setTextWithMnemonic("&Bottom:");
		bottomLabel.setLabelFor(bottomSpinner);
		add(bottomLabel, "cell 0 2");

		//---- bottomSpinner ----
		bottomSpinner.setModel(new SpinnerNumberModel(1, -1, null, 1));
		add(bottomSpinner, "cell 1 2");

		//---- bottomUnitLabel ----
		bottomUnitLabel.setText("pixel");
		add(bottomUnitLabel, "cell 2 2");

		//---- rightLabel ----
		rightLabel.setTextWithMnemonic("&Right:");
		rightLabel.setLabelFor(rightSpinner);
		add(rightLabel, "cell 0 3");

		//---- rightSpinner ----
		rightSpinner.setModel(new SpinnerNumberModel(1, -1, null, 1));
		add(rightSpinner, "cell 1 3");

		//---- rightUnitLabel ----
		rightUnitLabel.setText("pixel");
		add(rightUnitLabel, "cell 2 3");

		//---- matteColorButton ----
		matteColorButton.setMnemonicText("Matte &color:");
		// Color mode is preselected, and the chooser starts at black with null not allowed, so
		// color mode has a color from the start.
		matteColorButton.setSelected(true);
		add(matteColorButton, "cell 0 4");

		//---- matteColorChooser ----
		matteColorChooser.setNullAllowed(false);
		matteColorChooser.setColor(Color.black);
		add(matteColorChooser, "cell 1 4 2 1");

		//---- tileIconButton ----
		tileIconButton.setMnemonicText("Tile &icon:");
		add(tileIconButton, "cell 0 5");

		//---- tileIconField ----
		tileIconField.setEditable(false);
		tileIconField.setColumns(20);
		add(tileIconField, "cell 1 5 3 1");

		//---- tileIconEditButton ----
		tileIconEditButton.setMnemonicText("&Edit...");
		add(tileIconEditButton, "cell 4 5");
		// JFormDesigner - End of component initialization  //GEN-END:initComponents

		ButtonGroup group = new ButtonGroup();
		// Grouping keeps exactly one mode selected, which the isSelected test in getBorder2 relies
		// on.
		group.add(matteColorButton);
		group.add(tileIconButton);
	}

	/**
	 * Icon used in icon mode. It stays set after a switch to color mode, so switching back reuses
	 * it. Only setEditedBorder and chooseTileIcon change it.
	 */
	private SwingIcon tileIcon;

	// JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
	private IntSpinner topSpinner;
	private IntSpinner leftSpinner;
	private IntSpinner bottomSpinner;
	private IntSpinner rightSpinner;
	private RadioButton matteColorButton;
	private ColorButton matteColorChooser;
	private RadioButton tileIconButton;
	private TextField tileIconField;
	private EditButton tileIconEditButton;
	// JFormDesigner - End of variables declaration  //GEN-END:variables
	final DesignerContext context;
}
