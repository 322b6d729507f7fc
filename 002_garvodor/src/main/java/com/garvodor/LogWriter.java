/*
 * Forwards text given to onTextSet to ArrayHelper.handleText.
 */
package com.garvodor;

public class LogWriter
  extends NullableTextEditor
{
  @Override
  protected void onTextSet(String text) {
    ArrayHelper.handleText(text);
  }
}
