package com.garvodor;

import javax.swing.UIManager;

/**
 * The button texts of the designer's dialogs ({@link BasicDialog} and its subclasses).
 */
public interface DialogHost
{
	String OK_TEXT = UIManager.getString( "OptionPane.okButtonText" );
	String CANCEL_TEXT = UIManager.getString( "OptionPane.cancelButtonText" );
	String YES_TEXT = UIManager.getString( "OptionPane.yesButtonText" );
	String NO_TEXT = UIManager.getString( "OptionPane.noButtonText" );
	String APPLY_TEXT = "&Apply";
	String BACK_TEXT = "< &Back";
	String NEXT_TEXT = "&Next >";
	String FINISH_TEXT = "&Finish";
	String CLOSE_TEXT = "Close";
}
