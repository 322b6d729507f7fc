/*
 * Editable combo box for entering a binding as either a bean path or an EL expression, with a mode
 * flag that says which syntax the text uses. setTextValue derives the mode from the text unless an
 * explicit binding type has been set, and updateMode can convert the text between the two
 * syntaxes. The ExpressionEditor popup is created lazily and receives valueClass whenever it
 * exists. Validation parses the text for the current mode and reports failures as a Status. A grey
 * hint is painted over the empty field, and focus changes and addNotify schedule repaints so the
 * hint appears and disappears.
 */
package com.garvodor;

import java.awt.EventQueue;
import java.awt.Graphics;
import java.util.prefs.Preferences;

import javax.swing.JComponent;
import javax.swing.JTextField;

import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.ELProperty;

/** A combobox where a binding expression can be entered.
 * It validates the entered expression.
 */
class BindingExpressionField
	extends PopupComboBox
	implements Validator2
{
	DesignContext designer;
	private ExpressionListener changeListener;

	String expression;
	Class<?> valueClass;
	/**
	 * Binding property class name chosen by the caller; while it is non-null, setTextValue no
	 * longer derives the mode from the text, and updateMode clears it on every real mode change.
	 */
	private String explicitType;

	// Binding syntax: Bean Path vs EL
	boolean expressionMode;

	// if the value is required
	boolean required;

	// strict/lenient mode
	static final int FLAG_STRICT = 1 << 0;
	/**
	 * Bits of the single int stored in preferences by saveFlags; strict and lenient together give
	 * 3.
	 */
	static final int FLAG_LENIENT = 1 << 1;
	boolean strict;
	boolean lenient;

	private String hintText;

	private static final String ROOT_LABEL = "(root)";

	private final BooleanHolder listeners = new BooleanHolder();

	BindingExpressionField() {
		setEditable( true );
		setDelegateModel( this );

		// repaint when focus is gained/lost to draw hint text
		( (JTextField) getEditor().getEditorComponent() ).addFocusListener( new BindingFocusRepainter( this ) );
	}

	void setDesigner( DesignContext designer ) {
		this.designer = designer;
	}

	public ExpressionListener getChangeListener() {
		return changeListener;
	}

	public void setChangeListener( ExpressionListener changeListener ) {
		this.changeListener = changeListener;
	}

	public String getExpression() {
		return expression;
	}

	public void setExpression( String expression ) {
		this.expression = expression;
	}

	public Class<?> getValueClass() {
		return valueClass;
	}

	public void setValueClass( Class<?> valueClass ) {
		this.valueClass = valueClass;

		// The editor may not exist yet. In that case createPopupContent() applies valueClass
		// when the editor is created.
		ExpressionEditor component = (ExpressionEditor) getPopupContent();
		if( component != null )
			component.setValueClass( valueClass );
	}

	public boolean isExpressionMode() {
		return expressionMode;
	}

	public void setExpressionMode( boolean expressionMode ) {
		updateMode( expressionMode, true );
	}

	// When changing the mode, the explicitType is reset. If updateText is true, then the text
	// is changed into the other syntax.
	final void updateMode( boolean expressionMode, boolean updateText ) {
		// The early return means listeners fire and explicitType is cleared only on an actual
		// change of mode.
		if( this.expressionMode == expressionMode )
			return;

		this.expressionMode = expressionMode;

		// An explicit type chosen under the old syntax no longer applies.
		explicitType = null;

		if( changeListener != null )
			changeListener.expressionModeChanged( expressionMode );

		// Callers that replace the text or must keep it pass false. Only text already in the old
		// syntax is converted: a bean path is wrapped when entering expression mode, and EL text
		// is stripped when leaving it.
		if( updateText ) {
			String text = getTrimmedText();
			if( text != null ) {
				if( expressionMode ) {
					if( BindingUtils.isBeanPath( text ) )
						setTextValue( BindingUtils.wrapEl( text ) );
				} else {
					if( BindingUtils.isElExpression( text ) )
						setTextValue( BindingUtils.stripEl( text ) );
				}
			}
		}

		refreshEditor();
	}

	public boolean isRequired() {
		return required;
	}

	public void setRequired( boolean required ) {
		this.required = required;
	}

	public String getTrimmedText() {
		// A null result means no text, and updateMode and getExplicitType skip their text checks.
		return StringUtils.trimToNull( (String) getValue() );
	}

	public void setTextValue( String text ) {
		// Without an explicit type the mode follows the text: null or a bean path selects
		// bean-path mode, and anything else selects expression mode. The mode is switched with
		// updateText false, because the text is about to be replaced by setValue anyway.
		if( explicitType == null )
			updateMode( text != null && !BindingUtils.isBeanPath( text ), false );

		setValue( text );
	}

	public String getExplicitType() {
		if( explicitType != null )
			return explicitType;

		// Bean-path text in expression mode would be read back as bean-path mode by setTextValue,
		// so reporting the EL type lets setExplicitType restore expression mode.
		if( expressionMode ) {
			// if expression text is a bean path, return type implicitly
			String text = getTrimmedText();
			if( text != null && BindingUtils.isBeanPath( text ) )
				return ELProperty.class.getName();
		}

		return null;
	}

	public void setExplicitType( String explicitType ) {
		// Only the ELProperty class name selects expression mode; null and any other name select
		// bean-path mode. The field is assigned after updateMode because updateMode resets
		// explicitType to null.
		updateMode( explicitType != null && explicitType.equals( ELProperty.class.getName() ), false );
		this.explicitType = explicitType;
	}

	public boolean isStrict() {
		return strict;
	}

	public void setStrict( boolean strict ) {
		this.strict = strict;
	}

	public boolean isLenient() {
		return lenient;
	}

	public void setLenient( boolean lenient ) {
		this.lenient = lenient;
	}

	public String getHintText() {
		return hintText;
	}

	public void setHintText( String hintText ) {
		this.hintText = hintText;
	}

	// create expression editor
	@Override
	protected JComponent createPopupContent() {
		ExpressionEditor component = new ExpressionEditor( this );
		// Applies a valueClass that was set before the popup existed.
		component.setValueClass( valueClass );
		return component;
	}

	@Override
	protected void configurePopupContent( JComponent component ) {
		( (ExpressionEditor) component ).refresh();
	}

	public void loadFlags( Preferences prefs, String key, int defaultValue ) {
		// Set bits only turn strict and lenient on; a cleared bit leaves the current setting as it
		// is.
		int flags = prefs.getInt( key, defaultValue );
		if( ( flags & FLAG_STRICT ) != 0 )
			setStrict( true );
		if( ( flags & FLAG_LENIENT ) != 0 )
			setLenient( true );
	}

	public void saveFlags( Preferences prefs, String key, int defaultValue ) {
		int flags = 0;
		if( isStrict() )
			flags |= FLAG_STRICT;
		if( isLenient() )
			flags |= FLAG_LENIENT;

		PreferencesUtils.putIntOrRemove( prefs, key, flags, defaultValue );
	}

	//---- class JComboBox ----------------------------------------------------

	@Override
	public void paint( Graphics g ) {
		super.paint( g );

		// draw hint
		if( hintText != null ) {
			JTextField tf = (JTextField) getEditor().getEditorComponent();
			// The hint appears only when the popup is closed, the text is empty and the editor
			// lacks focus.
			if( !isPopupShowing() && tf.getDocument().getLength() == 0 && !tf.isFocusOwner() ) {
				int x = tf.getX();
				int y = tf.getY();
				// Painting uses the text field's coordinates; the translation is undone afterwards
				// so that later painting on g is not shifted.
				g.translate( x, y );
				RichTextRenderer.paintText( tf, g, hintText, 0, 10, new StyleRun[] { new StyleRun( 0, hintText.length(), TextStyle.INACTIVE ) }, false );
				g.translate( -x, -y );
			}
		}
	}

	@Override
	public void addNotify() {
		super.addNotify();

		// schedule repaint to show hint
		EventQueue.invokeLater( new RepaintRunnable( this ) );
	}

	//---- interface Validator2 -----------------------------------------------

	public Status validateExpression( String expression ) {
		// Checks against the current mode, then notifies the registered listeners before returning
		// the result.
		Status result = checkExpression( expression, expressionMode );
		StringUtils.notify( listeners, new ListenerNotifier( this ) );
		return result;
	}

	static Status checkExpression( String expression, boolean expressionMode ) {
		// A null or empty expression yields no status, the same result as a valid one.
		if( expression == null || expression.length() == 0 )
			return null;

		if( expressionMode ) {
			// EL expression
			try {
				// Parsing is used only as a check; create throws on bad syntax and the result is
				// discarded.
				ELProperty.create( expression );
			} catch( Exception ex ) {
				return new SimpleStatus( BindingResources.getFormattedString( 3072, new Object[] { expression } ), ex );
			}
		} else {
			// Bean path
			try {
				BeanProperty.create( expression );
			} catch( Exception ex ) {
				return new SimpleStatus( BindingResources.getFormattedString( 3073, new Object[] { expression } ), ex );
			}

			// check whether path consists of java names
			String[] pathComponents = StringUtils.split( expression, "." );
			for( int i = 0; i < pathComponents.length; i++ ) {
				if( !CodeGenContext2.isJavaIdentifier( pathComponents[i] ) )
					return new SimpleStatus( BindingResources.getFormattedString( 3074, new Object[] { pathComponents[i] } ), null );
			}

			// check whether expression is a valid bean path
			if( !BindingUtils.isBeanPath( expression ) )
				return new SimpleStatus( BindingResources.getFormattedString( 3073, new Object[] { expression } ), null );
		}

		return null;
	}

	public Status validate( Object value ) {
		// Any non-String value throws ClassCastException here.
		return validateExpression( (String) value );
	}
}
