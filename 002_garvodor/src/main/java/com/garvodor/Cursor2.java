/*
 * Dialog whose content is an UndoableSelection instantiated reflectively from componentClass
 * through its no-argument constructor. The controller, page index and the two TaggedValue models
 * are all forwarded to that delegate. Because delegate is only assigned in createContentPanel,
 * these accessors depend on that method having run. Keyboard shortcuts and handleButton consult
 * the delegate's IndexNavigator: previous keys jump to the first entry and next keys jump to the
 * last.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;

/**
 * Dialog hosting a content component created from a given class.
 *
 */
class Cursor2
	extends StandardDialog
{
	private final Class<? extends UndoableSelection> componentClass;
	private UndoableSelection delegate;
	/**
	 * Kept locally as well as forwarded, so getPageIndex returns the last value set here.
	 */
	private int pageIndex;

	Cursor2( Component owner, Class<? extends UndoableSelection> componentClass ) {
		super( owner );
		this.componentClass = componentClass;
		initDialog();
	}

	IndexNavigator getController() {
		return delegate.getSelection();
	}

	void setController( IndexNavigator controller ) {
		delegate.setSelection( controller );
	}

	int getPageIndex() {
		return pageIndex;
	}

	void setPageIndex( int pageIndex ) {
		this.pageIndex = pageIndex;
		delegate.setSelectionIndex( pageIndex );
	}

	TaggedValue getModelA() {
		return delegate.getFirstKey();
	}

	void setModelA( TaggedValue modelA ) {
		// Each model setter also switches the dialog title to its own message.
		setTitle( ActionUtils.getString( 5120 ) );
		delegate.setFirstKey( modelA );
	}

	TaggedValue getModelB() {
		return delegate.getSecondKey();
	}

	void setModelB( TaggedValue modelB ) {
		setTitle( ActionUtils.getString( 5121 ) );
		delegate.setSecondKey( modelB );
	}

	boolean replaceModel( TaggedValue originalModel, TaggedValue newModel ) {
		return delegate.isPairValid( originalModel, newModel );
	}

	@Override
	protected JComponent createContentPanel() {
		try {
			// A failed instantiation is only logged at debug level.
			delegate = componentClass.getDeclaredConstructor().newInstance();
		} catch( Exception ex ) {
			Logger2.DEFAULT.debug( ex );
		}
		// A delegate that is also a TitledComponent supplies the dialog's header title.
		if( delegate instanceof TitledComponent ) {
			setHeaderTitle( ((TitledComponent)delegate).getText() );
		}
		return (JComponent) delegate;
	}

	@Override
	protected void addButtons( MigButtonBar bb ) {
		addNavigationButtons( bb );
	}

	@Override
	protected void installKeyboardActions() {
		super.installKeyboardActions();

		ActionListener navFirst = e -> getController().moveToFirst();
		ActionListener navLast = e -> getController().moveToLast();

		// Both previous-column and previous-row keys map to moveToFirst, and both next keys map to
		// moveToLast. They fire whenever focus is inside the dialog.
		registerKeyboardAction( navFirst, AbstractLayoutDesigner.PREV_COLUMN_KEY, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT );
		registerKeyboardAction( navFirst, AbstractLayoutDesigner.PREV_ROW_KEY, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT );
		registerKeyboardAction( navLast, AbstractLayoutDesigner.NEXT_COLUMN_KEY, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT );
		registerKeyboardAction( navLast, AbstractLayoutDesigner.NEXT_ROW_KEY, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT );
	}

	@Override
	protected void handleButton( int id ) {
		IndexNavigator nav = getController();

		if( id == 8 ) {
			nav.hasFirst();
			return;
		}
		// Button 0 is swallowed only when a navigator exists and reports hasFirst() as false. All
		// other ids, and button 8 after its hasFirst() call, skip further handling or go to the
		// base dialog.
		if( id == 0 && nav != null && !nav.hasFirst() )
			return;

		super.handleButton( id );
	}
}
