/*
 * Action that expands every row of the owner's tree. The row count is re-read on each pass, so
 * rows revealed by earlier expansions are also visited and expanded.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

class ExpandAllAction
    extends BaseAction
{
    final TreeEditorContext owner;

    ExpandAllAction( TreeEditorContext owner )
    {
        this.owner = owner;
        ActionUtils.initAction( this, 4096 );
    }

    @Override
    public void actionPerformed( ActionEvent e )
    {
        // expand all
        for( int i = 0; i < owner.tree.getRowCount(); i++ )
            owner.tree.expandRow( i );
    }
}
