package com.garvodor;

import javax.swing.border.Border;

/**
 * Contract shared by the border type pages listed in the type combo box.
 */
interface BorderEditor {
    // border class handled by this editor, or null
    Class<? extends Border> getBorderClass();

    // create border from the editor's current state
    Border getBorder2();

    // initialize the editor from the given border
    void setEditedBorder(Border border);

}
