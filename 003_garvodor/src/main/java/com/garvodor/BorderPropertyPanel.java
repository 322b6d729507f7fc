/*
 * Lets the user choose a border type in a combo box and edit it, with a live preview. The
 * constructor builds one editor per border type and fills the combo. It then selects the editor
 * whose border class equals the current border's class, falling back to BorderInfo, then the
 * custom editor, then an unknown-border editor. Switching the combo calls refreshEditor, which
 * puts the chosen editor into propertiesPanel and writes the value to the shared DesignerContext.
 * Edits inside an editor arrive as "borderChanged" events through onBorderChanged, and both paths
 * end in applyBorder, which fills the preview.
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

class BorderPropertyPanel
	extends JPanel
	implements EditorKeyProvider
{
	private final DefaultBorderEditor defaultEditor;
	private final EmptyBorderEditor emptyEditor;
	private final MatteBorderEditor matteEditor;
	private final LineBorderEditor lineEditor;
	private final EtchedBorderEditor etchedEditor;
	private final CompoundBorderEditor compoundEditor;
	private final BevelBorderEditor bevelEditor;
	private final JGoodiesEmptyBorderEditor jgoodiesEmptyEditor;
	private final TitledBorderEditor titledEditor;
	private final SoftBevelBorderEditor softBevelEditor;
	private final LoweredBevelBorderEditor loweredBevelEditor;
	private final CustomBorderEditor customEditor;
	private final UnknownBorderEditor unknownEditor;
	/**
	 * Editors matched against the current border's class, in this order, and added to the combo in
	 * the same order after the custom editor. The custom and unknown editors are not in this
	 * array: one is chosen through canHandle and the other only as a last resort.
	 */
	private final BorderEditor[] editors;

	/**
	 * Create the border property panel using the current border.
	 */
	BorderPropertyPanel(DesignerContext context) {
		this(context, context.getCurrentBorder());
	}

	/**
	 * Create the border property panel for the given border.
	 */
	BorderPropertyPanel(DesignerContext context, Border currentBorder) {
		super();
		this.context = context;

		defaultEditor = new DefaultBorderEditor(context);
		emptyEditor = new EmptyBorderEditor(context);
		matteEditor = new MatteBorderEditor(context);
		lineEditor = new LineBorderEditor(context);
		etchedEditor = new EtchedBorderEditor(context);
		compoundEditor = new CompoundBorderEditor(context);
		bevelEditor = new BevelBorderEditor(context);
		jgoodiesEmptyEditor = new JGoodiesEmptyBorderEditor(context);
		titledEditor = new TitledBorderEditor(context);
		softBevelEditor = new SoftBevelBorderEditor(context);
		loweredBevelEditor = new LoweredBevelBorderEditor(context);
		customEditor = new CustomBorderEditor(context);
		unknownEditor = new UnknownBorderEditor(context);

		editors = new BorderEditor[] {
			compoundEditor,
			titledEditor,
			loweredBevelEditor,
			emptyEditor,
			jgoodiesEmptyEditor,
			etchedEditor,
			lineEditor,
			matteEditor,
			bevelEditor,
			softBevelEditor,
			defaultEditor,
		};

		initComponents();

		// In read-only mode an extra OPTION_SECOND entry goes first, which refreshEditor maps to
		// FormPropertyEditor.DEFAULT_VALUE. The combo order is then [OPTION_SECOND,] NONE_ITEM,
		// the custom editor and the eleven array editors, plus the unknown editor only if it is
		// added below.
		boolean readOnly = context.getEditorContext().isReadOnly();
		if (readOnly)
			typeCombo.addItem(FormValueUtils.OPTION_SECOND);
		typeCombo.addItem(DesignerContext.NONE_ITEM);
		typeCombo.addItem(customEditor);
		// The custom editor needs its own listener because it is not in editors. unknownEditor is
		// never given one, so nothing it does reaches onBorderChanged.
		customEditor.addPropertyChangeListener("borderChanged", this::onBorderChanged);
		for (BorderEditor editor : editors) {
			((Component)editor).addPropertyChangeListener("borderChanged", this::onBorderChanged);
			typeCombo.addItem(editor);
		}

		BorderEditor editorForBorder = null;

		// select editor for current border
		if (currentBorder != null) {
			Class<? extends Border> borderClass = currentBorder.getClass();

			// find editor for border class
			for (BorderEditor editor : editors) {
				// This is exact class equality, not instanceof. A MatteBorder, which extends
				// EmptyBorder in Swing, therefore reaches the matte editor and not the empty one,
				// and a subclass of any listed class falls through to the checks below. Only the
				// matching editor receives setEditedBorder, so the others keep their own defaults.
				if (borderClass == editor.getBorderClass()) {
					editorForBorder = editor;
					editorForBorder.setEditedBorder(currentBorder);
					break;
				}
			}

			// BorderInfo borders use the "default" border editor
			if (editorForBorder == null && borderClass == BorderInfo.class) {
				editorForBorder = defaultEditor;
				editorForBorder.setEditedBorder(currentBorder);
			}

			// custom border editor?
			if (editorForBorder == null && customEditor.canHandle(currentBorder)) {
				editorForBorder = customEditor;
				editorForBorder.setEditedBorder(currentBorder);
			}

			// if current border is not supported, add special editor
			if (editorForBorder == null) {
				// The unknown entry is added only here, so it appears in the combo only when the
				// panel opens on a border no other editor accepts.
				typeCombo.addItem(unknownEditor);
				editorForBorder = unknownEditor;
				editorForBorder.setEditedBorder(currentBorder);
			}
		}

		// select editor
		Object itemToSelect;
		// With no matching editor, which includes a null current border, isNoneByDefault gives
		// NONE_ITEM. Otherwise read-only mode gives OPTION_SECOND and editable mode gives
		// NONE_ITEM, so OPTION_SECOND is only selected when it was added above.
		if (editorForBorder != null)
			itemToSelect = editorForBorder;
		else if( context.isNoneByDefault() )
			itemToSelect = DesignerContext.NONE_ITEM;
		else
			itemToSelect = readOnly ? FormValueUtils.OPTION_SECOND : DesignerContext.NONE_ITEM;
		typeCombo.setSelectedItem(itemToSelect);

		// listen for type switch
		typeCombo.addActionListener(e -> refreshEditor(true));

		// The action listener is attached only after setSelectedItem, so the initial selection
		// does not run refreshEditor(true) and overwrite the context value. This call builds the
		// first editor view and preview with updateBorder false.
		refreshEditor(false);
	}

	/**
	 * The constructor always adds NONE_ITEM, so a caller that must not offer it removes it
	 * afterwards with this method.
	 */
	void removeNoneItem() {
		typeCombo.removeItem(DesignerContext.NONE_ITEM);
	}

	/**
	 * Rebuilds propertiesPanel for the selected combo item. updateBorder is true for a user type
	 * switch and false for the first build, and it decides whether the NONE and editor branches
	 * write to the context. The OPTION_SECOND branch writes DEFAULT_VALUE in both cases.
	 */
	private void refreshEditor(boolean updateBorder) {
		propertiesPanel.removeAll();

		Object item = typeCombo.getSelectedItem();
		if (item == FormValueUtils.OPTION_SECOND) {
			context.setValue(FormPropertyEditor.DEFAULT_VALUE);
			applyBorder(null);
		} else if (item == DesignerContext.NONE_ITEM) {
			// clear the value only when the type was switched
			if (updateBorder)
				context.setValue(null);
			applyBorder(null);
		} else if (item instanceof BorderEditor) {
			BorderEditor editor = (BorderEditor) item;
			propertiesPanel.add((Component) editor, BorderLayout.CENTER);

			// A titled editor with neither title nor inner border is seeded from the current
			// border first, unless that border is a CompoundBorder. This must run before
			// getBorder2 so the new border includes the seeded values.
			if (editor instanceof TitledBorderEditor &&
				((TitledBorderEditor)editor).title == null &&
				((TitledBorderEditor)editor).innerBorder == null &&
				!(context.getCurrentBorder() instanceof CompoundBorder))
			{
				((TitledBorderEditor)editor).initFromBorder(context.getCurrentBorder());
			}

			// The editor's current border becomes the value, with null stored as DEFAULT_VALUE,
			// which is the same rule onBorderChanged uses.
			Border border = editor.getBorder2();
			if (updateBorder)
				context.setValue((border != null) ? border : FormPropertyEditor.DEFAULT_VALUE);
			applyBorder(border);
		}

		// The panel's children changed, so it must be revalidated and repainted before the new
		// editor shows. The window is revalidated too, since the new editor may need a different
		// size.
		propertiesPanel.revalidate();
		propertiesPanel.repaint();

		StandardDialog.revalidateWindow(this);
	}

	/**
	 * Receives "borderChanged" events from the editors and takes the event's new value as the
	 * border. Unlike refreshEditor it always writes to the context, storing null as DEFAULT_VALUE,
	 * and then updates the preview.
	 */
	private void onBorderChanged(PropertyChangeEvent e) {
		Border border = (Border) e.getNewValue();
		context.setValue((border != null) ? border : FormPropertyEditor.DEFAULT_VALUE);
		applyBorder(border);
	}

	/**
	 * Affects only the preview, never the context value. While the unknown editor is selected the
	 * preview is given null. The border then passes through the selection model's border
	 * decorator, and a SwingBorder result is wrapped in SwingBorderWrapper before it is set.
	 */
	private void applyBorder(Border border) {
		if (typeCombo.getSelectedItem() == unknownEditor)
			border = null;
		border = ((BorderDecorator) context.getEditorContext().getSelectionModel().getBorderDecorator()).decorate(border);
		if (border instanceof SwingBorder)
			border = new SwingBorderWrapper(border);
		preview.setBorder(border);
	}

	@Override
	public String getTitleKey() {
		return "ui.property_editors.border";
	}

	/**
	 * Two columns: a label column of at least indent+100 and a growing column of at least 220. Row
	 * 0 holds the type label and combo. Full-width rows follow for the properties header, the
	 * properties panel (at least 170 high), the preview header and the preview holder (at least 75
	 * high and the only growing row), with paragraph gaps before each header.
	 */
	private void initComponents() {
		// JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
		MnemonicLabel typeLabel = new MnemonicLabel();
		typeCombo = new ExtendedComboBox<>();
		SectionHeader propertiesHeader = new SectionHeader();
		propertiesPanel = new JPanel();
		SectionHeader previewHeader = new SectionHeader();
		previewHolder = new JPanel();
		preview = new BorderPreview();

		//======== this ========
		setLayout(new MigLayout(
			"insets 0",
			// columns
			"[indent+100:n,fill]" +
			"[220:n,grow,fill]",
			// rows
			"[center]" +
			"para" +
			"[center]" +
			"[170:n,fill]" +
			"para" +
			"[center]" +
			"[75:n,grow,fill]"));

		//---- typeLabel ----
		typeLabel.setMnemonicText("Border t&ype:");
		typeLabel.setLabelFor(typeCombo);
		add(typeLabel, "cell 0 0");

		//---- typeCombo ----
		add(typeCombo, "cell 1 0");

		//---- propertiesHeader ----
		propertiesHeader.setMnemonicText("Border properties");
		add(propertiesHeader, "cell 0 1 2 1");

		//======== propertiesPanel ========
		{
			propertiesPanel.setLayout(new BorderLayout());
		}
		// gapx indent shifts the editor by the same indent that the first column width includes.
		add(propertiesPanel, "cell 0 2 2 1,gapx indent");

		//---- previewHeader ----
		previewHeader.setMnemonicText("Preview");
		add(previewHeader, "cell 0 3 2 1");

		//======== previewHolder ========
		{
			previewHolder.setLayout(new BorderLayout());

			//---- preview ----
			previewHolder.add(preview, BorderLayout.CENTER);
		}
		// The preview gets 6 pixels of space on every side inside its cell.
		add(previewHolder, "cell 0 4 2 1,gapx 6 6,gapy 6 6");
		// JFormDesigner - End of component initialization  //GEN-END:initComponents
	}

	// JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
	private ExtendedComboBox<Object> typeCombo;
	private JPanel propertiesPanel;
	private JPanel previewHolder;
	private BorderPreview preview;
	// JFormDesigner - End of variables declaration  //GEN-END:variables
	final DesignerContext context;
}
