package com.garvodor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashMap;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.event.EventListenerList;
import javax.swing.plaf.UIResource;

import net.miginfocom.layout.PlatformDefaults;
import net.miginfocom.layout.UnitValue;

/**
 * A configurable dialog designed to encapsulate dialog-specific behavior,
 * perhaps most notably the handling of its button bar.<p>
 *
 * Button identifiers used by this dialog: 0 = OK, 1 = Cancel, 2 = other, 8 = apply, 9 = Help.
 */
public class BasicDialog extends JDialog implements DialogHost, StateManagerOwner {
    /**
     * The property we stash against JButton objects to indicate which command they drive.
     */
    private static final String BUTTON_ID_PROPERTY = "JBasicDialog.buttonId";

    /**
     * If true, the dialog has been initialized.
     */
    private boolean initialized = false;

    /**
     * The help topic to be associated with the HELP button.
     */
    private String helpTopic;

    /**
     * The most-recent result of this dialog, presumably as a result of a user-activation of one of the buttons.
     */
    private int result = 0;

    /**
     * The default result in case the user doesn't press a button to close the dialog (cancel).
     */
    int defaultResult = 1;

    /**
     * The main center component of this dialog.
     */
    private JComponent centerComponent;

    /**
     * The north component of this dialog.
     */
    private JComponent northComponent;

    /**
     * The west component is pinned to the left of the center component.
     */
    private JComponent westComponent;

    /**
     * The east component is pinned to the right of the center component.
     */
    private JComponent eastComponent;

    /**
     * The south component is generally intended to be used as a button bar.
     */
    private JComponent southComponent;

    /**
     * A central container for this dialog, used as the center component by default.
     */
    private JComponent contentContainer;

    /**
     * A map of all buttons in this dialog.
     */
    private final HashMap<Integer, ChooseButton> buttonsById = new HashMap<>();

    /**
     * A single listener shared among all button bar buttons.
     */
    private final DialogCloseListener buttonListener = new DialogCloseListener(this);

    /**
     * A list of listeners which are notified of button presses, allowing them to veto the action such that
     * this dialog remains open.
     */
    private EventListenerList listenerList;

    /**
     * The state manager that manages enablement of the OK and apply buttons.
     */
    private final ComponentStateManager buttonBarModel = new ComponentStateManager();

    static {
        // Install a Swing-safe key dispatcher
        if(!PlatformInfo.IS_MAC_OS_X) {
            // Installed once per JVM when this class first loads, and skipped on Mac OS X. The
            // same object is both post-processor and dispatcher: it holds back a key press in one
            // stage and releases it in the other.
            KeyboardFocusManager km = KeyboardFocusManager.getCurrentKeyboardFocusManager();

            TypeAheadKeyDispatcher dispatcher = new TypeAheadKeyDispatcher();
            km.addKeyEventDispatcher(dispatcher);
            km.addKeyEventPostProcessor(dispatcher);
        }
    }

    /**
     * Create a modal and not-yet-visible dialog with an already-defined owner, and the overridable default
     * title.
     *
     * @param owner The owner of this dialog, possibly null. This may affect how this dialog is initially placed on
     *              the screen, as well as how this dialog is grouped with other windows.
     */
    public BasicDialog(Dialog owner) {
        // The default title is read here, at construction, so a later
        // DialogDefaults.setDefaultTitle does not retitle this dialog.
        this(owner, DialogDefaults.getDefaultTitle(), true);
    }

    /**
     * Create a modal and not-yet-visible dialog with an already-defined owner, and the overridable default
     * title.
     *
     * @param owner The owner of this dialog, possibly null. This may affect how this dialog is initially placed on
     *              the screen, as well as how this dialog is grouped with other windows.
     */
    public BasicDialog(Frame owner) {
        this(owner, DialogDefaults.getDefaultTitle(), true);
    }

    /**
     * Create a modal and not-yet-visible dialog with an already-defined owner, and a defined title.
     *
     * @param owner The owner of this dialog, possibly null. This may affect how this dialog is initially placed on
     *              the screen, as well as how this dialog is grouped with other windows.
     * @param title The title of this dialog.
     */
    public BasicDialog(Dialog owner, String title) {
        this(owner, title, true);
    }

    /**
     * Create a modal and not-yet-visible dialog with an already-defined owner, and a defined title.
     *
     * @param owner The owner of this dialog, possibly null. This may affect how this dialog is initially placed on
     *              the screen, as well as how this dialog is grouped with other windows.
     * @param title The title of this dialog.
     */
    public BasicDialog(Frame owner, String title) {
        this(owner, title, true);
    }

    /**
     * Create a dialog with an already-defined owner and the overridable default title and the given modal
     * parameter, which determines whether this dialog captures focus from other windows.
     *
     * @param owner The owner of this dialog, possibly null. This may affect how this dialog is initially placed on
     *              the screen, as well as how this dialog is grouped with other windows.
     * @param modal If true, capture all of the input from other visible windows in the same JVM until it's closed.
     */
    public BasicDialog(Dialog owner, boolean modal) {
        this(owner, DialogDefaults.getDefaultTitle(), modal);
    }

    /**
     * Create a dialog with an already-defined owner and the overridable default title and the given modal
     * parameter, which determines whether this dialog captures focus from other windows.
     *
     * @param owner The owner of this dialog, possibly null. This may affect how this dialog is initially placed on
     *              the screen, as well as how this dialog is grouped with other windows.
     * @param modal If true, capture all of the input from other visible windows in the same JVM until it's closed.
     */
    public BasicDialog(Frame owner, boolean modal) {
        this(owner, DialogDefaults.getDefaultTitle(), modal);
    }

    /**
     * Create a dialog with an already-defined owner, a given title, and the given modal parameter, which
     * determines whether this dialog captures focus from other windows.
     *
     * @param owner The owner of this dialog, possibly null. This may affect how this dialog is initially placed on
     *              the screen, as well as how this dialog is grouped with other windows.
     * @param title The title of this dialog.
     * @param modal If true, capture all of the input from other visible windows in the same JVM until it's closed.
     */
    public BasicDialog(Dialog owner, String title, boolean modal) {
        // interceptOwner is static because it runs in the super(...) argument, before the instance
        // exists. Whatever the interceptor returns is cast back to Dialog, so it must be a Dialog
        // or null.
        super((Dialog) interceptOwner(owner), title, modal);
        // bindOwner receives the owner the caller proposed, not the one the interceptor
        // substituted.
        attachToOwner(this, owner);
    }

    /**
     * Create a dialog with an already-defined owner, a given title, and the given modal parameter, which
     * determines whether this dialog captures focus from other windows.
     *
     * @param owner The owner of this dialog, possibly null. This may affect how this dialog is initially placed on
     *              the screen, as well as how this dialog is grouped with other windows.
     * @param title The title of this dialog.
     * @param modal If true, capture all of the input from other visible windows in the same JVM until it's closed.
     */
    public BasicDialog(Frame owner, String title, boolean modal) {
        // As above: the interceptor's result must be a Frame or null, and bindOwner gets the
        // proposed owner.
        super((Frame) interceptOwner(owner), title, modal);
        attachToOwner(this, owner);
    }

    /**
     * Layout and prepare the dialog for its subsequent displaying to the end user.
     * The dialog will only be built once, no matter how many times this method is called.
     * <ol>
     *  <li>First, the {@link #preBuild()} method is invoked to allow for early customizations.</li>
     *  <li>Second, the bulk of the dialog is assembled in the {@link #layoutComponents(Container)} method.</li>
     *  <li>Third, listeners and key bindings are installed.</li>
     * </ol>
     * <p>
     * This method is called automatically by {@link #show()}.<p>
     *
     * <b>Note:</b> This call invokes {@link #pack()} at the end. Note: any changes to this dialog after calling
     * this method will likely <b>not</b> be reflected in the size of this dialog until it is re-packed.<p>
     */
    public void buildDialog() {
        if(initialized) {
            return;
        }

        // Set before any hook runs, so a show() or buildDialog() call made from preBuild,
        // layoutComponents or postBuild returns at once instead of building twice.
        initialized = true;

        // Invoke the user's preBuild method to allow for early customizations.
        preBuild();

        // Change the default JDialog behavior that irrevocably closes the dialog when indicated.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

        // Handle closing through the title bar.
        addWindowListener(buttonListener);

        // Layout the initial components for display. Additional layout changes should thus *not* occur until the
        // dialog is closed (deliberately or otherwise) or re-packed.
        layoutComponents(getContentPane());

        // If no default button has been defined yet, we'll define one for them.
        if(getRootPane().getDefaultButton() == null) {
            // Fallback order for the default button is OK (0), then other (2), then the first
            // child of the south component. findButton ignores buttons that are not inside this
            // dialog.
            JButton defaultButton = findButton(0);

            if(defaultButton == null) {
                defaultButton = findButton(2);
            }

            if(defaultButton == null && southComponent != null) {
                // The first child of the south component is used as is and must be a JButton.
                defaultButton = (JButton) southComponent.getComponent(0);
            }

            if(defaultButton != null) {
                getRootPane().setDefaultButton(defaultButton);
            }
        }

        // When the dialog has no OK or apply button, findButton yields null and null is passed
        // here.
        buttonBarModel.addManagedComponent(findButton(0));
        buttonBarModel.addManagedComponent(findButton(8));

        // Ensure a global cancel button handler, regardless of where focus is.
        ((JComponent) getContentPane()).registerKeyboardAction(buttonListener,
                KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false),
                JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT
        );

        // And a help handler.
        if(hasHelp()) {
            // Both keys go through clickButton(9), so registered dialog listeners can veto help
            // just as they veto closing. hasHelp is checked only here, so setting a help topic
            // after the build adds no key bindings.
            HelpActionListener helpListener = new HelpActionListener(this);
            ((JComponent) getContentPane()).registerKeyboardAction(helpListener,
                    KeyStroke.getKeyStroke(KeyEvent.VK_HELP, 0),
                    JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT
            );

            ((JComponent) getContentPane()).registerKeyboardAction(helpListener,
                    KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0),
                    JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT
            );
        }

        // Invoke the user's postBuild method for any final GUI fix-ups.
        postBuild();

        // Size the dialog based on the components that were installed during the layoutComponents call.
        pack();
        // Runs after pack so placement uses the final size. The override below lets the
        // interceptor place the dialog and offsets it when it would land on the owner's exact
        // location.
        setLocationRelativeTo(getOwner());

        if(StringUtils.resizeListenerEnabled) {
            // Added after pack, so the initial sizing is not printed, only later resizes.
            addComponentListener(new DialogResizeListener(this));
        }
    }

    /**
     * Prints the window's size and location to standard output; on Windows 10 the window insets are
     * subtracted first.
     */
    public static void printBounds(Window window) {
        int x = window.getX();
        int y = window.getY();
        int width = window.getWidth();
        int height = window.getHeight();

        if(PlatformInfo.IS_WINDOWS_10_OR_LATER) {
            // One pixel of horizontal pad, two at a scale factor of 2 or more. Example with insets
            // left 8, right 8, bottom 8 at scale 1: x grows by 7, height shrinks by 7 and width
            // shrinks by 14.
            int horzPad = 1;

            if(UIScaler.getScaleFactor() >= 2) {
                horzPad++;
            }

            Insets insets = window.getInsets();

            x += insets.left - horzPad;

            int bottomPad = insets.bottom - horzPad;

            height -= bottomPad;

            int widthAdjust = insets.left - horzPad + insets.right - horzPad;

            width -= widthAdjust;

        }

        // The output lists width,height and then x,y.
        System.out.println(window.getClass().getSimpleName() + ' ' + width + ',' + height + "   " + x + ',' + y);
    }

    /**
     * Called by {@link #buildDialog()} before the components are laid out.
     *
     * @see #buildDialog()
     * @see #layoutComponents(Container)
     */
    protected void preBuild() {
        // No default operation.
    }

    /**
     * Called by {@link #buildDialog()}, giving the subclass one more chance to calibrate the dialog before it is
     * resized and presented to the user (a.k.a. packed).
     *
     * @see #buildDialog()
     * @see #preBuild()
     */
    protected void postBuild() {
        // No default operation.
    }

    /**
     * This method is invoked from within {@link #buildDialog()} to include the final set of user interface
     * components. This method sets the default layout to be a BorderLayout, and then adds the north, west, east,
     * center and south components. The button bar is embedded in the south component, and the meat of this dialog
     * is the center.<p>
     *
     * In order to build each of these components, the following methods may be overridden, if applicable:
     * <ul>
     *  <li>{@link #createNorthComponent()}<br></li>
     *  <li>{@link #createWestComponent()}<br></li>
     *  <li>{@link #createEastComponent()}<br></li>
     *  <li>{@link #createSouthComponent()}<br></li>
     *  <li>{@link #createMainContent()}<br></li>
     * </ul>
     *
     * @param contentPane The content pane of this dialog, which will be given the new layout.
     */
    void layoutComponents(Container contentPane) {
        // The factories run in the order north, west, east, center, south, and each field is
        // assigned even when null, so the getters report null for an absent area.
        contentPane.setLayout(new BorderLayout());

        // Create the various component areas.
        northComponent = createNorthComponent();

        if(northComponent != null) {
            contentPane.add(northComponent, BorderLayout.NORTH);
        }

        westComponent = createWestComponent();

        if(westComponent != null) {
            contentPane.add(westComponent, BorderLayout.WEST);
        }

        eastComponent = createEastComponent();

        if(eastComponent != null) {
            contentPane.add(eastComponent, BorderLayout.EAST);
        }

        // With the default createMainContent this is null unless getContentContainer() was called
        // before the build, and then no center component is added.
        centerComponent = createMainContent();

        if(centerComponent != null) {
            // Supply a default, if nothing has been previously supplied. However, the user is allowed to define their
            // own border, so let's be friendly to those who chose to use their own.
            if(centerComponent.getBorder() == null || centerComponent.getBorder() instanceof UIResource) {
                // Only a null or look-and-feel (UIResource) border is replaced, so a border set by
                // the subclass survives.
                centerComponent.setBorder(InsetsBorder.DIALOG_INSETS);
            }

            contentPane.add(centerComponent, BorderLayout.CENTER);
        }

        // Created last, so the buttons it registers through createButton exist before buildDialog
        // looks up the default button.
        southComponent = createSouthComponent();

        if(southComponent != null) {
            if(southComponent.getBorder() == null || southComponent.getBorder() instanceof UIResource) {
                // Supply a default, if nothing has been previously supplied. However, the user is allowed to define
                // their own border, so let's be friendly to those who chose to use their own.
                southComponent.setBorder(new InsetsBorder(new UnitValue(0, 0, null), PlatformDefaults
                                .getDialogInsets(SwingConstants.TOP), PlatformDefaults
                                .getDialogInsets(SwingConstants.LEFT), PlatformDefaults
                                .getDialogInsets(SwingConstants.BOTTOM)));
            }

            contentPane.add(southComponent, BorderLayout.SOUTH);
        }
    }

    /**
     * A factory method to provide an implementation for the main content of this dialog. By default, this dialog
     * returns the {@link #contentContainer} of this dialog.
     *
     * @return The container meant to display the main contents of this dialog. There can only be one container for this
     *         method to return.
     * @see #createNorthComponent()
     * @see #createWestComponent()
     * @see #createEastComponent()
     * @see #createSouthComponent()
     * @see #getContentContainer()
     */
    protected JComponent createMainContent() {
        // Returns the field as is and does not create it; see getContentContainer().
        return contentContainer;
    }

    /**
     * A factory method to provide an implementation for the north-most component of this dialog, possibly null.
     *
     * @return The north-most component of this dialog, possibly null.
     * @see #createMainContent()
     * @see #createWestComponent()
     * @see #createEastComponent()
     * @see #createSouthComponent()
     */
    protected JComponent createNorthComponent() {
        return null;
    }

    /**
     * A factory method to provide an implementation for the west-most component of this dialog, possibly null.
     *
     * @return The west-most component of this dialog, possibly null.
     * @see #createNorthComponent()
     * @see #createMainContent()
     * @see #createEastComponent()
     * @see #createSouthComponent()
     */
    protected JComponent createWestComponent() {
        return null;
    }

    /**
     * A factory method to provide an implementation for the east-most component of this dialog, possibly null.
     *
     * @return The east-most component of this dialog, possibly null.
     * @see #createNorthComponent()
     * @see #createWestComponent()
     * @see #createMainContent()
     * @see #createSouthComponent()
     */
    protected JComponent createEastComponent() {
        return null;
    }

    /**
     * A factory method to provide an implementation for the south-most component of this dialog, by default the
     * button bar, with a help button in front if help is available.
     *
     * @return The south-most component of this dialog, possibly null.
     * @see #createNorthComponent()
     * @see #createWestComponent()
     * @see #createEastComponent()
     * @see #createMainContent()
     */
    protected JComponent createSouthComponent() {
        ButtonBar buttonBar = new ButtonBar();

        if(hasHelp()) {
            // A null name requests the default text. The glue separates the help button from the
            // buttons added afterwards.
            buttonBar.addButtons(createButton(9, null));
            buttonBar.addGlue();
        }

        fillButtonBar(buttonBar);
        return buttonBar.getComponent();
    }

    /**
     * Fill the button bar with whatever buttons apply specifically to this button bar.
     *
     * @param buttonBar The button bar to dump any buttons into.
     */
    protected void fillButtonBar(ButtonBar buttonBar) {
        buttonBar.reset();
        // Subclasses override this to supply their own buttons. Each createButton call registers
        // the button by its id.
        buttonBar.addButtons(createButton(0, OK_TEXT), createButton(1, CANCEL_TEXT));
    }

    /**
     * Create the OK, Cancel and apply buttons for your button bar, arranged for the platform.<p>
     *
     * On Mac OS X the apply button is placed on the leading side of the bar, separated by glue.<p>
     *
     * @param buttonBar The button bar to build and assemble a series of buttons in.
     */
    protected void fillStandardButtons(ButtonBar buttonBar) {
        if(!PlatformInfo.IS_MAC_OS_X) {
            buttonBar.reset();
            buttonBar.addButtons(createButton(0, OK_TEXT), createButton(1, CANCEL_TEXT),
                    createButton(8, APPLY_TEXT)
            );
        } else {
            buttonBar.addLeading(createButton(8, APPLY_TEXT));
            buttonBar.addGlue();

            buttonBar.reset();
            buttonBar.addButtons(createButton(0, OK_TEXT), createButton(1, CANCEL_TEXT));
        }
    }

    /**
     * A factory method to provide a button for the button bar with an assigned identifier. The help
     * identifier (9) yields a {@link HelpButton}.
     *
     * @param id   The program-defined identifier of this button.
     * @param name The name of the button, or null for a default name.
     * @return The constructed button.
     */
    protected JButton createButton(int id, String name) {
        // A later call with the same id replaces the earlier button in the map, so findButton only
        // sees the most recent one. Id 9 always yields a HelpButton.
        ChooseButton button = id == 9 ? new HelpButton() : new ChooseButton();
        button.setTextWithMnemonic(name);
        button.addActionListener(buttonListener);

        buttonsById.put(id, button);
        // DialogCloseListener reads the id back under the literal key string, so the two keys must
        // stay equal.
        button.putClientProperty(BUTTON_ID_PROPERTY, id);

        return button;
    }

    protected JButton findButton(int id) {
        JButton btn = buttonsById.get(id);

        // A button counts only while it is inside this dialog's component tree. A button that was
        // created but never added, or was later removed, yields null.
        return btn != null && SwingUtilities.isDescendingFrom(btn, this) ? btn : null;
    }

    /**
     * Click the given program-defined identifier of a button in the button bar. Typically this method is
     * invoked by the supporting {@link DialogCloseListener} when a user presses a button. Invisible or disabled
     * buttons are ignored, and registered listeners may veto the click.
     *
     * @param id The identifier of one of the buttons on the button bar.
     */
    public void clickButton(int id) {
        JButton b = findButton(id);

        // A missing button does not stop the click; only a present but hidden or disabled one
        // does. This lets Escape and the title-bar close reach cancel even when the dialog has no
        // Cancel button.
        if(b != null && (!b.isVisible() || !b.isEnabled())) {
            return;
        }

        // Listeners see every click before dispatch. A veto keeps the dialog open and also blocks
        // help.
        if(!confirmClose(id)) {
            return;
        }

        dispatchButton(id);
    }

    /**
     * Dispatch the given {@code id} to the general fate of this dialog, e.g. an OK/ACCEPT callback, a
     * Cancel callback, a Help activation, or another button callback.<p>
     *
     * The behavior is as follows:
     * <ul>
     *  <li>0 (ACCEPT) -&gt; The dialog is closed and has an affirmative result.<br></li>
     *  <li>1 (CANCEL) -&gt; The dialog is closed and has a negative result.<br></li>
     *  <li>2 (OTHER)  -&gt; The dialog is closed with result 2.<br></li>
     *  <li>9 (HELP)   -&gt; Help is shown for the help topic from {@link #setHelpTopic(String)}; nothing happens
     *                 if the help topic has not been set.<br></li>
     * </ul>
     *
     * @param id The identifier of the button clicked.
     */
    protected void dispatchButton(int id) {
        // Other ids, such as 8 for apply, do nothing here. Subclasses override this method to
        // handle them.
        if(id == 0) {
            accept();
        } else if(id == 1) {
            cancel();
        } else if(id == 2) {
            closeWith(2);
        } else if(id == 9) {
            showHelp();
        }
    }

    /**
     * Signal an affirmative close of this dialog, as though the ACCEPT button was clicked from the
     * {@link #dispatchButton(int)} callback.
     *
     * @see #dispatchButton(int)
     * @see #cancel()
     */
    public void accept() {
        closeWith(0);
    }

    /**
     * Signal a negative close of this dialog, as though the CANCEL button was clicked from the
     * {@link #dispatchButton(int)} callback.
     *
     * @see #dispatchButton(int)
     * @see #accept()
     */
    public void cancel() {
        closeWith(1);
    }

    /**
     * Show the help for this dialog's help topic through the global {@link HelpHandler}, if help is available.
     *
     * @see HelpHandler#showHelpTopic(String)
     */
    public void showHelp() {
        if(hasHelp()) {
            HelpHandler.getInstance().showHelpTopic(getHelpTopic());
        }
    }

    /**
     * The dialog is to be closed with the given {@code result}, defined to be the most recent return from
     * {@link #showAndGetResult()}. One should generally invoke this method instead of modifying the visible state of
     * this dialog.<p>
     *
     * @param result The result code of this dialog, starting now.
     */
    public void closeWith(int result) {
        // The result must be set before hiding. For a modal dialog, setVisible(false) releases the
        // blocked show(), and showAndGetResult reads the result right after that.
        setResult(result);
        setVisible(false);
        // initialized stays true, so showing the dialog again reuses the built components and does
        // not rebuild them.
        dispose();
    }

    /**
     * Obtain this dialog's defined help topic.
     *
     * @return The help topic, possibly null.
     */
    public String getHelpTopic() {
        return helpTopic;
    }

    /**
     * Give the component the keyboard focus when the dialog opens.
     */
    public void setInitialFocus(final JComponent component) {
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowOpened(WindowEvent e) {
                component.requestFocusInWindow();
            }
        });
    }

    /**
     * Set a new help topic represented by this object, enabling help when possible.
     *
     * @param helpTopic The help topic to present when the help button or f1 key is chosen, possibly null.
     * @see HelpHandler
     * @see #showHelp()
     * @see #hasHelp()
     */
    public void setHelpTopic(String helpTopic) {
        this.helpTopic = helpTopic;
    }

    /**
     * Check current help status.
     *
     * @return True, if a help topic has been set and a global help manager has been defined.
     * @see #getHelpTopic()
     */
    private boolean hasHelp() {
        // Both a topic and a global HelpHandler are required. Without either, there is no help
        // button, no F1 or HELP binding, and showHelp does nothing.
        return getHelpTopic() != null && HelpHandler.getInstance() != null;
    }

    /**
     * Return the 'result' of this dialog, i.e. the identifier of the button that closed it
     * (0 OK, 1 cancel, 2 other).
     *
     * @return The result of this dialog, initially zero.
     */
    public int getResult() {
        // Changed only through setResult. A dialog hidden without closeWith keeps its previous
        // value, initially 0, which is the OK id.
        return result;
    }

    /**
     * @param result The result of this dialog's closure.
     */
    protected void setResult(int result) {
        this.result = result;
    }

    /**
     * The id clicked on Escape and on the title-bar close. It is 1 (Cancel) unless changed.
     */
    int getDefaultResult() {
        return defaultResult;
    }

    void setDefaultResult(int defaultResult) {
        this.defaultResult = defaultResult;
    }

    /**
     * A method to obtain the main content of this dialog, as built by
     * {@link #createMainContent()} and installed by {@link #layoutComponents(Container)}.
     *
     * @return This dialog's center component, possibly null.
     * @see #getNorthComponent()
     * @see #getWestComponent()
     * @see #getEastComponent()
     * @see #getSouthComponent()
     * @see #createMainContent()
     * @see java.awt.BorderLayout#CENTER
     */
    public Container getCenterComponent() {
        return centerComponent;
    }

    /**
     * A method to obtain the north-most component of this dialog, as built by
     * {@link #createNorthComponent()} and installed by {@link #layoutComponents(Container)}.
     *
     * @return This dialog's north component, possibly null.
     * @see #getCenterComponent()
     * @see #getWestComponent()
     * @see #getEastComponent()
     * @see #getSouthComponent()
     * @see #createNorthComponent()
     * @see java.awt.BorderLayout#NORTH
     */
    public JComponent getNorthComponent() {
        return northComponent;
    }

    /**
     * A method to obtain the west-most component of this dialog, as built by
     * {@link #createWestComponent()} and installed by {@link #layoutComponents(Container)}.
     *
     * @return This dialog's west component, possibly null.
     * @see #getCenterComponent()
     * @see #getNorthComponent()
     * @see #getEastComponent()
     * @see #getSouthComponent()
     * @see #createWestComponent()
     * @see java.awt.BorderLayout#WEST
     */
    public JComponent getWestComponent() {
        return westComponent;
    }

    /**
     * A method to obtain the east-most component of this dialog, as built by
     * {@link #createEastComponent()} and installed by {@link #layoutComponents(Container)}.
     *
     * @return This dialog's east component, possibly null.
     * @see #getCenterComponent()
     * @see #getNorthComponent()
     * @see #getWestComponent()
     * @see #getSouthComponent()
     * @see #createEastComponent()
     * @see java.awt.BorderLayout#EAST
     */
    public JComponent getEastComponent() {
        return eastComponent;
    }

    /**
     * A method to obtain the south-most component of this dialog, as built by
     * {@link #createSouthComponent()} and installed by {@link #layoutComponents(Container)}.
     *
     * @return This dialog's south component, possibly null.
     * @see #getCenterComponent()
     * @see #getNorthComponent()
     * @see #getWestComponent()
     * @see #getEastComponent()
     * @see #createSouthComponent()
     * @see java.awt.BorderLayout#SOUTH
     */
    public JComponent getSouthComponent() {
        return southComponent;
    }

    /**
     * Show the dialog and return a result of the user's activity.
     *
     * @return The result of the dialog, see {@link #getResult()}.
     * @see #show
     */
    public int showAndGetResult() {
        // Only a modal show() blocks until the dialog closes. For a non-modal dialog this returns
        // at once with the current result.
        show();
        return getResult();
    }

    /**
     * Ensure the dialog has been initialized prior to its display.
     */
    @Override
    public void show() {
        if(!initialized) {
            buildDialog();
        }

        // Read once, so the same interceptor receives both beforeShow and afterShow, even if the
        // global one changes while a modal dialog is open.
        DialogInterceptor interceptor = DialogDefaults.getInterceptor();

        Object ref = null;
        if(interceptor != null) {
            ref = interceptor.beforeShow(this);
        }

        // The finally block makes afterShow run even when showing throws.
        try {
            super.show();
        } finally {
            if(interceptor != null) {
                interceptor.afterShow(this, ref);
            }
        }
    }

    /**
     * Grow this dialog to its preferred size, if it is currently smaller.
     *
     * @see #show()
     * @see #growToPreferredSize(Component)
     * @see java.awt.Dialog#setSize(Dimension)
     */
    public void resizeToFit() {
        growToPreferredSize(this);
    }

    /**
     * Grow the dialog containing the given component (or the component itself, if it is a dialog) to its
     * preferred size, if it is currently smaller.
     *
     * @param component A dialog, or any component inside one.
     * @see #show()
     * @see #resizeToFit()
     * @see java.awt.Dialog#setSize(Dimension)
     */
    public static void growToPreferredSize(Component component) {
        // Find the closest JDialog
        JDialog jd = component instanceof JDialog ? (JDialog)component :
                     (JDialog) SwingUtilities.getAncestorOfClass(JDialog.class, component);

        // We found no closest JDialog
        if(jd == null) {
            return;
        }

        // Validating first makes the preferred size reflect the current contents.
        jd.validate();
        Dimension preferredSize = jd.getPreferredSize();

        // If the preferred size is larger than the actual size
        if(preferredSize.width > jd.getWidth() || preferredSize.height > jd.getHeight()) {
            // Set the size to the max of both those things
            jd.setSize(new Dimension(Math.max(preferredSize.width, jd.getWidth()),
                    Math.max(preferredSize.height, jd.getHeight())
            ));

            jd.validate();
        }
    }

    /**
     * Overrides a JDialog factory method in order to supply a special-purpose {@link javax.swing.JRootPane}.
     *
     * @return A {@link DialogRootPane} for this dialog.
     */
    @Override
    protected JRootPane createRootPane() {
        // Called from the JDialog constructor, before this class's field initializers have run, so
        // DialogRootPane must not rely on this dialog's fields at that point.
        return new DialogRootPane(this);
    }

    @Override
    public void setLocationRelativeTo(Component c) {
        DialogInterceptor p = DialogDefaults.getInterceptor();

        // An interceptor returning true has placed the dialog itself. Otherwise the default
        // placement applies.
        if(p == null) {
            super.setLocationRelativeTo(c);
        } else if(!p.locateRelativeTo(this, c)) {
            super.setLocationRelativeTo(c);
        }

        if(c != null) {
            // If the dialog ended up exactly at the component's location, offset it a little
            Point loc = getLocation();

            // Landing exactly on the component's location would hide it, so the dialog is shifted
            // by 10 and 20 pixels, scaled for the display.
            if(loc.equals(c.getLocation())) {
                loc.translate(UIScaler.scale2(10), UIScaler.scale2(20));
                setLocation(loc);
            }
        }
    }

    /**
     * Add a new listener to this dialog, capable of vetoing button clicks.
     *
     * @param a The applicable to notify before a specific button-press indicated by this dialog, which is
     *          capable of vetoing the button click.
     */
    public void addDialogListener(Applicable a) {
        if(listenerList == null) {
            // Created lazily on the first listener, so a dialog without listeners skips the veto
            // loop entirely.
            listenerList = new EventListenerList();
        }

        listenerList.add(Applicable.class, a);
    }

    /**
     * Remove an existing listener from this dialog. Any capability it had of vetoing button clicks
     * will be ignored from this point forward.
     *
     * @param a The applicable to now ignore as this dialog changes state.
     */
    public void removeDialogListener(Applicable a) {
        if(listenerList != null) {
            listenerList.remove(Applicable.class, a);
        }
    }

    /**
     * Return true, if none of the listeners registered via {@link #addDialogListener(Applicable)} vetoes the
     * given button, false otherwise.
     *
     * @param id The program-defined identifier of the button.
     * @return True, if the button should respond to an event.
     */
    private boolean confirmClose(int id) {
        if(listenerList == null) {
            return true;
        }

        Object[] listeners = listenerList.getListenerList();

        // The listener list holds (class, listener) pairs. Walking from the end asks the most
        // recently added listener first, and the first veto stops the loop.
        for(int i = listeners.length - 2; i >= 0; i -= 2) {
            if(listeners[i] == Applicable.class) {
                if(!((Applicable) listeners[(i + 1)]).apply(this, id)) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Returns the component used as a pure content component for this dialog. This component can be freely removed
     * and added to at any times, throughout the life-cycle of this dialog. In this regard, it differs from the
     * {@link #getCenterComponent()}.<p>
     *
     * The returned component is left empty unless otherwise populated.
     *
     * @return A container meant to hold the content of this dialog.
     */
    public Container getContentContainer() {
        // Created lazily. It must be requested before buildDialog for the default center area to
        // exist.
        if(contentContainer == null) {
            contentContainer = new JPanel();
        }

        return contentContainer;
    }

    /**
     * @return The state manager controlling enablement of the OK and apply buttons.
     */
    @Override
    public ComponentStateManager getStateManager() {
        return buttonBarModel;
    }

    /**
     * Obtain a parent window from a given component.
     *
     * @param c The component we are interested in.
     * @return The visible parent window (or the active window as fallback), or null if it cannot be found.
     */
    public static Window windowOf(Component c) {
        if(c instanceof Window) {
            // A Window argument is returned even if hidden. Only resolved windows are checked for
            // visibility.
            return (Window) c;
        }

        // Resolve the window from the given argument, whatever it may be
        Window window = c != null ? SwingUtilities.windowForComponent(c) : null;

        // Fallback; resolve the active window
        if(window == null) {
            // A null argument, or a component outside any window, falls back to the active window.
            window = KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
        }

        // Ensure the window is visible
        if(window == null || !window.isVisible()) {
            window = null;
        }

        return window;
    }

    /**
     * Attempts to obtain some parent window from the given component and return its title.
     *
     * @param c The component whose parent window (or some given window) is of interest.
     * @return The title of the window, if one can be found; otherwise null.
     */
    public static String getTitleOf(Component c) {
        Window window = windowOf(c);

        if(window instanceof Dialog) {
            return ((Dialog) window).getTitle();
        } else if(window instanceof Frame) {
            return ((Frame) window).getTitle();
        }

        // Windows that are neither Dialog nor Frame, and unresolved ones, have no title here.
        return null;
    }

    /**
     * Static because it is called while building the superclass constructor's arguments.
     */
    private static Window interceptOwner(Window owner) {
        DialogInterceptor p = DialogDefaults.getInterceptor();

        return p != null ? p.resolveOwner(owner) : owner;
    }

    private static void attachToOwner(JDialog dialog, Window owner) {
        DialogInterceptor p = DialogDefaults.getInterceptor();

        if(p != null) {
            p.bindOwner(dialog, owner);
        }
    }
}
