/*
 * Lets the user pick a paint type in a combo box and edit the paint in a matching detail panel,
 * with a live preview. The combo holds an unset marker (only for read-only fill options) and a
 * null marker, followed by the solid color and gradient sources; a paint of an unrecognized type
 * gets the extra unknown-paint source. Selection changes swap the detail panel and push the chosen
 * paint to the editor, while property changes from the editor and the preview keep the preview and
 * the selected source in step.
 */
package com.garvodor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Paint;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

class PaintEditorPanel
    extends JPanel
    implements LocalizedEditor, PropertyChangeListener
{
	final PaintEditor editor;
	private final SolidColorPaintEditor solidEditor;
	private final GradientPaintEditor gradientEditor;
	private final UnknownPaintEditor otherEditor;
	/**
	 * Known sources, tried in order when matching the initial paint's class; otherEditor is not
	 * listed and joins the combo only when nothing matches.
	 */
	private final PaintSource[] editors;

	PaintEditorPanel(PaintEditor editor) {
		this.editor = editor;

		solidEditor = new SolidColorPaintEditor(editor);
		gradientEditor = new GradientPaintEditor(editor);
		otherEditor = new UnknownPaintEditor(editor);
		editors = new PaintSource[] {
			solidEditor,
			gradientEditor
		};

		buildUi();

		// watch paint changes
		previewPanel.addPropertyChangeListener("paint", this);
		// Also listens to the editor; removeNotify unregisters this panel again.
		editor.addPropertyChangeListener(this);

		// init type combo box
		boolean r = editor.getFillOptions().isReadOnly();
		if (r)
			typeCombo.addItem(FormValueUtils.OPTION_SECOND);
		typeCombo.addItem(PaintEditor.LOOKUP_TEXT);
		for (PaintSource e : editors)
			typeCombo.addItem(e);

		// set initial value
		Paint paint = editor.getPaint();
		PaintSource initialEditor = null;
		if (paint != null) {
			// Any Color subclass, such as SystemColor, is matched as Color and goes to the solid
			// color source; other paints must match the class exactly.
			Class<?> paintClass = paint instanceof Color ? Color.class : paint.getClass();
			for (PaintSource e : editors) {
				if (paintClass == e.getPaintType()) {
					initialEditor = e;
					initialEditor.setPaint(paint);
					break;
				}
			}
			if (initialEditor == null) {
				typeCombo.addItem(otherEditor);
				initialEditor = otherEditor;
				initialEditor.setPaint(paint);
			}
		}
		// Without a matching source the paint was null: read-only options that disallow null start
		// on the unset marker, and all other cases start on the null marker.
		Object initialItem = (initialEditor != null)
			? initialEditor
			: !editor.getFillOptions().isNullAllowed()
				? r ? FormValueUtils.OPTION_SECOND : PaintEditor.LOOKUP_TEXT
				: PaintEditor.LOOKUP_TEXT;
		typeCombo.setSelectedItem(initialItem);

		// track change
		typeCombo.addActionListener(e -> updateValue(true));

		// The action listener is added after the initial selection, so it does not fire for it;
		// this call builds the detail panel without writing the value back, except that the unset
		// marker always sets UnsetValue.
		updateValue(false);
	}

	@Override public void removeNotify() {
		// Keeps editor events from reaching a panel that is no longer shown.
		editor.removePropertyChangeListener(this);

		super.removeNotify();
	}

	private void updateValue(boolean updateEditor) {
		// The detail panel is emptied first, so both markers leave it empty.
		detailPanel.removeAll();

		Object item = typeCombo.getSelectedItem();
		if (item == FormValueUtils.OPTION_SECOND) {
			// none selected
			editor.setValue(UnsetValue.INSTANCE);
			setPreviewPaint(null);
		} else if (item == PaintEditor.LOOKUP_TEXT) {
			// null selected
			if (updateEditor)
				editor.setValue(null);
			setPreviewPaint(null);
		} else if (item instanceof PaintSource) {
			// paint type selected
			PaintSource peditor = (PaintSource) item;
			// Each source is itself the component shown in the detail panel.
			detailPanel.add((Component) peditor, BorderLayout.CENTER);

			Paint paint = peditor.getPaint();
			if (updateEditor)
				editor.setValue(paint);
			setPreviewPaint(paint);
		}

		detailPanel.revalidate();
		detailPanel.repaint();

		StandardDialog.revalidateWindow((Component) this);
	}

	@Override public void propertyChange(PropertyChangeEvent e) {
		// Edits made in the preview are copied into the selected source and the editor; every
		// event then refreshes the preview from the editor's current paint.
		if (e.getSource() == previewPanel) {
			// paint changed in preview panel -> update editor
			Paint newPaint = (Paint) e.getNewValue();
			PaintSource peditor = (PaintSource) typeCombo.getSelectedItem();
			peditor.setPaint(newPaint);
			editor.setValue(newPaint);
		}

		// get paint and update preview
		setPreviewPaint(editor.getPaint());
	}

	private void setPreviewPaint(Paint paint) {
		previewPanel.setPaint(paint);
	}

	@Override
	public String getHelpTopic() {
		return "ui.property_editors.paint";
	}

	private void buildUi() {
		// JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
		MnemonicLabel label2 = new MnemonicLabel();
		typeCombo = new ExtendedComboBox<>();
		SectionHeader label1 = new SectionHeader();
		detailPanel = new JPanel();
		SectionHeader label3 = new SectionHeader();
		previewPanel = new GradientPaintPanel();

		//---- this ----
		setLayout(new MigLayout(
			"insets 0",
			// columns
			"[indent+80:n,fill]" +
			"[100:n,fill]" +
			"[40:n,grow,fill]",
			// rows
			"[center]para" +
			"[center]" +
			"[210:n,fill]para" +
			"[center]" +
			"[grow,fill]"));

		//---- label2 ----
		label2.setTextWithMnemonic("&Paint type:");
		label2.setLabelFor(typeCombo);
		add(label2, "cell 0 0");
		add(typeCombo, "cell 1 0");

		//---- label1 ----
		label1.setTitle("Paint properties");
		add(label1, "cell 0 1 3 1");

		//======== detailPanel ========
		{
			detailPanel.setLayout(new BorderLayout());
		}
		add(detailPanel, "cell 0 2 3 1,gapx indent");

		//---- label3 ----
		label3.setTitle("Preview");
		add(label3, "cell 0 3 3 1");

		//---- previewPanel ----
		add(previewPanel, "cell 0 4 3 1,width 100,height 100,gapx indent");
		// JFormDesigner - End of component initialization  //GEN-END:initComponents
	}

	// JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
	private ExtendedComboBox<Object> typeCombo;
	private JPanel detailPanel;
	private GradientPaintPanel previewPanel;
	// JFormDesigner - End of variables declaration  //GEN-END:variables
}
