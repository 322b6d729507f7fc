/*
 * Shows a Swing form for editing MigLayout layout constraints (LC) as nine labeled
 * NullableValueField rows, each tied to one ConstraintProperty editor. setLayoutConstraints points
 * every property at the given LC and loads its current value into the matching field.
 * getLayoutConstraints writes every field value back through its property and returns that same LC
 * object. The constructor must create the fields before binding, because binding uses them. Edits
 * stay in the fields until getLayoutConstraints is called.
 */
package com.garvodor;

import javax.swing.JPanel;

import net.miginfocom.layout.LC;
import net.miginfocom.swing.MigLayout;

public class LayoutConstraintsPanel
	extends JPanel
{
	private final AlignmentProperty horizontalAlignment = new AlignmentProperty( true,
		FormLayoutConstraintUtils.HORIZONTAL_ALIGN_ITEMS,
		FormLayoutConstraintUtils.HORIZONTAL_POS_ICONS );
	private final AlignmentProperty verticalAlignment = new AlignmentProperty( false,
		FormLayoutConstraintUtils.VERTICAL_ALIGN_ITEMS,
		FormLayoutConstraintUtils.VERTICAL_POS_ICONS );
	private final FillEditor fill = new FillEditor();
	private final HideModeEditor hideMode = new HideModeEditor();
	private final GapEditor gaps = new GapEditor();
	private final LayoutInsetsProperty insets = new LayoutInsetsProperty();
	private final RightToLeftProperty rightToLeft = new RightToLeftProperty( null );
	private final BottomToTopProperty bottomToTop = new BottomToTopProperty();
	private final VisualPaddingProperty visualPadding = new VisualPaddingProperty();

	/**
	 * The LC being edited. It is replaced by setLayoutConstraints and returned by
	 * getLayoutConstraints after the field values are copied into it.
	 */
	private LC layoutConstraints;

	public LayoutConstraintsPanel() {
		// Must run before setLayoutConstraints, because bindControl calls methods on the field
		// objects created here and would throw NullPointerException on null fields.
		initComponents();

		// Binds an empty LC so the panel has a target before any caller supplies one.
		setLayoutConstraints( new LC() );
	}

	/**
	 * Each copy hands the field's current value to the property bound in setLayoutConstraints.
	 * That binding always exists, because the constructor performs it.
	 */
	LC getLayoutConstraints() {
		copyToModel( horizontalAlignmentField, horizontalAlignment );
		copyToModel( verticalAlignmentField, verticalAlignment );
		copyToModel( fillField, fill );
		copyToModel( hideModeField, hideMode );
		copyToModel( gapsField, gaps );
		copyToModel( insetsField, insets );
		copyToModel( rightToLeftField, rightToLeft );
		copyToModel( bottomToTopField, bottomToTop );
		copyToModel( visualPaddingField, visualPadding );
		return layoutConstraints;
	}

	/**
	 * Keeps a reference to the caller's object, not a copy, then rebinds each property and
	 * refreshes each field from it.
	 */
	void setLayoutConstraints( LC layoutConstraints ) {
		this.layoutConstraints = layoutConstraints;

		bindControl( horizontalAlignmentField, horizontalAlignment );
		bindControl( verticalAlignmentField, verticalAlignment );
		bindControl( fillField, fill );
		bindControl( hideModeField, hideMode );
		bindControl( gapsField, gaps );
		bindControl( insetsField, insets );
		bindControl( rightToLeftField, rightToLeft );
		bindControl( bottomToTopField, bottomToTop );
		bindControl( visualPaddingField, visualPadding );
	}

	/**
	 * The target is set first so that getValue reads from the new LC rather than the previous one.
	 */
	private void bindControl( NullableValueField field, ConstraintProperty<LC,?,?> p ) {
		p.setTarget( layoutConstraints );
		field.setConstraintProperty( p );
		field.setValue( p.getValue() );
	}

	/**
	 * Passes the field value to the property, which still targets the most recently bound LC.
	 */
	private void copyToModel( NullableValueField field, ConstraintProperty<LC,?,?> p ) {
		p.setValue( field.getValue() );
	}

  /**
   * Builds one label and one field per row in a two-column MigLayout, the second column filled,
   * nine rows in all. Each label is linked to its field with setLabelFor.
   */
  private void initComponents() {
		MnemonicLabel insetsLabel = new MnemonicLabel();
		insetsField = new NullableValueField();
		MnemonicLabel gapsLabel = new MnemonicLabel();
		gapsField = new NullableValueField();
		MnemonicLabel horizontalAlignmentLabel = new MnemonicLabel();
		horizontalAlignmentField = new NullableValueField();
		MnemonicLabel verticalAlignmentLabel = new MnemonicLabel();
		verticalAlignmentField = new NullableValueField();
		MnemonicLabel fillLabel = new MnemonicLabel();
		fillField = new NullableValueField();
		MnemonicLabel hideModeLabel = new MnemonicLabel();
		hideModeField = new NullableValueField();
		MnemonicLabel rightToLeftLabel = new MnemonicLabel();
		rightToLeftField = new NullableValueField();
		MnemonicLabel bottomToTopLabel = new MnemonicLabel();
		bottomToTopField = new NullableValueField();
		MnemonicLabel visualPaddingLabel = new MnemonicLabel();
		visualPaddingField = new NullableValueField();
	
		//======== this ========
		setLayout(new MigLayout(
			"insets fw",
			// columns
			"[][fill]",
			// rows
			"[][][][][][][][][]"));
	
		//---- insetsLabel ----
		insetsLabel.setTextWithMnemonic("I&nsets:");
		insetsLabel.setLabelFor(insetsField);
		add(insetsLabel, "cell 0 0");
		add(insetsField, "cell 1 0");
	
		//---- gapsLabel ----
		gapsLabel.setTextWithMnemonic("&Gaps:");
		gapsLabel.setLabelFor(gapsField);
		add(gapsLabel, "cell 0 1");
		add(gapsField, "cell 1 1");
	
		//---- horizontalAlignmentLabel ----
		horizontalAlignmentLabel.setTextWithMnemonic("&Horizontal alignment:");
		horizontalAlignmentLabel.setLabelFor(horizontalAlignmentField);
		add(horizontalAlignmentLabel, "cell 0 2");
		add(horizontalAlignmentField, "cell 1 2");
	
		//---- verticalAlignmentLabel ----
		verticalAlignmentLabel.setTextWithMnemonic("&Vertical alignment:");
		verticalAlignmentLabel.setLabelFor(verticalAlignmentField);
		add(verticalAlignmentLabel, "cell 0 3");
		add(verticalAlignmentField, "cell 1 3");
	
		//---- fillLabel ----
		fillLabel.setTextWithMnemonic("&Fill:");
		fillLabel.setLabelFor(fillField);
		add(fillLabel, "cell 0 4");
		add(fillField, "cell 1 4");
	
		//---- hideModeLabel ----
		hideModeLabel.setTextWithMnemonic("Hide mode:");
		hideModeLabel.setLabelFor(hideModeField);
		add(hideModeLabel, "cell 0 5");
		add(hideModeField, "cell 1 5");
	
		//---- rightToLeftLabel ----
		rightToLeftLabel.setTextWithMnemonic("Right-to-left:");
		rightToLeftLabel.setLabelFor(rightToLeftField);
		add(rightToLeftLabel, "cell 0 6");
		add(rightToLeftField, "cell 1 6");
	
		//---- bottomToTopLabel ----
		bottomToTopLabel.setTextWithMnemonic("Bottom-to-top:");
		bottomToTopLabel.setLabelFor(bottomToTopField);
		add(bottomToTopLabel, "cell 0 7");
		add(bottomToTopField, "cell 1 7");
	
		//---- visualPaddingLabel ----
		visualPaddingLabel.setTextWithMnemonic("Visual padding:");
		visualPaddingLabel.setLabelFor(visualPaddingField);
		add(visualPaddingLabel, "cell 0 8");
		add(visualPaddingField, "cell 1 8");
  }

	/**
	 * These are assigned in initComponents rather than at declaration, so they are non-final and
	 * stay null until the constructor has called it.
	 */
	private NullableValueField insetsField;
	private NullableValueField gapsField;
	private NullableValueField horizontalAlignmentField;
	private NullableValueField verticalAlignmentField;
	private NullableValueField fillField;
	private NullableValueField hideModeField;
	private NullableValueField rightToLeftField;
	private NullableValueField bottomToTopField;
	private NullableValueField visualPaddingField;
}
