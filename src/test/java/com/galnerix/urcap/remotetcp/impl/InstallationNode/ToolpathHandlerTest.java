/*
 * Creates a stick folder and toolpath files on disk, checks that the handler lists only bare
 * toolpath names, and afterwards deletes, newest first, only the folders and files it made itself.
 * Both tests are skipped when a stick folder already existed.
 */
package com.galnerix.urcap.remotetcp.impl.InstallationNode;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galnerix.urcap.remotetcp.impl.Common.RtcpConstants;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;

/**
 * Lists the toolpath files the way the Toolpath tab does. Creates the folders and files it needs
 * and removes only what it created.
 */
public class ToolpathHandlerTest
{
   private final ToolpathHandler handler = new ToolpathHandler();
   private final List<File> created = new ArrayList<File>();
   private boolean stickPresentBefore;

   @Before
   public void setUp() throws IOException
   {
      // Taken before setUp creates any folder; an existing stick folder could be returned instead
      // of the test's own, since the first matching name in sorted order wins.
      stickPresentBefore = !handler.getSourceToolpathDirectory().isEmpty();
      makeDir(new File(RtcpConstants.RTCP_TOOLPATH_IMPORTED_FILE_DIR));
      makeDir(new File(RtcpConstants.RTCP_TOOLPATH_SOURCE_DIR_ROOT));
   }

   @After
   public void tearDown()
   {
      // Newest first, so files go before the folders holding them.
      for (int i = created.size() - 1; i >= 0; i--)
      {
         created.get(i).delete();
      }
   }

   @Test
   public void listsImportedAndUsbToolpathFiles() throws IOException
   {
      Assume.assumeFalse(stickPresentBefore);
      File stick = new File(RtcpConstants.RTCP_TOOLPATH_SOURCE_DIR_ROOT, RtcpConstants.RTCP_TOOLPATH_SOURCE_DIR_PREFIX + "TEST");
      makeDir(stick);
      makeFile(new File(stick, "b_part.nc"));
      makeFile(new File(stick, "a_part.nc"));
      makeFile(new File(stick, "notes.txt"));
      makeFile(new File(RtcpConstants.RTCP_TOOLPATH_IMPORTED_FILE_DIR, "handler_test_imported.nc"));

      String[] imported = handler.getImportedToolpathFiles();
      assertTrue(Arrays.asList(imported).contains("handler_test_imported.nc"));
      for (String name : imported)
      {
         // Each imported name must be bare and carry the toolpath extension, as the callers
         // prepend the directory.
         assertTrue(name, name.endsWith(RtcpConstants.RTCP_TOOLPATH_FILE_EXT) && !name.contains("/"));
      }

      String sourceDirectory = handler.getSourceToolpathDirectory();
      assertEquals(stick.getAbsolutePath(), sourceDirectory);
      String[] usbFiles = handler.getSourceToolpathFiles(sourceDirectory);
      // listFiles gives no fixed order, so the names are sorted before comparing; notes.txt is
      // dropped by the extension filter.
      Arrays.sort(usbFiles);
      assertArrayEquals(new String[] { "a_part.nc", "b_part.nc" }, usbFiles);
   }

   @Test
   public void noStickGivesEmptyString()
   {
      Assume.assumeFalse(stickPresentBefore);
      // The source root exists after setUp but holds no folder with the prefix, so the handler
      // returns the empty string.
      assertEquals("", handler.getSourceToolpathDirectory());
   }

   private void makeDir(File dir) throws IOException
   {
      if (!dir.exists())
      {
         if (!dir.mkdir())
         {
            throw new IOException("cannot create " + dir);
         }
         created.add(dir);
      }
   }

   private void makeFile(File file) throws IOException
   {
      // createNewFile gives false for an existing file, so a file left over from an earlier run
      // fails the test instead of being deleted later as if made here.
      if (!file.createNewFile())
      {
         throw new IOException("cannot create " + file);
      }
      created.add(file);
   }
}
