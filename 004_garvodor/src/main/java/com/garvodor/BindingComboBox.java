/*
 * Editable combo box for entering a binding expression that is either a plain bean property path
 * or an EL expression, with elEnabled tracking which mode applies. Every mode change goes through
 * updateElMode, which clears the explicit bindingType, syncs the optional check panel, can convert
 * the typed text between the two path forms, and refreshes the editor. setExpressionValue and
 * validateExpression also pick the mode from the text itself, the latter in a task scheduled after
 * validation has returned. Two option flags are stored in Preferences as a bit mask, and paint
 * draws a hint over the empty, unfocused field.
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
 * Combobox for beans binding expression.
 */
class BindingComboBox
	extends ComboBoxBase
	implements Validator
{
	/**
	 * Bit flags for optionA and optionB in the int written by saveOptions and read by loadOptions;
	 * with both options set the stored value is 1 | 2 = 3.
	 */
	static final int FLAG_OPTION_A = 1 << 0;
	static final int FLAG_OPTION_B = 1 << 1;

	private static final String ROOT_LABEL = "(root)";

	DesignContext designer;
	private MnemonicCheckPanel bindingProperty;
	String expression;
	Class<?> beanType;
	/**
	 * Explicit binding type class name from setBindingType; while it is null, getBindingType
	 * derives the type from elEnabled and the text. Every real mode change resets it to null.
	 */
	private String bindingType;
	boolean elEnabled;
	boolean nullable;
	boolean optionA;
	boolean optionB;
	private String hint;

	/**
	 * Key passed to CommonUtils.schedule for the mode auto-detection task in validateExpression.
	 */
	private final LayoutToken validationLock = new LayoutToken();

	/**
	 * The combo box is made editable and gets a focus listener on its text field; paint checks the
	 * focus of that same text field to decide whether to draw the hint.
	 */
	BindingComboBox() {
		setEditable( true );
		configureEditor( this );
		((JTextField) getEditor().getEditorComponent()).addFocusListener( new EditorFocusListener(this) );
	}

	void setDesigner( DesignContext designer ) {
		this.designer = designer;
	}

	public MnemonicCheckPanel getBindingProperty() {
		return bindingProperty;
	}

	public void setBindingProperty( MnemonicCheckPanel bindingProperty ) {
		this.bindingProperty = bindingProperty;
	}

	public String getExpression() {
		return expression;
	}

	public void setExpression( String expression ) {
		this.expression = expression;
	}

	public Class<?> getBeanType() {
		return beanType;
	}

	public void setBeanType( Class<?> beanType ) {
		this.beanType = beanType;
		// Passes the new type to an editor that already exists; editors created later get beanType
		// from createEditorComponent.
		BindingEditor editor = (BindingEditor) getCurrentEditor();
		if( editor != null )
			editor.setBeanType( beanType );
	}

	public boolean isElEnabled() {
		return elEnabled;
	}

	public void setElEnabled( boolean elEnabled ) {
		updateElMode( elEnabled, true );
	}

	/**
	 * Returns at once when the mode is unchanged, so nothing is reset, converted or refreshed.
	 * updateExpression is false when the caller sets the text itself, so text that is about to be
	 * replaced is not converted.
	 */
	private void updateElMode( boolean newElEnabled, boolean updateExpression ) {
		if( elEnabled == newElEnabled )
			return;

		elEnabled = newElEnabled;
		// An explicit binding type set for the old mode no longer applies, so getBindingType falls
		// back to deriving it.
		bindingType = null;

		// update bindingProperty
		if( bindingProperty != null )
			bindingProperty.setSelected( newElEnabled );

		if( updateExpression ) {
			// convert current expression (if any) to new EL mode
			String oldValue = getTrimmedText();
			if( oldValue != null ) {
				// Only text already in the source form is converted: a bean property path becomes
				// an EL path when enabling, and a simple EL path becomes a bean path when
				// disabling. Any other text stays as typed.
				if( newElEnabled ) {
					if( BeanPathUtil.isBeanPropertyPath( oldValue ) )
						setExpressionValue( BeanPathUtil.toElPath( oldValue ) );
				} else {
					if( BeanPathUtil.isSimpleElPath( oldValue ) )
						setExpressionValue( BeanPathUtil.toBeanPath( oldValue ) );
				}
			}
		}

		refreshEditor();
	}

	public boolean isNullable() {
		return nullable;
	}

	public void setNullable( boolean nullable ) {
		this.nullable = nullable;
	}

	/**
	 * Returns the combo value passed through CommonUtils.trimToNull; every caller in this class
	 * tests the result for null before using it.
	 */
	public String getTrimmedText() {
		return CommonUtils.trimToNull( (String) getValue() );
	}

	/**
	 * Without an explicit binding type, the mode follows the new text: null or a bean property
	 * path selects bean mode, anything else selects EL mode. The mode is set before setValue and
	 * with updateExpression false, so the new text is stored unconverted.
	 */
	public void setExpressionValue( String text ) {
		if( bindingType == null )
			updateElMode( text != null && !BeanPathUtil.isBeanPropertyPath( text ), false );
		setValue( text );
	}

	/**
	 * An explicit type takes precedence; otherwise only EL mode with text that is also a bean
	 * property path reports the ELProperty class name, and every other case returns null.
	 */
	public String getBindingType() {
		if( bindingType != null )
			return bindingType;

		if( elEnabled ) {
			String text = getTrimmedText();
			if( text != null && BeanPathUtil.isBeanPropertyPath( text ) )
				return ELProperty.class.getName();
		}
		return null;
	}

	public void setBindingType( String bindingType ) {
		// The mode is updated first because updateElMode clears bindingType; assigning afterwards
		// keeps the new value. Only the ELProperty class name enables EL mode, while null or any
		// other name disables it.
		updateElMode( bindingType != null && bindingType.equals( ELProperty.class.getName() ), false );
		this.bindingType = bindingType;
	}

	public boolean isOptionA() {
		return optionA;
	}

	public void setOptionA( boolean optionA ) {
		this.optionA = optionA;
	}

	public boolean isOptionB() {
		return optionB;
	}

	public void setOptionB( boolean optionB ) {
		this.optionB = optionB;
	}

	public String getHint() {
		return hint;
	}

	public void setHint( String hint ) {
		this.hint = hint;
	}

	@Override
	protected JComponent createEditorComponent() {
		BindingEditor editor = new BindingEditor( this );
		editor.setBeanType( beanType );
		return editor;
	}

	@Override
	protected void releaseEditorComponent( JComponent editor ) {
		((BindingEditor)editor).release();
	}

	/**
	 * Only switches options on: a flag that is clear in the stored value leaves the current
	 * setting unchanged. defaultOptions applies when the key is absent.
	 */
	public void loadOptions( Preferences preferences, String name, int defaultOptions ) {
		int options = preferences.getInt( name, defaultOptions );
		if( (options & FLAG_OPTION_A) != 0 )
			setOptionA( true );
		if( (options & FLAG_OPTION_B) != 0 )
			setOptionB( true );
	}

	public void saveOptions( Preferences preferences, String name, int defaultOptions ) {
		int options = 0;
		if( isOptionA() )
			options |= FLAG_OPTION_A;
		if( isOptionB() )
			options |= FLAG_OPTION_B;

		PreferenceUtil.put( preferences, name, options, defaultOptions );
	}

	@Override
	public void paint( Graphics g ) {
		super.paint( g );

		if( hint != null ) {
			// draw hint label if combobox is empty and not being edited
			JTextField textField = (JTextField) getEditor().getEditorComponent();
			// The hint appears only when the combo is not being edited, the text field is empty
			// and it does not own the focus.
			if( !isBeingEdited() && textField.getDocument().getLength() == 0 &&
				!textField.isFocusOwner() )
			{
				int x = textField.getX();
				int y = textField.getY();
				// The translation moves the origin to the text field so the hint lands at the
				// field's position; it is reversed afterwards so later painting is not offset.
				g.translate( x, y );
				RichTextRenderer.paintText( textField, g, hint, 0, 10,
					new StyleRun[] {
						new StyleRun( 0, hint.length(), TextStyle.HINT )
					}, false );
				g.translate( -x, -y );
			}
		}
	}

	/**
	 * Invoked when this component has been made displayable.
	 * Repaints once later.
	 */
	@Override
	public void addNotify() {
		super.addNotify();

		EventQueue.invokeLater( () -> repaint() );
	}

	public FormErrorInfo validateExpression( String expr ) {
		// The result is computed for the mode at call time; the mode switch in the scheduled task
		// happens later and does not change the returned error.
		FormErrorInfo error = validateBinding( expr, elEnabled );

		// auto-detect whether expression is EL binding
        CommonUtils.schedule( validationLock, () -> {
			// Runs inside the scheduled task, so it checks the text current at that time rather
			// than expr.
			String text = getTrimmedText();
			if( text == null )
				return;

			if( elEnabled ) {
				// if EL expression is a valid bean property path, switch to normal binding
				if( validateBinding( text, false ) == null )
					updateElMode( false, false );
			} else {
				// if expression contains "${", switch to EL binding
				if( text.contains( "${" ) )
					updateElMode( true, false );
			}
		} );

		return error;
	}

	/**
	 * Returns null for empty or valid input, otherwise a ValidationError. EL mode only needs
	 * ELProperty.create to accept the text. Bean mode is stricter: BeanProperty.create must accept
	 * it, every dot-separated segment must be an identifier, and BeanPathUtil must accept the
	 * whole path.
	 */
	private static FormErrorInfo validateBinding( String expr, boolean elEnabled ) {
		if( expr == null || expr.length() == 0 )
			return null;

		if( elEnabled ) {
			// valid EL binding path
			try {
				ELProperty.create( expr );
				return null;
			} catch( Exception ex ) {
				return new ValidationError( MessageStrings.getMessage( 3072, new Object[] { expr } ), ex );
			}
		} else {
			// valid bean property path
			try {
				BeanProperty.create( expr );
			} catch( Exception ex ) {
				return new ValidationError( MessageStrings.getMessage( 3073, new Object[] { expr } ), ex );
			}

			// validate path of method/property names
			for( String name : CommonUtils.split( expr, "." ) ) {
				// The first segment that is not an identifier ends the check and is the one named
				// in the message.
				if( !IdentifierUtil.isIdentifier( name ) )
					return new ValidationError( MessageStrings.getMessage( 3074, new Object[] { name } ), null );
			}

			// restrict to valid bean property paths
			if( !BeanPathUtil.isBeanPropertyPath( expr ) )
				return new ValidationError( MessageStrings.getMessage( 3073, new Object[] { expr } ), null );

			return null;
		}
	}

	@Override
	public FormErrorInfo validate( Object obj ) {
		// Validator entry point; the cast means a value that is not a String throws
		// ClassCastException.
		return validateExpression( (String) obj );
	}
}
