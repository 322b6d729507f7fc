/*
 * Edits a SwingX drop shadow border through a panel with a color button, three integer spinners
 * and four side check boxes, or shows only a message when the border class cannot be used. The
 * constructor loads the border class with the project's class loader, builds the controls, loads a
 * fresh instance into them, and only then attaches listeners. getEditedBorder builds a new border
 * from the current control values, and setEditedBorder copies a border's values back into the
 * controls. When borderClass is null, both of them only hold a plain Border in a field.
 */
package com.garvodor;

import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.border.Border;
import javax.swing.event.ChangeListener;

import net.miginfocom.swing.MigLayout;

/*
 * Border editor for the SwingX DropShadowBorder.
 *
 */
class DropShadowBorderEditor
	extends BorderEditorBase
{
	/**
	 * Null when the class could not be loaded. In that case initComponents never ran and every
	 * control field stays null, so getEditedBorder and setEditedBorder use the border field
	 * instead of the controls.
	 */
	private final Class<? extends Border> borderClass;
	private Border border; // used if shadow border not available in runtime
	private ColorButton shadowColorField;
	private StyledLabel sizeLabel;
	private IntSpinner sizeSpinner;
	private StyledLabel opacityLabel;
	private IntSpinner opacitySpinner;
	private IntSpinner cornerSpinner;
	private MnemonicCheckBox topShadowCheckBox;
	private MnemonicCheckBox leftShadowCheckBox;
	private MnemonicCheckBox bottomShadowCheckBox;
	private MnemonicCheckBox rightShadowCheckBox;

  /**
   * Supplies the project class loader used to find the border class, and the context handed to the
   * color button.
   */
  final BorderPropertyEditor designerContext;

	DropShadowBorderEditor(BorderPropertyEditor borderPropertyEditor) {

      designerContext = borderPropertyEditor;
      borderClass = DropShadowBorderWrapper.loadClass(designerContext.getContext().getProject().getClassLoader());
    	// A local instance, separate from the border field, that provides the first values shown
    	// in the controls.
    	Border border = DropShadowBorderWrapper.newInstance2(borderClass);

		// Controls are built only when both the class and a sample instance exist; otherwise the
		// panel holds just the message label in a flow layout.
		if (borderClass != null && border != null) {
			initComponents();
      shadowColorField.setContext(designerContext.getContext());
			setEditedBorder(border);

			// Listeners are registered after setEditedBorder, so loading the initial values
			// triggers none of them. Every later edit of color, size, opacity or corner size
			// reaches borderChanged.
			shadowColorField.addPropertyChangeListener("color", this::borderChanged);
			sizeSpinner.addValueChangeListener((ChangeListener) this::borderChanged);
			opacitySpinner.addValueChangeListener((ChangeListener) this::borderChanged);
			cornerSpinner.addValueChangeListener((ChangeListener) this::borderChanged);

			// Check boxes report through action events rather than value changes, so they route to
			// borderActionPerformed.
			topShadowCheckBox.addActionListener(this::borderActionPerformed);
			leftShadowCheckBox.addActionListener(this::borderActionPerformed);
			bottomShadowCheckBox.addActionListener(this::borderActionPerformed);
			rightShadowCheckBox.addActionListener(this::borderActionPerformed);

		} else {
			// add info that shadow border is not available
			setLayout(new FlowLayout(FlowLayout.LEADING));
			add(new LinkLabel(Messages.lookup(1290)));
		}
	}

	@Override
	public String toString() {
		return "DropShadowBorder (SwingX)";
	}

	@Override
	public Class<? extends Border> getBorderClass() {
		return borderClass;
	}

	@Override
	public Border getEditedBorder() {
		if (borderClass == null)
			return border;

		// Opacity is held in the spinner as a percentage and converted to a fraction here, so 40
		// becomes 0.4f. Size and corner size pass through unchanged as pixel counts.
		return DropShadowBorderWrapper.create(
			borderClass,
			shadowColorField.getColor(),
			sizeSpinner.getIntValue(),
			opacitySpinner.getIntValue() / 100f,
			cornerSpinner.getIntValue(),
			topShadowCheckBox.isSelected(),
			leftShadowCheckBox.isSelected(),
			bottomShadowCheckBox.isSelected(),
			rightShadowCheckBox.isSelected());
	}

	@Override
	public void setEditedBorder(Border border) {
		if (borderClass == null) {
			this.border = border;
			return;
		}

		// Reads the given border's properties through DropShadowBorderWrapper and pushes each one
		// into its control.
		DropShadowBorderWrapper wrapper = new DropShadowBorderWrapper(border);

		shadowColorField.setColor(wrapper.getShadowColor());
		sizeSpinner.setIntValue(wrapper.getShadowSize());
		// Converts the fraction back to a percentage with truncation, then clamps it to the
		// spinner's 0..100 range. For example, 0.333f gives 33, and 1.5f gives 150, which is
		// clamped to 100.
		opacitySpinner.setIntValue(StringUtils2.clamp(
			(int) (wrapper.getShadowOpacity() * 100f), 0, 100));
		cornerSpinner.setIntValue(wrapper.getCornerSize());

		topShadowCheckBox.setSelected(wrapper.isShowTopShadow());
		leftShadowCheckBox.setSelected(wrapper.isShowLeftShadow());
		bottomShadowCheckBox.setSelected(wrapper.isShowBottomShadow());
		rightShadowCheckBox.setSelected(wrapper.isShowRightShadow());
	}

	/**
	 * Lays out a three-column MigLayout grid. Column 0 holds labels at least 100 wide, column 1
	 * holds the editors at least 60 wide and filled, and column 2 holds unit labels. Rows 0 to 3
	 * are centered value rows, and rows 4 to 7 hold the check boxes. A cell constraint reads as
	 * column and row, followed by optional column and row spans.
	 */
	private void initComponents() {
		// JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
		StyledLabel styledLabel1 = new StyledLabel();
		shadowColorField = new ColorButton();
		sizeLabel = new StyledLabel();
		sizeSpinner = new IntSpinner();
		JLabel label3 = new JLabel();
		opacityLabel = new StyledLabel();
		opacitySpinner = new IntSpinner();
		JLabel label4 = new JLabel();
		StyledLabel styledLabel2 = new StyledLabel();
		cornerSpinner = new IntSpinner();
		JLabel label1 = new JLabel();
		topShadowCheckBox = new MnemonicCheckBox();
		leftShadowCheckBox = new MnemonicCheckBox();
		bottomShadowCheckBox = new MnemonicCheckBox();
		rightShadowCheckBox = new MnemonicCheckBox();

		//======== this ========
		setLayout(new MigLayout(
			"insets fw",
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

		//---- styledLabel1 ----
		styledLabel1.setTextWithMnemonic("Shadow &color:");
		styledLabel1.setLabelFor(shadowColorField);
		add(styledLabel1, "cell 0 0");

		//---- shadowColorField ----
		shadowColorField.setEditable(false);
		// Spans columns 1 and 2 because the color has no unit label.
		add(shadowColorField, "cell 1 0 2 1");

		//---- sizeLabel ----
		sizeLabel.setTextWithMnemonic("Shadow &size:");
		sizeLabel.setLabelFor(sizeSpinner);
		add(sizeLabel, "cell 0 1");

		//---- sizeSpinner ----
		sizeSpinner.setMinimum(Integer.valueOf(1));
		// Size is at least 1 and starts at 5 until setEditedBorder overwrites it.
		sizeSpinner.setIntValue(5);
		add(sizeSpinner, "cell 1 1");

		//---- label3 ----
		label3.setText("pixel");
		add(label3, "cell 2 1");

		//---- opacityLabel ----
		opacityLabel.setTextWithMnemonic("Shadow &opacity:");
		opacityLabel.setLabelFor(opacitySpinner);
		add(opacityLabel, "cell 0 2");

		//---- opacitySpinner ----
		opacitySpinner.setMinimum(Integer.valueOf(0));
		opacitySpinner.setMaximum(Integer.valueOf(100));
		// Arrow steps move opacity by 10 percent inside the 0..100 bounds set above.
		opacitySpinner.setStepSize(10);
		add(opacitySpinner, "cell 1 2");

		//---- label4 ----
		label4.setText("%");
		add(label4, "cell 2 2");

		//---- styledLabel2 ----
		styledLabel2.setTextWithMnemonic("Corner si&ze:");
		styledLabel2.setLabelFor(cornerSpinner);
		add(styledLabel2, "cell 0 3");

		//---- cornerSpinner ----
		cornerSpinner.setMinimum(Integer.valueOf(0));
		add(cornerSpinner, "cell 1 3");

		//---- label1 ----
		label1.setText("pixel");
		add(label1, "cell 2 3");

		//---- topShadowCheckBox ----
		topShadowCheckBox.setTextWithMnemonic("Show &top shadow");
		add(topShadowCheckBox, "cell 0 4 2 1");

		//---- leftShadowCheckBox ----
		leftShadowCheckBox.setTextWithMnemonic("Show &left shadow");
		add(leftShadowCheckBox, "cell 0 5 2 1");

		//---- bottomShadowCheckBox ----
		bottomShadowCheckBox.setTextWithMnemonic("Show &bottom shadow");
		add(bottomShadowCheckBox, "cell 0 6 2 1");

		//---- rightShadowCheckBox ----
		rightShadowCheckBox.setTextWithMnemonic("Show &right shadow");
		add(rightShadowCheckBox, "cell 0 7 2 1");
		// JFormDesigner - End of component initialization  //GEN-END:initComponents
	}
}
