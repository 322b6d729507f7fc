/*
 * Look and feel problem messages addressed by integer ids, returned raw or filled with arguments
 * through MessageFormat.
 */
package com.garvodor;

import java.text.MessageFormat;

class LookAndFeelMessages
{
    private final static int TITLE_UNUSED = 0x000;
    final static int TITLE_CHANGE_LAF = 0x000;
    final static int MSG_JAR_MISSING = 0x001;
    final static int MSG_CREATE_FAILED = 0x002;
    final static int MSG_RESTART = 0x003;
    final static int TITLE_LAF_PROBLEM = 0x004;
    final static int MSG_LOAD_FAILED_DELEGATES = 0x005;
    final static int MSG_LOAD_FAILED = 0x006;

    private final static String[] MESSAGES = {
        "Change Look and Feel",
        "JAR file \"{0}\" for Look and Feel \"{1}\" does not exist.",
        "Failed to create Look and Feel \"{0}\".",
        "Please restart JFormDesigner in order to enable the changes to the Look and Feels.",
        "Look and Feel problem",
        "Failed to load the look and feel related class \"{0}\". This may happen if a bean uses its own UI delegates.\n\n",
        "Failed to load the look and feel related class \"{0}\".",
    };
    private final static String[][] MESSAGE_TABLES = {
        MESSAGES
    };

    static String getMessage(int resId) {
        // The bits above the low 8 pick the table and the low 8 bits pick the index. With one
        // table, 0x005 gives table 0, index 5, the delegate load failure text.
        return MESSAGE_TABLES[resId >> 8][resId & 0xff];
    }

    static String formatMessage(int resId, Object... args) {
        return MessageFormat.format(getMessage(resId), args);
    }

    static void reportMessages(BaseAction action, int resId) {
        // Passes five consecutive messages starting at resId, so resId can be at most 2 in the
        // single table; TITLE_CHANGE_LAF (0) passes indices 0 to 4.
        action.configure(getMessage(resId), getMessage(resId+1), getMessage(resId+2),
            getMessage(resId+3), getMessage(resId+4));
    }
}
