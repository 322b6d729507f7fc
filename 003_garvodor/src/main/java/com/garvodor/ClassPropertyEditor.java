/*
 * Edits properties whose value is a Class, chosen through a dialog rather than typed as text.
 * actionPerformed opens a bean selection dialog, resolves the chosen name through the design
 * context's bean info lookup and writes the Class straight to the form object's property. The
 * display text, binding expression, source literal and name list are all derived from the name of
 * the current Class value.
 */
package com.garvodor;

import com.garvodor.model.FormObject;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

public class ClassPropertyEditor
	extends BaseEditor
	implements ActionListener
{
	//---- own methods ---------------------------------------------------------

	private Class<?> getClassValue()
	{
		Object value = getValue();
		return (value instanceof Class) ? (Class<?>) value : null;
	}

	//---- methods for binding -------------------------------------------------

	@Override
	public BindingExpression getEditorSettings()
	{
		Class<?> v = getClassValue();
		return (v == null) ? null : StringUtils.toExpression( v.getName() );
	}

	//---- text support --------------------------------------------------------

	@Override
	public String getAsText()
	{
		// There is no text form, so the value cannot be typed; getDisplayText supplies the label
		// that is shown.
		return null;
	}

	@Override
	public String getDisplayText()
	{
		Class<?> v = getClassValue();
		return (v != null)
			? getContext().getSelectionModel().getBeanAccessor().formatClassName( v.getName() )
			: null;
	}

	@Override
	public boolean isReadOnly()
	{
		return false;
	}

	//---- editor methods ------------------------------------------------------

	@Override
	public boolean supportsCustomEditor()
	{
		return true;
	}

	@Override
	public Component getCustomEditor()
	{
		return null;
	}

	@Override
	public void actionPerformed( ActionEvent e )
	{
		EditorContext context = getContext();
		DesignContext dc = context.getSelectionModel();

		BeanSelectionPanel dialog = new BeanSelectionPanel( dc, dc );
		dialog.setTitle( PropertyEditorMessages.getMessage( 1024 ) );
		dialog.setApproveText( PropertyEditorMessages.getMessage( 1025 ) );
		dialog.setHeaderMessage( PropertyEditorMessages.getMessage( 1026 ) );
		dialog.setContainerCheckVisible( false );
		// The dialog yields only a class name; the class is resolved after the dialog closes, and
		// that lookup can fail.
		dialog.setLoadClasses( false );
		dialog.setFilter( new ClassFilter( 0, 0, null, null, "all" ) );
		if( dialog.showDialog() != JOptionPane.OK_OPTION )
			return;

		String className = dialog.getSelectedClassName();

		// load and validate selected class
		Class<?> cl = dc.getBeanInfoLookup().getClassByName( className );
		// A name that the lookup cannot resolve leaves the property unchanged and shows an error
		// dialog.
		if( cl == null )
		{
			// show error message
			Dialogs.showError( dc, PropertyEditorMessages.getMessage( 1024 ),
				PropertyEditorMessages.getMessage( 1027, className ) );
			return;
		}

		// Writes the property on the form object directly instead of going through setValue.
		FormObject object = context.getFormObject();
		object.setProperty( context.getName(), cl );
	}

	//---- code generation -----------------------------------------------------

	@Override
	public String getJavaInitializationString()
	{
		Class<?> v = getClassValue();
		// Replaces '$' with '.', so a nested name such as a.Outer$Inner becomes
		// a.Outer.Inner.class.
		return (v != null)
			? (StringUtils.binaryName( v ).replace( '$', '.' ).concat( ".class" ))
			: "null";
	}

	@Override
	public String[] getNames()
	{
		Class<?> v = getClassValue();
		// A one-element array holding the class name, or null when there is no Class value.
		return (v != null) ? new String[] { v.getName() } : null;
	}
}
