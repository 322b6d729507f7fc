/*
 * Lists five commands; each constant keeps, in commandName, the fixed hyphenated string that names
 * it.
 */
package com.garvodor;

public enum CommandType {
    GENERATE("generate"),
    EXTERNALIZE("i18n-externalize"),
    CONVERT_JFD("convert-jfd"),
    CONVERT_LAYOUT("convert-layout"),
    REENCODE_MIGLAYOUT_CONSTRAINTS("reencode-miglayout-constraints");
	public final String commandName;

	CommandType(String commandName) {
        this.commandName = commandName;
    }
}
