/*
 * Editable combo box holding either a bean property path or an EL expression, acting as its own
 * validator and switching between the two modes to match its value. setPropertyPathValue derives
 * the mode from the value unless a binding class name override is set, and setExpressionMode
 * converts the current text into the other form. validatePath checks text against the current
 * mode, then flips the mode when the stored value fits the other one. The popup editor is a
 * ClassTreePanel rooted at beanClass, two boolean options persist to Preferences as a bit mask,
 * and a hint is painted over the empty, unfocused text field.
 */
package com.garvodor;

import java.awt.EventQueue;
import java.awt.Graphics;
import java.util.prefs.Preferences;

import javax.swing.JComponent;
import javax.swing.JTextField;

import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.ELProperty;

/**
 * Editable combobox to enter a bean property path or an EL expression.
 */
class BeanPropertyEditor
	extends ExtendedComboBox
	implements Validator2
{
	/**
	 * Bit values for the int written by saveFlags: FLAG_ONE stands for trimWhitespace and FLAG_TWO
	 * for allowBlank, so both enabled gives 3.
	 */
	static final int FLAG_ONE = 1;
	static final int FLAG_TWO = 2;
	private static final String ROOT_TEXT = "(root)";

	DesignContext owner;
	private LabeledToggleBindingPanel bindingListener;
	String propertyPath;
	Class<?> beanClass;
	/** overridden binding class name; null if not overridden */
	private String bindingClassName;

	/**
	 * True means values are checked as EL expressions by checkPath, false means they are checked
	 * as bean property paths.
	 */
	boolean expressionMode;
	boolean mandatory;
	boolean trimWhitespace;
	boolean allowBlank;

	private String hint;

	/** Guards against reentrant mode switching during {@link #validatePath}. */
	private final BooleanHolder2 pendingValidation = new BooleanHolder2();

	/**
	 * Registering itself as validator routes each edited value through validate and so through
	 * validatePath.
	 */
	BeanPropertyEditor() {
		setEditable(true);
		setValidator(this);

		// add focus listener to repaint text field when focus has changed
		// (to show/hide hint text)
		((JTextField)getEditor().getEditorComponent()).addFocusListener(new RepaintOnFocus(this));
	}

	void setOwner(DesignContext owner) {
		this.owner = owner;
	}

	public LabeledToggleBindingPanel getBindingListener() {
		return bindingListener;
	}

	public void setBindingListener(LabeledToggleBindingPanel bindingListener) {
		this.bindingListener = bindingListener;
	}

	public String getPropertyPath() {
		return propertyPath;
	}

	public void setPropertyPath(String propertyPath) {
		this.propertyPath = propertyPath;
	}

	public Class<?> getBeanClass() {
		return beanClass;
	}

	/**
	 * Re-roots an editor component that already exists; if none exists yet, createEditorComponent
	 * picks up beanClass when it builds one.
	 */
	public void setBeanClass(Class<?> beanClass) {
		this.beanClass = beanClass;

		ClassTreePanel ctp = (ClassTreePanel) getEditorComponent();
		if (ctp != null)
			ctp.setRootClass(beanClass);
	}

	public boolean isExpressionMode() {
		return expressionMode;
	}

	public void setExpressionMode(boolean expressionMode) {
		setExpressionModeInternal(expressionMode, true);
	}

	/**
	 * Returns at once when the mode is unchanged, so the listener only hears real changes. Any
	 * binding class override is dropped. Text is converted only when the public setter passes
	 * true. revalidateValue comes last so the converted value is checked under the new mode.
	 */
	private void setExpressionModeInternal(boolean expressionMode, boolean convertExpression) {
		if (this.expressionMode == expressionMode)
			return;
		this.expressionMode = expressionMode;
		this.bindingClassName = null;

		// notify listener
		if (bindingListener != null)
			bindingListener.expressionModeChanged(expressionMode);

		// convert property path to expression and vice versa
		if (convertExpression) {
			String prop = getUnescapedValue();
			if (prop != null) {
				if (expressionMode) {
					if (BindingPaths.isBeanPropertyPath(prop))
						setPropertyPathValue(BindingPaths.toExpression(prop));
				} else {
					if (BindingPaths.isSimpleExpression(prop))
						setPropertyPathValue(BindingPaths.toPropertyPath(prop));
				}
			}
		}

		revalidateValue();
	}

	public boolean isMandatory() {
		return mandatory;
	}

	public void setMandatory(boolean mandatory) {
		this.mandatory = mandatory;
	}

	public String getUnescapedValue() {
		return StringUtils2.unescape(
			(String) getValue());
	}

	/**
	 * Without an override, null or a bean property path selects path mode and anything else
	 * selects expression mode. The mode is set before the value is stored.
	 */
	public void setPropertyPathValue(String propertyPath) {
		if (this.bindingClassName == null)
			setExpressionModeInternal(propertyPath != null && !BindingPaths.isBeanPropertyPath(propertyPath), false);
		setValue(propertyPath);
	}

	/**
	 * Without an override, returns ELProperty's class name only when expression mode holds a text
	 * that is still a plain bean property path; otherwise null.
	 */
	public String getBindingClassName() {
		// return explicitly overwritten property editing mode
		if (bindingClassName != null)
			return bindingClassName;

		if (expressionMode) {
			String prop = getUnescapedValue();
			if (prop != null && BindingPaths.isBeanPropertyPath(prop))
				return ELProperty.class.getName();
		}

		return null;
	}

	/**
	 * The override is stored after the mode switch because setExpressionModeInternal clears
	 * bindingClassName; the other order would lose it. Expression mode is chosen exactly when the
	 * name equals ELProperty's class name.
	 */
	public void setBindingClassNameValue(String bindingClassName) {
		setExpressionModeInternal(
			bindingClassName != null && bindingClassName.equals(ELProperty.class.getName()), false);

		this.bindingClassName = bindingClassName;
	}

	public boolean isTrimWhitespace() {
		return trimWhitespace;
	}

	public void setTrimWhitespace(boolean trimWhitespace) {
		this.trimWhitespace = trimWhitespace;
	}

	public boolean isAllowBlank() {
		return allowBlank;
	}

	public void setAllowBlank(boolean allowBlank) {
		this.allowBlank = allowBlank;
	}

	public String getHint() {
		return hint;
	}

	public void setHint(String hint) {
		this.hint = hint;
	}

	@Override
	protected JComponent createEditorComponent() {
		ClassTreePanel ctp = new ClassTreePanel(this);
		ctp.setRootClass(beanClass);
		return ctp;
	}

	@Override
	protected void updateEditorComponent(JComponent comp) {
		((ClassTreePanel)comp).updateSelection();
	}

	/**
	 * Only turns options on: with a stored value of 2, allowBlank becomes true and trimWhitespace
	 * keeps its current value.
	 */
	public
	void loadFlags( Preferences prefs, String key, int defaultVal ) {
		int val = prefs.getInt( key, defaultVal );

		if( (val & FLAG_ONE) != 0 )
			setTrimWhitespace( true );
		if( (val & FLAG_TWO) != 0 )
			setAllowBlank( true );
	}

	public
	void saveFlags(Preferences prefs, String key, int defaultVal) {
		int val = 0;

		if (isTrimWhitespace())
			val |= FLAG_ONE;
		if (isAllowBlank())
			val |= FLAG_TWO;

		// The mask goes to putIntOrRemove together with defaultVal.
		PreferencesUtils.putIntOrRemove( prefs, key, val, defaultVal );
	}

	@Override
	public void paint( Graphics g ) {
		super.paint( g );

		// paint hint text if focus is not on text field and text field is empty
		if (hint != null) {
			JTextField tf = (JTextField) getEditor().getEditorComponent();
			// The hint shows only while the popup is closed, the field is empty and the field
			// lacks focus. The translation moves drawing to the field's origin and is undone so
			// later painting on g is not shifted.
			if (!isPopupShowing() && tf.getDocument().getLength() == 0 && !tf.isFocusOwner()) {
				int x = tf.getX();
				int y = tf.getY();
				g.translate(x, y);

				StyledTextPainter.paintText(tf, g, hint, 0, 10, new HighlightRange[] { new HighlightRange(0, hint.length(), Colors.HINT_TEXT) }, false);

				g.translate(-x, -y);
			}
		}
	}

	@Override
	public void addNotify() {
		super.addNotify();

		// repaint hint text once the component is displayed
		EventQueue.invokeLater(() -> { repaint(); });
	}

	/**
	 * Validates given text. Afterwards switches the expression mode if the
	 * current value fits the other mode.
	 */
	public Status validatePath(String text) {
		// The returned status is computed under the mode in effect before any switch below.
		Status vr = checkPath(text, expressionMode);
		StringUtils2.runGuarded(pendingValidation, () -> {
			// The switch reads the stored value, not the text argument.
			String propertyPath = getUnescapedValue();
			if (propertyPath == null)
				return;
			if (expressionMode) {
				// checkPath accepts empty values, so an empty value in expression mode also
				// switches back to path mode.
				if (checkPath(propertyPath, false) == null)
					setExpressionModeInternal(false, false);
			} else {
				if (propertyPath.contains("${"))
					setExpressionModeInternal(true, false);
			}
		});
		return vr;
	}

	/**
	 * Returns null when valid; null or empty text is always valid. Path mode applies three checks
	 * in turn: BeanProperty.create must accept the text, each dot-separated part must be a Java
	 * identifier, and isBeanPropertyPath must hold. A path failing only at a part such as "1b" is
	 * reported with that part alone.
	 */
	private static Status checkPath(String p, boolean expressionMode) {
		if (p == null || p.length() == 0)
			return null;

		if (expressionMode) {
			try {
				ELProperty.create(p);
				return null;
			} catch (Exception ex) {
				return new Status2(BindingStrings.formatString(3072, new Object[] { p }), ex);
			}
		} else {
			// validate whether it is actually a bean property path
			try {
				BeanProperty.create(p);
			} catch (Exception ex) {
				return new Status2(BindingStrings.formatString(3073, new Object[] { p }), ex);
			}

			// check whether each path element is a valid Java identifier
			for (String part : StringUtils2.split(p, ".")) {
				if (!CodeGenContext2.isJavaIdentifier(part))
					return new Status2(BindingStrings.formatString(3074, new Object[] { part }), null);
			}

			// check whether it is really a bean property path
			if (!BindingPaths.isBeanPropertyPath(p))
				return new Status2(BindingStrings.formatString(3073, new Object[] { p }), null);
		}

		return null;
	}

	@Override
	public Status validate(Object value) {
		return validatePath((String) value);
	}
}
