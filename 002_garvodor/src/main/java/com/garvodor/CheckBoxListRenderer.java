/*
 * Renders each list item as a check box whose check mark follows the list's own checked state
 * rather than the selection, while the background and foreground colors follow the selection. One
 * instance is reused for every cell, so each call resets the text, tooltip, enabled state, font,
 * focus border and colors from the list and item, and nothing from the previous cell carries over.
 */
package com.garvodor;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;

public class CheckBoxListRenderer<E>
    extends JCheckBox
    implements ListCellRenderer<E> {
    private final SwitchableBorder border;

    public CheckBoxListRenderer() {
        // Wrapping the look-and-feel focus border lets each cell switch its painting on or off
        // without swapping border objects.
        border = new SwitchableBorder( UIManager.getBorder( "List.focusCellHighlightBorder" ), null, 0, 4, 0, 4 );
        setBorder( border );
        // JCheckBox does not paint its border by default, so without this the focus border would
        // never appear.
        setBorderPainted( true );
    }

    @Override
    public Component getListCellRendererComponent( JList<? extends E> list, E value, int index, boolean isSelected, boolean cellHasFocus ) {
        // The check mark comes from isChecked, not isSelected. The list must therefore be a
        // SelectableList, or the cast throws ClassCastException.
        setSelected( ((SelectableList) list).isChecked( index ) );

        // A null item gets null text and tooltip rather than the string "null".
        String s = value != null ? value.toString() : null;
        setText( s );
        setToolTipText( s );
        setEnabled( list.isEnabled() );
        setFont( list.getFont() );

        border.setPaintEnabled( cellHasFocus );

        if( isSelected ) {
            setBackground( list.getSelectionBackground() );
            setForeground( list.getSelectionForeground() );
        } else {
            setBackground( list.getBackground() );
            setForeground( list.getForeground() );
        }

        return this;
    }
}
