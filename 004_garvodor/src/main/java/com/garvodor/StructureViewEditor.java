/*
 * Acts as the IDE file editor for one form file and as its structure view builder, with a
 * DesignPanel doing the editing. It registers with ViewRegistry and the structure-in-editor action
 * on construction and undoes both in dispose. Structure panels are created on demand and kept in a
 * list. Each panel shows either a tree of the design root with a header, or a centered message,
 * depending on the action's selection and whether a root exists. Property changes from the
 * designer and the action drive re-firing and panel updates.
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
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.SwingPropertyChangeSupport;

/**
 * FileEditor for form files that also builds the structure view.
 *
 * @see DesignPanel
 */
//---- class StructureViewEditor ----------------------------------------------

public class StructureViewEditor
	extends UserDataHolderBase
	implements StructureViewBuilder, FileEditor, ActionContributor, PropertyChangeListener
{
	private static final String NOTHING_TO_SHOW = "Nothing to show in the Structure View";
	private static final String SHOWN_IN_EDITOR = "JFormDesigner Structure View shown in editor.";

	/**
	 * Owns the editing UI; most FileEditor calls delegate to it.
	 */
	private final DesignPanel designer;
	/**
	 * Listeners registered by the IDE are kept here, separate from the designer's own listeners,
	 * so events reach them with this editor as the source.
	 */
	private final SwingPropertyChangeSupport changeSupport = new SwingPropertyChangeSupport( this );
	/**
	 * Every structure panel handed out; a panel is reused once it has no parent.
	 */
	private final ArrayList<JPanel> panels = new ArrayList<>();

	StructureViewEditor( Project project, VirtualFile file ) {
		// create design panel
		designer = new DesignPanel( project, file, this );
		// Only the modified property is observed; propertyChange re-fires it to the IDE listeners.
		designer.addPropertyChangeListener( "modified", this );

		// Both registrations are undone in dispose.
		ViewRegistry.register( (ActionContributor) this );
		StructureInEditorAction.getInstance().addPropertyChangeListener( this );
	}

	DesignPanel getDesigner() {
		return designer;
	}

	public void refresh() {
		designer.refresh();
	}

	public void setLocked( boolean locked ) {
		designer.setLocked( locked );
	}

	@Override
	public void dispose() {
		// Panels still shown elsewhere switch to the nothing-to-show message, and the designer is
		// disposed last.
		clearPanels();
		ViewRegistry.unregister( (ActionContributor) this );
		StructureInEditorAction.getInstance().removePropertyChangeListener( this );
		designer.dispose();
	}

	@Override
	public JComponent getComponent() {
		return designer;
	}

	@Override
	public JComponent getPreferredFocusedComponent() {
		return designer.getPreferredFocusedComponent();
	}

	@Override
	public String getName() {
		return "JFormDesigner";
	}

	@Override
	public FileEditorState getState( FileEditorStateLevel level ) {
		// The level argument is ignored; the designer supplies one state for every level.
		return designer.getEditorState();
	}

	@Override
	public void setState( FileEditorState state ) {
		designer.setState( state );
	}

	@Override
	public boolean isModified() {
		return designer.isModified();
	}

	@Override
	public boolean isValid() {
		return true;
	}

	@Override
	public void selectNotify() {
		// Each time the editor becomes selected, the designer is refreshed.
		refresh();
	}

	@Override
	public void deselectNotify() {
	}

	@Override
	public void addPropertyChangeListener( PropertyChangeListener listener ) {
		changeSupport.addPropertyChangeListener( listener );
	}

	@Override
	public void removePropertyChangeListener( PropertyChangeListener listener ) {
		changeSupport.removePropertyChangeListener( listener );
	}

	@Override
	public BackgroundEditorHighlighter getBackgroundHighlighter() {
		return null;
	}

	@Override
	public FileEditorLocation getCurrentLocation() {
		return null;
	}

	@Override
	public StructureViewBuilder getStructureViewBuilder() {
		return this;
	}

	@Override
	public StructureView createStructureView( FileEditor fileEditor, Project project ) {
		// Both arguments are ignored; the view is built from this editor.
		return new FormStructureView( this );
	}

	@Override
	public void propertyChange( PropertyChangeEvent e ) {
		String propertyName = e.getPropertyName();
		// A null name, which PropertyChangeEvent allows when several properties changed, is
		// dropped here, because a switch on a null String would throw.
		if( propertyName == null )
			return;

		switch( propertyName ) {
			case "modified":
				// Forwarded with the old and new values unchanged, so IDE listeners see the same
				// modified transition as the designer.
				changeSupport.firePropertyChange( "modified", e.getOldValue(), e.getNewValue() );
				break;

			case "showStructureInEditor":
				// Comes from the structure-in-editor action; only panels that are attached are
				// rebuilt.
				updatePanels();
				break;
		}
	}

	@Override
	public void componentRemoved( FormProject c ) {
		// close the file if the root's target was removed
		DesignContext root = designer.getRoot();

		// With no root there is no target to compare.
		if( root == null )
			return;

		FormProject rootTarget = root.getTarget();

		// Identity comparison: only the exact removed object closes the file.
		if( rootTarget == c ) {
			FileEditorManager fileManager = FileEditorManager.getInstance( designer.getProject() );
			fileManager.closeFile( designer.getFile() );
		}
	}

	//---- panels -------------------------------------------------------------

	JComponent getStructurePanel() {
		// try to reuse an existing panel that has no parent
		for( JPanel panel : panels ) {
			// A detached panel was outside any visible tree and may have missed look-and-feel
			// changes, so updateComponentTreeUI brings it up to date before its content is
			// recomputed.
			if( panel.getParent() == null ) {
				SwingUtilities.updateComponentTreeUI( panel );
				updatePanel( panel );
				return panel;
			}
		}

		// create a new panel
		JPanel panel = new JPanel( new BorderLayout() );
		// Uses the look and feel's tree background color.
		panel.setBackground( UIManager.getColor( "Tree.textBackground" ) );
		updatePanel( panel );
		panels.add( panel );
		return panel;
	}

	void refreshPanels() {
		updatePanels();
	}

	// update all existing panels
	private void updatePanels() {
		for( JPanel panel : panels ) {
			// do not update panels that have no parent
			if( panel.getParent() == null )
				continue;

			updatePanel( panel );
		}
	}

	/**
	 * showInEditor is true when the action is selected or no design root exists. For example, with
	 * the action unselected and a root present, a panel that already holds a tree is left
	 * untouched, while a panel holding a message is cleared and gets a new tree.
	 */
	private void updatePanel( JPanel panel ) {
		// check settings
		boolean showInEditor = StructureInEditorAction.getInstance().isSelected( null ) || designer.getRoot() == null;

		// if there is a tree and tree should be shown, do not change anything
		if( !showInEditor && findTree( panel ) != null )
			return;

		// remove existing content
		panel.removeAll();

		// This branch always passes true, so the shown-in-editor text is used here; the
		// nothing-to-show text comes only from clearPanels.
		if( showInEditor )
			showMessage( panel, true );
		else
			populatePanel( panel );

		// Revalidate after swapping children so the layout is recomputed.
		panel.revalidate();
	}

	private void populatePanel( JPanel panel ) {
		// StructureTreeModel is itself a StructureTree, built from this editor and the current
		// root.
		StructureTree structureTree = new StructureTreeModel( this, designer.getRoot() );

		HashMap<String, Object> treeProperties = new HashMap<>();
		JComponent scrollPane = DesignPanel.createTreeHeader( structureTree, treeProperties );
		// The map given to createTreeHeader is stored on the tree under a private key, so
		// getTreeProperties can return it later.
		structureTree.putClientProperty( CLIENT_PROPERTIES_KEY, treeProperties );

		panel.add( structureTree, BorderLayout.CENTER );
		panel.add( scrollPane, BorderLayout.NORTH );
	}

	private void showMessage( JPanel panel, boolean showInEditor ) {
		String message = showInEditor ? SHOWN_IN_EDITOR : NOTHING_TO_SHOW;
		panel.add( new JLabel( message, SwingConstants.CENTER ), BorderLayout.CENTER );
	}

	private void clearPanels() {
		for( JPanel panel : panels ) {
			panel.removeAll();
			showMessage( panel, false );
			panel.revalidate();
		}
	}

	/**
	 * Looks only at direct children and returns the first StructureTree, or null when there is
	 * none.
	 */
	private static StructureTree findTree( JComponent panel ) {
		int n = panel.getComponentCount();
		if( n == 0 )
			return null;

		for( int i = 0; i < n; i++ ) {
			Component child = panel.getComponent( i );
			if( child instanceof StructureTree )
				return (StructureTree) child;
		}
		return null;
	}

	/**
	 * A plain Object key, so no string-named client property can collide with it.
	 */
	private static final Object CLIENT_PROPERTIES_KEY = new Object();

	/**
	 * The given component's first child must directly contain a StructureTree; an empty component
	 * gives null.
	 */
	@SuppressWarnings("unchecked")
	static HashMap<String, Object> getTreeProperties( JComponent panel ) {
		if( panel.getComponentCount() == 0 )
			return null;

		return (HashMap<String, Object>) findTree( (JComponent) panel.getComponent( 0 ) ).getClientProperty( CLIENT_PROPERTIES_KEY );
	}
}
