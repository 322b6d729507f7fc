/*
 * Editor for one open form. The DesignerPanel is its component, and the same object acts as the
 * structure view builder, creating JFormStructureView objects and handing out panels through
 * getOrCreatePanel. A handed-out panel holds either a FormStructureView tree with a toolbar or a
 * message label, chosen by the structure-in-editor toggle and by whether a designer is loaded.
 * Changes of the panel's modified flag are forwarded to IDE listeners, and a showStructureInEditor
 * change rebuilds the panels in use. The constructor registers the editor with ApplicationAccess
 * and StructureInEditorAction, and dispose, which runs once, removes both registrations and resets
 * every panel.
 */
package com.garvodor;

import com.intellij.codeHighlighting.BackgroundEditorHighlighter;
import com.intellij.ide.structureView.StructureView;
import com.intellij.ide.structureView.StructureViewBuilder;
import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.fileEditor.FileEditorLocation;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileEditor.FileEditorState;
import com.intellij.openapi.fileEditor.FileEditorStateLevel;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.openapi.vfs.VirtualFile;

import java.awt.BorderLayout;
import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.event.SwingPropertyChangeSupport;

/**
 * File editor for JFormDesigner forms. It also builds the structure view
 * and the panels that show the form structure.
 */
@SuppressWarnings("unchecked")
public class FormStructureEditor
	extends UserDataHolderBase
	implements StructureViewBuilder,
			FileEditor,
			DesignContextListener,
			PropertyChangeListener
{
	private final static String NOTHING_TO_SHOW = "Nothing to show in the Structure View";
	private final static String SHOWN_IN_EDITOR = "JFormDesigner Structure View shown in editor.";
	/**
	 * Private key under which fillWithStructure stores the toolbar property map on a structure
	 * tree; getPanelProperties reads it back.
	 */
	private final static Object PANEL_PROPERTIES_KEY = new Object();

	private final DesignerPanel designerPanel;
	private final SwingPropertyChangeSupport changeSupport = new SwingPropertyChangeSupport( this );
	/**
	 * Every panel ever handed out; one whose parent is null counts as free and is reused.
	 */
	private final ArrayList<JPanel> panels = new ArrayList<JPanel>();
	private boolean disposed;

	FormStructureEditor( Project project, VirtualFile file )
	{
		designerPanel = new DesignerPanel( project, file, this );
		// Only this property is subscribed on the designer panel, so its modified flag reaches
		// propertyChange and is re-fired to IDE listeners.
		designerPanel.addPropertyChangeListener( "modified", this );

		ApplicationAccess.addListener( this );
		StructureInEditorAction.getInstance().addChangeListener( this );
	}

	DesignerPanel getDesignerPanel()
	{
		return designerPanel;
	}

	public void refreshDesigner()
	{
		designerPanel.refreshDesigner();
	}

	public void setDesignerActive( boolean active )
	{
		designerPanel.requestGenerate( active );
	}

	//---- implementation of FileEditor interface -----------------------------

	public void dispose()
	{
		if( disposed )
			return;
		// A repeated call returns at the check above, so cleanup runs once.
		disposed = true;

		// Panels are reset before the designer panel is disposed, so each shows the
		// NOTHING_TO_SHOW label instead of a tree built on the designer.
		clearPanels();

		ApplicationAccess.removeListener( this );
		StructureInEditorAction.getInstance().removeChangeListener( this );

		designerPanel.dispose();
	}

	public JComponent getComponent()
	{
		return designerPanel;
	}

	public JComponent getPreferredFocusedComponent()
	{
		return designerPanel.getMainComponent();
	}

	public String getName()
	{
		return "JFormDesigner";
	}

	public FileEditorState getState( FileEditorStateLevel level )
	{
		return designerPanel.getState();
	}

	public void setState( FileEditorState state )
	{
		designerPanel.applyState( state );
	}

	public boolean isModified()
	{
		return designerPanel.isDesignerModified();
	}

	public boolean isValid()
	{
		return true;
	}

	public void selectNotify()
	{
		refreshDesigner();
	}

	public void deselectNotify()
	{
	}

	public void addPropertyChangeListener( PropertyChangeListener l )
	{
		changeSupport.addPropertyChangeListener( l );
	}

	public void removePropertyChangeListener( PropertyChangeListener l )
	{
		changeSupport.removePropertyChangeListener( l );
	}

	public BackgroundEditorHighlighter getBackgroundHighlighter()
	{
		return null;
	}

	public FileEditorLocation getCurrentLocation()
	{
		return null;
	}

	public StructureViewBuilder getStructureViewBuilder()
	{
		return this;
	}

	//--- interface StructureViewBuilder -------------------------------------

	public StructureView createStructureView( FileEditor fileEditor, Project project )
	{
		return new JFormStructureView( this );
	}

	//---- PropertyChangeListener ---------------------------------------------

	public void propertyChange( PropertyChangeEvent e )
	{
		String prop = e.getPropertyName();
		// Only these two property names are handled. The modified flag is re-fired with the same
		// old and new values, and any other name is ignored.
		if( "modified".equals( prop ) )
			changeSupport.firePropertyChange( "modified", e.getOldValue(), e.getNewValue() );
		else if( "showStructureInEditor".equals( prop ) )
			updatePanels();
	}

	//---- DesignContextListener ----------------------------------------------

	public void onDesignContextRemoved( FormProject designContext )
	{
		DesignContext designer = designerPanel.getDesigner();
		// Closes only when the removed context is the one this form's designer uses; with no
		// designer loaded, the editor stays open.
		if( designer != null && designer.getDesignContext() == designContext ) {
			// close the editor for this form when its design context is removed
			FileEditorManager.getInstance( designerPanel.getProject() ).closeFile( designerPanel.getFile() );
		}
	}

	//--------------------------------------------------------------------------

	JComponent getOrCreatePanel()
	{
		for( JPanel panel : panels ) {
			// A panel taken out of its parent is free again; it is updated first because its
			// content may be from an earlier state.
			if( panel.getParent() == null ) {
				// use this panel, if no longer in use
				updatePanel( panel );
				return panel;
			}
		}

		// create new panel because all panels are in use
		JPanel panel = new JPanel( new BorderLayout() );
		panel.setBackground( UIManager.getColor( "Tree.textBackground" ) );
		updatePanel( panel );
		panels.add( panel );

		return panel;
	}

	void refreshPanels()
	{
		updatePanels();
	}

	private void updatePanels()
	{
		for( JPanel panel : panels ) {
			// Free panels are skipped; they are updated when getOrCreatePanel reuses them.
			if( panel.getParent() == null )
				continue;

			updatePanel( panel );
		}
	}

	private void updatePanel( JPanel panel )
	{
		// create structure tree
		boolean structure = !StructureInEditorAction.getInstance().isSelected( null ) && designerPanel.getDesigner() != null;
		// structure is true only when the structure-in-editor toggle is off and a designer exists.
		// If that holds and the panel already has a tree, nothing is rebuilt, so the existing tree
		// is kept.
		if( structure && findStructureComponent( panel ) != null )
			return;

		// remove old components
		panel.removeAll();

		// The message path passes true, so SHOWN_IN_EDITOR appears both when the toggle is on and
		// when no designer is loaded.
		if( structure )
			fillWithStructure( panel );
		else
			showMessage( panel, true );

		// update panel
		panel.revalidate();
	}

	private void fillWithStructure( JPanel panel )
	{
		// Each fill makes a fresh tree and property map, and the toolbar gets the same map so both
		// share it.
		ComponentTreePanel structureTree = new FormStructureView( this, designerPanel.getDesigner() );
		HashMap<String,Object> panelProperties = new HashMap<String,Object>();

		// create toolbar
		JComponent toolbar = DesignerPanel.createStructureToolbar( structureTree, panelProperties );

		// store panel properties in the structure tree so that getPanelProperties() can find them
		structureTree.putClientProperty( PANEL_PROPERTIES_KEY, panelProperties );

		// add components to panel
		panel.add( structureTree, BorderLayout.CENTER );
		panel.add( toolbar, BorderLayout.NORTH );
	}

	private void showMessage( JPanel panel, boolean visible )
	{
		// true gives SHOWN_IN_EDITOR, used by updatePanel; false gives NOTHING_TO_SHOW, used by
		// clearPanels after dispose.
		String text = visible ? SHOWN_IN_EDITOR : NOTHING_TO_SHOW;
		panel.add( new JLabel( text, SwingConstants.CENTER ), BorderLayout.CENTER );
	}

	private void clearPanels()
	{
		for( JPanel panel : panels ) {
			panel.removeAll();
			showMessage( panel, false );
			panel.revalidate();
		}
	}

	private static ComponentTreePanel findStructureComponent( JComponent panel )
	{
		int compCount = panel.getComponentCount();
		if( compCount == 0 )
			return null;

		for( int i = 0; i < compCount; i++ ) {
			Component comp = panel.getComponent( i );
			if( comp instanceof ComponentTreePanel )
				return (ComponentTreePanel) comp;
		}

		return null;
	}

	static HashMap<String,Object> getPanelProperties( JComponent panel )
	{
		// Expects the structure tree inside the panel's first child component; a panel that shows
		// the message instead has no properties.
		if( panel.getComponentCount() == 0 )
			return null;

		ComponentTreePanel structureTree = findStructureComponent( (JComponent) panel.getComponent( 0 ) );
		// Returns null when the first child holds no tree; otherwise it returns the map stored by
		// fillWithStructure.
		return (structureTree != null) ? (HashMap<String, Object>) structureTree.getClientProperty( PANEL_PROPERTIES_KEY ) : null;
	}
}
