package com.garvodor;

import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.layout.ConstantSize;

import java.awt.event.ActionEvent;

import javax.swing.DefaultComboBoxModel;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;

import net.miginfocom.swing.MigLayout;

/**
 * Editor for the JGoodies empty border, with a template combo. Index 0 is the none entry and means
 * the four sizes are edited freely.
 */
class JGoodiesEmptyBorderEditor
	extends BorderEditorBase
{
	private final LabeledValue[] presets;
	private boolean updating;

	JGoodiesEmptyBorderEditor(DesignerContext context) {
		super();
		this.context = context;
		initComponents();

		// collect templates
		presets = new LabeledValue[1 + DesignerContext.TEMPLATES.length / 3];
		presets[0] = new LabeledValue(DesignerContext.NONE_LABEL, null);
		for (int i = 0; i < DesignerContext.TEMPLATES.length; i += 3)
			presets[1+i/3] = new LabeledValue((String)DesignerContext.TEMPLATES[i],
				DesignerContext.TEMPLATES[i+1]);
		templateCombo.setModel(new DefaultComboBoxModel<>(presets));
		templateCombo.addActionListener(this::onTemplateChanged);

		topSize.addChangeListener(this::onSizeChanged);
		topUnit.addActionListener(this::onSizeActionChanged);
		leftSize.addChangeListener(this::onSizeChanged);
		leftUnit.addActionListener(this::onSizeActionChanged);
		bottomSize.addChangeListener(this::onSizeChanged);
		bottomUnit.addActionListener(this::onSizeActionChanged);
		rightSize.addChangeListener(this::onSizeChanged);
		rightUnit.addActionListener(this::onSizeActionChanged);
	}

	@Override
	public String toString() {
		return "EmptyBorder (JGoodies)";
	}

	@Override
	public Class<? extends Border> getBorderClass() {
		return Borders.EmptyBorder.class;
	}

	@Override
	public Border getBorder2() {
		int index = templateCombo.getSelectedIndex();
		// A selected template returns the shared preset object itself. This lets setEditedBorder match
		// it later by identity.
		if(index > 0)
			return (Border) presets[index].value;
		else {
			return Borders.createEmptyBorder(
				topSize.getConstantSize(false),
				leftSize.getConstantSize(true),
				bottomSize.getConstantSize(false),
				rightSize.getConstantSize(true));
		}
	}

	@Override
	public void setEditedBorder(Border border) {
		// While updating is true, size events neither reselect a template nor reload one. Every
		// setConstantSize below fires such events.
		updating = true;
		// select template or "none" if no template matches
		boolean found = false;
		for(LabeledValue t : presets) {
			// Matching is by identity, so a different instance with template-equal sizes leaves
			// none selected.
			if(t.value == border) {
				templateCombo.setSelectedItem(t);
				found = true;
				break;
			}
		}
		if(!found)
			templateCombo.setSelectedIndex(0);

		// The border must not be null. The none preset's null value is never passed here, because
		// onTemplateChanged only loads index > 0.
		Borders.EmptyBorder b = (Borders.EmptyBorder)border;
		topSize.setConstantSize(b.top());
		leftSize.setConstantSize(b.left());
		bottomSize.setConstantSize(b.bottom());
		rightSize.setConstantSize(b.right());

		updating = false;
	}

	protected void onTemplateChanged(ActionEvent e) {
		if(!updating) {
			// Choosing a template copies its sizes into the spinners. setEditedBorder raises updating,
			// so those copies do not reselect anything.
			int index = templateCombo.getSelectedIndex();
			if(index > 0)
				setEditedBorder((Border) presets[index].value);
		}

		super.onSizeActionChanged(e);
	}

	@Override
	protected void onSizeActionChanged(ActionEvent e) {
		if(!updating)
			updateTemplateSelection();
		super.onSizeActionChanged(e);
	}

	@Override
	protected void onSizeChanged(ChangeEvent e) {
		if(!updating)
			updateTemplateSelection();
		super.onSizeChanged(e);
	}

	/**
	 * Selects the first preset whose four sizes equal the current ones, or none if no preset
	 * matches. Left and right are read with true and top and bottom with false, as in
	 * getBorder2.
	 */
	private void updateTemplateSelection() {
		ConstantSize top = topSize.getConstantSize(false);
		ConstantSize left = leftSize.getConstantSize(true);
		ConstantSize bottom = bottomSize.getConstantSize(false);
		ConstantSize right = rightSize.getConstantSize(true);

		// select template or "none" if no template matches
		boolean found = false;
		for(LabeledValue t : presets) {
			Borders.EmptyBorder b = (Borders.EmptyBorder)t.value;
			// The none preset holds null and is skipped.
			if(b != null &&
				top.equals(b.top()) &&
				left.equals(b.left()) &&
				bottom.equals(b.bottom()) &&
				right.equals(b.right()))
			{
				// This fires onTemplateChanged, which reloads the preset's sizes. They equal the
				// current ones, and setEditedBorder raises updating, so there is no recursion.
				templateCombo.setSelectedItem(t);
				found = true;
				break;
			}
		}
		if(!found)
			templateCombo.setSelectedIndex(0);
	}


	private void initComponents() {
		// JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
		MnemonicLabel templateLabel = new MnemonicLabel();
		templateCombo = new ExtendedComboBox<>();
		MnemonicLabel topLabel = new MnemonicLabel();
		topSize = new SizeSpinner();
		topUnit = new UnitComboBox();
		MnemonicLabel leftLabel = new MnemonicLabel();
		leftSize = new SizeSpinner();
		leftUnit = new UnitComboBox();
		MnemonicLabel bottomLabel = new MnemonicLabel();
		bottomSize = new SizeSpinner();
		bottomUnit = new UnitComboBox();
		MnemonicLabel rightLabel = new MnemonicLabel();
		rightSize = new SizeSpinner();
		rightUnit = new UnitComboBox();

		//======== this ========
		setLayout(new MigLayout(
			"insets 0",
			// columns
			"[100:n]" +
			"[60,fill]" +
			"[60:n,fill]",
			// rows
			"[center]" +
			"para" +
			"[center]" +
			"[center]" +
			"[center]" +
			"[center]"));

		//---- templateLabel ----
		templateLabel.setTextWithMnemonic("T&emplate:");
		templateLabel.setLabelFor(templateCombo);
		add(templateLabel, "cell 0 0");
		add(templateCombo, "cell 1 0 2 1");

		//---- topLabel ----
		topLabel.setTextWithMnemonic("&Top:");
		topLabel.setLabelFor(topSize);
		add(topLabel, "cell 0 1");
		topSize.setUnitCombo(topUnit);
		add(topSize, "cell 1 1");

		//---- topUnit ----
		add(topUnit, "cell 2 1");

		//---- leftLabel ----
		leftLabel.setTextWithMnemonic("&Left:");
		leftLabel.setLabelFor(leftSize);
		add(leftLabel, "cell 0 2");
		leftSize.setUnitCombo(leftUnit);
		add(leftSize, "cell 1 2");

		//---- leftUnit ----
		add(leftUnit, "cell 2 2");

		//---- bottomLabel ----
		bottomLabel.setTextWithMnemonic("&Bottom:");
		bottomLabel.setLabelFor(bottomSize);
		add(bottomLabel, "cell 0 3");
		bottomSize.setUnitCombo(bottomUnit);
		add(bottomSize, "cell 1 3");

		//---- bottomUnit ----
		add(bottomUnit, "cell 2 3");

		//---- rightLabel ----
		rightLabel.setTextWithMnemonic("&Right:");
		rightLabel.setLabelFor(rightSize);
		add(rightLabel, "cell 0 4");
		rightSize.setUnitCombo(rightUnit);
		add(rightSize, "cell 1 4");

		//---- rightUnit ----
		add(rightUnit, "cell 2 4");
		// JFormDesigner - End of component initialization  //GEN-END:initComponents
	}

	// JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
	private ExtendedComboBox<LabeledValue> templateCombo;
	private SizeSpinner topSize;
	private UnitComboBox topUnit;
	private SizeSpinner leftSize;
	private UnitComboBox leftUnit;
	private SizeSpinner bottomSize;
	private UnitComboBox bottomUnit;
	private SizeSpinner rightSize;
	private UnitComboBox rightUnit;
	// JFormDesigner - End of variables declaration  //GEN-END:variables
	final DesignerContext context;
}
