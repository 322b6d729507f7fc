package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormWindow;
import com.garvodor.runtime.FormCreator2;
import com.garvodor.runtime.FormSpecCoder;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GraphicsConfiguration;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.WindowListener;
import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPopupMenu;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.LookAndFeel;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * Manager for windows that hold live previews of forms.
 */
public class FormWindowManager implements FormWindowHandler {
    /**
     * Left/right margin to used to calculate the maximum size of a form window with scroll pane.
     */
    private static final int SCREEN_MARGIN_X = 16;

    /**
     * Top/bottom margin to used to calculate the maximum size of a form window with scroll pane.
     */
    private static final int SCREEN_MARGIN_Y = 40;

    /**
     * One listener instance is added to every preview window this manager builds. When a window
     * closes, it drops that window's entry and notifies the close handler.
     */
    private final WindowListener windowCloseListener;
    /** open windows and their form creators */
    final WeakHashMap<Window, ScopedFormCreator> formCreatorsByWindow = new WeakHashMap<>();
    
    /**
     * This field is static, so one listener is shared by every FormWindowManager instance.
     */
    private static WindowCreatedListener windowCreatedListener;

    /**
     * Creates a new form window manager.
     */
    public FormWindowManager(final FormCloseHandler closeHandler) {
        this.windowCloseListener = new FormWindowCloseListener(this, closeHandler);
    }

    @Override
    public void updateLookAndFeel(LookAndFeel lookAndFeel) {
        // With no open previews there is nothing to refresh, so the global look and feel is not
        // switched.
        if (formCreatorsByWindow.size() == 0) {
            return;
        }

        // The new look and feel must be active while components refresh so they pick up its UI
        // delegates. The finally block restores the previous one even if a refresh throws.
        LookAndFeelManager.switchLookAndFeel(lookAndFeel);
        try {
            // install new L&F on forms and refresh form windows
            for (Map.Entry<Window, ScopedFormCreator> entry : formCreatorsByWindow.entrySet()) {
                final Window window = entry.getKey();
                LookAndFeelManager.refreshComponent(window);

                FormCreator2 formCreator = entry.getValue();
                // Runs after the window refresh so the creator's UI values come from the newly
                // installed look and feel.
                formCreator.updateUIValues();
            }
        } finally {
            LookAndFeelManager.restoreLookAndFeel();
        }
    }

    /**
     * Creates a new form component and displays it. This method creates a new window and
     * instantiates the form component inside it. If the form component is not a window, a hosting
     * window is created. The form editor has to track size changes of the form component for the
     * new window - if a @param trackSize is true. After the form component or window has been
     * created, the @param callback is called.
     * 
     * Returns true, if form content was of the swing type.
     */
    @Override
    public boolean createFormComponent(DesignContext context, FormComponent component,
        boolean trackSize, CompletionCallback callback)
    {
        // A missing content type counts as Swing. Any other type returns false without ever
        // calling the callback.
        final String contentType = component.getModel().getContentType();
        if (contentType != null && !contentType.equals("form/swing")) {
            return false;
        }

        // Build failures go to the callback instead of being thrown. For Swing content the
        // callback runs exactly once, and true is returned even when building failed.
        try {
            buildForm(context, component, trackSize);
            callback.complete(null);
        } catch (Exception e) {
            callback.complete(e);
        }
        return true;
    }

    private boolean buildForm(DesignContext context, FormComponent component, boolean trackSize)
        throws Exception
    {
        // This is a static field, so the setting stays in effect for every later use of
        // FormSpecCoder.
        FormSpecCoder.useLayoutMap = Boolean.FALSE;
        ScopedFormCreator formCreator = new ScopedFormCreator(context);
        // The form's own "$setComponentNames" property wins. The project's code-gen setting is
        // only the default.
        formCreator.setSetComponentNames(formCreator.getModel().getRoot().getPropertyBoolean(
            "$setComponentNames",
            CodeGenSettings.load(context.getProject()).isSetComponentNames()));

        try {
            // The form's look and feel stays active for the whole build, including window
            // creation, packing and showing. The outer finally restores it on every path.
            LookAndFeelManager.switchLookAndFeel(context.getLookAndFeel());

            // create UI objects
            final Component target;
            if (component instanceof FormWindow) {
                Window owner = null;

                // Try to determine if the new window should have a parent.
                Class<?> clazz = context.getBeanAccessor().findClass(component.getClassName());

                // If clazz has no no-arg constructor, search for a constructor that takes the parent window.
                if (clazz != null && !hasOwnerConstructor(clazz, null)) {
                    // get parent window
                    Window parentWindow = SwingUtilities.windowForComponent(context);

                    // pass owner to creator if parent exists and clazz has constructor that accepts parent
                    if (parentWindow != null && hasOwnerConstructor(clazz, parentWindow.getClass())) {
                        // An owner is passed only when the class has no public no-arg constructor
                        // but does have one taking the parent's Frame or Dialog type. Otherwise
                        // owner stays null.
                        owner = parentWindow;
                    }
                }

                target = formCreator.createWindow((FormWindow) component, owner);
            } else {
                target = formCreator.createComponent(component);
            }

            // bind components
            try {
                // A binding failure is reported but does not stop the preview from being shown.
                formCreator.createBindings();
            } catch (Exception e) {
                context.reportError(component.getName(), ActionMessages.getMessage(ActionMessages.FAILED_BINDINGS), e);
            }

            // Runs after creation and binding so that the preview shows the same card as the
            // editor.
            applyCardLayouts(context, component, formCreator);

            // create window or get window
            final Window window;
            if (target instanceof Window) {
                window = (Window) target;
                
                // setup closing the window; if not a Swing window, add listener
                if (window instanceof JFrame) {
                    ((JFrame) window).setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
                } else if (window instanceof JDialog) {
                    ((JDialog) window).setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
                } else {
                    // Plain AWT windows have no default close operation, so closing is handled by
                    // a listener.
                    window.addWindowListener(new WindowCloseHandler(this, window));
                }

                if (window instanceof Dialog) {
                    // note: modal Dialogs block the whole screen
                    ((Dialog) window).setModal(false);
                }

            } else if (target instanceof JPopupMenu) {
                JPopupMenu popup = (JPopupMenu) target;
                JButton button = new JButton(ActionMessages.getMessage(ActionMessages.POPUP_HINT));
                // A popup menu cannot be shown on its own, so it is opened from a button in a
                // frame.
                button.addActionListener(new PopupButtonAction(this, popup, button));

                // create a frame that contains a button to open the popup menu
                JFrame frame = new JFrame(component.getName());
                frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
                frame.getContentPane().add(button, BorderLayout.CENTER);
                window = frame;

            } else {
                // create a frame and add target component to it
                JComponent contentPanel = new FormContentPanel(this, new BorderLayout(), context);
                // FormContentPanel applies the form's look and feel while it paints and lays out.
                contentPanel.add(target, BorderLayout.CENTER);

                // create frame that contains content panel
                JFrame frame = new JFrame(component.getName());
                frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

                Rectangle screenBounds = getScreenBounds(frame.getGraphicsConfiguration());
                // This size is measured under the form's look and feel, because FormContentPanel
                // overrides getPreferredSize.
                Dimension targetSize = contentPanel.getPreferredSize();

                // if preferred size exceeds available screen size, add scroll pane
                if (targetSize.width + UIScaler.scale2(SCREEN_MARGIN_X) > screenBounds.width ||
                        targetSize.height + UIScaler.scale2(SCREEN_MARGIN_Y) > screenBounds.height)
                {
                    // create scroll pane
                    JScrollPane scrollPane = new JScrollPane(contentPanel);

                    // create preferred scroll pane size that does not exceed screen size
                    int screenW = screenBounds.width - UIScaler.scale2(SCREEN_MARGIN_X);
                    // Example: usable screen 1920x1040 with scale 1 gives screenW 1904 and screenH
                    // 1000. An 800x1200 form gets a scroll pane of 800x1000 before scroll bar
                    // adjustment.
                    int screenH = screenBounds.height - UIScaler.scale2(SCREEN_MARGIN_Y);
                    Dimension scrollPaneSize = new Dimension(
                        Math.min(targetSize.width, screenW),
                        Math.min(targetSize.height, screenH));

                    // make scroll pane wider to accommodate vertical scroll bar
                    if (targetSize.height > screenH) {
                        Insets insets = scrollPane.getInsets();
                        JScrollBar verticalScrollBar = scrollPane.getVerticalScrollBar();
                        int vsbWidth = verticalScrollBar.getPreferredSize().width;
                        // The width is widened by the vertical bar and the left/right insets, but
                        // never past screenW. Example: 800 + 17 + 2 gives 819.
                        scrollPaneSize.width = Math.min(
                            scrollPaneSize.width + vsbWidth + insets.left + insets.right,
                            screenW);
                    }

                    // make scroll pane higher to accommodate horizontal scroll bar
                    if (targetSize.width > screenW) {
                        Insets insets = scrollPane.getInsets();
                        JScrollBar horizontalScrollBar = scrollPane.getHorizontalScrollBar();
                        int hsbHeight = horizontalScrollBar.getPreferredSize().height;
                        // The height grows by the horizontal bar and the top/bottom insets, capped
                        // at screenH.
                        scrollPaneSize.height = Math.min(
                            scrollPaneSize.height + hsbHeight + insets.top + insets.bottom,
                            screenH);
                    }

                    scrollPane.setPreferredSize(scrollPaneSize);

                    // The scroll pane replaces the panel as the frame's content.
                    contentPanel = scrollPane;
                }

                frame.getContentPane().add(contentPanel, BorderLayout.CENTER);
                window = frame;
            }

            // add escape key listener to hide the window (Escape)
            JComponent rootPanel = null;
            // Escape is only bound when the content pane is a JComponent. Plain AWT windows get no
            // Escape handling.
            if (window instanceof RootPaneContainer) {
                Container paneContainer = ((RootPaneContainer)window).getContentPane();
                if (paneContainer instanceof JComponent) {
                    rootPanel = (JComponent) paneContainer;
                }
            }
            if (rootPanel != null) {
                // Escape only hides the window. It is not disposed, so it stays in
                // formCreatorsByWindow.
                rootPanel.registerKeyboardAction(new HideWindowAction(this, window),
                    KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false),
                    JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
            }

            // exclude this window and its owned windows from all modality dialogs
            window.setModalExclusionType(Dialog.ModalExclusionType.APPLICATION_EXCLUDE);

            // add listeners to closing windows
            window.addWindowListener(windowCloseListener);

            if (trackSize) {
                // Registered only when the caller tracks size changes.
                window.addComponentListener(new TitleSizeUpdater());
            }

            // pack the window unless its size policy is 1
            boolean packWindow = !(component instanceof FormWindow) || component.getPropertyInt("$sizePolicy") != 1;
            // A "$sizePolicy" of 1 keeps the window's own size. Non-window targets are always
            // packed.
            if (packWindow) {
                window.pack();
            }

            // A hosted component that packed to under 10 pixels high falls back to its stored
            // size. The "size" constraint is tried first, then "$size".
            if (!(target instanceof Window)) {
                Dimension currDim = target.getSize();
                if (currDim.height < 10) {
                    Dimension dim = null;
                    FormLayoutConstraints constraints = component.getConstraints();
                    if (constraints != null) {
                        dim = (Dimension) constraints.getProperty("size");
                    }
                    if (dim == null) {
                        dim = (Dimension) component.getProperty("$size");
                    }
                    if (dim != null) {
                        Insets insets = window.getInsets();
                        // Each dimension takes the larger of the current and stored size, plus the
                        // window insets. Example: current 200x4, stored 300x150, insets 30/8/8/8
                        // gives 316x188.
                        window.setSize(
                            Math.max(currDim.width, dim.width) + insets.left + insets.right,
                            Math.max(currDim.height, dim.height) + insets.top + insets.bottom);
                    }
                }
            }

            // set the window location unless its location policy is 1
            boolean setLocation = !(component instanceof FormWindow) || component.getPropertyInt("$locationPolicy") != 1;
            if (setLocation) {
                Rectangle bounds = getScreenBounds(window.getGraphicsConfiguration());
                Dimension windowSize = window.getSize();
                // The window is placed 100 px right and 50 px down from the usable area's origin.
                // The offset shrinks so the window fits, and never goes below 0. Example: width
                // 1920, window 1880 gives an x offset of 40.
                window.setLocation(
                    bounds.x + Math.max(Math.min(bounds.width - windowSize.width, 100), 0),
                    bounds.y + Math.max(Math.min(bounds.height - windowSize.height, 50), 0));
            }

            // show the window
            window.setVisible(true);

            // Registered only after the window is shown, so a failure earlier leaves no entry. The
            // weak keys let windows that are no longer referenced drop out.
            formCreatorsByWindow.put(window, formCreator);
            
            // notify listener, if set
            if (windowCreatedListener != null) {
                // Called last, once the window is visible and registered.
                windowCreatedListener.windowCreated(window);
            }

            // createFormComponent ignores this return value.
            return true; // completed successfully

        } finally {
            LookAndFeelManager.restoreLookAndFeel();
        }
    }

    /**
     * A null or non-Frame/Dialog owner class leaves parameterTypes null, which getConstructor
     * treats as a no-arg lookup. Only public constructors are found.
     */
    private boolean hasOwnerConstructor(Class<?> clazz, Class<?> ownerClass) {
        Class<?>[] parameterTypes = null;
        if (ownerClass != null) {
            if (Frame.class.isAssignableFrom(ownerClass)) {
                parameterTypes = new Class<?>[] { Frame.class };
            } else if (Dialog.class.isAssignableFrom(ownerClass)) {
                parameterTypes = new Class<?>[] { Dialog.class };
            }
        }
        try {
            clazz.getConstructor(parameterTypes);
            return true;
        } catch (NoSuchMethodException e) {
            return false;
        }
    }

    /**
     * The width and height come from the default screen size. Only the insets come from the given
     * configuration, and the origin is the inset corner.
     */
    private Rectangle getScreenBounds(GraphicsConfiguration currentGraphicsConfiguration) {
        Toolkit toolkit = Toolkit.getDefaultToolkit();
        Dimension screenSize = toolkit.getScreenSize();
        Insets insets = toolkit.getScreenInsets(currentGraphicsConfiguration);

        // compute usable screen bounds
        return new Rectangle(
            insets.left,
            insets.top,
            screenSize.width - insets.left - insets.right,
            screenSize.height - insets.top - insets.bottom);
    }
    
    @Override
    public void disposeAll() {
        if (formCreatorsByWindow.isEmpty()) {
            return;
        }

        for (Window window : formCreatorsByWindow.keySet()) {
            window.dispose();
        }
        // Clearing after the loop drops every entry at once, whatever the close listeners do
        // later.
        formCreatorsByWindow.clear();
    }

    /**
     * Disposes all windows for the specified design context.
     */
    @Override
    public void disposeWindowsOf(DesignContext context) {
        if (formCreatorsByWindow.isEmpty()) {
            return;
        }

        Iterator<Map.Entry<Window, ScopedFormCreator>> iter = formCreatorsByWindow.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<Window, ScopedFormCreator> entry = iter.next();
            ScopedFormCreator formCreator = entry.getValue();
            // This is an identity comparison. Only creators built for this exact context match.
            if (formCreator.host == context) {
                Window window = entry.getKey();
                
                try {
                    window.dispose();
                } catch (Throwable t) {
                    // A failing dispose is logged, and the entry is still removed below.
                    context.reportError(null, "dispose", t);
                }
                
                // remove form creator for the window
                iter.remove();
            }
        }
    }

    @Override
    public boolean hasWindows() {
        return !formCreatorsByWindow.isEmpty();
    }

    private void applyCardLayouts(final DesignContext context, FormComponent component,
        final FormCreator2 creator)
    {
        // The visitor walks the whole component tree.
        component.accept(new CardLayoutSelector(this, context, creator));
    }
    
    /**
     * Static, so the same listener applies to every manager instance.
     */
    public static WindowCreatedListener getWindowCreatedListener() {
        return windowCreatedListener;
    }

    public static void setWindowCreatedListener(WindowCreatedListener windowCreatedListener) {
        FormWindowManager.windowCreatedListener = windowCreatedListener;
    }
}
