package com.garvodor;

import java.awt.Insets;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;

import javax.swing.JTextField;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * A text field of the designer's dialogs.
 * <p>
 * It can select its text when it gets the focus, notifies change listeners
 * on each text change, and validates its text (required, {@link Validator2})
 * with a {@link TextComponentValidator}.
 */
public class TextField
	extends JTextField
{
	private boolean selectAllOnFocus;
	private boolean readOnlyStyle;
	private boolean copyable;
	private TextComponentValidator validator;
	private DocumentListener documentListener;

	//---- constructors ----------------------------------------------------

	public TextField() {
		init();
	}

	public TextField( String text ) {
		super( text );
		init();
	}

	private void init() {
		addFocusListener( new FocusAdapter() {
			@Override
			public void focusGained( FocusEvent e ) {
				if( selectAllOnFocus && !e.isTemporary() )
					selectAll();
			}
		} );
	}

	//---- properties ------------------------------------------------------

	/** Selects the whole text when the field gets the focus. */
	public void setSelectAllOnFocus( boolean selectAllOnFocus ) {
		this.selectAllOnFocus = selectAllOnFocus;
	}

	public void setSelectOnFocus( boolean selectOnFocus ) {
		setSelectAllOnFocus( selectOnFocus );
	}

	/** Allows or prevents editing; same as setEditable. */
	public void setLocked( boolean editable ) {
		setEditable( editable );
	}

	public void setEditableState( boolean editable ) {
		setEditable( editable );
	}

	/** A read-only field looks like a label: no background while not editable. */
	public void setReadOnlyStyle( boolean readOnlyStyle ) {
		this.readOnlyStyle = readOnlyStyle;
		updateReadOnlyStyle();
	}

	/** A copyable field keeps the focus (to select and copy text) while not editable. */
	public void setCopyable( boolean copyable ) {
		this.copyable = copyable;
		setFocusable( copyable || isEditable() );
	}

	/** Uses small vertical margins (e.g. in property editors). */
	public void setCompactMode( boolean compactMode ) {
		Insets margin = UIManager.getInsets( "TextField.margin" );
		setMargin( compactMode
			? new Insets( 0, (margin != null) ? margin.left : 2, 0, (margin != null) ? margin.right : 2 )
			: margin );
	}

	/** Shows the whole text as tool tip (e.g. of a long, cut text). */
	public void setTextToolTipEnabled( boolean textToolTipEnabled ) {
		putClientProperty( "TextField.textToolTip", textToolTipEnabled );
		ToolTipManager.sharedInstance().registerComponent( this );
	}

	@Override
	public String getToolTipText( MouseEvent e ) {
		return Boolean.TRUE.equals( getClientProperty( "TextField.textToolTip" ) ) && !getText().isEmpty()
			? getText()
			: super.getToolTipText( e );
	}

	@Override
	public void setEditable( boolean editable ) {
		super.setEditable( editable );
		if( copyable )
			setFocusable( true );
		updateReadOnlyStyle();
	}

	private void updateReadOnlyStyle() {
		setOpaque( !readOnlyStyle || isEditable() );
	}

	//---- validation ------------------------------------------------------

	/** A required field is invalid while it is empty. */
	public void setRequired( boolean required ) {
		getTextValidator().setRequired( required );
	}

	public void setValidator( Validator2<String> validator ) {
		getTextValidator().setValidator( validator );
	}

	public boolean isRequired() {
		return getTextValidator().isRequired();
	}

	/** Whether the text passed the last validation. */
	public boolean isContentValid() {
		return getTextValidator().isValid();
	}

	/** Validates the text again, e.g. after a value that the validator reads has changed. */
	public void validateText() {
		getTextValidator().validate();
	}

	/** Whether the result of the validation is shown while the text changes. */
	public void setAutoValidate( boolean autoValidate ) {
		getTextValidator().setValidating( autoValidate );
	}

	private TextComponentValidator getTextValidator() {
		if( validator == null )
			validator = new TextComponentValidator( this );
		return validator;
	}

	//---- change listeners ------------------------------------------------

	/** The listeners get a ChangeEvent on each change of the text. */
	public void addChangeListener( ChangeListener l ) {
		listenerList.add( ChangeListener.class, l );

		if( documentListener == null ) {
			documentListener = new DocumentListener() {
				@Override
				public void insertUpdate( DocumentEvent e ) {
					fireStateChanged();
				}
				@Override
				public void removeUpdate( DocumentEvent e ) {
					fireStateChanged();
				}
				@Override
				public void changedUpdate( DocumentEvent e ) {
				}
			};
			getDocument().addDocumentListener( documentListener );
			addPropertyChangeListener( "document", e -> {
				if( e.getOldValue() != null )
					((javax.swing.text.Document) e.getOldValue()).removeDocumentListener( documentListener );
				if( e.getNewValue() != null )
					((javax.swing.text.Document) e.getNewValue()).addDocumentListener( documentListener );
			} );
		}
	}

	private void fireStateChanged() {
		ChangeEvent e = new ChangeEvent( this );
		for( ChangeListener l : listenerList.getListeners( ChangeListener.class ) )
			l.stateChanged( e );
	}
}
