package com.galnerix.urcap.remotetcp.impl.InstallationNode;

import com.galnerix.urcap.remotetcp.impl.Common.RtcpConstants;
import com.galnerix.urcap.remotetcp.impl.Interfaces.ToolpathInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lists the toolpath files imported into /programs and those on a USB stick under /media. Every
 * call reads the disk again, so files copied or deleted since, and a stick plugged in later, are
 * seen. The names are bare file names; the callers prepend the directory.
 */
public class ToolpathHandler implements ToolpathInfo
{
   public ToolpathHandler()
   {
   }

   @Override
   public String[] getImportedToolpathFiles()
   {
      return getSourceToolpathFiles(RtcpConstants.RTCP_TOOLPATH_IMPORTED_FILE_DIR);
   }

   /**
    * Returns the names of the toolpath files directly in the given directory, an empty array when
    * there are none or the directory cannot be read.
    */
   @Override
   public String[] getSourceToolpathFiles(String sourceDirectory)
   {
      List<String> names = new ArrayList<String>();
      File[] files = new File(sourceDirectory).listFiles();
      if (files != null)
      {
         for (File file : files)
         {
            if (file.isFile() && file.getName().endsWith(RtcpConstants.RTCP_TOOLPATH_FILE_EXT))
            {
               names.add(file.getName());
            }
         }
      }
      return names.toArray(new String[0]);
   }

   /**
    * Returns the absolute path of the first directory by name under /media whose name starts with
    * the USB mount point prefix, or "" when there is none.
    */
   @Override
   public String getSourceToolpathDirectory()
   {
      File[] entries = new File(RtcpConstants.RTCP_TOOLPATH_SOURCE_DIR_ROOT).listFiles();
      if (entries == null)
      {
         return "";
      }
      Arrays.sort(entries);
      for (File entry : entries)
      {
         if (entry.isDirectory() && entry.getName().startsWith(RtcpConstants.RTCP_TOOLPATH_SOURCE_DIR_PREFIX))
         {
            return entry.getAbsolutePath();
         }
      }
      return "";
   }
}
