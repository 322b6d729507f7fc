/*
 * Maps integer message ids to English texts for property editors. Each id packs a group number in
 * its upper bits and an index in its low eight bits. lookup splits an id to pick a per-editor
 * string array from a group table and read one entry. format passes that entry through
 * MessageFormat to fill {0}-style placeholders. The id constants and their arrays must stay in
 * matching order, since an id's offset is the array index it reads.
 */
package com.garvodor;

import java.text.MessageFormat;

/*
 * Messages for property editors.
 * 
 * <li>01xx - dimension</li>
 * <li>02xx - insets</li>
 * <li>03xx - color</li>
 * <li>04xx - component</li>
 * <li>05xx - border</li>
 * <li>06xx - named color</li>
 * <li>07xx - integer</li>
 * <li>08xx - mnemonic</li>
 * <li>10xx - icon</li>
 * <li>11xx - key</li>
 * <li>13xx - action</li>
 * <li>14xx - paint</li>
 * <li>15xx - point</li>
 * <li>16xx - rectangle</li>
 * 
 */
class Messages 
{
	// structure: (group_base | index) 
	private static final int DIMENSION_GROUP	= 0x0100;
	/**
	 * Group bases are multiples of 0x100, so id >> 8 gives the allMessages slot. The list above
	 * gives that slot in decimal, so ICON_GROUP 0x0A00 is group 10. Slots 0x09 and 0x0C have no
	 * base and hold null.
	 */
	private static final int INSETS_GROUP		= 0x0200;
	private static final int COLOR_GROUP		= 0x0300;
	private static final int COMPONENT_GROUP	= 0x0400;
	private static final int BORDER_GROUP		= 0x0500;
	private static final int NAMED_COLOR_GROUP	= 0x0600;
	private static final int INTEGER_GROUP		= 0x0700;
	private static final int MNEMONIC_GROUP		= 0x0800;
	private static final int ICON_GROUP			= 0x0A00;
	private static final int KEY_GROUP			= 0x0B00;
	private static final int ACTION_GROUP		= 0x0D00;
	private static final int PAINT_GROUP		= 0x0E00;
	private static final int POINT_GROUP		= 0x0F00;
	/**
	 * 0x1000 shifts to slot 16, the last entry of allMessages, so a new group needs both a base
	 * here and a slot there.
	 */
	private static final int RECTANGLE_GROUP	= 0x1000;

	/**
	 * Single-message groups use the base itself as the id, which reads index 0.
	 */
	static final int DIMENSION_SYNTAX				= DIMENSION_GROUP;
	private static final String[] dimensionMessages = {
		"Invalid syntax.\n\nExpected syntax: \"width, height\".",
	}; 
	
	static final int INSETS_SYNTAX					= INSETS_GROUP;
	private static final String[] insetsMessages = {
		"Invalid syntax.\n\nExpected syntax: \"top, left, bottom, right\".",
	}; 

	static final int COLOR_SYNTAX					= COLOR_GROUP;
	/**
	 * Offsets count up from the group base and must follow the string order in colorMessages. For
	 * example, COLOR_SWING_PALETTE 0x0304 reads index 4.
	 */
	static final int COLOR_UNKNOWN_NAME				= COLOR_GROUP +1;
	static final int COLOR_AWT_PALETTE				= COLOR_GROUP +2;
	static final int COLOR_SYSTEM_PALETTE			= COLOR_GROUP +3;
	static final int COLOR_SWING_PALETTE			= COLOR_GROUP +4;
	private static final String[] colorMessages = {
		"Invalid syntax.\n\n"
			+ "Expected syntax:\n"
			+ "in hex format \"#RRGGBB\", \"#RRGGBBAA\", \"#RGB\", \"#RGBA\", \"0xRRGGBB\", \"0xAARRGGBB\"\n"
			+ "or in decimal format \"red, green, blue [, alpha]\" where each color value must be in the range (0 - 255).",
		"Unknown color name \"{0}\".",
		"AWT Palette",
		"System Palette",
		"Swing Palette",
	};

	static final int COMPONENT_NONE					= COMPONENT_GROUP;
	static final int COMPONENT_UNKNOWN				= COMPONENT_GROUP +1;
	private static final String[] componentMessages = {
		"(none)",
		"<html><b>Error</b>: References unknown component.</html>",
	}; 

	static final int BORDER_NONE					= BORDER_GROUP;
	static final int BORDER_CUSTOM					= BORDER_GROUP +1;
	static final int BORDER_UNKNOWN					= BORDER_GROUP +2;
	static final int BORDER_CUSTOM_SHORT			= BORDER_GROUP +3;
	static final int BORDER_TITLE_FONT				= BORDER_GROUP +4;
	static final int BORDER_BORDER					= BORDER_GROUP +5;
	static final int BORDER_OUTSIDE					= BORDER_GROUP +6;
	static final int BORDER_INSIDE					= BORDER_GROUP +7;
	static final int BORDER_SWING					= BORDER_GROUP +8;
	static final int BORDER_TILE_ICON				= BORDER_GROUP +9;
	static final int BORDER_DROP_SHADOW_INFO		= BORDER_GROUP +10;

	/**
	 * 0xF is index 15. The four null entries at 11-14 in borderMessages pad the array so that
	 * these ids line up, and lookup returns null for an id in that gap.
	 */
	static final int BORDER_CUSTOM_CLASS			= BORDER_GROUP +0xF;
	static final int BORDER_CHOOSE_CLASS			= BORDER_GROUP +0x10;
	static final int BORDER_CLASS_HINT				= BORDER_GROUP +0x11;
	static final int BORDER_CLASS_ERROR				= BORDER_GROUP +0x12;
	static final int BORDER_INSTANTIATE_ERROR		= BORDER_GROUP +0x13;
	/**
	 * This text's {0} is a color value, filled only when the id goes through format.
	 */
	static final int BORDER_PAINT_ERROR				= BORDER_GROUP +0x14;

	private static final String[] borderMessages = {
		"(no border)", //0
		"(custom border)",
		"(unknown border)",
		"custom",
		"Title font",
		"Border",				//5
		"Outside Border",
		"Inside Border",
		"Swing",
		"Tile icon",
		"<html>DropShadowBorder is part of the SwingX Open Source project.<br>" +
		"To use it, download SwingX from <a href=\"http://www.swinglabs.org/\">www.swinglabs.org</a><br>" +
		"and add swingx.jar to the classpath of your project.</html>",
		null, null, null, null, //11-14
		"Custom Border Class",
		"Choose a Border class",
		"Select the class name of the border.",
		"Class must be an instance of javax.swing.border.Border.",
		"Failed to instantiate \"{0}\".\n\nReason: {1}",
		"<html><span style=\"color: {0}\">Exception occured in paintBorder().</span> <a href=\"#\">Details...</a></html>",
	}; 

	static final int NAMED_COLOR					= NAMED_COLOR_GROUP;	
	private static final String[] namedColorMessages = {
		"Color",
	}; 

	static final int INTEGER_INVALID_HEX			= INTEGER_GROUP;
	static final int INTEGER_INVALID_INTEGER		= INTEGER_GROUP +1;
	/**
	 * INTEGER_INVALID_MNEMONIC lives in the integer group, not in the mnemonic group 0x08.
	 */
	static final int INTEGER_INVALID_MNEMONIC		= INTEGER_GROUP +2;
	private static final String[] integerMessages = {
		"Invalid hex value \"{0}\".",
		"Invalid integer value \"{0}\".",
		"Invalid mnemonic value \"{0}\".",
	};

	/**
	 * The range message takes three format arguments: the index, then the lower and the upper
	 * bound.
	 */
	static final int MNEMONIC_INDEX_RANGE			= MNEMONIC_GROUP;
	static final int MNEMONIC_INVALID_NUMBER		= MNEMONIC_GROUP +1;
	private static final String[] mnemonicMessages = {
		"Mnemonic index {0} is out of range.\nMust be between {1} and {2}",
		"\"{0}\" is not a valid number.",
	};

	static final int ICON_SYNTAX			= ICON_GROUP;
	static final int ICON_SELECT_TITLE		= ICON_GROUP + 1;
	/**
	 * ICON_EXTENSIONS reads a comma-separated extension list rather than a sentence.
	 */
	static final int ICON_EXTENSIONS		= ICON_GROUP + 2;
	static final int ICON_FILTER_NAME		= ICON_GROUP + 3;
	/**
	 * Offsets 4-7 hold the icon editor's classpath messages, so ICON_NOT_FOUND lands at index 8.
	 */
	static final int ICON_NOT_FOUND			= ICON_GROUP + 8;
	static final int ICON_SIZE				= ICON_GROUP + 9;
	static final int ICON_BYTES				= ICON_GROUP + 10;
	/**
	 * ICON_NOT_AVAILABLE 0x0A0B reads index 11, the last icon entry.
	 */
	static final int ICON_NOT_AVAILABLE		= ICON_GROUP + 11;

	private static final String[] iconMessages = {
		"Invalid syntax.\n\nExpected syntax: \"Classpath: <resourcename>\" or \"File: <filename>\".",
		"Select icon file",
		".gif,.jpeg,.jpg,.png,.svg",
		"Image files (*.gif, *.jpeg, *.jpg, *.png, *.svg)",
		"The project has no source folders and no libraries.\nAdd a source folder to the project to choose an icon from the classpath.",
		"The project has no source folders.\nIcons from libraries can be entered as \"Classpath: <resourcename>\".",
		"None of the source folders and libraries of the project exists.",
		"\"{0}\" is not in a source folder or library of the project.",
		"(icon not found or unable to load)",	//8
		"{0} x {1}",
		"{0} Byte",
		"N/A",
	};

	static final int KEY_SYNTAX						= KEY_GROUP;
	static final int KEY_NAME_INVALID				= KEY_GROUP +1;
	private static final String[] keyMessages = {
		"Invalid syntax.\n\nExpected syntax: \"[Ctrl+][Alt+][Shift+][Meta+][AltGr+]key\".",
		"\"{0}\" is not a valid key name.",
	};

	/**
	 * Action ids run from offset 0 to 9 in the same order as actionMessages.
	 */
	static final int ACTION_NEW					= ACTION_GROUP;
	static final int ACTION_SMALL_ICON			= ACTION_GROUP + 1;
	static final int ACTION_LARGE_ICON			= ACTION_GROUP + 2;
	static final int ACTION_ACCELERATOR			= ACTION_GROUP + 3;
	static final int ACTION_SUPERCLASS			= ACTION_GROUP + 4;
	static final int ACTION_CHOOSE_SUPERCLASS	= ACTION_GROUP + 5;
	static final int ACTION_SUPERCLASS_HINT		= ACTION_GROUP + 6;
	static final int ACTION_CLASS_ERROR			= ACTION_GROUP + 7;
	static final int ACTION_IDENTIFIER_ERROR	= ACTION_GROUP + 8;
	static final int ACTION_SUPERCLASS_ERROR	= ACTION_GROUP + 9;

	private static final String[] actionMessages = {
		"(new action)", 
		"Action Icon",
		"Action Large Icon",
		"Action Accelerator",
		"Action Superclass",	//4
		"Choose a superclass",
		"Select the class name of the superclass for the new action.",
		"Class must be an instance of javax.swing.Action.",
		"\"{0}\" is not a valid Java class identifier.",
		"Superclass \"{0}\" is not an instance of javax.swing.Action.",
	}; 

	static final int PAINT_NONE = PAINT_GROUP;
	private static final String[] paintMessages = {
		"(no paint)", //0
	}; 

	static final int POINT_SYNTAX = POINT_GROUP;
	private static final String[] pointMessages = {
		"Invalid syntax.\n\nExpected syntax: \"x, y\".",
	};
	
	static final int RECTANGLE_SYNTAX = RECTANGLE_GROUP;
	private static final String[] rectangleMessages = {
		"Invalid syntax.\n\nExpected syntax: \"x, y, width, height\".",
	};
	
	// indexed by group (id >> 8)
	private static final String[][] allMessages = {
		null,					//0x00
		dimensionMessages,		//0x01
		insetsMessages,			//0x02
		colorMessages,			//0x03
		componentMessages,		//0x04
		borderMessages,			//0x05
		namedColorMessages,		//0x06
		integerMessages,		//0x07
		mnemonicMessages,		//0x08
		null,					//0x09
		iconMessages,			//0x0A
		keyMessages,			//0x0B
		null,					//0x0C
		actionMessages,			//0x0D
		paintMessages,			//0x0E
		pointMessages,			//0x0F
		rectangleMessages,		//0x10
	};

    // returns the message for the given id
    static String lookup(int id) {
        //determine index for allMessages
        int messageGroup = id>>8; //id/256
        // The low eight bits are the index, so a group can address at most 256 messages. An id
        // whose slot is null, or whose index exceeds its array, throws on the next line.
        int messageFlag = id&0x00ff;  
        
        // Example: BORDER_TILE_ICON 0x0509 gives group 5 and index 9, which returns "Tile icon".
        return (allMessages[messageGroup][messageFlag]);
    }
    
    static String format(int id, Object... args)
    {
		// MessageFormat fills {0}, {1} in order, so COLOR_UNKNOWN_NAME with "teal" gives Unknown
		// color name "teal". MessageFormat treats a single quote as a quoting character, so a
		// literal apostrophe in a message must be doubled.
		return MessageFormat.format(lookup(id), args);
    }
}
