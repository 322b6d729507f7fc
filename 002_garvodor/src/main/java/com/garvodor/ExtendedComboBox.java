package com.garvodor;

import java.awt.Component;
import java.awt.Insets;
import java.awt.Rectangle;
import java.util.Vector;

import javax.swing.ComboBoxEditor;
import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeListener;

/**
 * Extended combo box.
 * <ul>
 * <li>{@link #getValue()}/{@link #setValue(Object)} use {@link #getEditor()}
 *      when combo box is editable</li>
 * <li>Has a delegate model that can be assigned via {@link #setDelegateModel(Validator2)}</li>
 * <li>Activate/deactivate via {@link #setDelegateActive(boolean)}</li>
 * <li>Has {@link #setMargin(java.awt.Insets)}.</li>
 * </ul>
 */
public class ExtendedComboBox<E>
	extends JComboBox<E>
{
	Insets margin;
	private ComboBoxValidator delegate;

	public ExtendedComboBox() {
		init();
	}

	public ExtendedComboBox( E[] items ) {
		super( items );
		init();
	}

	public ExtendedComboBox( Vector<E> items ) {
		super( items );
		init();
	}

	public ExtendedComboBox( ComboBoxModel<E> model ) {
		super( model );
		init();
	}

	private void init() {
		setMaximumRowCount( 20 );
		setRenderer( new BaseCellRenderer2( this ) );
	}

	/**
	 * Returns the editor's item if editable or the selected item.
	 */
	public Object getValue() {
		return isEditable() ? getEditor().getItem() : super.getSelectedItem();
	}

	/**
	 * Sets the editor's item if editable or the selected item.
	 */
	public void setValue( Object item ) {
		if( isEditable() )
			getEditor().setItem( item );
		else
			setSelectedItem( item );
	}

	/**
	 * Returns the item at the current index.
	 * The item might differ from {@link #getValue()} if the combo box is editable.
	 * <p>
	 * This method override is only a convenient "cover" method to avoid a typecast.
	 */
	@Override
	@SuppressWarnings( "unchecked" )
	public E getSelectedItem() {
		return (E) super.getSelectedItem();
	}

	public boolean isDelegateActive() {
		return (delegate != null) ? delegate.isRequired() : false;
	}

	public void setDelegateActive( boolean active ) {
		ensureDelegate();
		delegate.setRequired( active );
	}

	public Validator2<?> getDelegateModel() {
		return (delegate != null) ? delegate.getValidator() : null;
	}

	public void setDelegateModel( Validator2<?> model ) {
		ensureDelegate();
		delegate.setValidator( model );
	}

	public void revalidateDelegate() {
		delegate.validate();
	}

	public boolean isDelegateReady() {
		return (delegate != null) ? delegate.isValidating() : true;
	}

	public void setDelegateReady( boolean ready ) {
		ensureDelegate();
		delegate.setValidating( ready );
	}

	public Insets getMargin() {
		return margin;
	}

	public void setMargin( Insets margin ) {
		this.margin = margin;
	}

	private java.awt.event.KeyListener autoCompleter;

	/**
	 * Whether the text typed at the end of the editor of an editable combo box is completed with
	 * the first item that starts with it (the completed part is selected, so that typing goes on).
	 */
	public void setAutoComplete( boolean autoComplete ) {
		javax.swing.text.JTextComponent field = (javax.swing.text.JTextComponent) getEditor().getEditorComponent();
		if( autoCompleter != null )
			field.removeKeyListener( autoCompleter );
		autoCompleter = !autoComplete ? null : new java.awt.event.KeyAdapter() {
			@Override
			public void keyTyped( java.awt.event.KeyEvent e ) {
				if( !Character.isISOControl( e.getKeyChar() ) )
					java.awt.EventQueue.invokeLater( () -> {
						String text = field.getText();
						if( field.getCaretPosition() != text.length() )
							return;
						for( int i = 0; i < getItemCount(); i++ ) {
							String item = String.valueOf( getItemAt( i ) );
							if( item.startsWith( text ) && item.length() > text.length() ) {
								field.setText( item );
								field.select( text.length(), item.length() );
								return;
							}
						}
					} );
			}
		};
		if( autoCompleter != null )
			field.addKeyListener( autoCompleter );
	}

	public void addChangeListener( ChangeListener listener ) {
		ensureDelegate();
		delegate.addChangeListener( listener );
	}

	public void removeChangeListener( ChangeListener listener ) {
		if( delegate != null )
			delegate.removeChangeListener( listener );
	}

	boolean isDelegateNotClipped() {
		return (delegate != null) ? delegate.isValid() : true;
	}

	private void ensureDelegate() {
		if( delegate == null )
			delegate = new ComboBoxValidator<>( this );
	}

	@Override
	public void setEditor( ComboBoxEditor editor ) {
		super.setEditor( editor );
		wrapEditorBorder();
	}

	@Override
	public void updateUI() {
		super.updateUI();

		if( delegate != null )
			delegate.refresh();

		setEditor( new ExtendedComboBoxEditor( this ) );
		wrapEditorBorder();

		SwingHelper.setFocusPadding( this );
	}

	@Override
	public void layout() {
		super.layout();

		if( SwingHelper.isWindowsLaf() &&
			getBorder() instanceof EmptyBorder &&
			new Insets( 0, 0, 0, 0 ).equals( ((EmptyBorder) getBorder()).getBorderInsets() ) )
		{
			// shrink opaque editor by one pixel on each side
			Component editor = getEditor().getEditorComponent();
			if( editor != null && editor.isOpaque() ) {
				Rectangle bounds = editor.getBounds();
				editor.setBounds( bounds.x + 1, bounds.y + 1, bounds.width - 2, bounds.height - 2 );
			}
		}
	}

	@Override
	public Insets getInsets() {
		return SwingHelper.isFlatLaf() || SwingHelper.isRunningInIntelliJ()
			? super.getInsets()
			: UIScaler.scaleInsets( super.getInsets() );
	}

	@Override
	public Insets getInsets( Insets insets ) {
		return getInsets();
	}

	private void wrapEditorBorder() {
		ComboBoxEditor editor = getEditor();
		if( editor == null )
			return;

		Component editorComponent = editor.getEditorComponent();
		if( !(editorComponent instanceof JTextField) )
			return;

		JTextField tf = (JTextField) editorComponent;
		Border b = tf.getBorder();
		if( b instanceof EditorFieldBorder )
			return;

		tf.setBorder( new EditorFieldBorder( this, b ) );
	}
}
