package com.garvodor;

public class MessageSink
  extends OutputSink
{
  @Override
  protected void writeLine( String msg ) {
    // Each line is forwarded to ComponentCreator.printLine.
    ComponentCreator.printLine(msg);
  }
}
