/*
 * Renders the element column of the i18n table by turning each cell's FormObject into a label and
 * an icon, then handing that label to the base renderer. A binding with a binding group shows its
 * source and target joined by " > "; a binding without one shows a bundled message text instead,
 * and every binding gets the same bindings icon. Any other object is resolved to its component,
 * whose name may get a detail suffix for layout managers or layout constraints, and whose icon
 * comes from the class name via the table's form source. The renderer reads formSource from the
 * owning I18nTable, so that table's setup must have run before any cell is painted.
 */
package com.garvodor;

import com.garvodor.model.FormBinding;
import com.garvodor.model.FormComponent;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormObject;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTable;

/**
 * Renderer for "Element" cell in strings/keys table.
 */
class ElementCellRenderer
	extends FormTableCellRenderer
{
	/**
	 * Created on the first binding that has a binding group, from the table's current form source,
	 * and then reused for every later cell.
	 */
	private DesignerHook bindingLabelBuilder;

	final I18nTable table;

	ElementCellRenderer( I18nTable table ) {
		super();
		this.table = table;
	}

	@Override
	public Component getTableCellRendererComponent( JTable tableA, Object value, boolean isSelected, boolean hasFocus,
		int row, int column )
	{
		FormObject formObject = (FormObject) value;
		Object renderValue;
		Icon icon = null;

		if( formObject instanceof FormBinding ) {
			FormBinding binding = (FormBinding) formObject;
			if( binding.getBindingGroup() != null ) {
				if( bindingLabelBuilder == null )
					bindingLabelBuilder = DesignerHooks2.getHook( table.formSource );

				renderValue = bindingLabelBuilder.createBindingSource( binding )
					.append( " > " )
					.append( bindingLabelBuilder.createBindingTarget( binding ) );
			} else
				renderValue = BundleMessages.getText( 1029 );

			icon = IconLoader.loadIcon( "com/garvodor/designer/resources/bindings.png" );
		} else {
			FormComponent component = ComponentCreator.getComponent( formObject );
			if( component != null ) {
				String componentName = component.getName();
				int type = (formObject instanceof FormLayoutManager)
					? 1030
					: (formObject instanceof FormLayoutConstraints) ? 1031 : -1;
				renderValue = (type >= 0) ? StringUtils2.appendDetail( componentName, BundleMessages.getText( type ) )
					: componentName;

				icon = table.formSource.getValueProvider().getIcon( component.getClassName() );
			} else
				renderValue = BundleMessages.getText( 1028 );
		}

		super.getTableCellRendererComponent( tableA, renderValue, isSelected, hasFocus, row, column );

		setIcon( icon );

		return this;
	}
}
