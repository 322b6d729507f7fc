/*
 * Border property editor: a combo chooses the border kind, the chosen sub-editor appears in the
 * properties area, and the resulting border is pushed to the owning context and drawn in a
 * preview. Each sub-editor fires borderChanged, which sets the owner's value and refreshes the
 * preview, while a combo change swaps the editor through refreshSelection. The constructor matches
 * the incoming border against the editors to preselect one, and falls back to a catch-all editor
 * for borders that no editor claims.
 */
package com.garvodor;

import com.garvodor.model.SwingBorder;

import java.awt.BorderLayout;
import java.awt.Component;
import java.beans.PropertyChangeEvent;

import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;

import net.miginfocom.swing.MigLayout;

/**
 * Panel for choosing a border type, editing its properties and previewing it.
 */
class BorderEditorPanel
	extends JPanel
	implements BorderEditor
{
	private final EmptyBorderEditor emptyBorderEditor;
	private final LineBorderEditorPanel lineBorderEditor;
	private final TitledBorderEditor titledBorderEditor;
	private final LineBorderEditor etchedBorderEditor;
	private final BevelBorderEditor bevelBorderEditor;
	private final CompoundBorderEditor compoundBorderEditor;
	private final MatteBorderEditor matteBorderEditor;
	private final SoftBevelBorderEditor softBevelBorderEditor;
	private final CustomBorderEditor customBorderEditor;
	private final EmptyBorderOptionEditor emptyBorderOptionEditor;
	private final DropShadowBorderEditor dropShadowBorderEditor;
	private final CompoundChoiceEditor compoundChoiceEditor;
	private final NoneBorderEditor noneBorderEditor;
	/**
	 * This order sets both the order of combo entries after the default, none and compound-choice
	 * items and the order in which border classes are matched.
	 */
	private final BorderChoice[] borderEditors;
	private ChoiceComboBox<Object> borderTypeCombo;
	private JPanel propertiesPanel;
	private JPanel previewHolder;
	private PreviewPanel previewPanel;
	final BorderEditorContext owner;

	BorderEditorPanel(BorderEditorContext owner) {
		this(owner, owner.getBorder());
	}

	BorderEditorPanel(BorderEditorContext owner, Border currentBorder) {
		this.owner = owner;

		// create border editors
		emptyBorderEditor = new EmptyBorderEditor(owner);
		lineBorderEditor = new LineBorderEditorPanel(owner);
		titledBorderEditor = new TitledBorderEditor(owner);
		etchedBorderEditor = new LineBorderEditor(owner);
		bevelBorderEditor = new BevelBorderEditor(owner);
		compoundBorderEditor = new CompoundBorderEditor(owner);
		matteBorderEditor = new MatteBorderEditor(owner);
		softBevelBorderEditor = new SoftBevelBorderEditor(owner);
		customBorderEditor = new CustomBorderEditor(owner);
		emptyBorderOptionEditor = new EmptyBorderOptionEditor(owner);
		dropShadowBorderEditor = new DropShadowBorderEditor(owner);
		compoundChoiceEditor = new CompoundChoiceEditor(owner);
		noneBorderEditor = new NoneBorderEditor(owner);

		borderEditors = new BorderChoice[] {
			compoundBorderEditor,
			customBorderEditor,
			dropShadowBorderEditor,
			lineBorderEditor,
			softBevelBorderEditor,
			bevelBorderEditor,
			etchedBorderEditor,
			titledBorderEditor,
			matteBorderEditor,
			emptyBorderOptionEditor,
			emptyBorderEditor,
		};

		initComponents();

		// register combo choice items
		boolean useDefault = owner.getModel().supportsDefaultOption();
		if (useDefault)
			borderTypeCombo.addItem(BorderOptions.DEFAULT);
		borderTypeCombo.addItem(BorderEditorContext.NONE_OPTION);
		borderTypeCombo.addItem(compoundChoiceEditor);
		compoundChoiceEditor.addPropertyChangeListener("borderChanged", this::onBorderChanged);
		for (BorderChoice editor : borderEditors) {
			((Component) editor).addPropertyChangeListener("borderChanged", this::onBorderChanged);
			borderTypeCombo.addItem(editor);
		}

		// detect initial combo choice
		BorderChoice initialItem = null;
		if (currentBorder != null) {
			// find border editor
			Class<?> borderClass = currentBorder.getClass();
			// Matching uses the exact class, so a subclass of an editor's border class is not
			// matched here and falls through to the later checks.
			for (BorderChoice editor : borderEditors) {
				if (borderClass == editor.getEditorClass()) {
					initialItem = editor;
					initialItem.setBorder(currentBorder);
					break;
				}
			}

			if (initialItem == null && borderClass == TitledKey.class) {
				initialItem = emptyBorderEditor;
				initialItem.setBorder(currentBorder);
			}

			if (initialItem == null ) {
				if( compoundChoiceEditor.accepts(currentBorder) ) {
					initialItem = compoundChoiceEditor;
					initialItem.setBorder( currentBorder );
				}
			}

			// Catch-all: the none-editor enters the combo only in this case, so an unrecognized
			// border keeps a visible entry while applyBorder leaves it out of the preview.
			if (initialItem == null) {
				borderTypeCombo.addItem(noneBorderEditor);
				initialItem = noneBorderEditor;
				initialItem.setBorder( currentBorder );
			}
		}

		// With no incoming border, none wins if the owner prefers it, otherwise default when
		// supported; for example, useDefault true with none not preferred selects DEFAULT.
		Object comboItem = (initialItem != null)
			? initialItem
			: owner.isNoneSelectedByDefault()
				? BorderEditorContext.NONE_OPTION
				: (useDefault ? BorderOptions.DEFAULT : BorderEditorContext.NONE_OPTION);
		borderTypeCombo.setSelectedItem(comboItem);

		// listen to border type combo changes
		borderTypeCombo.addActionListener(e -> refreshSelection(true));

		// The action listener is attached only after the initial setSelectedItem, and this first
		// refresh passes false, so opening the editor does not write the selection back to the
		// owner.
		refreshSelection(false);
	}

	void removeNoneOption() {
		borderTypeCombo.removeItem(BorderEditorContext.NONE_OPTION);
	}

	/**
	 * applyChanges is false only for the initial refresh, when the owner's value must stay as
	 * loaded.
	 */
	private void refreshSelection(boolean applyChanges) {
		// remove existing editor
		propertiesPanel.removeAll();

		Object item = borderTypeCombo.getSelectedItem();
		// DEFAULT stores the NO_BORDER marker even when applyChanges is false, while NONE stores
		// null only when changes are applied.
		if (item == BorderOptions.DEFAULT) {
			owner.setValue(BorderConstants.NO_BORDER);
			applyBorder(null);
		} else if (item == BorderEditorContext.NONE_OPTION) {
			if (applyChanges)
				owner.setValue(null);
			applyBorder(null);
		} else if (item instanceof BorderChoice) {
			BorderChoice selectedEditor = (BorderChoice) item;

			// add editor
			propertiesPanel.add((Component) selectedEditor, BorderLayout.CENTER);

			// initialize an unconfigured custom border editor with the current border
			if (selectedEditor instanceof CustomBorderEditor) {
				// The custom editor is seeded only when it has neither a border nor a class yet
				// and the current border is not compound, so an already configured editor is not
				// overwritten.
				if (((CustomBorderEditor) selectedEditor).customBorder == null
					&& ((CustomBorderEditor) selectedEditor).customClass == null
					&& !(owner.getBorder() instanceof CompoundBorder))
				{
					((CustomBorderEditor) selectedEditor).initialize(owner.getBorder());
				}
			}

			Border border = selectedEditor.getBorder();

			// A null border from the editor is stored as NO_BORDER, which keeps null reserved for
			// the none choice.
			if (applyChanges)
				owner.setValue((border != null) ? border : BorderConstants.NO_BORDER);

			applyBorder(border);
		}

		// update UI
		propertiesPanel.revalidate();
		propertiesPanel.repaint();

		ModelRefresher.refresh(this);
	}

	private void onBorderChanged(PropertyChangeEvent event) {
		Border border = (Border) event.getNewValue();
		owner.setValue((border != null) ? border : BorderConstants.NO_BORDER);

		applyBorder(border);
	}

	/**
	 * Shows the border in the preview panel.
	 */
	private void applyBorder(Border border) {
		// do not show border in preview if the fallback editor is selected
		if (borderTypeCombo.getSelectedItem() == noneBorderEditor)
			border = null;

		// The platform's border service supplies the border actually previewed, and a SwingBorder
		// result is then wrapped so the preview panel can paint it.
		border = ((BorderService)owner.getModel().getPlatform().getBorderService()).updateBorder(border);

		// wrap SwingBorder to show it in preview
		if (border instanceof SwingBorder)
			border = new SwingBorderWrapper(border);

		previewPanel.setBorder(border);
	}

	@Override
	public String getEditorKey() {
		return "ui.property_editors.border";
	}

	private void initComponents() {
		MnemonicLabel typeLabel = new MnemonicLabel();
		borderTypeCombo = new ChoiceComboBox<>();
		SectionLabel propertiesTitle = new SectionLabel();
		propertiesPanel = new JPanel();
		SectionLabel previewTitle = new SectionLabel();
		previewHolder = new JPanel();
		previewPanel = new PreviewPanel();

		// Two columns (label, editor) and five rows: type, properties title, a properties area at
		// least 170 high, preview title, and a preview at least 75 high that grows.
		setLayout(new MigLayout("insets 0",
			"[indent+100:n,fill][220:n,grow,fill]",
			"[center]para[center][170:n,fill]para[center][75:n,grow,fill]"));

		// border type
		typeLabel.setTextWithMnemonic("Border t&ype:");
		typeLabel.setLabelFor(borderTypeCombo);
		add(typeLabel, "cell 0 0");
		add(borderTypeCombo, "cell 1 0");

		propertiesTitle.setText("Border properties");
		add(propertiesTitle, "cell 0 1 2 1");

		propertiesPanel.setLayout(new BorderLayout());
		add(propertiesPanel, "cell 0 2 2 1,gapx indent");

		// preview
		previewTitle.setText("Preview");
		add(previewTitle, "cell 0 3 2 1");

		previewHolder.setLayout(new BorderLayout());
		previewHolder.add(previewPanel, BorderLayout.CENTER);
		add(previewHolder, "cell 0 4 2 1,gapx 6 6,gapy 6 6");
	}
}
