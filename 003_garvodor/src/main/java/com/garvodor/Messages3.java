package com.garvodor;

import java.text.MessageFormat;

/**
 * Poor men Java resource bundle.
 */
class Messages3
{
	/**
	 * Each key is table index << 8 plus string index, so 1024 is table 4 and 1280 is table 5.
	 */
	private final static int baseLookAndFeelKey = 1024;
	private final static int baseClientPropertyKey = 1280;

	static final int lookAndFeelAddTitle = 1024;
	static final int lookAndFeelEditTitle = 1025;
	static final int jarNotFoundMessage = 1026;
	static final int malformedPathMessage = 1027;
	static final int classNotFoundMessage = 1028;
	static final int notLookAndFeelMessage = 1029;
	static final int jarSelectionTitle = 1030;
	static final int jarChooserTitle = 1031;
	static final int jarChooserPrompt = 1032;
	static final int alreadyInstalledMessage = 1033;
	static final int removeTitle = 1034;
	static final int cannotRemoveMessage = 1035;
	static final int noLookAndFeelMessage = 1036;
	static final int newerVmMessage = 1037;
	/**
	 * Order must match the key constants: key 1024 + n reads element n. Strings go through
	 * MessageFormat, so a literal apostrophe would need doubling.
	 */
	private final static String[] lookAndFeelStrings = {
		 "Add Look and Feel" // Add Look and Feel
		,"Edit Look and Feel" // Edit Look and Feel
		,"Jar \"{0}\" does not exist." // Jar "{0}" does not exist.
		,"Malformed path \"{0}\"." // Malformed path "{0}".
		,"Class \"{0}\" not found in \"{1}\"." // Class "{0}" not found in "{1}".
		,"Class \"{0}\" does not implement \"{1}\"." // Class "{0}" does not implement "{1}".
		,"Look and Feel JAR Selection" // Look and Feel JAR Selection
		,"Choose Look and Feel JAR Archive" // Choose Look and Feel JAR Archive
		,"Select Swing Look and Feel JAR archive to be added." // Select Swing Look and Feel JAR archive to be added.
		,"Look and Feel \"{0}\" is already installed." // Look and Feel "{0}" is already installed.
		,"Remove look and feels" // Remove look and feels
		,"Cannot remove built-in look and feels: {0}." // Cannot remove built-in look and feels: {0}.
		,"No look and feel class found in this JAR." // No look and feel class found in this JAR.
		,"This look and feel requires that JFormDesigner runs on a newer Java VM. Please check the system requirements of the look and feel and start JFormDesigner with a newer Java VM.\n\n{0}" // This look and feel requires that JFormDesigner runs on a newer Java VM. Please check the system requirements of the look and feel and start JFormDesigner with a newer Java VM.\n\n{0}
	};

	static final int clientPropertyAddTitle = 1280;
	static final int clientPropertyEditTitle = 1281;
	static final int duplicateKeyMessage = 1282;
	static final int duplicateKeyClassMessage = 1283;
	static final int invalidTypeMessage = 1284;
	static final int valueTypeTitle = 1285;
	static final int chooseValueTypeTitle = 1286;
	static final int selectValueTypePrompt = 1287;
	static final int classNameTitle = 1288;
	static final int chooseClassNameTitle = 1289;
	static final int selectClassNamePrompt = 1290;
	static final int propertyEditorClassTitle = 1291;
	static final int chooseEditorClassTitle = 1292;
	static final int selectEditorPrompt = 1293;
	static final int notPropertyEditorMessage = 1294;
	private final static String[] clientPropertyStrings = {
		 "Add Client Property" // Add Client Property
		,"Edit Client Property" // Edit Client Property
		,"A client property with key \"{0}\" is already defined. Please choose an unique key." // A client property with key "{0}" is already defined. Please choose an unique key.
		,"A client property with key \"{0}\" is already defined for the class \"{1}\". Please choose an unique key." // A client property with key "{0}" is already defined for the class "{1}". Please choose an unique key.
		,"Type \"{0}\" is not valid." // Type "{0}" is not valid.
		,"Value Type" // Value Type
		,"Choose a value type" // Choose a value type
		,"Select the value type of the client property." // Select the value type of the client property.
		,"Class Name" // Class Name
		,"Choose a class name" // Choose a class name
		,"Select the class name that the client property belongs to." // Select the class name that the client property belongs to.
		,"Property Editor Class Name" // Property Editor Class Name
		,"Choose a property editor class name" // Choose a property editor class name
		,"Select the property editor of the client." // Select the property editor of the client.
		,"\"{0}\" is not an instance of java.beans.PropertyEditor." // "{0}" is not an instance of java.beans.PropertyEditor.
	};

	/**
	 * Position in this array is key >> 8. Slots 0 to 3 are empty, so keys below 1024 fail with
	 * NullPointerException.
	 */
	private final static String[][] stringTables = {
		 null
		,null
		,null
		,null
		,lookAndFeelStrings
		,clientPropertyStrings
	};

	/**
	 * Example: 1033 >> 8 = 4 picks lookAndFeelStrings, and 1033 & 0xff = 9 picks "Look and Feel
	 * \"{0}\" is already installed.". A table holds at most 256 strings.
	 */
	static String getMessage( int l ) {
		return stringTables[l >> 8][l & 0xff];
	}

	static String formatMessage( int l, Object... args ) {
		return MessageFormat.format( getMessage( l ), args );
	}
}
