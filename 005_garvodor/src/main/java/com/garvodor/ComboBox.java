package com.garvodor;

import java.awt.Component;
import java.awt.Insets;
import java.lang.reflect.Field;
import java.util.Vector;

import javax.swing.ComboBoxEditor;
import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.event.ChangeListener;

/**
 * A Swing combo box (JComboBox extension) with optional validation support.
 */
public class ComboBox
	extends JComboBox
{
	/**
	 * Package-private so EditorFieldBorder can read it. When non-null, it replaces the editor
	 * border's insets entirely.
	 */
	Insets margin;

	/**
	 * Created lazily by the setters. While it is null, the getters report defaults: not
	 * highlighted, no option, compact and suppressed.
	 */
	private ComboBoxValidator support;


	//---- constructors ----------------------------------------------------

	public ComboBox() {
		super();
		initialize();
	}

	public ComboBox( Object[] items ) {
		super( items );
		initialize();
	}

	public ComboBox( Vector<?> items ) {
		super( items );
		initialize();
	}

	public ComboBox( ComboBoxModel model ) {
		super( model );
		initialize();
	}

	private void initialize() {
		// Up to 20 rows are shown before the popup scrolls.
		setMaximumRowCount( 20 );
		setRenderer( new BaseCellRenderer2( this ) );
	}


	//---- properties ------------------------------------------------------

	//---- value

	public Object getValue() {
		// An editable box reports the editor's item, which need not be in the model. Otherwise the
		// model selection is reported.
		return isEditable() ? getEditor().getItem() : getSelectedItem(); 
	}

	public void setValue( Object value ) {
		if( isEditable() )
			getEditor().setItem( value );
		else
			setSelectedItem( value );
	}


	//---- support

	public boolean isHighlighted() {
		return (support != null) ? support.isRequired() : false;
	}

	public void setHighlighted( boolean value ) {
		ensureSupport();
		support.setRequired( value );
	}
	
	public Validator2<?> getOption() {
		return (support != null ? support.getValidator() : null);
	}

	public void setOption( Validator2<?> option ) {
		ensureSupport();
		support.setValidator( option );
	}

	public void refresh() {
		support.validate();
	}

	public boolean isCompact() {
		return (support != null) ? support.isValidating() : true;
	}

	public void setCompact( boolean value ) {
		ensureSupport();
		support.setValidating( value );
	}


	//---- editor margin

	public Insets getEditorMargin() {
		return margin;
	}

	public void setEditorMargin( Insets margin ) {
		this.margin = margin;
	}


	//---- validation

	/** @see ComboBoxValidator#addChangeListener */
	public void addChangeListener( ChangeListener l ) {
		ensureSupport();
		support.addChangeListener( l );
	}

	/** @see ComboBoxValidator#removeChangeListener */
	public void removeChangeListener( ChangeListener l ) {
		// Support is not created here, so removing a listener that was never added is a no-op.
		if( support != null )
			support.removeChangeListener( l );
	}

	/**
	 * Read by BaseCellRenderer2. It is true without support, so the renderer's disabled fill only
	 * happens once support exists.
	 */
	boolean isSuppressed() {
		return (support != null) ? support.isValid() : true;
	}


	//---- implementation --------------------------------------------------

	private void ensureSupport() {
		if( support == null ) {
			support = new ComboBoxValidator<>( this );
		}
	}


	//---- overridden JComboBox methods ------------------------------------

	@Override
	public void setEditor( ComboBoxEditor editor ) {
		// A new editor brings its own border, so it must be wrapped again.
		super.setEditor( editor );

		applyEditorBorder();
	}

	@Override
	public void updateUI() {
		super.updateUI();

		// No support is created here. Existing support only refreshes for the new look and feel.
		if( support != null )
			support.refresh();

		// updateUI can install a fresh editor border, so the wrapping is redone afterwards.
		applyEditorBorder();
	}

	/**
	 * Returns the native insets or the scaled insets.
	 *
	 * @see #getInsets(Insets)
	 */
	@Override
	public Insets getInsets() {
		// Unlike EditButton, no margin is passed. Editor spacing comes from EditorFieldBorder
		// instead.
		return PlatformUtils.usesNativeInsets() ? super.getInsets() : UIScaler.scaleInsets( super.getInsets() );
	}

	@Override
	public Insets getInsets( Insets insets ) {
		return getInsets();
	}

	private void applyEditorBorder() {
		// check whether component has an editor
		ComboBoxEditor editor = getEditor();
		if( editor == null )
			return;

		// check whether editor component is a text field
		Component ec = editor.getEditorComponent();
		if( !(ec instanceof JTextField) )
			return;

		JTextField editorField = (JTextField) ec;
		Border oldBorder = editorField.getBorder();
		// Without this check, every updateUI or setEditor call would nest another
		// EditorFieldBorder around the previous one.
		if( oldBorder instanceof EditorFieldBorder )
			return;

		Border b = new EditorFieldBorder( this, oldBorder );
		editorField.setBorder( b );

		// check whether border was applied - it could have been ignored
		// in setBorder()
		//
		// if border was not applied, try a hack through reflection API
		if( editorField.getBorder() == oldBorder ) {
			// HACK: directly set field 'border' of JComponent using reflection API
			try {
				// Writes the private field directly, bypassing setBorder and its property change
				// event.
				Field f = JComponent.class.getDeclaredField( "border" );
				f.setAccessible( true );
				f.set( editorField, b );
				editorField.revalidate();
				editorField.repaint();
			} catch( Exception ex ) {
				// if setting directly fails, do not apply border
			}
		}
	}
}
