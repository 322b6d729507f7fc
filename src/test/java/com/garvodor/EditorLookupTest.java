/*
 * Checks which PropertyEditor the properties view's table uses for a named row of a button or
 * table, and what that editor's custom editor does to the value. inPropertiesView wraps the
 * installed platform, shows a form holding both components on a canvas, and runs each check on the
 * event thread with a new FormPropertiesPanel and the chosen selection. editorOf opens and cancels
 * an edit of a row to get at its editor, and press clicks buttons in a custom editor by their
 * text.
 */
package com.garvodor;

import static com.garvodor.DesignerTestSetup.find;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.beans.PropertyEditor;
import java.lang.reflect.Array;
import java.lang.reflect.Proxy;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.table.TableModel;

import org.junit.jupiter.api.Test;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormReference;
import com.garvodor.model.FormSelectable;
import com.garvodor.model.SwingIcon;

/**
 * The properties view edits a Swing-typed property with the editor that the Swing toolkit's
 * editor lookup names for the type (not with the component reference list), and the editors'
 * custom editors change the value.
 */
class EditorLookupTest
{
	/**
	 * JUnit Jupiter makes a new instance of the class for each test, so changes to the button in
	 * one test do not reach the others.
	 */
	private final FormComponent button = DesignerTestSetup.newComponent( "javax.swing.JButton", "button" );
	private final FormComponent table = DesignerTestSetup.newComponent( "javax.swing.JTable", "table" );

	@Test
	void swingTypedPropertiesGetTheirEditors() throws Exception {
		inPropertiesView( button, view -> {
			assertEquals( IconPropertyEditor.class, editorOf( view, "icon" ).getClass() );
			assertEquals( GotoMethodAction.class, editorOf( view, "action" ).getClass() );
			assertEquals( FontPropertyEditor.class, editorOf( view, "font" ).getClass() );

			// the margin's editor parses the text that the table hands it
			PropertyEditor margin = editorOf( view, "margin" );
			assertEquals( InsetsEditor.class, margin.getClass() );
			// Insets takes top, left, bottom, right, so this text yields top 1, left 2, bottom 3
			// and right 4.
			margin.setAsText( "1, 2, 3, 4" );
			assertEquals( new Insets( 1, 2, 3, 4 ), margin.getValue() );
		} );
	}

	@Test
	void tableModelEditorAddsRows() throws Exception {
		inPropertiesView( table, view -> {
			PropertyEditor model = editorOf( view, "model" );
			assertEquals( TableModelPropertyEditor.class, model.getClass() );
			Component customEditor = model.getCustomEditor();
			// Each press clicks the Add Row button. Two presses give two rows and no columns,
			// hence DefaultTableModel(2, 0).
			press( customEditor, "Add Row" );
			press( customEditor, "Add Row" );
			assertEquals( 2, ((TableModel) model.getValue()).getRowCount() );
			assertEquals( "new DefaultTableModel(2, 0)", model.getJavaInitializationString() );
		} );
	}

	@Test
	void iconEditorTakesAClasspathIcon() throws Exception {
		inPropertiesView( button, view -> {
			PropertyEditor icon = editorOf( view, "icon" );
			Component customEditor = icon.getCustomEditor();
			// The path goes into the editor's text field before Classpath is pressed. After that,
			// the value's type is 0 and its name is the path.
			find( customEditor, JTextField.class ).setText( "/com/garvodor/save.png" );
			press( customEditor, "Classpath" );
			SwingIcon value = (SwingIcon) icon.getValue();
			assertEquals( 0, value.getType() );
			assertEquals( "/com/garvodor/save.png", value.getName() );
			assertEquals( "new ImageIcon(getClass().getResource(\"/com/garvodor/save.png\"))", icon.getJavaInitializationString() );
		} );
	}

	@Test
	void actionEditorCreatesTheButtonsAction() throws Exception {
		// Set before the dialog opens, so the dialog has a text to propose as the action's name
		// and to move off the button.
		button.setProperty( "text", "Save" );
		// While running, this fires on the event thread every 100 ms. It queues a click on the
		// default button of any showing ActionEditor, so the dialog opened by the action row
		// closes with no user.
		Timer ok = new Timer( 100, e -> {
			for( Window window : Window.getWindows() ) {
				if( window.isShowing() && window instanceof ActionEditor )
					SwingUtilities.invokeLater( () -> ((ActionEditor) window).getRootPane().getDefaultButton().doClick() );
			}
		} );
		try {
			inPropertiesView( button, view -> {
				// the "..." button of the action row: the dialog proposes a new action with the button's text
				ok.start();
				((ActionListener) editorOf( view, "action" )).actionPerformed( new ActionEvent( view.table, ActionEvent.ACTION_PERFORMED, null ) );
				ok.stop();
				FormComponent action = button.getModel().getFormComponent( "action1" );
				assertEquals( "javax.swing.AbstractAction", action.getClassName() );
				assertEquals( "Save", action.getProperty( "$action.Name" ) );
				assertEquals( new FormReference( "action1" ), button.getProperty( "action" ) );
				assertNull( button.getProperty( "text" ), "the text moved to the action" );
			} );
		} finally {
			ok.stop();
		}
	}

	@Test
	void codeRowsGetTheCodeEditor() throws Exception {
		inPropertiesView( button, view -> {
			PropertyEditor code = editorOf( view, "JavaCodeGenerator.customCreateCode" );
			assertEquals( CodeEditorPropertyEditor.class, code.getClass() );
			CodeEditorPanel panel = (CodeEditorPanel) code.getCustomEditor();
			// the overview shows the selected component and marks the edited code's place
			String overview = "";
			for( Component c : panel.getComponents() )
				overview += (c instanceof JLabel) ? ((JLabel) c).getText() : "";
			assertTrue( overview.contains( "JButton button = <b><font color=#CC3200>&lt;Custom Creation Code&gt;</font>" ), overview );
			// the code typed in is the value when the text area loses the focus
			panel.codeTextArea.setText( "new JButton( \"${field}\" )" );
			// Calling the focus listeners directly commits the text without moving real keyboard
			// focus.
			for( FocusListener l : panel.codeTextArea.getFocusListeners() )
				l.focusLost( new FocusEvent( panel.codeTextArea, FocusEvent.FOCUS_LOST ) );
			assertEquals( "new JButton( \"${field}\" )", code.getValue() );
		} );
	}

	/**
	 * Searches the tree depth-first. A matching button is clicked and its children are skipped,
	 * but other branches are still searched, so every matching button is clicked.
	 */
	private static void press( Component component, String text ) {
		if( component instanceof AbstractButton && text.equals( ((AbstractButton) component).getText() ) ) {
			((AbstractButton) component).doClick();
			return;
		}
		if( component instanceof Container ) {
			for( Component child : ((Container) component).getComponents() )
				press( child, text );
		}
	}

	/** The editor of the property's row, as the table hands it the row's value. */
	private static PropertyEditor editorOf( FormPropertiesPanel view, String property ) {
		// Column 1 holds the value. editCellAt returns false when the row cannot be edited, and
		// the property name then serves as the failure message.
		assertTrue( view.table.editCellAt( DesignerTestSetup.findRow( (PropertyTableModel) view.table.getModel(), property ), 1 ), property );
		PropertyEditor editor = ((PropertyCellEditor) view.table.getCellEditor()).propertyEditor;
		// Cancelling drops the edit, so nothing is written back and the table is free for the next
		// call.
		view.table.getCellEditor().cancelCellEditing();
		return editor;
	}

	/**
	 * Shows the selected component in a properties view (on the event thread, as the designer) of a
	 * form shown on the canvas.
	 */
	private void inPropertiesView( FormComponent selected, Consumer<FormPropertiesPanel> check ) throws Exception {
		FormEnvironment oldPlatform = DesignerTestSetup.installPlatform();
		// the host's default project (no folders) and global class path (none), which class loading asks for
		FormEnvironment platform = AppContext.getPlatform();
		// Methods returning an array give an empty array of the right component type, boolean
		// methods give false, and the rest give null. hashCode and equals go by identity, so the
		// proxy equals only itself.
		FormProject project = (FormProject) Proxy.newProxyInstance( getClass().getClassLoader(), new Class<?>[] { FormProject.class },
			(proxy, method, args) -> method.getName().equals( "hashCode" ) ? System.identityHashCode( proxy )
				: method.getName().equals( "equals" ) ? (Object) (proxy == args[0])
				: method.getReturnType().isArray() ? Array.newInstance( method.getReturnType().getComponentType(), 0 )
				: (method.getReturnType() == boolean.class) ? Boolean.FALSE : null );
		// getContext and getPaletteNames are answered here; every other call goes to the installed
		// platform by reflection.
		AppContext.setPlatform( (FormEnvironment) Proxy.newProxyInstance( getClass().getClassLoader(), new Class<?>[] { FormEnvironment.class },
			(proxy, method, args) -> method.getName().equals( "getContext" ) ? project
				: method.getName().equals( "getPaletteNames" ) ? new String[0] : method.invoke( platform, args ) ) );
		JFrame frame = new JFrame();
		try {
			DesignContext designer = DesignerTestSetup.showDesigner( frame,
				DesignerTestSetup.newForm( FlowLayout.class, button, table ), 400, 300 );
			// invokeAndWait returns only after the check has run, and it rethrows a failure
			// wrapped in an InvocationTargetException, which fails the test.
			SwingUtilities.invokeAndWait( () -> {
				FormPropertiesPanel view = new FormPropertiesPanel( designer );
				designer.setSelection( new FormSelectable[] { selected } );
				check.accept( view );
			} );
		} finally {
			// Runs even when the check fails, so the frame is gone and the previous platform is
			// back for the next test.
			SwingUtilities.invokeAndWait( frame::dispose );
			AppContext.setPlatform( oldPlatform );
		}
	}
}
