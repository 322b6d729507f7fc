/*
 * Toggle action that forwards update, isSelected and setSelected to another ToggleAction, either
 * one fixed at construction or one looked up on each call from the event's data context under the
 * action id. Without a target, the proxy is disabled and reports unselected, and clicks are
 * ignored.
 */
package com.garvodor;

import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.ToggleAction;
import com.intellij.openapi.project.DumbAware;

/**
 * Pseudo toggle action that delegates to real toggle action indicated by data key.
 */
public class ToggleActionProxy
        extends ToggleAction
        implements DumbAware
{
    private final String actionId;
    private ToggleAction action;

    ToggleActionProxy( String[] ids ) {
        // The first id doubles as the data-context key used when no fixed action is given.
        actionId = ids[0];
        FormActions.configureAction( this, ids );
    }

    public ToggleActionProxy( String actionId, ToggleAction action ) {
        this.actionId = actionId;
        this.action = action;
        // Presentation and shortcuts are copied from the action registered under the same id.
        copyFrom( ActionManager.getInstance().getAction( actionId ) );
    }

    protected ToggleAction getAction2( AnActionEvent e ) {
        return (action != null)
            ? action
            : (ToggleAction)e.getDataContext().getData( actionId );
    }

    @Override
    public void update( AnActionEvent e ) {
        ToggleAction action = getAction2( e );
        e.getPresentation().setEnabled( action != null );
        if( action != null )
            action.update( e );
    }

    @Override
    public boolean isSelected( AnActionEvent e ) {
        ToggleAction action = getAction2( e );
        return (action != null)
            ? action.isSelected( e )
            : false;
    }

    @Override
    public void setSelected( AnActionEvent e, boolean state ) {
        ToggleAction action = getAction2( e );
        if( action != null )
            action.setSelected( e, state );
    }
}
