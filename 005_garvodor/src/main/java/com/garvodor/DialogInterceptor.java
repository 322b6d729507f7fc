package com.garvodor;

import java.awt.Component;
import java.awt.Window;

import javax.swing.JDialog;

/**
 * Interface for interception objects, which manage and alter life-cycle events of dialog windows,
 * and which are maintained in {@link DialogDefaults}.<p>
 *
 * The type parameter is the type of the reference returned by {@link #beforeShow(JDialog)} and passed back to
 * {@link #afterShow(JDialog, Object)}.<p>
 */
public interface DialogInterceptor<U> {
    /**
     * The dialog is interested in which window to use as its owner, if any, which can differ from the proposed
     * owner.
     *
     * @param proposed The proposed owner, possibly null.
     * @return A suitable owner, possibly null.
     */
    Window resolveOwner(Window proposed);

    /**
     * Called after the dialog was created with the given owner.
     *
     * @param dialog   The target dialog.
     * @param newOwner The owner passed to the dialog's constructor, possibly null.
     */
    void bindOwner(JDialog dialog, Window newOwner);

    /**
     * The given dialog is waiting to have its location defined with respect to some arbitrary component.
     *
     * @param dialog The dialog that is interested in where to appear on the screen.
     * @param c      Some component which the dialog should be defined with respect to, possibly null.
     * @return True, if no further placement should be attempted on the given dialog by the library at large, presumably
     *         because this interceptor has already placed it.
     * @see java.awt.Window#setLocationRelativeTo(java.awt.Component)
     */
    boolean locateRelativeTo(JDialog dialog, Component c);

    /**
     * The given dialog is about to be shown to the end user, and so this interceptor is able to
     * make special calibrations on it.<p>
     *
     * Note: the dialog is already built when this method is called.<p>
     *
     * @param dialog The dialog that is soon to be shown.
     * @return A reference which is passed back to {@link #afterShow(JDialog, Object)}.
     * @see #afterShow(JDialog, Object)
     */
    U beforeShow(JDialog dialog);

    /**
     * Called after the dialog's {@code show()} returned (for a modal dialog, after it was closed), also if showing
     * failed.<p>
     *
     * @param dialog The dialog that was shown.
     * @param ref    The reference returned by {@link #beforeShow(JDialog)}.
     * @see #beforeShow(JDialog)
     */
    void afterShow(JDialog dialog, U ref);
}
