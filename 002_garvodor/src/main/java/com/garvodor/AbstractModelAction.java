package com.garvodor;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JButton;
import javax.swing.JLabel;

/**
 * Abstract base class for model bound actions that are enabled only when
 * there is a model and the model is a file that is used as base for
 * code generation.
 */
public abstract class AbstractModelAction
	extends ModelBoundAction
	implements ValueListener, FormChangesListener, PropertyChangeListener
{
	public AbstractModelAction() {
		ActionStrings.registerActions( this, 6144 );

		// listen to code generator settings
		CodeGenSettings.save( new WeakListener( this ) );
	}

	public void dispose() {
		if( model != null ) {
			model.removePropertyChangeListener( "model", this );
			model.removeFormChangesListener( this );
		}

		CodeGenSettings.remove( this );
	}

	@Override
	public void setModel( DesignContext newModel ) {
		// Returning early avoids registering the listeners twice on the same model.
		if( model == newModel )
			return;

		// Listeners move from the old model to the new one before super.setModel(), so events are
		// only received from the current model.
		if( model != null ) {
			model.removePropertyChangeListener( "model", this );
			model.removeFormChangesListener( this );
		}

		if( newModel != null ) {
			newModel.addPropertyChangeListener( "model", this );
			newModel.addFormChangesListener( this );
		}

		super.setModel( newModel );
	}

	@Override
	protected boolean hasModel() {
		// Enabled only with a model whose form generates code for the editor; every listener below
		// re-evaluates this.
		return model != null && CodeGenOptions.isGenerateCodeFor( model );
	}

	@Override
	public void valueChanged2( ValueEvent e ) {
		setEnabled( hasModel() );
	}

	@Override
	public void propertyChange( PropertyChangeEvent e ) {
		setEnabled( hasModel() );
	}

	@Override
	public void onChanges2( FormChangeEvent[] selection ) {
		setEnabled( hasModel() );
	}

	/**
	 * Show "will be generated here" floating popup.
	 */
	public static void showGenerateDialog( JButton actionButton, FileEntry file ) {
		String id = "generate";
		// Any popup already showing with this id is hidden first, so repeated clicks do not stack
		// popups.
		FloatingPopupHelper.hidePopupById( id, actionButton );

		CloseableTitledPanel popupView = new CloseableTitledPanel( 2 );
		popupView.setDescription( id );
		popupView.setTitle( ActionStrings.getString( 6150 ) );
		popupView.setContent( new JLabel( ActionStrings.formatString( 6151, file.getName(), file.getPath() ) ) );

		// view should be closed automatically after 3 seconds
		FloatingPopupHelper.showPopup( popupView, actionButton, false, 3000 );
	}
}
