package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormRoot;
import com.garvodor.model.FormSelectable;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.lang.ref.WeakReference;

/**
 * The designer's Cut and Copy actions: they put copies of the selected components into the
 * component clipboard (ObservableValue), with what {@link PasteFromClipboardAction} reads there:
 * the form's toolkit and class loader, the components' localized texts, their bounds on the
 * canvas and the first selected component. Cut then deletes the selection.
 */
class CopyComponentsAction
	extends ComponentAction
{
	private final boolean cut;

	CopyComponentsAction( DesignContext designer, boolean cut ) {
		super( designer, cut ? "cut-to-clipboard" : "copy-to-clipboard" );
		this.cut = cut;
		requiresEdit = cut;

		MessageTable.applyActionText( this, cut ? MessageTable.cutBase : MessageTable.copyBase );
		if( SharedAction.isShowIcons() ) {
			int icon = cut ? StandardIcons.ICON_CUT : StandardIcons.ICON_COPY;
			putValue( SMALL_ICON, StandardIcons.getIcon( icon ) );
			putValue( "SmallDisabledIcon", StandardIcons.getStandardIcon( icon ) );
		}
	}

	@Override
	protected boolean isEnabledFor( FormComponent[] components ) {
		return components.length >= 1 && !ComponentSelectionUtil.isRootSelected( (FormSelectable[]) components );
	}

	@Override
	protected void performOn( ActionEvent e, FormComponent[] components ) {
		components = ComponentSelectionUtil.expandSelection( components );

		FormRoot root = new FormRoot();
		Rectangle[] bounds = new Rectangle[components.length];
		for( int i = 0; i < components.length; i++ ) {
			FormComponent copy = components[i].clone();
			root.add( copy, copy.getConstraints() );
			ComponentNode node = designer.getComponentNode( components[i] );
			bounds[i] = (node != null) ? node.getBounds() : new Rectangle();
		}

		I18nManager i18n = designer.getI18nManager();
		root.setProperty( "toolkit", designer.getFormToolkit() );
		root.setProperty( "modelClassLoader", designer.getClassLoader() );
		root.setPropertyBoolean( "i18n.enabled", i18n.isI18nActive() );
		root.setProperty( "i18n.strings", i18n.getComponentMessages( root, designer.getCurrentLocale() ) );
		root.setProperty( "origBounds", bounds );
		root.setProperty( "origSelection0", new WeakReference<FormComponent>( components[0] ) );
		ObservableValue.getInstance().setValue( root );

		if( cut )
			designer.getAction( "delete" ).actionPerformed( e );
	}
}
