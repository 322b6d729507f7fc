/*
 * Edits an integer property whose value may be a plain number or an externalized message that
 * holds the number as text. beforeSetNumber checks a number as an index into the runtime
 * component's text. applyNumber stores a number, a message rebuilt with the new number, or a new
 * auto-externalized message. The button opens a key dialog, where buttonPressed validates the
 * key's text as an integer index, and setEditorComponent then stores a message for a changed key.
 */
package com.garvodor;

import com.garvodor.model.FormMessage;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormObject;

import java.awt.Component;
import java.lang.reflect.Method;

import javax.swing.Icon;
import javax.swing.JOptionPane;

/**
 * Integer property editor whose value may instead be an externalized FormMessage or I18nMessage.
 */
public class IntegerMessageEditor
	extends NumberPropertyEditor
	implements ButtonPressListener, Marker2
{
	/**
	 * Decides whether generated code wraps a message in Integer.parseInt or in new Integer; the
	 * no-arg constructor uses true.
	 */
	private final boolean useParseInt;

	public IntegerMessageEditor() {
		this( true );
	}

	IntegerMessageEditor( boolean useParseInt ) {
		// Only with useParseInt is the primitive int type passed along; otherwise that argument is
		// null.
		super( Integer.class, (useParseInt) ? Integer.TYPE : null );
		this.useParseInt = useParseInt;
	}

	@Override
	public String getJavaInitializationString() {
		Object value = getValue();
		if( value instanceof FormMessage ) {
			FormModel model = (FormModel) getFillOptions().getFormObject();
			// The message's Java source is wrapped so the generated expression yields an integer,
			// e.g. Integer.parseInt(<message source>).
			return (useParseInt ? "Integer.parseInt(" : "new Integer(") +
				StringPropertyEditor.toJavaSource( value, model, getFillOptions().getFormModel() ) + ')';
		} else
			return super.getJavaInitializationString();
	}

	@Override
	public String getAsText() {
		Object value = getValue();
		if( value instanceof FormMessage ) {
			// Assumes every FormMessage value here is an I18nMessage.
			I18nMessage formMsg = (I18nMessage) value;
			return formMsg.getText();
		} else
			return super.getAsText();
	}

	@Override
	public void setAsText( String text ) {
		// Trimming first makes text of only spaces count as empty.
		text = text.trim();
		// Outside the default locale, empty text on an external message becomes "-1". applyNumber
		// then keeps the message instead of clearing it.
		if( text.length() == 0 ) {
			Object value = getValue();
			if( value instanceof I18nMessage && !BundleUtils.DEFAULT_LOCALE.equals( getFillOptions().getSelectionModel().getCurrentLocale() ) )
				text = "-1";
		}

		super.setAsText( text );
	}

	@Override
	protected void beforeSetNumber( Number newValue ) {
		PropertyEditContext fillOptions = getFillOptions();

		// Without a runtime component there is nothing to check against, so any number passes.
		Object formRuntime = fillOptions.getRuntimeComponent();
		if( formRuntime == null )
			return;

		String runtime_text = null;
		try {
			// The text is read through a public no-arg getText found by reflection; if the
			// component has none or the call fails, the check is skipped.
			Method m_getText = formRuntime.getClass().getMethod( "getText" );
			runtime_text = (String) m_getText.invoke( formRuntime );

		} catch( Exception ex ) {
			// ignore
			return;
		}

		// check index against runtime text length
		int text_len = (runtime_text != null) ? runtime_text.length() : 0;
		int index = newValue.intValue();
		// The number must be a valid index into the runtime text; e.g. "abc" allows up to 2 and
		// rejects 3, and with no text even 0 is rejected. Negative numbers pass.
		if( index >= text_len )
			throw new IllegalArgumentException( Messages.format( 2048, newValue, 0, text_len - 1 ) );
	}

	@Override
	protected void applyNumber( Number newValue ) {
		PropertyEditContext fillOptions = getFillOptions();

		Object value = getValue();
		// A negative number clears the value, except for an I18nMessage outside the default locale.
		if( newValue.intValue() < 0 && (!(value instanceof I18nMessage) || BundleUtils.DEFAULT_LOCALE.equals( fillOptions.getSelectionModel().getCurrentLocale() )) ) {
			value = NO_VALUE;
			setValue( value );
			return;
		}
		// A message value never equals an Integer, so only re-entering the same plain number stops
		// here.
		if( newValue.equals( value ) )
			return;

		FormObject formObject = fillOptions.getFormObject();
		String propertyName = fillOptions.getName();
		// Without a form object the number is stored as is.
		if( !hasFormObject() ) {
			value = newValue;

		} else if( value instanceof I18nMessage ) {
			// replace integer part of external integer message
			I18nMessage i18nMsg = (I18nMessage) value;
			value = new I18nMessage( i18nMsg, newValue.toString() );

		} else if( formObject.getProperty( propertyName ) != null ) {
			// property already has a value
			value = newValue;

		} else {
			I18nManager bundleStore = fillOptions.getSelectionModel().getI18nManager();
			// A property with no value yet is externalized automatically only when i18n is active,
			// auto-externalizing is on and the context uses no bundle.
			if( bundleStore.isI18nActive() &&
				bundleStore.isAutoExternalize() &&
				!StringPropertyEditor.usesBundle( fillOptions )
			) {
				String key = bundleStore.getLocalizedString( formObject, propertyName );
				value = new I18nMessage( null, key, newValue.toString(), "-1", null );
			} else
				value = newValue;
		}

		setValue( value );
	}

	@Override
	public String getToolTipText() {
		Object value = getValue();
		if( value instanceof I18nMessage ) {
			I18nMessage i18nMsg = (I18nMessage) value;
			return SwingHelper.toHtmlTableObjects( null,
				i18nMsg.getText(),
				null,
				null, "Base name", i18nMsg.getBaseName(),
				"Key", i18nMsg.getKey());
		} else
			return super.getToolTipText();
	}

	@Override
	public Icon getLargeIcon() {
		return (getValue() instanceof FormMessage)
			? IconLoader.loadIcon( "com/garvodor/designer/resources/i18n_ovr.svg;11x9" )
			: null;
	}

	@Override
	public boolean isEditable() {
		return false;
	}

	@Override
	public boolean isAvailable() {
		// The editor is offered only while i18n is active and a form object exists.
		return getFillOptions().getSelectionModel().getI18nManager().isI18nActive() && hasFormObject();
	}

	@Override
	public void setEditorComponent( Component c ) {
		PropertyEditContext fillOptions = getFillOptions();

		FormObject formObject = fillOptions.getFormObject();
		String propertyName = fillOptions.getName();

		String oldKey = null;
		Object formMessage = formObject.getProperty( propertyName );
		if( formMessage instanceof FormMessage ) {
			FormMessage fmsg = (FormMessage) formMessage;
			// The dialog is prefilled only with the key of a message that has no base name.
			if( fmsg.getBaseName() == null )
				oldKey = fmsg.getKey();
		}

		I18nMessageDialog dialog = new I18nMessageDialog( c, getFillOptions().getSelectionModel() );
		dialog.setKey( oldKey );
		dialog.addButtonPressListener( this );
		if( dialog.showDialog() != JOptionPane.OK_OPTION )
			return;

		// replace integer key
		String newKey = dialog.getKey();
		// The property is replaced only when the chosen key differs from the prefilled one.
		if( !newKey.equals( oldKey ) ) {
			formMessage = new FormMessage( null, newKey );
			formObject.setProperty( propertyName, formMessage );
		}
	}

	@Override
	public Icon getSmallIcon() {
		return IconLoader.loadIcon( "com/garvodor/designer/resources/i18n_button.svg;11x9" );
	}

	private boolean hasFormObject() {
		return (getFillOptions().getFormObject() != null);
	}

	//---- interface ButtonPressListener --------------------------------------

	@Override
	public boolean buttonPressed( StandardDialog dialog, int button ) {
		// Buttons other than OK pass without any check.
		if( button != JOptionPane.OK_OPTION )
			return true;

		I18nMessageDialog msgDialog = (I18nMessageDialog) dialog;
		String newKey = msgDialog.getKey();
		FormMessage msg = new FormMessage( null, newKey );
		String resultText = getFillOptions().getSelectionModel().getMessageText( msg );

		// NumberFormatException is a subclass of IllegalArgumentException, so its catch must come
		// before the broader one; either failure shows an error and returns false.
		try {
			// check if result text can be used as integer
			Integer val = Integer.valueOf( resultText );

			// check text length because resultText may be too short for item
			beforeSetNumber( val );
			return true;

		} catch( NumberFormatException ex ) {
			// report invalid integer text
			Dialogs.showError( dialog, dialog.getTitle(),
				Messages.format( 2049, resultText ) );
			return false;

		} catch( IllegalArgumentException ex ) {
			// check text length error (invalid index)
			Dialogs.showError( dialog, dialog.getTitle(), ex.getMessage() );
			return false;
		}
	}
}
