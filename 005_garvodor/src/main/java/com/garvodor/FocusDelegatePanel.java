/*
 * Holds the cell editor's single child component and sends keys and focus to the right part of
 * that child. Which key handling applies depends on which of the owner's delegates is current,
 * compared by identity. Some keys are handled later on the event queue. Other keys are forwarded
 * to the inner component's own key bindings.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.event.KeyEvent;
import java.lang.reflect.Method;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.KeyStroke;

class FocusDelegatePanel
    extends JPanel
{
    final CellEditorContext owner;

    FocusDelegatePanel(CellEditorContext owner) {
        super(new PanelLayout());
        this.owner = owner;
    }

    @Override
    protected boolean processKeyBinding(KeyStroke stroke, KeyEvent event,
                                        int condition, boolean pressed)
    {
        if (condition == WHEN_FOCUSED) {
            char c = stroke.getKeyChar();
            if (owner.delegate == owner.rendererDelegate) {
                if (event.getID() == KeyEvent.KEY_TYPED &&
                    c == ' ')
                    EventQueue.invokeLater(new ButtonClickTask(this));
            } else if (owner.delegate == owner.comboDelegate) {
                if (event.getID() == KeyEvent.KEY_TYPED)
                    EventQueue.invokeLater(new KeyDispatchTask(this, c));
            } else if ((stroke.getKeyCode() != KeyEvent.VK_SPACE &&
                        c != ' ') || owner.delegate == owner.checkDelegate) {
                // Reached for delegates other than renderer and combo; space is forwarded only for
                // the check delegate, and any other key is forwarded always.
                Component comp = getFocusTarget();
                try {
                    // JComponent.processKeyBinding is protected, so it is called by reflection on
                    // the focus target; any failure falls through to this panel's own bindings
                    // below.
                    Method method = JComponent.class.getDeclaredMethod(
                            "processKeyBinding", new Class[] {
                            KeyStroke.class, KeyEvent.class, int.class, boolean.class,
                    });
                    method.setAccessible(true);
                    Object result = method.invoke(
                            comp, new Object[] { stroke, event, condition, pressed });
                    return (Boolean)result;
                } catch (Exception ex) {
                }
            }
        }
        // Also used for every condition other than WHEN_FOCUSED, and for keys that the branches
        // above do not take.
        return super.processKeyBinding(stroke, event, condition, pressed);
    }

    @Override
    public void requestFocus() {
        getFocusTarget().requestFocus();
    }

    /**
     * Picks the component that receives focus and keys: a spinner's formatted text field, the
     * check delegate's check box, or otherwise the child itself.
     */
    private Component getFocusTarget() {
        // The panel must already hold a child, because getComponent(0) throws on an empty
        // container; a spinner's editor must be a JSpinner.DefaultEditor, or the cast fails.
        Component target = getComponent(0);
        if (target instanceof JSpinner)
            target = ((JSpinner.DefaultEditor)((JSpinner)target).getEditor())
                    .getTextField();
        else if (owner.delegate == owner.checkDelegate)
            target = owner.checkDelegate.checkBox;
        return target;
    }
}
