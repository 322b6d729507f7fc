/*
 * Root panel of the design canvas. It wraps painting, validation and size queries so they run
 * under the designer's look-and-feel defaults, which are swapped in and restored around each call.
 * Exceptions from notify, layout, paint and validateTree are caught and passed to the host
 * context's reporter rather than propagated. It also forwards UI updates, invalidation and
 * completed validation to the host, and can draw a watermark icon in the bottom-right corner.
 */
package com.garvodor;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.LayoutManager;

import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.LookAndFeel;
import javax.swing.border.Border;

/**
 * Root panel of the design canvas; applies the designer's look and feel while
 * painting and laying out, and reports errors thrown there.
 */
class DesignPanel extends JPanel {

  /**
   * The margin is 16 on large screens and 10 otherwise.
   */
  private static final int margin = PlatformUtils.isLargeScreen()
    ? Math.max(16, 10)
    : 10;
  private static final Border marginBorder = new EmptyBorderFactory(10, 10, margin, margin);

  private final FormDesignerPanel host;
  private final DesignContext errorReporter;
  private Icon watermark;

/**
 * Creates the root design surface container.
 */
  public DesignPanel(FormDesignerPanel host, LayoutManager layout) {
    this(host, layout, true);
  }

/**
 * Initializes the design panel with layout and margins.
 */
  protected DesignPanel(FormDesignerPanel host,
                        LayoutManager layout,
                        boolean watermark) {
    // The watermark flag only decides whether the icon is loaded; NullLayoutPanel passes false.
    super(layout);
    setBorder(marginBorder);
    setOpaque(false);

    this.host = host;
    this.errorReporter = host.context;
    if (watermark) {
      this.watermark =
        IconLoader.loadIcon("com/garvodor/designer/resources/watermark.png");
    }
  }

  public void updateUI() {
    super.updateUI();
    // The JPanel constructor calls updateUI before the host field is assigned, so host can still
    // be null here.
    if (host != null)
      host.onUpdateUI();
  }

  public void invalidate() {
    // The host is notified before the superclass marks this panel invalid.
    host.onInvalidate();
    super.invalidate();
  }

  public void addNotify() {
    try {
      super.addNotify();
    } catch (Throwable ex) {
      errorReporter.report(null, "addNotify", ex);
    }
  }

  public void removeNotify() {
    try {
      super.removeNotify();
    } catch (Throwable ex) {
      errorReporter.report(null, "removeNotify", ex);
    }
  }

  public void layout() {
    try {
      super.layout();
    } catch (Throwable ex) {
      errorReporter.report(null, "layout", ex);
    }
  }

  public void paint(Graphics g) {
    // The previous defaults are saved so the finally block can put them back even when painting
    // throws, keeping the swapped-in look and feel from leaking out.
    Object save = LookAndFeelManager.installDefaults(errorReporter.getLookAndFeel());
    try {
      LookAndFeelManager.refreshTheme(errorReporter.getLookAndFeel());
      super.paint(g);
    } catch (Throwable ex) {
      errorReporter.report(null, "paint", ex);
    } finally {
      LookAndFeelManager.refreshCurrentTheme();
      LookAndFeelManager.restoreDefaults(save);
    }
  }

  @Override
  protected void paintComponent(Graphics g) {
    super.paintComponent(g);

    if (watermark != null) {
      // The icon sits in the bottom-right corner, clamped at 0 when the panel is smaller than the
      // icon. For example, a 300x200 panel with a 100x40 icon paints it at (200,160).
      int x = Math.max(getWidth() - watermark.getIconWidth(), 0);
      int y = Math.max(getHeight() - watermark.getIconHeight(), 0);
      watermark.paintIcon(this, g, x, y);
    }
  }

  protected void validateTree() {
    LookAndFeel feel = errorReporter.getLookAndFeel();
    Object save = LookAndFeelManager.installDefaults(feel);
    try {
      LookAndFeelManager.refreshTheme(feel);
      super.validateTree();
    } catch (Throwable ex) {
      errorReporter.report(null, "validateTree", ex);
    } finally {
      LookAndFeelManager.refreshCurrentTheme();
      LookAndFeelManager.restoreDefaults(save);
    }
    // This runs after the finally block, so the host is told validation finished even when
    // validateTree threw and the error was reported.
    host.onValidated();
  }

  public Dimension getPreferredSize() {
    // Size queries only install the defaults and skip the theme refresh that paint and
    // validateTree perform.
    Object save = LookAndFeelManager.installDefaults(errorReporter.getLookAndFeel());
    try {
      return super.getPreferredSize();
    } finally {
      LookAndFeelManager.restoreDefaults(save);
    }
  }

  public Dimension getMinimumSize() {
    Object save = LookAndFeelManager.installDefaults(errorReporter.getLookAndFeel());
    try {
      return super.getMinimumSize();
    } finally {
      LookAndFeelManager.restoreDefaults(save);
    }
  }

  public Dimension getMaximumSize() {
    Object save = LookAndFeelManager.installDefaults(errorReporter.getLookAndFeel());
    try {
      return super.getMaximumSize();
    } finally {
      LookAndFeelManager.restoreDefaults(save);
    }
  }
}
