/*
 * Works out a panel background colour. Outside a Synth look and feel it returns a plain JPanel's
 * background. Under Synth it tries the PANEL style, then ROOT_PANE, and falls back to the plain
 * background when neither gives a colour or a lookup throws.
 */
package com.garvodor;

import java.awt.Color;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.plaf.synth.ColorType;
import javax.swing.plaf.synth.Region;
import javax.swing.plaf.synth.SynthConstants;
import javax.swing.plaf.synth.SynthContext;
import javax.swing.plaf.synth.SynthLookAndFeel;
import javax.swing.plaf.synth.SynthStyle;

/**
 * Determines the panel background color, using the Synth styles when a Synth look and feel is active.
 */
class SynthColors {

  static Color getSynthBackground() {
    // A throwaway panel serves both as the fallback source and as the component for the Synth
    // style lookup.
    JComponent comp = new JPanel(null);
    if (!(UIManager.getLookAndFeel() instanceof SynthLookAndFeel))
      return comp.getBackground();

    try {
      Color background = getSynthColor(comp, Region.PANEL);
      if (background != null)
        return background;

      background = getSynthColor(comp, Region.ROOT_PANE);
      if (background != null)
        return background;
    } catch (Throwable ex) {
    }
    return comp.getBackground();
  }

  private static Color getSynthColor(JComponent comp, Region region) {
    SynthStyle style = SynthLookAndFeel.getStyle(comp, region);
    // A region without a style yields null, so the caller moves on to its next choice.
    if (style == null)
      return null;

    SynthContext context = new SynthContext(
      comp, region, style, SynthConstants.DEFAULT);
    return style.getColor(context, ColorType.BACKGROUND);
  }
}
