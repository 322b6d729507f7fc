/*
 * Wraps a caller-supplied panel in an IntelliJ DialogWrapper with no south button panel and no
 * content pane border. Cancel and help do not use the wrapper's default handling; they are
 * forwarded to optional listeners. Window listeners added through addTrackedWindowListener are
 * recorded, and they are removed from the window when the dialog's disposable is disposed. Both
 * constructors store the center panel before calling setup.
 */
package com.garvodor;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.util.Disposer;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.WindowListener;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.border.Border;

class FormDialog
    extends DialogWrapper
{
    final JComponent centerPanel;
    JComponent preferredFocusComponent;

    ActionListener cancelListener;
    ActionListener helpListener;

    private final ArrayList<WindowListener> windowListeners = new ArrayList<>();

    FormDialog( String title, boolean modal, JComponent centerPanel )
    {
        super( (Project) null, true );
        this.centerPanel = centerPanel;
        setup( title, modal );
    }

    FormDialog( Component parent, String title, boolean modal, JComponent centerPanel )
    {
        super( parent, true );
        this.centerPanel = centerPanel;
        setup( title, modal );
    }

    /**
     * init() builds the dialog contents through createCenterPanel, so centerPanel must already be
     * assigned when setup runs.
     */
    private void setup( String title, boolean modal )
    {
        init();

        setTitle( title );
        setModal( modal );

        // disable default behaviour of DialogWrapper for cross button
        setCrossClosesWindow( false );

        // remove tracked window listeners when the dialog is disposed
        Disposer.register( myDisposable, () -> {
            Window window = getWindow();
            for( WindowListener l : windowListeners )
                window.removeWindowListener( l );
        } );
    }

    @Override
    protected JComponent createCenterPanel()
    {
        return centerPanel;
    }

    @Override
    protected Border createContentPaneBorder()
    {
        // no border around the content pane
        return null;
    }

    @Override
    protected JComponent createSouthPanel()
    {
        return null;
    }

    /**
     * Picks the focus target in order: an explicitly set component, then the default component of
     * the focus traversal policy inside the center panel, then the wrapper's own choice.
     */
    @Override
    public JComponent getPreferredFocusedComponent()
    {
        if( preferredFocusComponent != null )
            return preferredFocusComponent;

        Component c = KeyboardFocusManager.getCurrentKeyboardFocusManager()
            .getDefaultFocusTraversalPolicy().getDefaultComponent( centerPanel );

        if( c instanceof JComponent )
            return (JComponent) c;

        return super.getPreferredFocusedComponent();
    }

    @Override
    public void doCancelAction()
    {
        // The wrapper's default cancel behavior is replaced entirely. The listener receives a null
        // event, and nothing happens when no listener is set.
        if( cancelListener != null )
            cancelListener.actionPerformed( null );
    }

    @Override
    protected void doHelpAction()
    {
        if( helpListener != null )
            helpListener.actionPerformed( null );
    }

    /**
     * Requires the dialog window to exist. The listener is also kept in windowListeners so that
     * the disposer registered in setup can detach it later.
     */
    void addTrackedWindowListener( WindowListener listener )
    {
        getWindow().addWindowListener( listener );

        // remember to remove listener again on Disposable.dispose()
        windowListeners.add( listener );
    }
}
