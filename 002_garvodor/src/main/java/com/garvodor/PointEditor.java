/*
 * Edits a Point using two integer spinners for x and y, each with a label before it and a "pixel"
 * caption after it. Every spinner change writes a new Point, built from both current values, back
 * to the owning property editor. At construction the spinners take the editor's current point.
 * With no point, the editor is set to (0, 0) and the spinners keep their initial values.
 */
package com.garvodor;

import java.awt.Point;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;

import net.miginfocom.swing.MigLayout;

class PointEditor extends JPanel implements LocalizedEditor {
   private IntSpinner xField;
   private IntSpinner yField;

   final PointPropertyEditor editor;

   PointEditor(PointPropertyEditor field) {
      super();
      editor = field;
      initComponents();

      // Listeners are attached before the initial values are loaded. If setting a value fires a
      // change, the editor briefly receives the new x with the old y, and still ends up with p.
      xField.addChangeListener(this::onValueChanged);
      yField.addChangeListener(this::onValueChanged);

      Point p = editor.getPointValue();
      if(p != null) {
         xField.setIntValue(p.x);
         yField.setIntValue(p.y);
      } else
         editor.setValue(new Point());
   }

   private void onValueChanged(ChangeEvent e) {
      // A new Point is created on each change, so the editor never holds an instance this panel
      // modifies later.
      editor.setValue(new Point(xField.getIntValue(), yField.getIntValue()));
   }

   @Override
   public String getHelpTopic() {
      return "ui.property_editors.point";
   }

   private void initComponents() {
      StyledLabel xLabel = new StyledLabel();
      xField = new IntSpinner();
      JLabel xPixelLabel = new JLabel();
      StyledLabel yLabel = new StyledLabel();
      yField = new IntSpinner();
      JLabel yPixelLabel = new JLabel();

      setLayout(new MigLayout("insets fw 0 fw 0", "[60:n][60:n,fill][]", "[center][center]"));

      xLabel.setTextWithMnemonic("&X:");
      xLabel.setLabelFor(xField);
      add(xLabel, "cell 0 0");
      add(xField, "cell 1 0");

      xPixelLabel.setText("pixel");
      add(xPixelLabel, "cell 2 0");

      yLabel.setTextWithMnemonic("&Y:");
      yLabel.setLabelFor(yField);
      add(yLabel, "cell 0 1");
      add(yField, "cell 1 1");

      yPixelLabel.setText("pixel");
      add(yPixelLabel, "cell 2 1");
   }
}
