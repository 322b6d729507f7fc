/*
 * Editable combo box whose text is a binding path, either a dotted bean path or an EL expression,
 * with a property tree as its popup. The mode is held in elSelected and mirrored to an optional
 * ElBindingPanel. setText and setBindingClassName infer the mode, setElSelected also rewrites the
 * text, and validateBinding may switch the mode later. The popup panel and its tree nodes read
 * rootClass, beanPath, formModel and the show and flag fields directly whenever nodes are built.
 * Hint text is painted over the editor while it is empty and unfocused.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Graphics;
import java.util.prefs.Preferences;

import javax.swing.JComponent;
import javax.swing.JTextField;

import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.ELProperty;

/**
 * An editable combo box for binding paths.
 * <p>
 * The popup shows a tree of bean properties to choose from.
 * Supports standard bean property paths and EL expressions.
 */
class BindingComboBox
	extends PopupComboBox
	implements Validator2
{
	/**
	 * Bit values used by loadFlags and saveFlags, and by BindingTreeNode when it tests each
	 * property's flags.
	 */
	static final int FLAG_EXPERT = 1;
	static final int FLAG_READ_ONLY = 2;

	private static final String ROOT_NAME = "(root)";

	DesignContext formModel;
	private ElBindingPanel elPanel;

	String beanPath;
	Class<?> rootClass;
	/**
	 * Explicit binding class. While it is non-null, setText does not infer the mode and
	 * getBindingClassName returns it unchanged. Every mode change clears it.
	 */
	private String bindingClassName;
	boolean elSelected;
	/**
	 * Switches BindingTreeNode to its alternate flag rules and turns off its class resolution.
	 */
	boolean flagsInverted;
	boolean showExpert;
	boolean showReadOnly;
	private String hintText;
	private final BooleanHolder cancelToken = new BooleanHolder();

	BindingComboBox() {
		setEditable(true);
		setDelegateModel(this);

		// Repainting on editor focus changes lets the hint text appear and disappear.
		Component editorComponent = getEditor().getEditorComponent();
		((JTextField)editorComponent).addFocusListener(new FocusRepaintListener(this));
	}

	void setFormModel(DesignContext formModel) {
		this.formModel = formModel;
	}

	public ElBindingPanel getElPanel() {
		return elPanel;
	}

	public void setElPanel(ElBindingPanel elPanel) {
		this.elPanel = elPanel;
	}

	public String getBeanPath() {
		return beanPath;
	}

	public void setBeanPath(String beanPath) {
		this.beanPath = beanPath;
	}

	public Class<?> getRootClass() {
		return rootClass;
	}

	public void setRootClass(Class<?> rootClass) {
		this.rootClass = rootClass;

		// The popup panel may not exist yet. In that case createPopupContent applies rootClass
		// when the panel is built.
		BindingChooserPanel chooserPanel = (BindingChooserPanel)getPopupContent();
		if (chooserPanel != null)
			chooserPanel.setRootClass(rootClass);
	}

	public boolean isElSelected() {
		return elSelected;
	}

	public void setElSelected(boolean elSelected) {
		setElMode(elSelected, true);
		// revalidateDelegate() is called by setElMode()
	}

	/**
	 * A real mode change clears any explicit binding class. With updateText, bean-path text is
	 * wrapped as EL when switching on and EL text is stripped back when switching off, but only
	 * when the text already has the matching form; other text is left alone.
	 */
	private void setElMode(boolean elSelected, boolean updateText) {
		// The equality check ends the nested setElMode call made through setText once the text
		// agrees with the new mode.
		if (this.elSelected == elSelected)
			return;

		this.elSelected = elSelected;
		bindingClassName = null;

		if (elPanel != null)
			elPanel.setElSelected(elSelected);

		if (updateText) {
			String text = getText();
			if (text != null) {
				if (elSelected) {
					if (BindingUtils.isBeanPath(text))
						setText(BindingUtils.wrapEl(text));
				} else {
					if (BindingUtils.isElExpression(text))
						setText(BindingUtils.stripEl(text));
				}
			}
		}

		revalidateDelegate();
	}

	public boolean isFlagsInverted() {
		return flagsInverted;
	}

	public void setFlagsInverted(boolean flagsInverted) {
		this.flagsInverted = flagsInverted;
	}

	/**
	 * Returns the trimmed value, or null when the text is blank.
	 */
	public String getText() {
		String text = (String)getValue();
		return StringUtils.nullIfEmpty((text != null) ? text.trim() : null);
	}

	/**
	 * Without an explicit binding class, the mode follows the text: anything that is not a plain
	 * bean path turns EL mode on, and null turns it off. The text itself is never rewritten here.
	 */
	public void setText(String text) {
		if (bindingClassName == null) {
			boolean elSelected = (text != null) && !BindingUtils.isBeanPath(text);
			setElMode(elSelected, false);
		}
		setValue(text);
	}

	/**
	 * An explicit class wins. Otherwise ELProperty is returned only in EL mode with a
	 * bean-path text, and null in every other case.
	 */
	public String getBindingClassName() {
		if (bindingClassName != null)
			return bindingClassName;

		if (elSelected) {
			String text = getText();
			if (text != null && BindingUtils.isBeanPath(text))
				return ELProperty.class.getName();
		}
		return null;
	}

	public void setBindingClassName(String bindingClassName) {
		// Only ELProperty selects EL mode. The class is stored after setElMode because setElMode
		// clears it.
		boolean elSelected = (bindingClassName != null) && bindingClassName.equals(ELProperty.class.getName());
		setElMode(elSelected, false);
		this.bindingClassName = bindingClassName;
	}

	public boolean isShowExpert() {
		return showExpert;
	}

	public void setShowExpert(boolean showExpert) {
		this.showExpert = showExpert;
	}

	public boolean isShowReadOnly() {
		return showReadOnly;
	}

	public void setShowReadOnly(boolean showReadOnly) {
		this.showReadOnly = showReadOnly;
	}

	public String getHintText() {
		return hintText;
	}

	public void setHintText(String hintText) {
		this.hintText = hintText;
	}

	@Override
	protected JComponent createPopupContent() {
		BindingChooserPanel chooserPanel = new BindingChooserPanel(this);
		chooserPanel.setRootClass(rootClass);
		return chooserPanel;
	}

	@Override
	protected void configurePopupContent(JComponent popupContent) {
		((BindingChooserPanel)popupContent).refreshSelection();
	}

	/**
	 * Flags can only be switched on here; a bit missing from the stored value leaves the current
	 * setting as it is. For example, a stored 2 turns read-only on and keeps showExpert unchanged.
	 */
	public void loadFlags(Preferences prefs, String prefix, int defaultFlags) {
		int flags = prefs.getInt(prefix, defaultFlags);
		if ((flags & FLAG_EXPERT) != 0)
			setShowExpert(true);
		if ((flags & FLAG_READ_ONLY) != 0)
			setShowReadOnly(true);
	}

	/**
	 * Packs both show settings into bits, e.g. both on gives 3. The default is passed along to
	 * putIntOrRemove.
	 */
	public void saveFlags(Preferences prefs, String prefix, int defaultFlags) {
		int flags = 0;
		if (isShowExpert())
			flags |= FLAG_EXPERT;
		if (isShowReadOnly())
			flags |= FLAG_READ_ONLY;

		PreferencesUtils.putIntOrRemove(prefs, prefix, flags, defaultFlags);
	}

	@Override
	public void paint(Graphics g) {
		super.paint(g);

		// paint hint text

		if (hintText == null)
			return;

		JTextField textField = (JTextField) getEditor().getEditorComponent();

		// The hint is drawn only when the popup is closed and the field is empty and unfocused.
		if (!isPopupWindowShowing() && textField.getDocument().getLength() == 0 && !textField.isFocusOwner()) {
			// translate to the location of the text field within this component
			int x = textField.getX();
			int y = textField.getY();
			// Graphics is shifted to the text field's origin and shifted back afterwards, so later
			// painting is not offset.
			g.translate(x, y);

			DecorationPainter.drawStyledString(textField, g, hintText, textField.getInsets().left,
				textField.getInsets().top,
				new Decoration[] { new Decoration(0, hintText.length(), TextStyle.PLAIN_STYLE) },
				false);

			g.translate(-x, -y);
		}
	}

	@Override
	public void addNotify() {
		super.addNotify();

		// repaint after component becomes visible to show hint text
		EventQueue.invokeLater(this::repaint);
	}

	/**
	 * Errors for the current mode are reported at once, and a mode switch is queued for later. EL
	 * mode is left when the text is valid as a plain bean path, and entered when plain text
	 * contains "${". The switch does not rewrite the text, so the user's input is kept.
	 */
	public Status validateBinding(String text) {
		Status status = checkExpression(text, elSelected);

		// automatically switch between standard and EL mode
		StringUtils.invokeLaterOnce(cancelToken, () -> {
			String newText = getText();
			if (newText == null)
				return;

			if (elSelected) {
				if (checkExpression(newText, false) == null)
					setElMode(false, false);
			} else {
				if (newText.contains("${"))
					setElMode(true, false);
			}
		});

		return status;
	}

	private static Status checkExpression(String expr, boolean el) {
		// Null or empty text counts as valid.
		if (expr == null || expr.length() == 0)
			return null;

		if (el) {
			// validate EL mode using `ELProperty.create()`
			try {
				ELProperty.create(expr);
			} catch (Exception ex) {
				return new SimpleStatus(BindingStrings.formatString(3072, expr), ex);
			}
		} else {
			// Plain mode runs three checks in turn and reports the first failure: BeanProperty
			// parsing, each dot-separated part as a Java identifier, then isBeanPath. A bad part
			// is named by itself in the message.
			try {
				BeanProperty.create(expr);
			} catch (Exception ex) {
				return new SimpleStatus(BindingStrings.formatString(3073, expr), ex);
			}

			// check Java identifiers
			for (String part : StringUtils.split(expr, "."))
				if (!JavaStringQuoter.isJavaIdentifier(part))
					return new SimpleStatus(BindingStrings.formatString(3074, part), null);

			if (!BindingUtils.isBeanPath(expr))
				return new SimpleStatus(BindingStrings.formatString(3073, expr), null);
		}

		return null;
	}

	//---- interface Validator2 --------------------------------------------------

	@Override
	public Status validate(Object val) {
		return validateBinding((String) val);
	}
}
