/*
 * Collects static Swing helpers for mnemonic text, theme-aware colors, look-and-feel detection,
 * screen geometry and HTML or styled-document rendering of labeled values and highlighted text.
 * Most methods are stateless and read UIManager or the component they are given. The shared state
 * is a handful of lazily filled caches: the dark-mode flag, kept current by a UIManager listener
 * registered on the first isDarkMode call; the stack-based IntelliJ check, fixed after its first
 * call; the desktop rendering hints, kept current by a Toolkit listener; and a monospaced font
 * rebuilt when the text field font size changes. The HTML methods feed each other: table builders
 * call toHtmlText and toStyledHtml, which call toHexString.
 */
package com.garvodor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.text.BadLocationException;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;
import javax.swing.text.View;

import net.miginfocom.layout.PlatformDefaults;

public class SwingHelper {
   private static final String DESKTOP_HINTS_PROPERTY = "awt.font.desktophints";
   public static final char MNEMONIC_CHAR = '&';

   private static final Color ACCENT_COLOR = new SwitchableColor(255, 215, 216, 92, 64, 65);
   public static final Color ORANGE = new Color(244,120,6);

   public static final Color BLUE = new SwitchableColor(69, 118, 212, 103, 158, 212);

   public static final Color BLACK = Color.black;
   public static final Color BORDER_COLOR = new SwitchableColor(-103, -3554924);

   public static final Color DARK_BLUE = new SwitchableColor(-16683839, -10969610);

   public static final Color HOVER_COLOR = new SwitchableColor(-35, -10724286);
   public static final Color PRESSED_COLOR = new SwitchableColor(-69, -10724286);

   private static final Color WHITE = Color.white;
   private static final Color GRAY = new Color(153, 153, 153);
   private static final Color DARK_BACKGROUND = new Color(13, 41, 62);
   private static final Color LIGHT_GRAY = new Color(212, 212, 212);

   /**
    * Set on the first ensureInitialized call and never cleared, so the UIManager listener is added
    * once.
    */
   private static boolean listenerRegistered;

   /**
    * Cached result of the last updateDarkMode run. It is only meaningful after ensureInitialized
    * has run, which isDarkMode does itself.
    */
   private static boolean darkMode;

   /**
    * Null means the stack has not been inspected yet. After the first isRunningInIntelliJ call it
    * holds that result for the rest of the run.
    */
   private static Boolean intelliJRuntime;

   private static boolean desktopHintsLoaded;
   /**
    * Null when the toolkit reports no desktop hints, in which case applyDesktopHints adds nothing.
    */
   private static Map<?, ?> desktopHints;

   /**
    * Reused as long as its size matches the current text field font size.
    */
   private static Font monospacedFont;

   /**
    * Splits text at its first '&' into display text, mnemonic character and index. For example,
    * "Save &As" gives name "Save As", separator 'A' and index 5, and "&File" gives "File", 'F', 0.
    * Null input, text without '&' and text whose only '&' is the last character are returned
    * unchanged, with separator 0 and index -1. The character after '&' keeps its case, and a
    * doubled "&&" is not treated as an escape.
    */
   public static FieldSpec parseMnemonic(String mnemonic) {
      FieldSpec it = new FieldSpec();
      it.name = mnemonic;
      it.separator = 0;
      it.index = -1;


      if (mnemonic == null) {
         return it;
      } else {
         int mn = mnemonic.indexOf('&');
         if (mn >= 0 && mn < mnemonic.length() - 1) {

            if (mn == 0) {
               it.name = mnemonic.substring(1);
            } else {
               it.name = mnemonic.substring(0, mn).concat(mnemonic.substring(mn + 1));
            }

            it.separator = mnemonic.charAt(mn + 1);
            it.index = mn;
         }

         return it;
      }
   }

   /**
    * Unlike parseMnemonic, this removes every marker, turns a doubled marker into one literal
    * marker character and upper-cases an ASCII lowercase mnemonic. Only the first single marker
    * sets separator and index, and a trailing marker is dropped. For example, "Save &as" gives
    * "Save as", separator 'A' and index 5. The first 'a' ignoring case is at 1, so required stays
    * unset. "&Open" gives 'O' at index 0, which is also the first match, so required becomes true.
    */
   public static FieldSpec parseMnemonicWithChar(String text, char mnemonicChar) {
      FieldSpec it = new FieldSpec();
      it.name = text;
      it.separator = 0;
      it.index = -1;

      if (text != null && text.length() != 0) {
         int len = text.length();
         StringBuilder out = new StringBuilder(len);
         for (int i = 0; i < len; i++) {
            char ch = text.charAt(i);
            if (ch == mnemonicChar) {
               // The marker is consumed and the loop moves to the character it escapes or marks. A
               // marker at the very end is discarded rather than appended.
               if (++i >= len)
                  break;

               ch = text.charAt(i);
               if (ch != mnemonicChar && it.index < 0) {
                  // convert to upper case
                  it.separator = (ch >= 'a' && ch <= 'z') ? (char) (ch - ('a' - 'A')) : ch;
                  // The index is taken from the output built so far, so it points into the
                  // stripped text and not into the original.
                  it.index = out.length();
               }
            }

            out.append(ch);
         }

         it.name = out.toString();

         // mnemonic is required if its first occurrence in the text (ignoring case) is at the mnemonic index
         if (it.index != -1 && indexOfIgnoreCase(it.name, it.separator) == it.index)
            it.required = true;

         return it;
      }


      return it;
   }

   /**
    * Does the reverse of parseMnemonicWithChar. Every existing marker character is doubled, and
    * one marker is inserted before the mnemonic position. For example, "Save As" with mnemonic 'a'
    * and index -1 gives "S&ave As", because the first case-insensitive match is at 1. With index 5
    * the character 'A' matches, so the result is "Save &As". An index past the end counts as -1.
    * If no match is found, only the doubling happens.
    */
   public static String insertMnemonicMarker(String text, char mnemonic, int index, char markerChar) {
      int len = text.length();
      if (index >= len)
         index = -1;

      if (index >= 0) {
         // text has mnemonic index -> check text at position
         char ch = text.charAt(index);
         if (mnemonic != 0) {
            // If the given index does not hold the mnemonic in either case, the index is dropped
            // and the earliest case-insensitive match is used instead.
            if (ch != Character.toLowerCase(mnemonic) && ch != Character.toUpperCase(mnemonic))
               index = indexOfIgnoreCase(text, mnemonic);
         }
      } else if (mnemonic != 0)
         index = indexOfIgnoreCase(text, mnemonic);

      StringBuilder out = new StringBuilder(len + 5);
      for (int i = 0; i < len; i++) {
         char ch = text.charAt(i);
         // A character equal to markerChar gets a second marker in front of it, so it reads back
         // as a literal.
         if (i == index || ch == markerChar) // add marker char
            out.append(markerChar);
         out.append(ch);
      }
      return out.toString();
   }

   /**
    * Returns the earlier of the lowercase and uppercase positions, or -1 when neither occurs. For
    * "Save as" and 'A', lowercase is at 1 and uppercase is absent, so the result is 1.
    */
   public static int indexOfIgnoreCase(String s, char ch) {
      char ch1 = Character.toLowerCase(ch);
      char ch2 = Character.toUpperCase(ch);
      int index1 = s.indexOf(ch1);
      int index2 = s.indexOf(ch2);
      if (index2 == -1)
         return index1;
      if (index1 == -1)
         return index2;
      return Math.min(index1, index2);
   }

   /**
    * Each setter runs only when its value differs from the current one. A displayed index of -1 is
    * never pushed, so a text without a mnemonic leaves the previously displayed index in place
    * while the mnemonic itself is cleared to 0.
    */
   public static void setTextWithMnemonic(AbstractButton c, String text) {
      FieldSpec it = parseMnemonic(text);
      c.setText(it.name);
      if (it.separator != c.getMnemonic())
         c.setMnemonic(it.separator);
      if (it.index >= 0 && it.index != c.getDisplayedMnemonicIndex())
         c.setDisplayedMnemonicIndex(it.index);
   }

   /**
    * This is the JLabel counterpart of setTextWithMnemonic. It uses the displayed mnemonic, since
    * labels only display it and forward focus.
    */
   public static void setLabelTextWithMnemonic(JLabel c, String text) {
      FieldSpec it = parseMnemonic(text);
      c.setText(it.name);
      if (it.separator != c.getDisplayedMnemonic())
         c.setDisplayedMnemonic(it.separator);
      if (it.index >= 0 && it.index != c.getDisplayedMnemonicIndex())
         c.setDisplayedMnemonicIndex(it.index);
   }

   public static Color getAccentColor() {
      return ACCENT_COLOR;
   }

   /**
    * The checks run in order FlatLaf, IntelliJ dark, IntelliJ light and then the default. Under
    * FlatLaf the inactive selection color is used even for a focused tree, and the UIManager
    * lookups may return null.
    */
   public static Color getTreeSelectionForeground() {
      return isFlatLaf() ? UIManager.getColor("Tree.selectionInactiveForeground")
              : isIntelliJDark() ? UIManager.getColor("Tree.selectionForeground")
              : isIntelliJLight() ? Color.BLACK : WHITE;
   }

   /**
    * Follows the same case order as getTreeSelectionForeground, so the foreground and background
    * returned for a given look and feel always belong together.
    */
   public static Color getTreeSelectionBackground() {
      return isFlatLaf() ? UIManager.getColor("Tree.selectionInactiveBackground")
              : isIntelliJDark() ? DARK_BACKGROUND
              : isIntelliJLight() ? LIGHT_GRAY : GRAY;
   }

   /** check if look&feel is dark or light */
   public static boolean isDarkMode() {
      ensureInitialized();
      return darkMode;
   }

   private static void updateDarkMode() {
      // A missing "control" color counts as light. The dynamic colors switch with the theme.
      darkMode = isDarkColor(UIManager.getColor("control"));
      DelegatingColor.refreshThemeState();
   }

   /**
    * Null is treated as light. Otherwise a color counts as dark when its lightness is below the
    * midpoint of 0 to 255.
    */
   public static boolean isDarkColor(Color color) {
      if (color == null)
         return false;

      return getBrightness(color) < 128;
   }

   /**
    * Computes HSL-style lightness as the average of the largest and smallest channel. For ORANGE
    * (244,120,6) this is (6+244)/2 = 125, so isDarkColor reports it as dark.
    */
   public static int getBrightness(Color color) {
      int r = color.getRed();
      int g = color.getGreen();
      int b = color.getBlue();
      return (Math.min(r, Math.min(g, b)) + Math.max(r, Math.max(g, b))) / 2;
   }

   public static Color lighten(Color color, int percent) {
      return adjustBrightness(color, percent, true);
   }

   public static Color darken(Color color, int percent) {
      return adjustBrightness(color, -percent, true);
   }

   /**
    * The branch is chosen by the color itself and not by the global dark mode. A dark input color
    * gets percentInDarkMode and a light one gets percent.
    */
   public static Color adjustBrightnessForTheme(Color color, float percent, float percentInDarkMode) {
      percent = SwingHelper.isDarkColor(color) ? percentInDarkMode : percent;
      return SwingHelper.adjustBrightnessPercent(color, percent);
   }

   public static Color adjustBrightnessPercent(Color color, float percent) {
      return adjustBrightness(color, percent, true);
   }

   /**
    * In relative mode the change is a share of the remaining headroom. Brightening at 40 by 50
    * adds (100-40)*50/100 = 30, giving 70. Darkening at 40 by -50 subtracts 40*50/100 = 20, giving
    * 20. In absolute mode value is added directly. Brightness is handled on a 0 to 100 scale, as
    * the clamp shows, and alpha is kept.
    */
   public static Color adjustBrightness(Color color, float value, boolean relative) {
      float[] hsb = ColorHsb.toHsb(color);
      float a = color.getAlpha() / 255f;

      float b = hsb[2];
      if (relative)
         value = ((value >= 0) ? (100f - b) : b) * value / 100f;
      b = StringUtils2.clamp(b + value, 0, 100f);

      return ColorHsb.fromHsb(hsb[0], hsb[1], b, a);
   }


   private static final double DEFAULT_SHADE_RATIO = 0.85;

   public static Color darkenDefault(Color color) {
      return darkenByRatio(color, DEFAULT_SHADE_RATIO);
   }

   /**
    * Each channel is divided by the ratio, so a ratio below 1 raises the channel values. A ratio
    * of 1 or more returns the color unchanged. Low channels are first raised to a floor so that
    * the division has a visible effect.
    */
   public static Color darkenByRatio(Color color, double shadeRatio) {
      if (shadeRatio >= 1.0) {
         return color;
      }
      int red=color.getRed();
      int green=color.getGreen();
      int blue=color.getBlue();
      // color to automatically brighten colors smaller than this, so that shading has some effect
      int minimumBrightness = (int)(1.0/(1.0-shadeRatio));
      if (red==0 && green==0 && blue==0) {
         return new Color(minimumBrightness, minimumBrightness, minimumBrightness);
      }

      else {
         if(red>0 && red<minimumBrightness){
            red=minimumBrightness;
         }
         if(green>0 && green<minimumBrightness){
            green=minimumBrightness;
         }
         if(blue>0 && blue<minimumBrightness){
            blue=minimumBrightness;
         }

         return new Color(Math.min(((int) (red / shadeRatio)), 255), Math.min(((int) (green / shadeRatio)), 255), Math.min(((int) (blue / shadeRatio)), 255));
      }

   }

   public static Color scaleDefault(Color color) {
      return scaleByRatio(color, DEFAULT_SHADE_RATIO);
   }

   /**
    * Multiplies each channel by the ratio and truncates. With 0.85 a channel of 200 becomes 170.
    * Alpha is not carried over, so the result is opaque.
    */
   public static Color scaleByRatio(Color color, double scaleRatio) {

      int red=color.getRed();
      int green=color.getGreen();
      int blue=color.getBlue();

      return new Color(Math.max((int) (red * scaleRatio), 0), Math.max((int) (green * scaleRatio), 0), Math.max((int) (blue * scaleRatio), 0));
   }

   public static Color withAlpha(Color color, int alpha) {
      return new Color(color.getRed(), color.getGreen(), color.getBlue(), alpha);
   }

   /**
    * The second key is consulted only when the first has no color, and the default only when
    * neither has one. The default may itself be null.
    */
   public static Color getColorOrDefault(String nameKey, String nameKey2, Color defaultValue) {
      Color color = UIManager.getColor(nameKey);
      if (color == null && nameKey2 != null)
         color = UIManager.getColor(nameKey2);
      if (color == null)
         color = defaultValue;
      return color;
   }

   /**
    * activeKey must contain a '.', because its prefix up to the first dot names the component
    * whose ".background" is compared. For example, "ComboBox.disabledBackground" is compared with
    * "ComboBox.background". A match is replaced by TextField.inactiveBackground so the state stays
    * visible.
    */
   public static Color getColorWithInactiveFallback(String activeKey, String inactiveKey, Color defaultValue) {
      Color color = UIManager.getColor(activeKey);

      // if the color equals the component's normal background color,
      // use TextField.inactiveBackground instead
      if (color != null && !activeKey.equals("TextField.inactiveBackground")) {
         // If the key has no dot, indexOf returns -1 and this substring call throws.
         String backColorKey = activeKey.substring(0, activeKey.indexOf('.')) + ".background";
         if (color.equals(UIManager.getColor(backColorKey))) {
            color = UIManager.getColor("TextField.inactiveBackground");
         }
      }

      // fallback to other key or default value
      if (color == null)
         color = getColorOrDefault(inactiveKey, null, defaultValue);
      return color;
   }

   private static void ensureInitialized() {
      if (listenerRegistered)
         return;

      // The flag is set before refreshColors runs. An isDarkMode call made while the colors are
      // refreshed therefore returns without registering a second listener.
      listenerRegistered = true;
      refreshColors();

      // Any UIManager property change re-evaluates dark mode, not only a look and feel switch, and
      // each evaluation switches the dynamic colors again.
      UIManager.addPropertyChangeListener(e -> refreshColors());
   }

   /**
    * Re-evaluates the dark mode state, e.g. after the look and feel changed.
    */
   private static void refreshColors() {
      updateDarkMode();
   }

   /**
    * Compares the look-and-feel ID, so every FlatLaf theme variant matches.
    */
   public static boolean isFlatLaf() {
      return UIManager.getLookAndFeel().getID().startsWith("FlatLaf");
   }

   public static boolean isWindowsLaf() {
      // Requires both the Windows platform and a look-and-feel name starting with "Windows", so
      // the Windows Classic variant matches as well.
      return PlatformInfo.IS_WINDOWS && UIManager.getLookAndFeel().getName().startsWith("Windows");
   }

   public static boolean isNimbus() {
      return UIManager.getLookAndFeel().getID().equals("Nimbus");
   }

   public static boolean isGtk() {
      return PlatformInfo.IS_LINUX && UIManager.getLookAndFeel().getID().equals("GTK");
   }

   public static boolean isAqua() {
      return PlatformInfo.IS_MAC_OS_X && UIManager.getLookAndFeel().getID().equals("Aqua");
   }

   /**
    * Matches the class name in either of its two package forms, so both are recognized on macOS.
    */
   public static boolean isAppleLaf() {
      if (!PlatformInfo.IS_MAC_OS_X)
         return false;

      String lafClassName = UIManager.getLookAndFeel().getClass().getName();
      return "com.apple.laf.AquaLookAndFeel".equals(lafClassName) || "apple.laf.AquaLookAndFeel".equals(lafClassName);
   }

   /**
    * Needs all of the following: IntelliJ classes on the stack of the first isRunningInIntelliJ
    * call, a look-and-feel class from that package that is not FlatLaf, and a light control color.
    * Calling isDarkMode here may register the UIManager listener.
    */
   public static boolean isIntelliJLight() {
      if (!isRunningInIntelliJ() || isFlatLaf())
         return false;

      String lafClassName = UIManager.getLookAndFeel().getClass().getName();
      return lafClassName.startsWith("com.intellij.") && !isDarkMode();
   }

   public static boolean isIntelliJDark() {
      if (!isRunningInIntelliJ() || isFlatLaf())
         return false;

      String lafClassName = UIManager.getLookAndFeel().getClass().getName();
      return lafClassName.startsWith("com.intellij.") && isDarkMode();
   }

   public static boolean isIntelliJ() {
      return isIntelliJLight() || isIntelliJDark();
   }

   /**
    * Only the stack of whichever thread calls first is inspected. The result is cached, so later
    * calls from other contexts see the same answer.
    */
   public static boolean isRunningInIntelliJ() {
      if (intelliJRuntime == null) {
         intelliJRuntime = false;

         for (StackTraceElement ste : Thread.currentThread().getStackTrace()) {
            if (ste.getClassName().startsWith("com.intellij.")) {
               intelliJRuntime = true;
               break;
            }
         }
      }
      return intelliJRuntime;
   }

   /**
    * One array is shared by every component given zero padding, so changing its elements would
    * affect all of them.
    */
   private static final int[] NO_PADDING = {0, 0, 0, 0};

   /**
    * Only acts when running inside IntelliJ. It sets MigLayout's visual padding to the focus ring
    * width on all four sides, so the layout aligns the visible component edge rather than the
    * ring. A missing Component.focusWidth reads as 0 and gives zero padding.
    */
   public static void setFocusPadding(JComponent c) {
      if (!isRunningInIntelliJ())
         return;

      int focusWidth = UIManager.getInt("Component.focusWidth");
      c.putClientProperty(PlatformDefaults.VISUAL_PADDING_PROPERTY,
              focusWidth > 0 ? new int[]{focusWidth, focusWidth, focusWidth, focusWidth} : NO_PADDING);
   }

   /**
    * Get the bounds of the screen device for the given component. The insets of the screen device
    * are removed from the returned bounds (e.g. to leave space for the task bar or menu bar). Therefore
    * the returned bounds may be smaller than {@link GraphicsConfiguration#getBounds()}.
    *
    * @return usable bounds of screen device
    */
   public static Rectangle getUsableScreenBounds(Component component) {
      return computeUsableScreenBounds(component.getGraphicsConfiguration(), component.getToolkit());
   }

   /**
    * The toolkit insets are converted with the configuration's system scale factor before they are
    * subtracted, so that they match the units of the bounds.
    */
   public static Rectangle computeUsableScreenBounds(GraphicsConfiguration gc, Toolkit toolkit) {
      Rectangle screenRect = gc.getBounds();
      Insets insets = toolkit.getScreenInsets(gc);
      double scaleFactor = UIScaler.getSystemScaleFactor(gc);
      int top = UIScaler.unscaleValue(insets.top, scaleFactor);
      int left = UIScaler.unscaleValue(insets.left, scaleFactor);
      int bottom = UIScaler.unscaleValue(insets.bottom, scaleFactor);
      int right = UIScaler.unscaleValue(insets.right, scaleFactor);
      return new Rectangle(screenRect.x + left,
              screenRect.y + top,
              screenRect.width - left - right,
              screenRect.height - top - bottom);
   }

   /** fits given rectangle to bounds (shrinks rectangle and/or moves) */
   public static Rectangle fitRectangle(Rectangle r, Rectangle bounds) {
      int x = r.x;
      int y = r.y;
      int width = Math.min(r.width, bounds.width);
      int height = Math.min(r.height, bounds.height);

      if (x < bounds.x)
         x = bounds.x;
      else if (x + width > bounds.x + bounds.width)
         x = (bounds.x + bounds.width) - width;

      if (y < bounds.y)
         y = bounds.y;
      else if (y + height > bounds.y + bounds.height)
         y = (bounds.y + bounds.height) - height;

      return new Rectangle(x, y, width, height);
   }

   public static boolean isFocusTraversalPolicyActive() {
      // checks the top stack frames for an "accept" method of a FocusTraversalPolicy class
      int cnt = 10;
      // cnt starts at 10 and is decremented after each check, so at most 11 frames are inspected,
      // including getStackTrace and this method itself.
      for (StackTraceElement ste : Thread.currentThread().getStackTrace()) {
         if ("accept".equals(ste.getMethodName()) && ste.getClassName().endsWith("FocusTraversalPolicy"))
            return true;
         if (--cnt < 0)
            break;
      }
      return false;
   }


   public static boolean isWindowsOrMac() {
      return isWindowsLaf() || isAqua();
   }

   /**
    * If Windows look&feel is used, make buttons, check boxes and radio buttons transparent,
    * including those in child containers.
    */
   public static void makeButtonsTransparent(Component c) {
      // Because isWindowsLaf implies isWindowsOrMac, this proceeds only under the Windows look and
      // feel. The recursion then walks the whole container tree.
      if (!isWindowsOrMac() || !isWindowsLaf())
         return;

      if (c instanceof JButton || c instanceof JCheckBox || c instanceof JRadioButton)
         ((JComponent) c).setOpaque(false);

      if (c instanceof Container) {
         for (Component child : ((Container) c).getComponents())
            makeButtonsTransparent(child);
      }
   }

   public static String getKeyStrokeText(KeyStroke ks) {
      int modifiers = ks.getModifiers();
      int keyCode = ks.getKeyCode();
      // A key code of 0 means the stroke was built from a typed character, so that character is
      // shown instead of a key name.
      String keyText = (keyCode != 0)
              ? KeyEvent.getKeyText(keyCode)
              : (new String(new char[]{ks.getKeyChar()}));

      // Modifier text is joined with the look and feel's accelerator delimiter, or "+" when none
      // is defined. For example, Ctrl with S gives "Ctrl+S".
      if (modifiers > 0) {
         String acceleratorDelimiter = UIManager.getString("MenuItem.acceleratorDelimiter");
         if (acceleratorDelimiter == null) acceleratorDelimiter = "+";
         return KeyEvent.getModifiersExText(modifiers) + acceleratorDelimiter + keyText;
      } else {
         return keyText;
      }
   }

   /**
    * The hints are read and the listener is added only on the first call. Later calls reuse the
    * cached map, which the listener replaces whenever the desktop setting changes. Graphics
    * objects that are not Graphics2D are left untouched.
    */
   public static void applyDesktopHints(Graphics g) {
      if (!desktopHintsLoaded) {
         desktopHintsLoaded = true;

         // get hints
         Toolkit tk = Toolkit.getDefaultToolkit();
         desktopHints = (Map<?, ?>) tk.getDesktopProperty(DESKTOP_HINTS_PROPERTY);

         // listen to changes
         tk.addPropertyChangeListener(DESKTOP_HINTS_PROPERTY, e -> {
            desktopHints = (Map<?, ?>) e.getNewValue();
         });
      }

      if (desktopHints != null && g instanceof Graphics2D)
         ((Graphics2D) g).addRenderingHints(desktopHints);
   }

   public static int getCenteredBaseline(int height, FontMetrics fm) {
      // Centers the ascent-plus-descent box vertically and returns the baseline inside it. For
      // height 20, ascent 12 and descent 4: (20-16)/2 = 2, and 20-2-4 = 14.
      return height - (height - fm.getAscent() - fm.getDescent()) / 2 - fm.getDescent();
   }

   public static void makeBoldLarger(JLabel c) {
      Font font = c.getFont();
      // Adds 2 points to the current size and replaces the label's style with bold.
      c.setFont(font.deriveFont(Font.BOLD, font.getSize() + 2));
   }

   public static Font getTextFieldFont() {
      return UIManager.getFont("TextField.font");
   }

   /**
    * FlatLaf's own monospaced font is preferred when it is defined. Otherwise a plain monospaced
    * font at the TextField.font size is cached and rebuilt only when that size changes.
    * TextField.font must be defined.
    */
   public static Font getMonospacedFont() {
      if (isFlatLaf()) {
         Font font = UIManager.getFont("monospaced.font");
         if (font != null)
            return font;
      }

      int fontSize = getTextFieldFont().getSize();
      if (monospacedFont == null || monospacedFont.getSize() != fontSize)
         monospacedFont = new Font(Font.MONOSPACED, Font.PLAIN, fontSize);
      return monospacedFont;
   }

   /**
    * JLabel computes the size of its HTML view only when needed.
    * Syncs the size of the HTML view with the current size of the label,
    * so that it matches the text area computed for the label.
    */
   public static void updateHtmlViewSize(JLabel label) {
      // Swing stores the HTML renderer of a label under this client property. It is absent for
      // plain text, in which case nothing needs syncing.
      View htmlView = (View) label.getClientProperty("html");
      if (htmlView == null)
         return;

      int width = label.getWidth();
      int height = label.getHeight();
      if (width <= 0 || height <= 0)
         return;

      String text = label.getText();
      if (text == null)
         return;

      Icon icon = label.isEnabled() ? label.getIcon() : label.getDisabledIcon();
      FontMetrics fm = label.getFontMetrics(label.getFont());
      Insets insets = label.getInsets();

      Rectangle viewR = new Rectangle(insets.left, insets.top,
              width - (insets.left + insets.right),
              height - (insets.top + insets.bottom));
      Rectangle iconR = new Rectangle();
      Rectangle textR = new Rectangle();

      // Runs the same compound layout the label itself uses, so textR is the area that remains for
      // the text after the icon, gap and alignment are placed.
      SwingUtilities.layoutCompoundLabel(label, fm, text, icon,
              label.getVerticalAlignment(), label.getHorizontalAlignment(),
              label.getVerticalTextPosition(), label.getHorizontalTextPosition(),
              viewR, iconR, textR, label.getIconTextGap());

      htmlView.setSize(textR.width, textR.height);
   }

   /**
    * @return {@code true} if GTK look&feel is used and if called from
    * SynthLookAndFeel.getComponentState(); otherwise the argument fallback
    */
   public static boolean isSynthComponentState(boolean fallback) {
      if (isGtk()) {
         // Frames 0 to 2 are getStackTrace, this method and its direct caller, so the search
         // starts at frame 3 and stops before frame 10.
         StackTraceElement[] stack = Thread.currentThread().getStackTrace();

         // check a few stack frames below this method
         for (int i = 3; i < 10 && i < stack.length; i++) {
            if ("javax.swing.plaf.synth.SynthLookAndFeel".equals(stack[i].getClassName()) &&
                    "getComponentState".equals(stack[i].getMethodName()))
               return true;
         }
      }

      return fallback;
   }

   public static void setEnabledAll(boolean enabled, Component... components) {
      for (Component c: components)
         c.setEnabled(enabled);
   }

   public static void requestFocusLater(Component c) {
      // The request is queued on the event dispatch thread, so it runs after the pending events,
      // such as a window becoming visible.
      EventQueue.invokeLater(() -> c.requestFocusInWindow());
   }

   /**
    * A null subtitle returns the title unchanged. Under IntelliJ the subtitle is appended in
    * parentheses as plain text. Otherwise both parts are HTML-escaped and the subtitle is shown in
    * gray.
    */
   public static String withSubtitle(String title, String subtitle) {
      if (subtitle == null)
         return title;

      return isIntelliJ()
              ? title + " (" + subtitle + ")"
              : "<html>" + StringUtils2.escapeHtml(title) + " <span style=\"color: gray\">(" + StringUtils2.escapeHtml(subtitle) + ")</span></html>";
   }


   /**
    * Returns color as HTML hex string (#rrggbb).
    */
   public static String toHexString(Color color) {
      // Alpha is ignored. Each channel is written as its high nibble and then its low nibble, so
      // red 244 gives digit 15 followed by digit 4.
      int r = color.getRed();
      int g = color.getGreen();
      int b = color.getBlue();
      char[] chars = new char[7];
      chars[0] = '#';
      chars[1] = StringUtils2.HEX_DIGITS[(r >> 4) & 0xf];
      chars[2] = StringUtils2.HEX_DIGITS[r & 0xf];
      chars[3] = StringUtils2.HEX_DIGITS[(g >> 4) & 0xf];
      chars[4] = StringUtils2.HEX_DIGITS[g & 0xf];
      chars[5] = StringUtils2.HEX_DIGITS[(b >> 4) & 0xf];
      chars[6] = StringUtils2.HEX_DIGITS[b & 0xf];
      return new String(chars);
   }

   /**
    * Returns HTML text with every string on its own line.
    * If only one string is non-null, it is returned as is.
    *
    * @param strings list of strings; a null starts a new paragraph
    */
   public static String toHtmlParagraphs(String... strings) {
      // Returns null for no arguments and the single element for one. When at most one element is
      // non-null, that element, or null, is returned without HTML.
      if (strings.length == 0)
         return null;
      if (strings.length == 1)
         return strings[0];

      boolean different = false;
      String first = null;
      for (String s: strings) {
         if (s != null) {
            if (first != null) {
               different = true;
               break;
            } else {
               first = s;
            }
         }
      }
      if (!different)
         return first;

      StringBuilder sb = new StringBuilder(50);
      sb.append("<html><p>");
      boolean firstStr = true;
      // Only the immediately preceding element decides the separator. For example,
      // ("a","b",null,"c") gives a<br>b in the first paragraph and c in a second paragraph with a
      // top margin.
      for (int i = 0; i < strings.length; i++) {
         if (strings[i] == null)
            continue;

         if (!firstStr)
            sb.append(strings[i - 1] == null ? "</p><p style=\"margin-top: 5px\">" : "<br>");

         sb.append(StringUtils2.escapeHtml(strings[i]));
         firstStr = false;
      }
      sb.append("</p></html>");
      return sb.toString();
   }

   /**
    * A null entry becomes a null label and null value, which appendHtmlTable turns into extra top
    * margin for the following row.
    */
   public static String toHtmlTable(LabeledValue[] bt) {
      StringBuilder sb = new StringBuilder(100 * bt.length);
      sb.append("<html>");
      appendHtmlTableFromBt(sb, bt);
      sb.append("</html>");
      return sb.toString();
   }

   public static void appendHtmlTableFromBt(StringBuilder sb, LabeledValue[] bt) {
      Object[] dpa = new Object[bt.length * 2];
      int i = 0;
      for (LabeledValue b : bt) {
         dpa[i++] = b != null ? b.label : null;
         dpa[i++] = b != null ? b.value : null;
      }
      appendHtmlTable(sb, dpa);
   }

   /**
    * Similar to {@link #toHtmlTableObjects(Object...)}, but takes separate arrays for labels and values.
    */
   public static String toHtmlTableArrays(String[] labels, Object[] values) {
      // The two arrays must be the same length. Labels and values are interleaved into the
      // alternating form that appendHtmlTable expects.
      assert labels.length == values.length;
      Object[] dpa = new Object[labels.length + values.length];
      int i = 0;
      for (int ii = 0; ii < labels.length; ii++) {
         dpa[i++] = labels[ii];
         dpa[i++] = values[ii];
      }
      return toHtmlTableObjects(dpa);
   }

   /**
    * Returns an HTML table given a list of labels (strings) and values (objects).
    * The objects are converted to strings using String.valueOf(Object).
    *
    * @param dpa strings for labels and objects for values
    */
   public static String toHtmlTableObjects(Object... dpa) {
      StringBuilder sb = new StringBuilder(50 * dpa.length);
      sb.append("<html>");
      appendHtmlTable(sb, dpa);
      sb.append("</html>");
      return sb.toString();
   }

   /**
    * dpa holds label and value pairs, so its length must be even. A pair of two nulls emits no row
    * and adds a top margin to the next emitted row. A pair with a null value emits nothing and
    * keeps any pending margin. A null label makes the value span both columns. A non-empty label
    * gets a trailing colon.
    */
   public static void appendHtmlTable(StringBuilder sb, Object... dpa) {
      String margin = "";
      sb.append("<table cellpadding=\"0\" cellspacing=\"0\">");
      for(int i=0;i<dpa.length;i+=2) {
         Object d = dpa[i];
         Object p = dpa[i + 1];
         if (d==null && p==null)
            margin = " style=\"margin-top: 5px\"";
         else if (p != null) {
            // FormNode values keep their highlight styling through toStyledHtml, and any other
            // value is escaped. Either way, toHtmlText then converts its newlines and tabs.
            String prop = toHtmlText((p instanceof FormNode) ? toStyledHtml((FormNode) p) : StringUtils2.escapeHtml(String.valueOf(p)));
            if (d != null) {
               String desc = String.valueOf(d);
               sb.append("<tr><td valign=\"top\"").append(margin).append("><b>").append(StringUtils2.escapeHtml(desc)).append(!desc.isEmpty()?":":"").append("</b>&nbsp;&nbsp;</td><td valign=\"top\"").append(margin).append('>').append(prop).append("</td></tr>");
            } else
               sb.append("<tr><td colspan=\"2\"").append(margin).append('>').append(prop).append("</td></tr>");
            // The margin applies to the first row after a spacer only.
            margin = "";
         }
      }
      sb.append("</table>");
   }

   /**
    * Converts text with newlines and tabs to HTML.
    * <p>
    * If the text contains no tab character, newlines are replaced by line breaks.
    * Otherwise the text is converted to a table with one row per line and one column per tab separated string.
    */
   public static String toHtmlText(String s) {
      // Without tabs, newlines become line breaks. With tabs the whole text becomes a table, so
      // "a\tb\nc" gives a first row with cells a and b and a second row with cell c. Tab cells are
      // padded with non-breaking spaces. The input is not escaped here.
      if (s.indexOf('\t') < 0) //no tab -> convert newlines
         return StringUtils2.replace(s, "\n", "<br>");

      //else : use html table
      return "<table cellpadding=\"0\" cellspacing=\"0\"><tr><td>"+
              StringUtils2.replace(StringUtils2.replace(s,"\t","&nbsp;</td><td>&nbsp;"),
                      "\n","</td></tr><tr><td>")+"</td></tr></table>";
   }

   /** Converts the text of the given {@link FormNode} to HTML, styled according to its highlight ranges. */
   public static String toStyledHtml(FormNode node) {
      String text = node.toString();
      HighlightRange[] highlightRanges = node.getHighlightRanges();
      if (highlightRanges == null || highlightRanges.length == 0)
         return text;

      // normalize ranges
      highlightRanges = StyledTextPainter.normalizeRanges(highlightRanges);

      int textLen = text.length();
      int lastOffset = 0;
      int defaultFontSize = -1;
      StringBuilder sb = new StringBuilder(text.length() + 200);
      // Unstyled text between lastOffset and each range start is appended before that range, so
      // the loop relies on ranges in ascending order. A range starting at or past the end, or one
      // that is empty after clipping, stops the loop. The rest of the text is then appended
      // unstyled.
      for (HighlightRange r: highlightRanges) {
         int startPos = r.getStart();
         int endPos = r.getEnd();
         if (startPos >= textLen)
            break;
         if (endPos > textLen)
            endPos = textLen;
         if (endPos - startPos <= 0)
            break;

         if (startPos > lastOffset)
            sb.append(StringUtils2.escapeHtml(text.substring(lastOffset, startPos)));

         Color color = r.getBackground();
         Color fgColor = r.getForeground();
         int style = r.getStyle();
         float sizeDelta = r.getSizeDelta();

         sb.append("<span style=\"");
         if (style != 0) {
            // Style bits 2, 4, 8 and 0x10 map to bold, italic, underline and strike-through.
            if ((style & 2) != 0)
               sb.append("font-weight:bold;");
            if ((style & 4) != 0)
               sb.append("font-style:italic;");
            if ((style & 8) != 0)
               sb.append("text-decoration:underline;");
            if ((style & 0x10) != 0)
               sb.append("text-decoration:line-through;");
         }
         if (sizeDelta != 0) {
            // The base size is looked up once per call: the tooltip font, then the label font,
            // then 16. The delta is added and rounded, so base 12 with delta 1.5 gives
            // (int)(12+1.5+0.5) = 14pt.
            if (defaultFontSize < 0) {
               Font font = UIManager.getFont("ToolTip.font");
               if (font == null)
                  font = UIManager.getFont("Label.font");
               defaultFontSize = (font != null) ? font.getSize() : 16;
            }
            sb.append("font-size:").append((int) (defaultFontSize + sizeDelta + 0.5)).append("pt;");
         }
         if (color != null)
            sb.append("background:").append(toHexString(color)).append(';');
         if (fgColor != null)
            sb.append("color:").append(toHexString(fgColor)).append(';');

         sb.append("\">");
         sb.append(StringUtils2.escapeHtml(text.substring(startPos, endPos)));
         sb.append("</span>");

         lastOffset = endPos;
      }
      sb.append(StringUtils2.escapeHtml(text.substring(lastOffset)));

      return sb.toString();
   }
   
   /** Similar to {@link #toStyledHtml(FormNode)}, but updates the document of a text component instead of converting to HTML */
   public static void applyStyledText(StyledDocument doc, FormNode str) {
      // The document is cleared first and then filled by appending at its end, using the same
      // range walk, bit mapping and size rule as toStyledHtml. Text between ranges and text after
      // the last range is inserted without attributes.
      String text = str.toString();
      try {
         doc.remove(0, doc.getLength());
         HighlightRange[] highlightRanges = str.getHighlightRanges();
         if (highlightRanges == null || highlightRanges.length == 0) {
            doc.insertString(0, text, null);
            return;
         }
         
         highlightRanges = StyledTextPainter.normalizeRanges(highlightRanges);

         int textLen = text.length();
         int lastOffset = 0;
         int defaultFontSize = -1;
         for (HighlightRange r: highlightRanges) {
            int startPos = r.getStart();
            int endPos = r.getEnd();
            if (startPos >= textLen)
               break;
            if (endPos > textLen)
               endPos = textLen;
            if (endPos - startPos <= 0)
               break;

            if (startPos > lastOffset)
               doc.insertString(doc.getLength(), text.substring(lastOffset, startPos), null);

            Color color = r.getBackground();
            Color fgColor = r.getForeground();
            int style = r.getStyle();
            float sizeDelta = r.getSizeDelta();

            SimpleAttributeSet attrs = new SimpleAttributeSet();
            if (style != 0) {
               if ((style & 2) != 0)
                  StyleConstants.setBold(attrs, true);
               if ((style & 4) != 0)
                  StyleConstants.setItalic(attrs, true);
               if ((style & 8) != 0)
                  StyleConstants.setUnderline(attrs, true);
               if ((style & 0x10) != 0)
                  StyleConstants.setStrikeThrough(attrs, true);
            }
            if (sizeDelta != 0) {
               if (defaultFontSize < 0) {
                  Font font = UIManager.getFont("ToolTip.font");
                  if (font == null)
                     font = UIManager.getFont("Label.font");
                  defaultFontSize = (font != null) ? font.getSize() : 16;
               }
               StyleConstants.setFontSize(attrs, (int) (defaultFontSize + sizeDelta + 0.5));
            }
            if (color != null)
               StyleConstants.setBackground(attrs, color);
            if (fgColor != null)
               StyleConstants.setForeground(attrs, fgColor);

            doc.insertString(doc.getLength(), text.substring(startPos, endPos), attrs);

            lastOffset = endPos;
         }
         doc.insertString(doc.getLength(), text.substring(lastOffset), null);

      } catch (BadLocationException e) {
         // On a failed insert the document is rebuilt as plain, unstyled text. If that also fails,
         // the look and feel's error feedback is the only signal, and the document may remain
         // partly filled.
         try {
            doc.remove(0, doc.getLength());
            doc.insertString(0, text, null);
         } catch (BadLocationException e2) {
            UIManager.getLookAndFeel().provideErrorFeedback(null);
         }
      }
   }

}
