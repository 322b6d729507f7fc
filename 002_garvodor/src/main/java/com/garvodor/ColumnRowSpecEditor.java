/*
 * Dialog that edits one FormLayout column or row spec, switching its label, title, icons, tooltips
 * and template list through setColumnMode whenever setColumnSpec or setRowSpec is called. Choosing
 * a template and editing in the embedded spec editor both end in applySpec, which refreshes the
 * read-only state, the template selection, the encoded specification text and the navigation
 * buttons. When navigable, previous and next buttons plus keyboard shortcuts drive an
 * IndexNavigator set from outside, and setIndex tells the dialog which line it shows; otherwise
 * those buttons and the grouping section are hidden. The getters prefer the combo's template over
 * the editor's own values.
 */
package com.garvodor;

import com.garvodor.runtime.FormSpecCoder;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormSpec;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionListener;
import java.text.MessageFormat;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

import net.miginfocom.swing.MigLayout;

/**
 * Editor for a single ColumnSpec/RowSpec.
 */
class ColumnRowSpecEditor
	extends StandardDialog
{
	private static final String COLUMN_TITLE = "Column Properties";
	private static final String ROW_TITLE = "Row Properties";
	private static final String ROW_LABEL = "Row:";

	private final FormLayoutSettings model;
	private final boolean navigable;

	/**
	 * Starts in column mode; setColumnSpec and setRowSpec set the mode before the combo's listener
	 * reads it.
	 */
	private boolean columnMode = true;
	/**
	 * Captures the label's column text the first time the mode is set, so that switching from row
	 * back to column can restore it.
	 */
	private String defaultLabel;
	private SpecEditor specEditor;
	private IndexNavigator navigator;
	private int index;
	/**
	 * Unformatted tooltip patterns, with {0} for "Column" or "Row" and {1} for the key text; they
	 * are kept because setColumnMode overwrites the buttons' tooltips.
	 */
	private String previousTooltipTemplate;
	private String nextTooltipTemplate;

	ColumnRowSpecEditor( Component owner, FormLayoutSettings model, boolean navigable )
	{
		super( owner );
		this.model = model;
		this.navigable = navigable;
		setHelpId( "layouts.formlayout.line_props" );
		initDialog();
		setTitle( COLUMN_TITLE );

		if( navigable )
		{
			// Read before any mode switch, while the tooltips still hold the patterns set in
			// initComponents.
			previousTooltipTemplate = previousButton.getToolTipText();
			nextTooltipTemplate = nextButton.getToolTipText();

			// setNavigator must be called before the buttons or keys are used, since both read the
			// navigator without a null check.
			previousButton.addActionListener( e -> {
				navigator.moveToFirst();
			} );
			nextButton.addActionListener( e -> {
				navigator.moveToLast();
			} );

			ActionListener prev = e -> getNavigator().moveToFirst();
			ActionListener next = e -> getNavigator().moveToLast();
			// Each direction is bound to both its column key and its row key, so the shortcuts
			// work in either mode.
			registerKeyboardAction( prev, AbstractLayoutDesigner.PREV_COLUMN_KEY, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT );
			registerKeyboardAction( prev, AbstractLayoutDesigner.PREV_ROW_KEY, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT );
			registerKeyboardAction( next, AbstractLayoutDesigner.NEXT_COLUMN_KEY, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT );
			registerKeyboardAction( next, AbstractLayoutDesigner.NEXT_ROW_KEY, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT );
		}
		else
		{
			previousButton.setVisible( false );
			nextButton.setVisible( false );
			// The grouping section is kept only in the navigable dialog.
			panel.remove( groupPanel );
		}

		// Edits inside the spec editor come back as a "formSpec" property change and go through
		// the same applySpec refresh as a template choice.
		specEditor.addPropertyChangeListener( "formSpec", e -> applySpec( (FormSpec) e.getNewValue() ) );

		updateNavigationState();
		setInitialFocus( templateCombo );
	}

	IndexNavigator getNavigator()
	{
		return navigator;
	}

	void setNavigator( IndexNavigator navigator )
	{
		this.navigator = navigator;
		updateNavigationState();
	}

	int getIndex()
	{
		return index;
	}

	void setIndex( int index )
	{
		this.index = index;
		indexField.setText( Integer.toString(index) );

		updateNavigationState();
	}

	ColumnSpec getColumnSpec()
	{
		// A selected template that is a ColumnSpec wins; with no selection, or with a row
		// template, the value built in the spec editor is returned.
		FormSpec templateSpec = templateCombo.getSelectedFormSpec();
		if( templateSpec != null && templateSpec instanceof ColumnSpec )
			return (ColumnSpec) templateSpec;

		return specEditor.getColumnSpec();
	}

	void setColumnSpec( ColumnSpec spec )
	{
		// The mode is set first so that the combo holds column templates before applySpec selects
		// the spec in it.
		setColumnMode( true );
		specEditor.setColumnSpec( spec );
		applySpec( spec );
	}

	RowSpec getRowSpec()
	{
		FormSpec templateSpec = templateCombo.getSelectedFormSpec();
		if( templateSpec != null && templateSpec instanceof RowSpec )
			return (RowSpec) templateSpec;

		return specEditor.getRowSpec();
	}

	void setRowSpec( RowSpec spec )
	{
		setColumnMode( false );
		specEditor.setRowSpec( spec );
		applySpec( spec );
	}

	int getGroupId()
	{
		// A disabled field, as for a read-only spec, reads as 0, which the dialog's hint shows as
		// no group.
		return groupIdField.isEnabled() ? groupIdField.getIntValue() : 0;
	}

	void setGroupId( int groupId )
	{
		groupIdField.setIntValue( groupId );
	}

	/**
	 * Returns whether the two tagged specs are the same.
	 */
	public boolean isSameSpec( ComponentItem oldTaggedSpec, ComponentItem newTaggedSpec )
	{
		// Both values must be FormSpecs or the casts throw; the spec objects are not compared as a
		// whole, only flag, extra, default alignment, size and resize weight.
		FormSpec oldSpec = (FormSpec) oldTaggedSpec.getValue();
		FormSpec newSpec = (FormSpec) newTaggedSpec.getValue();

		return oldTaggedSpec.isFlag() == newTaggedSpec.isFlag() &&
			StringUtils2.safeEquals( oldTaggedSpec.getExtra(), newTaggedSpec.getExtra() ) &&
			oldSpec.getDefaultAlignment().equals( newSpec.getDefaultAlignment() ) &&
			oldSpec.getSize().equals( newSpec.getSize() ) &&
			oldSpec.getResizeWeight() == newSpec.getResizeWeight();
	}

	@Override
	protected JComponent createContentPanel()
	{
		initComponents();

		// The cast follows columnMode, which relies on setColumnMode having filled the combo with
		// specs of the matching kind.
		templateCombo.addActionListener( (e) -> {
			FormSpec spec = templateCombo.getSelectedFormSpec();
			if( spec != null ) {
				if( columnMode )
					setColumnSpec( (ColumnSpec) spec );
				else
					setRowSpec( (RowSpec) spec );
			}
		} );

		// Created here, after initComponents, so that specPanel exists to hold it; the constructor
		// attaches its listener later.
		specEditor = new SpecEditor();
		specPanel.add( specEditor );

		return panel;
	}

	@Override
	protected void addButtons( MigButtonBar buttonBar )
	{
		if( navigable )
			addNavigationButtons( buttonBar );
		else
			super.addButtons( buttonBar );
	}

	@Override
	protected void handleButton( int buttonType )
	{
		if( buttonType == 8 ) {
			navigator.hasFirst();
			return;
		}
		// With a navigator whose hasFirst() returns false, a button of type 0 is swallowed instead
		// of reaching the default handling.
		if( buttonType == 0 && navigator != null && !navigator.hasFirst() )
			return;

		super.handleButton( buttonType );
	}

	private void applySpec( FormSpec spec )
	{
		// Specs that the registry reports as retained are shown read-only: every child of the spec
		// editor and the group id field are disabled.
		boolean readOnly = model.getCustomTypeRegistry().isRetained( spec );
		for( Component c : specEditor.getComponents() )
			c.setEnabled( !readOnly );
		groupIdField.setEnabled( !readOnly );

		templateCombo.setSelectedFormSpec( spec );
		// The text is encoded against the default spec of the current mode, ColumnSpec.DEFAULT or
		// RowSpec.DEFAULT.
		specText.setText( FormSpecCoder.encodeFormSpec( spec, columnMode ? ColumnSpec.DEFAULT : RowSpec.DEFAULT, true ) );

		updateNavigationState();
	}

	private void setColumnMode( boolean columnMode )
	{
		this.columnMode = columnMode;

		if( defaultLabel == null )
			defaultLabel = label.getText();
		if( columnMode ) {
			label.setText( defaultLabel );
			setTitle( COLUMN_TITLE );
		} else {
			label.setText( ROW_LABEL );
			setTitle( ROW_TITLE );
		}
		if( navigable ) {
			// Columns navigate left and right and rows navigate up and down, so the icons and
			// shortcut keys follow the mode.
			previousButton.setIcon( IconLoader.loadIcon( columnMode ? "com/formdev/toolkit/resources/actions/nav_left.svg;16x16" : "com/formdev/toolkit/resources/actions/nav_up.svg;16x16" ) );
			nextButton.setIcon( IconLoader.loadIcon( columnMode ? "com/formdev/toolkit/resources/actions/nav_right.svg;16x16" : "com/formdev/toolkit/resources/actions/nav_down.svg;16x16" ) );
			String column = columnMode ? "Column" : "Row";
			KeyStroke previousKey = columnMode ? AbstractLayoutDesigner.PREV_COLUMN_KEY : AbstractLayoutDesigner.PREV_ROW_KEY;
			KeyStroke nextKey = columnMode ? AbstractLayoutDesigner.NEXT_COLUMN_KEY : AbstractLayoutDesigner.NEXT_ROW_KEY;
			// Example: in row mode the previous tooltip becomes "Previous Row (" followed by the
			// text of PREV_ROW_KEY and ")".
			previousButton.setToolTipText( MessageFormat.format( previousTooltipTemplate, column, SwingHelper.getKeyStrokeText (previousKey) ) );
			nextButton.setToolTipText( MessageFormat.format( nextTooltipTemplate, column, SwingHelper.getKeyStrokeText (nextKey) ) );
		}

		FormSpecRegistry registry = model.getCustomTypeRegistry();
		FormSpecItem[] specs = columnMode ? registry.getColumnSpecs() : registry.getRowSpecs();

		// The template list is reloaded from the registry on every mode change and holds column
		// specs only or row specs only.
		templateCombo.setItems( specs, true );
	}

	private void updateNavigationState()
	{
		if( navigator != null ) {
			previousButton.setEnabled( index > navigator.getFirstIndex() );
			// Next stays enabled while index is below last plus first minus one; with first 1 and
			// last 5, index 4 enables it and index 5 disables it.
			nextButton.setEnabled( index < navigator.getLastIndex() + navigator.getFirstIndex() - 1 );
		}
	}

	private void initComponents()
	{
		panel = new JPanel();
		label = new JLabel();
		indexField = new HintTextField();
		previousButton = new ChooseButton();
		nextButton = new ChooseButton();
		StyledLabel templateLabel = new StyledLabel();
		templateCombo = new FormSpecComboBox();
		JLabel specLabel = new JLabel();
		specText = new HintTextField();
		specPanel = new JPanel();
		groupPanel = new JPanel();
		TitleLabel groupTitle = new TitleLabel();
		StyledLabel groupIdLabel = new StyledLabel();
		groupIdField = new IntSpinner();
		JLabel groupHint = new JLabel();

		//======== panel ========
		{
			// Two columns hold label and value; the rows hold the index with its buttons, the
			// template, the spec text, the spec editor and the grouping, with paragraph gaps
			// before the last two.
			panel.setLayout(new MigLayout(
				"insets 0",
				"[indent+70:n,fill][200:n,grow,fill]",
				"[center][center][center]para[center]para[center]"));

			//---- label ----
			label.setText("Column:");
			panel.add(label, "cell 0 0");

			//---- indexField ----
			indexField.setEditable(false);
			// The index field and both buttons share cell 1 0, so they flow in one row and the
			// field takes the extra width.
			panel.add(indexField, "cell 1 0,growx");

			//---- previousButton ----
			previousButton.setToolTipText("Previous {0} ({1})");
			previousButton.setSquare(true);
			previousButton.setFocusable(false);
			panel.add(previousButton, "cell 1 0");

			//---- nextButton ----
			nextButton.setToolTipText("Next {0} ({1})");
			nextButton.setSquare(true);
			nextButton.setFocusable(false);
			panel.add(nextButton, "cell 1 0,gapx 0");

			//---- templateLabel ----
			templateLabel.setTextWithMnemonic("&Template:");
			templateLabel.setLabelFor(templateCombo);
			panel.add(templateLabel, "cell 0 1");
			panel.add(templateCombo, "cell 1 1");

			//---- specLabel ----
			specLabel.setText("Specification:");
			panel.add(specLabel, "cell 0 2");

			//---- specText ----
			specText.setEditable(false);
			panel.add(specText, "cell 1 2");

			//======== specPanel ========
			{
				specPanel.setLayout(new BorderLayout());
			}
			panel.add(specPanel, "cell 0 3 2 1,growy");

			//======== groupPanel ========
			{
				groupPanel.setLayout(new MigLayout(
					"insets 0 0 fw 0",
					"[indent!,fill]0[70:n][60:n,fill][grow]",
					"[center][center]"));

				//---- groupTitle ----
				groupTitle.setText("Grouping");
				groupPanel.add(groupTitle, "cell 0 0 4 1");

				//---- groupIdLabel ----
				groupIdLabel.setTextWithMnemonic("Group &ID:");
				groupIdLabel.setLabelFor(groupIdField);
				groupPanel.add(groupIdLabel, "cell 1 1");
				groupIdField.setMinimum(0);
				groupPanel.add(groupIdField, "cell 2 1");

				//---- groupHint ----
				groupHint.setText("(0 = no group)");
				groupPanel.add(groupHint, "cell 3 1");
			}
			panel.add(groupPanel, "cell 0 4 2 1");
		}
	}

	/**
	 * The widget fields are assigned only by initComponents.
	 */
	private JPanel panel;
	private JLabel label;
	private HintTextField indexField;
	private ChooseButton previousButton;
	private ChooseButton nextButton;
	private FormSpecComboBox templateCombo;
	private HintTextField specText;
	private JPanel specPanel;
	private JPanel groupPanel;
	private IntSpinner groupIdField;
}
