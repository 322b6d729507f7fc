package com.garvodor;

/**
 * A series of static variables which define the default settings for dialogs.<p>
 *
 * Changes to this helper class will <b>not</b> be reflected in dialogs that already exist; the new settings
 * are used only when a new dialog is built.
 */
public class DialogDefaults {
    private static String defaultTitle;
    /**
     * Read on every constructor call, show() and placement, so a change also reaches later shows
     * of dialogs that already exist.
     */
    private static DialogInterceptor<?> interceptor;

    public static String getDefaultTitle() {
        return defaultTitle;
    }

    /**
     * The next dialog that is created without an explicit title will have this as its title.
     *
     * @param defaultTitle The new default title, possibly null or the empty string.
     */
    public static void setDefaultTitle(String defaultTitle) {
        // Read only by the constructors, so existing dialogs keep their title.
        DialogDefaults.defaultTitle = defaultTitle;
    }

    /**
     * @return The interceptor which manages life-cycle events for dialogs, possibly null.
     */
    public static DialogInterceptor<?> getInterceptor() {
        return interceptor;
    }

    /**
     * Set the global interceptor for dialogs.<p>
     *
     * @param interceptor The interceptor which manages life-cycle events for dialogs, possibly null.
     * @see DialogInterceptor
     */
    public static void setInterceptor(DialogInterceptor<?> interceptor) {
        DialogDefaults.interceptor = interceptor;
    }
}
