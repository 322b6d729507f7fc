package com.garvodor;

import java.io.File;
import java.io.IOException;

/**
 * FileResolver that falls back to the default resolution if no
 * form file is found for the caller.
 */
class ResourceFileResolver
   extends FileResolver
{
   @Override
   public File resolveFile( File caller, String command )
      throws IOException
   {
      // The form is looked up with a null second argument.
      FormFile3 resourceRef = FormFileRegistry.getInstance().openForm(caller, null);
      // If no form file is found for the caller, the default FileResolver resolution is used.
      if( resourceRef == null )
         // default resolution
         return super.resolveFile( caller, command );

      // resolve relative to form file
      return resourceRef.resolve( command ).toFile();
   }
}
