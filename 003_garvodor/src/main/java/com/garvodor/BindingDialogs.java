package com.garvodor;

import com.garvodor.model.FormBinding;
import com.garvodor.model.FormBindingGroup;

import java.awt.Component;

/**
 * Opens the dialogs that add or edit bindings and binding groups of the designer's form.
 */
public class BindingDialogs
{
	/**
	 * Opens the binding dialog for an existing binding.
	 */
	public static void editBinding( Component parent, DesignContext designer, FormBinding binding ) {
		BindingDialog.create( parent, designer, binding, binding.getBindingGroup() ).showAndGetResult();
	}

	/**
	 * Opens the binding dialog for a new binding in the given group (null: the dialog picks one)
	 * with the given target (each may be null).
	 */
	public static void addGroup( Component parent, DesignContext designer,
		FormBindingGroup group, String target, String targetPath )
	{
		FormBinding binding = new FormBinding();
		binding.setProperty( "target", target );
		binding.setProperty( "targetPath", targetPath );
		BindingDialog.create( parent, designer, binding, group ).showAndGetResult();
	}

	/**
	 * Opens the binding group dialog for an existing binding group.
	 */
	public static void editGroup( Component parent, DesignContext designer, FormBindingGroup group ) {
		BindingGroupDialog.create( parent, designer, group, -1 ).showAndGetResult();
	}

	/**
	 * Opens the binding group dialog for a new binding group, which is added to the form at the
	 * given group index (-1: at the end) when the dialog is accepted.
	 */
	public static void insertGroup( Component parent, DesignContext designer, int index ) {
		FormBindingGroup group = BindingUtils.createBindingGroup( designer.getFormModel() );
		BindingGroupDialog.create( parent, designer, group, index ).showAndGetResult();
	}
}
