/*
 * Pastes a clipboard FormRoot, taken from the shared ObservableValue, into the current design. The
 * action is enabled only while that value is a FormRoot and is kept current through stateChanged.
 * actionPerformed checks the toolkit, clones the root and clears its clipboard-only properties. If
 * the class loader differs, it reloads the clone into the target loader. It then applies i18n
 * strings and splits out non-visual and window components. Regular components go to a target
 * container through its ContainerHandler, between beginUpdate and endUpdate. Separate components
 * go to the design root and are selected.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormNonVisual;
import com.garvodor.model.FormRoot;
import com.garvodor.model.FormWindow;
import com.garvodor.runtime.MultiException;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.LinkedHashSet;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Action that pastes components from the clipboard.
 */
class PasteFromClipboardAction
	extends DesignerAction
	implements ChangeListener
{
	PasteFromClipboardAction( DesignContext designer ) {
		super( designer, "paste-from-clipboard" );

		MessageTable.applyActionText( this, 8704 );
		if( SharedAction.isShowIcons() ) {
			putValue( "SmallIcon", StandardIcons.getIcon( 102 ) );
			putValue( "SmallDisabledIcon", StandardIcons.getStandardIcon( 102 ) );
		}

		ObservableValue selection = ObservableValue.getInstance();
		// Registers the action through a WeakChangeListener wrapper rather than directly.
		selection.addChangeListener( new WeakChangeListener( this ) );
		// Sets the initial enabled state here; stateChanged updates it afterwards.
		setEnabled( selection.getValue() instanceof FormRoot );
	}

	@Override
	public void stateChanged( ChangeEvent e ) {
		setEnabled( ObservableValue.getInstance().getValue() instanceof FormRoot );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		// The cast relies on the enabled state, which is true only while the value is a FormRoot.
		FormRoot root = (FormRoot) ObservableValue.getInstance().getValue();

		Toolkit2 toolkit = (Toolkit2) root.getProperty( "toolkit" );
		// Toolkits are compared by identity, not by name.
		if( toolkit != designer.getFormToolkit() ) {
			// Clipboard content from another toolkit can't be pasted
			Dialogs.showMessage( designer,
				MessageTable.getString( 8710 ),
				MessageTable.getString( 8712 ), toolkit.getName(), designer.getFormToolkit().getName() );
			return;
		}

		// An empty clipboard root pastes nothing.
		if( root.getComponentCount() == 0 )
			return;

		// Bail early if there's another reason we wouldn't want to do this
		if( !designer.canModify() )
			return;

		ClassLoader modelLoader = (ClassLoader) root.getProperty( "modelClassLoader" );
		ClassLoader targetLoader = designer.getClassLoader();
		// The clone is what gets changed and inserted, while later steps still read i18n, bounds
		// and selection properties from root.
		FormRoot pasteRoot = (FormRoot) root.clone();

		// Clear properties that only belong to the clipboard content
		pasteRoot.setProperty( "toolkit", null );
		pasteRoot.setProperty( "modelClassLoader", null );
		pasteRoot.setProperty( "i18n.strings", null );

		// Pass model through the loader to assign target ClassLoader
		if( modelLoader != targetLoader ) {
			// The temporary model carries the source class loader, so loadModel can rebuild the
			// components for the target loader.
			FormModel tempModel = new FormModel();
			tempModel.setContentType( designer.getFormToolkit().getFormType() );
			tempModel.set_ClassLoader( modelLoader );
			tempModel.setRoot( pasteRoot );

			try {
				FormModel loadedModel = ArrayHelper.loadModel( tempModel, targetLoader );
				// A null result keeps the unconverted clone.
				if( loadedModel != null )
					pasteRoot = loadedModel.getRoot();
			} catch( MultiException ex ) {
				// The design model has not been touched yet, so returning here leaves it
				// unchanged.
				designer.showErrors( ex );
				Dialogs.showMessage( designer,
					MessageTable.getString( 8710 ),
					MessageTable.getString( 8711 ) );
				return;
			}
		}

		ArrayHelper.applyModel( designer.getModel(), pasteRoot, designer.getFormToolkit() );

		// Apply localized strings to the pasted components
		I18nManager resolver = designer.getI18nManager();
		// Strings are copied from the clipboard only if it had i18n enabled; otherwise the
		// components' strings are externalized.
		if( root.getPropertyBoolean( "i18n.enabled" ) )
			resolver.applyComponentMessages( pasteRoot, (HashMap) root.getProperty( "i18n.strings" ) );
		else
			resolver.externalizeComponent( pasteRoot );

		// The bounds array is parallel to the component array, index by index.
		Rectangle[] origBounds = (Rectangle[]) root.getProperty( "origBounds" );

		FormComponent[] components = pasteRoot.getComponents();
		// Constraints are saved by index before removeAll detaches the components from pasteRoot.
		FormLayoutConstraints[] constraintArray = new FormLayoutConstraints[components.length];
		for( int i = 0; i < components.length; i++ )
			constraintArray[i] = components[i].getConstraints();

		// Separate non-visual and window components added so they may be selected, but not for layout.
		pasteRoot.removeAll();
		// Counting first fixes the sizes of both split arrays.
		int separateCount = 0;
		for( FormComponent component : components )
			if( component instanceof FormNonVisual || component instanceof FormWindow )
				separateCount++;
		FormComponent[] separate = null;
		FormLayoutConstraints[] separateConstraintArray = null;
		if( separateCount > 0 ) {
			separate = new FormComponent[separateCount];
			separateConstraintArray = new FormLayoutConstraints[separateCount];
			// For example, [button, timer, label] with a non-visual timer gives regular [button,
			// label] with bounds 0 and 2, and separate [timer]; separate components get no bounds.
			FormComponent[] regular = new FormComponent[components.length - separateCount];
			FormLayoutConstraints[] regularConstraintArray = new FormLayoutConstraints[regular.length];
			Rectangle[] regularBounds = new Rectangle[regular.length];
			int regularIndex = 0;
			int separateIndex = 0;
			for( int i = 0; i < components.length; i++ ) {
				if( components[i] instanceof FormNonVisual || components[i] instanceof FormWindow ) {
					separate[separateIndex] = components[i];
					separateConstraintArray[separateIndex] = constraintArray[i];
					separateIndex++;
				} else {
					regular[regularIndex] = components[i];
					regularConstraintArray[regularIndex] = constraintArray[i];
					regularBounds[regularIndex] = origBounds[i];
					regularIndex++;
				}
			}
			components = regular;
			constraintArray = regularConstraintArray;
			origBounds = regularBounds;
		}

		LinkedHashSet<ContainerHandler> touched = new LinkedHashSet<ContainerHandler>();
		if( components.length > 0 ) {
			// Locate target container
			FormContainer container = null;
			// insertIndex is never set before the check below, so pasted components are appended
			// at the end of the container.
			int insertIndex = -1;
			FormComponent[] selected = designer.getSelectedComponents();
			// For example, if the component first selected at copy time is still first, the paste
			// lands beside it as a sibling rather than inside it.
			if( selected.length > 0 ) {
				// If the originally selected component is still the first selected one, paste to
				// its parent; otherwise paste into the selected container (if any).
				if( ((WeakReference<FormComponent>) root.getProperty( "origSelection0" )
						).get() == selected[0] )
					container = selected[0].getParent();
				else if( selected[0] instanceof FormContainer )
					container = (FormContainer) selected[0];
				else
					container = selected[0].getParent();
			}
			// No selection, or a selection without a parent, falls back to the design root.
			if( container == null )
				container = designer.getModel().getRoot();
			if( insertIndex < 0 )
				insertIndex = container.getComponentCount();

			ContainerHandler source = designer.getContainerHandler( container );
			// Without a handler, regular components are not added anywhere.
			if( source != null ) {
				// Trim rejected components (components with nowhere to go)
				for( int i = components.length - 1; i >= 0; i-- ) {
					if( !source.acceptsComponent( components[i] ) ) {
						components = StringUtils2.removeAt( components, i );
						constraintArray = StringUtils2.removeAt( constraintArray, i );
						origBounds = StringUtils2.removeAt( origBounds, i );
					}
				}

				if( components.length > 0 ) {
					// The set lets each handler get beginUpdate only once, and the loop at the end
					// calls endUpdate on each one.
					if( touched.add( source ) )
						source.beginUpdate();

					for( int i = 0; i < components.length; i++ )
						components[i] = source.resolveComponent( components[i] );

					source.addComponents( components, constraintArray, origBounds, insertIndex );
				}
			}
		}

		if( separate != null ) {
			// Non-visual and window components always end up in the design root
			FormRoot designRoot = designer.getModel().getRoot();
			for( int i = 0; i < separate.length; i++ ) {
				// Window components keep their original constraints, without location
				FormLayoutConstraints constraints;
				// Windows keep a clone of their constraints with the location cleared, and other
				// separate components get fresh empty constraints.
				if( separate[i] instanceof FormWindow && separateConstraintArray[i] != null ) {
					constraints = (FormLayoutConstraints) separateConstraintArray[i].clone();
					constraints.setProperty( "location", null );
				} else
					constraints = new FormLayoutConstraints( null );
				designRoot.add( separate[i], constraints );
			}

			// The second argument is false when regular components were also pasted and true when
			// only separate ones were.
			if( components.length > 0 )
				designer.select( separate, false );
			else
				designer.select( separate, true );
		}

		// Finalize all GridBagSources
		for( ContainerHandler source : touched )
			source.endUpdate();
	}
}
