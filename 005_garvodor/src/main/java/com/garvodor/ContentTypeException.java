package com.garvodor;

import java.io.IOException;

public class ContentTypeException
  extends IOException
{
  /**
   * Contains the content type of the form file.
   */
  public final String contentType;

  /**
   * Keeps the content type so callers can inspect which type was rejected.
   */
  public ContentTypeException( final String message, final String contentType ) {
    super(message);
    this.contentType = contentType;
  }
}
