/*
 * Text field that paints a hint text while its document is empty and hands richer hint behaviour
 * (visibility, prefix validation, enablement, change listeners) to a lazily created HintDelegate.
 * Every constructor installs a focus handler. updateUI restyles the field and recomputes whether
 * its insets count as compact. Insets absorb the margin outside Mac, read-only fields can drop out
 * of focus traversal, and the selection colour switches to a platform colour while unfocused.
 */
package com.garvodor;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JTextField;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.ColorUIResource;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

public class PlaceholderTextField extends JTextField {
	private HintDelegate hintDelegate;
	private boolean ignoreEditable;
	private String hintText;
	private boolean hintSmallFont;
	private boolean compactInsets;

	public PlaceholderTextField() {
		super();
		installFocusHandler(this);
	}
	public PlaceholderTextField(int columns) {
		super(columns);
		installFocusHandler(this);
	}

	public PlaceholderTextField(String text) {
		super(text);
		installFocusHandler(this);
	}

	public PlaceholderTextField(String text, int columns) {
		super(text, columns);
		installFocusHandler(this);
	}

	public PlaceholderTextField(Document doc, String text, int columns) {
		super(doc, text, columns);
		installFocusHandler(this);
	}

	@Override
	public void updateUI() {
		super.updateUI();
		if (hintDelegate != null) {
			hintDelegate.updateUI();
		}
		ComponentStyler.apply(this);
		// Computed once per UI update; hasCompactInsets returns this cached value until the next
		// updateUI.
		compactInsets = isCompactInsets(getInsets());
	}

	@Override
	public Insets getInsets() {
		// Outside Mac, the margin is merged into the insets by UIScaler.adjustInsets. On Mac the
		// superclass insets are returned as they are.
		return JavaVersions.isMac ? super.getInsets() : UIScaler.adjustInsets(super.getInsets(), getMargin());
	}

	@Override
	public Insets getInsets(Insets old) {
		return getInsets();
	}

	/**
	 * Adds the component margin to the insets when compact insets are in use.
	 */
	Insets getEffectiveInsets() {
		Insets insets = getInsets();
		// Example: compact 1,1,1,1 insets with a 2,2,2,2 margin give 3,3,3,3; otherwise the insets
		// are returned unchanged.
		return hasCompactInsets() ? addInsets(insets, getMargin()) : insets;
	}

	/**
	 * Returns the sum of both insets.
	 */
	static Insets addInsets(Insets ins1, Insets in2) {
		return new Insets(ins1.top + in2.top, ins1.left + in2.left, ins1.bottom + in2.bottom, ins1.right + in2.right);
	}

	/**
	 * Whether the insets are 1,1,1,1 or 3,3,3,3 on the look and feel that uses them.
	 */
	static boolean isCompactInsets(Insets insets) {
		// All four sides must be equal and match the look and feel; for example, 1,1,1,1 counts
		// only when isSmallInsetLaf is true, and 3,3,3,3 only when isLargeInsetLaf is true.
		return (insets.top == 1 && insets.left == 1 && insets.bottom == 1 && insets.right == 1 && PlatformUtils.isSmallInsetLaf())
			|| (insets.top == 3 && insets.left == 3 && insets.bottom == 3 && insets.right == 3 && PlatformUtils.isLargeInsetLaf());
	}

	public boolean hasCompactInsets() {
		return compactInsets;
	}

	public boolean isHintVisible() {
		return (hintDelegate != null) ? hintDelegate.isHintVisible() : false;
	}

	public void setHintVisible(boolean value) {
		ensureHintDelegate();
		hintDelegate.setHintVisible(value);
	}

	public Validator<String> getHintPrefix() {
		return (hintDelegate != null) ? hintDelegate.getHintPrefix() : null;
	}

	public void setHintPrefix(Validator<String> hintPrefix) {
		// Clearing the prefix when no delegate exists does nothing, so no delegate is created just
		// to store null.
		if (hintPrefix == null && hintDelegate == null)
			return;
		ensureHintDelegate();
		hintDelegate.setHintPrefix(hintPrefix);
	}

	public void revalidateHint() {
		// Requires an existing delegate, which any hint setter, listener registration, or
		// setHintText with non-null text creates.
		hintDelegate.validate();
	}

	public boolean isHintEnabled() {
		return (hintDelegate != null) ? hintDelegate.isHintEnabled() : false;
	}

	public void setHintEnabled(boolean value) {
		ensureHintDelegate();
		hintDelegate.setHintEnabled(value);
	}

	public boolean isHintActive() {
		// Without a delegate the hint counts as active, unlike the other queries, which default to
		// false or null.
		return (hintDelegate != null) ? hintDelegate.isHintActive() : true;
	}

	public void setHintActive(boolean value) {
		ensureHintDelegate();
		hintDelegate.setHintActive(value);
	}

	public void addHintChangeListener(ChangeListener l) {
		ensureHintDelegate();
		hintDelegate.addChangeListener(l);
	}

	public void removeChangeListener(ChangeListener l) {
		if (hintDelegate != null)
			hintDelegate.removeChangeListener(l);
	}

	protected void fireHintChanged() {
		if (hintDelegate != null)
			hintDelegate.fireChanged();
	}

	/**
	 * ignoreEditable keeps a read-only field focusable on platforms that otherwise skip such
	 * fields in focus traversal.
	 */
	@Override
	public boolean isFocusable() {
		// read-only fields are not focusable on some platforms
		if (!ignoreEditable && !isEditable() && PlatformUtils.isFocusTraversalSkipped())
			return false;

		return super.isFocusable();
	}

	/**
	 * Allocates the hint delegate only when it is first needed.
	 */
	private void ensureHintDelegate() {
		if (hintDelegate == null)
			hintDelegate = new HintDelegate(this);
	}

	public boolean isIgnoreEditable() {
		return ignoreEditable;
	}

	public void setIgnoreEditable(boolean ignoreEditable) {
		this.ignoreEditable = ignoreEditable;
	}

	public String getHintText() {
		return hintText;
	}

	public void setHintText(String hintText) {
		this.hintText = hintText;
		repaint();

		// Non-null hint text creates the delegate; setting null keeps any existing delegate.
		if (hintText != null)
			ensureHintDelegate();
	}

	public boolean isHintSmallFont() {
		return hintSmallFont;
	}

	public void setHintSmallFont(boolean hintSmallFont) {
		this.hintSmallFont = hintSmallFont;
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);

		// The hint shows only while the document is empty, so any typed text hides it.
		if (hintText == null || getDocument().getLength() != 0)
			return;

		if (hintSmallFont) {
			Font font = getFont();
			// The small hint font is 3 points smaller but at least 8; for example, a 12-point font
			// gives 9 and a 10-point font gives 8.
			g.setFont(FontDerivationCache.deriveCachedFont(font, 0, Math.max(font.getSize() - 3, 8)));
			RichTextRenderer.paintText(this, g, hintText, 3, 11,
				new StyleRun[] { new StyleRun(0, hintText.length(), TextStyle.HINT) },
				false);
			g.setFont(font);
		} else {
			RichTextRenderer.paintText(this, g, hintText, 0, 10,
				new StyleRun[] { new StyleRun(0, hintText.length(), TextStyle.HINT) },
				false);
		}
	}

	static void installFocusHandler(JTextComponent textComponent) {
		textComponent.addFocusListener(new FocusHintHandler(textComponent));
	}

	/**
	 * Returns the given selection color while focused, otherwise the unfocused selection color.
	 */
	static Color focusAwareColor(JTextComponent c, Color color) {
		if (color == null)
			return null;
		// Any non-null colour is replaced by the platform selection background while the field is
		// unfocused; null passes through.
		return c.isFocusOwner() ? color : new ColorUIResource(PlatformUtils.getSelectionBackground());
	}

	@Override
	public Color getSelectionColor() {
		return focusAwareColor(this, super.getSelectionColor());
	}
}
