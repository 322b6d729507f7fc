/*
 * Bean component that shows a modifier set as read-only text beside an Edit button. The button
 * opens a ModifierPanel in an OK/Cancel dialog and, on OK, stores the chosen modifiers and
 * refreshes the text. kind chooses which chooser and allowed modifier set are offered, title is
 * the dialog title, and mnemonicIndex places the button's mnemonic. The annotations expose these
 * as designer properties.
 */
package com.garvodor;

import com.garvodor.annotations.BeanInfo;
import com.garvodor.annotations.PropertyDesc;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Modifier;

import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

@BeanInfo
public class ModifiersPanel
	extends JPanel
	implements ActionListener
{
	//---- properties ----------------------------------------------------------

	public static final int CLASS			= 0;
	/**
	 * NESTED_CLASS opens the class chooser but offers the same allowed set as METHOD.
	 */
	public static final int NESTED_CLASS	= 1000;
	public static final int METHOD			= 1;
	public static final int FIELD			= 2;

	/**
	 * A new panel edits field modifiers until setKind is called.
	 */
	private int kind = FIELD;

	/**
	 * A bit set as in java.lang.reflect.Modifier, displayed through Modifier.toString.
	 */
	private int modifiers;

	private String title;

	private int mnemonicIndex;

	//---- constructor ---------------------------------------------------------

	public ModifiersPanel() {
		initComponents();
		editButton.addActionListener( this );
	}

	//---- properties accessors ------------------------------------------------

	@PropertyDesc( preferred=true, enumValues={
		@PropertyDesc.Enum( name="CLASS", intValue=CLASS, code="JModifiers.CLASS" ),
		@PropertyDesc.Enum( name="NESTED_CLASS", intValue=NESTED_CLASS, code="JModifiers.NESTED_CLASS" ),
		@PropertyDesc.Enum( name="METHOD", intValue=METHOD, code="JModifiers.METHOD" ),
		@PropertyDesc.Enum( name="FIELD", intValue=FIELD, code="JModifiers.FIELD" )
	} )
	public int getKind() {
		return kind;
	}

	public void setKind( int kind ) {
		this.kind = kind;
	}

	@PropertyDesc( preferred=true )
	public int getModifiers() {
		return modifiers;
	}

	/**
	 * The setter refreshes the displayed text immediately.
	 */
	public void setModifiers( int modifiers ) {
		this.modifiers = modifiers;
		modifiersField.setText( Modifier.toString( modifiers ) );
	}

	@PropertyDesc( preferred=true )
	public String getTitle() {
		return title;
	}

	public void setTitle( String title ) {
		this.title = title;
	}

	public int getMnemonicIndex() {
		return mnemonicIndex;
	}

	/**
	 * The index points into the button's current text, so 0 picks its first character and a
	 * negative index clears the mnemonic. On macOS, the value is only stored.
	 */
	public void setMnemonicIndex( int mnemonicIndex ) {
		this.mnemonicIndex = mnemonicIndex;

		if( !PlatformInfo.IS_MAC_OS_X ) {
			editButton.setMnemonic( (mnemonicIndex >= 0) ? editButton.getText().charAt( mnemonicIndex ) : '\0' );
			editButton.setDisplayedMnemonicIndex( mnemonicIndex );
		}
	}

	//---- override Component ----------------------------------------------------

	@Override
	public boolean isEnabled() {
		return SwingHelper.isSynthComponentState( super.isEnabled() );
	}

	@Override
	public void setEnabled( boolean b ) {
		// The field and button are enabled or disabled along with the panel.
		super.setEnabled( b );
		modifiersField.setEnabled( b );
		editButton.setEnabled( b );
	}

	//---- interface ActionListener -----------------------------------------------------

	@Override
	public void actionPerformed( ActionEvent e ) {
		if( e.getSource() == editButton ) {
			// Nested classes use the class chooser; every other kind keeps its own chooser kind.
			int choiceKind = (kind == NESTED_CLASS) ? CLASS : kind;
			int allowedModifiers;
			// FIELD, and any kind not listed, falls to the default allowed set.
			switch( kind ) {
				case CLASS:
					allowedModifiers = 1041;
					break;
				case METHOD:
				case NESTED_CLASS:
					allowedModifiers = 1055;
					break;
				default:
					allowedModifiers = 159;
					break;
			}
			ModifierPanel dlg = new ModifierPanel( (choiceKind == CLASS) ? ModifierPanel.KIND_CLASS : ModifierPanel.KIND_METHOD, allowedModifiers );
			dlg.setModifiers( modifiers );

			// Cancel leaves the stored modifiers and the text unchanged.
			if( !MessageDialog.confirmOkCancel( this, title, dlg ) )
				return;

			modifiers = dlg.getModifiers();
			modifiersField.setText( Modifier.toString( modifiers ) );
		}
	}

	//---- initComponents() --------------------------------------------------------

	private void initComponents() {
		modifiersField = new TextField();
		editButton = new EditButton();

		//======== this ========
		setLayout(new MigLayout(
			"insets 0",
			"[grow,fill][fill]",
			"[center]"));

		//---- modifiersField ----
		modifiersField.setEditable(false);
		// The field is not editable, so the Edit dialog is the only way to change it.
		modifiersField.setColumns(10);
		add(modifiersField, "cell 0 0");

		//---- editButton ----
		editButton.setTextWithMnemonic( "&Edit..." );
		add(editButton, "cell 1 0");
	}

	private TextField modifiersField;
	private EditButton editButton;
}
