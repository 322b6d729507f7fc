/*
 * Edits a Size by showing either a ConstantSizeSpinner or a PrototypeTextField in the panel's
 * center, chosen by the unit combo's selection. setUnitCombo hands the combo to the spinner and
 * also registers this panel, so one unit change both converts the spinner model and swaps the
 * visible editor. computeSize and applySize translate between Size objects and the two editors.
 * The combo must be attached before either of them, or isZeroSize, is called. Change listeners go
 * to both editors, so edits from whichever is shown are reported.
 */
package com.garvodor;

import com.jgoodies.forms.layout.ConstantSize;
import com.jgoodies.forms.layout.PrototypeSize;
import com.jgoodies.forms.layout.Size;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.event.ChangeListener;

/**
 * Size editor that switches between a constant size spinner
 * and a prototype text field, depending on the selected unit.
 */
public class SizeEditorPanel
	extends JPanel
	implements ActionListener
{
	private final ConstantSizeSpinner constantEditor;
	private final PrototypeTextField prototypeEditor;
	private JComboBox unitCombo;

	public SizeEditorPanel() {
		super(new BorderLayout());
		constantEditor = new ConstantSizeSpinner();
		prototypeEditor = new PrototypeTextField();
		// The constant editor is shown first; showPrototypeEditor relies on a child existing at
		// index 0.
		add(constantEditor, BorderLayout.CENTER);
	}

	public Component getUnitCombo() {
		return unitCombo;
	}

	public void addChangeListener(ChangeListener listener) {
		constantEditor.addChangeListener(listener);
		prototypeEditor.addChangeListener(listener);
	}

	public void setUnitCombo(Component unitCombo) {
		constantEditor.setUnitCombo(unitCombo);

		if (this.unitCombo != null)
			this.unitCombo.removeActionListener(this);

		this.unitCombo = (JComboBox) unitCombo;

		if (this.unitCombo != null)
			this.unitCombo.addActionListener(this);
	}

	public Size computeSize(boolean resizeHorizontal) {
		// Any selection other than the "Prototype" literal yields a ConstantSize, with dialog
		// units resolved by direction.
		if (unitCombo.getSelectedItem() != "Prototype")
			return constantEditor.getConstantSize(resizeHorizontal);
		else
			return prototypeEditor.getPrototypeSize();
	}

	public void applySize(Size newSize) {
		if (newSize instanceof ConstantSize) {
			// The spinner is shown first; setConstantSize then selects the unit, which fires the
			// combo action and converts the spinner model.
			showPrototypeEditor(false);
			constantEditor.setConstantSize((ConstantSize) newSize);

		} else if (newSize instanceof PrototypeSize) {
			showPrototypeEditor(true);
			// The text is set before the unit switch; the action that follows finds the prototype
			// editor already shown, and the spinner ignores the Prototype unit.
			prototypeEditor.setPrototypeSize((PrototypeSize) newSize);

			// change unit combo to Prototype. This will fire the action.
			unitCombo.setSelectedItem("Prototype");
		}
	}

	public boolean isZeroSize() {
		// A prototype size never counts as zero; otherwise a value of 0 or 0.0 does.
		if (unitCombo.getSelectedItem() == "Prototype")
			return false;
		else
			return ((Number)constantEditor.getValue()).doubleValue() == 0;
	}

	@Override
	public void setEnabled(boolean enabled) {
		// Both editors are updated, including the hidden one, so a swapped-in editor has the same
		// enabled state.
		super.setEnabled(enabled);
		constantEditor.setEnabled(enabled);
		prototypeEditor.setEnabled(enabled);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		boolean showPrototypeEditor = unitCombo.getSelectedItem() == "Prototype";
		showPrototypeEditor(showPrototypeEditor);
	}

	private void showPrototypeEditor(boolean show) {
		JComponent newComp = show ? prototypeEditor : constantEditor;
		// Relayout happens only when the shown editor actually changes; revalidate and repaint
		// make the swap visible.
		if (getComponent(0) != newComp) {
			removeAll();
			add(newComp, BorderLayout.CENTER);
			revalidate();
			repaint();
		}
	}

}
