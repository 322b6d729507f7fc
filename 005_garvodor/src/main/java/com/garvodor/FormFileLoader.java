package com.garvodor;

import com.garvodor.model.FormModel;
import com.garvodor.runtime.FormLoader;
import com.garvodor.runtime.MultiException;

import java.beans.Beans;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.text.MessageFormat;
import java.util.HashSet;

import javax.xml.parsers.FactoryConfigurationError;

import org.xml.sax.SAXParseException;

/**
 * Utility class for loading form files. Catches all errors
 * thrown by {@link com.garvodor.runtime.FormLoader#load}
 * and returns more specific exceptions/explanations to the caller.
 */
public class FormFileLoader
{
  /**
   * A missing or unreadable file becomes an IOException with a readable message, labelled by
   * absolute path.
   */
  public static FormModel loadForm( File file, ClassLoader classLoader ) throws IOException {
    FileInputStream in;
    try {
      in = new FileInputStream(file);
    } catch (FileNotFoundException e) {
      throw new IOException(MessageFormat.format(
        "Failed to open \"{0}\".\n\n" +
        "Possible reasons:\n" +
        "- the file does not exist\n" +
        "- insufficient access rights", file.getAbsolutePath()));
    }
    return loadForm(file.getAbsolutePath(), in, classLoader);
  }

  /**
   * Load form model from stream and return model.
   * Closes input stream in any case, even if an exception occurs.
   */
  public static FormModel loadForm( String label, InputStream in, ClassLoader classLoader ) throws IOException {
    // Loading runs with the global java.beans design-time flag on, and the flag stays set
    // afterwards.
    if (!Beans.isDesignTime())
      Beans.setDesignTime(true);
    FormModel model;
    try {
      if (false)
        throw (MultiException) null;
      model = FormLoader.load(in, classLoader);
    } catch (MultiException ex) {
      // An unsupported content type is reported in preference to the individual load errors.
      checkContentType(label, ex.getContentType());

      // Each distinct missing class is listed once, even if it is reported repeatedly.
      StringBuilder problemsSuffix = new StringBuilder(100);
      // avoid setting multiple problem messages for same error
      HashSet<String> problemClasses = new HashSet<String>();
      boolean sawUnknown = false;

      Exception[] exceptions = ex.getExceptions();
      // Without nested exceptions, the MultiException's own message is the reason.
      if (exceptions.length == 0) {
        logLoadError(label, ex);
        throw new IOException(MessageFormat.format(
          "Failed to open \"{0}\".\n\n" +
          "Reason: {1}",
          label, ex.getMessage()));
      }
      // Every nested exception is logged, but only recognized kinds add their own reason line.
      for (Exception ex2 : exceptions) {
        logLoadError(label, ex2);

        if (ex2 instanceof ClassNotFoundException) {
          if (!problemClasses.contains(ex2.getMessage()))
            problemsSuffix.append("\n- class \"").append(ex2.getMessage()).append("\" not found");
          problemClasses.add(ex2.getMessage());

        } else if (ex2 instanceof SAXParseException) {
          problemsSuffix.append("\n- XML parse error (").append(ex2.getMessage()).append(')');

        } else if (ex2 instanceof InvocationTargetException &&
                   ((InvocationTargetException)ex2).getCause() instanceof FactoryConfigurationError) {
          problemsSuffix.append("\n- XML parser configuration error (")
                        .append(((InvocationTargetException)ex2).getCause().getMessage())
                        .append(')');

        } else {
          sawUnknown = true;
        }
      }

      // Unrecognized exceptions add the two generic reasons once, however many occurred.
      if (sawUnknown) {
        problemsSuffix.append("\n- the file contents have invalid syntax");
        problemsSuffix.append("\n- the file is not a JFormDesigner file");
      }

      throw new IOException(MessageFormat.format(
        "Failed to open \"{0}\".\n\n"  +
        "Possible reasons:" +
        problemsSuffix,
        label));

    } catch (ClassCastException ex) {
      logLoadError(label, ex);
      throw new IOException(MessageFormat.format(
        "Failed to open \"{0}\".\n\n" +
        "Reason: the file is not a valid JFormDesigner file",
        label));

    } catch (Exception ex) {
      logLoadError(label, ex);
      throw new IOException(MessageFormat.format(
        "Failed to open \"{0}\".\n\n" +
        "Possible reasons:\n" +
        "- the file contents has invalid syntax\n" +
        "- the file is not a JFormDesigner file",
        label));

    } catch (Error ex) {
      // Errors are caught too and surface as an IOException that carries only their message.
      logLoadError(label, ex);
      throw new IOException(ex.getMessage());

    } finally {
      // Runs on every path, so the stream is closed even when loading fails.
      IoUtils.closeQuietly((Closeable) in);
    }

    // ensure that content type of form file is supported by this version of JFormDesigner
    checkContentType(label, model.getContentType());

    return model;
  }

  /**
   * Checks whether content type of form file is supported by this version of JFormDesigner.
   *
   * @throws com.garvodor.ContentTypeException If content type is not supported
   */
  public static void checkContentType( String label, String contentType ) throws ContentTypeException {
    // no content type set -> continue loading
    if (contentType == null)
      return;

    // known content type?
    Toolkit2[] serviceRegistries = ContentTypeSupport.getRegistries();
    // Any registry whose content type equals the value accepts it; the comparison is
    // case-sensitive.
    for (Toolkit2 serviceRegistry : serviceRegistries) {
      if (contentType.equals(serviceRegistry.getContentType())) {
        // content type is known and supported -> continue loading
        return;
      }
    }

    // explanation for the unsupported content type, if available
    String explanation = ContentTypeSupport.getExplanation(contentType);
    // Fallback message when ContentTypeSupport has no explanation for this type.
    if (explanation == null) {
      explanation = MessageFormat.format("Content type \"{0}\" is not supported by this version of JFormDesigner.", contentType);
    }

    // throw exception
    throw new ContentTypeException(MessageFormat.format(
        "Failed to open \"{0}\".\n\n" +
        "Reason: {1}",
        label, explanation),
      contentType);
  }

  /**
   * Logs the full exception, while callers see only the short message.
   */
  private static void logLoadError( String label, Throwable ex ) {
    ErrorLog.log(MessageFormat.format(
        "Failed to load \"{0}\".", label),
      ex);
  }
}
