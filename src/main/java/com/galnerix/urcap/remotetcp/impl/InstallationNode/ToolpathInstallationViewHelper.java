/*
 * Builds and runs a Swing panel that copies toolpath files from a source directory into /programs
 * and deletes them from there. createToolpathPanel must run before updateView, because it creates
 * the labels, buttons, lists and models that updateView and updateText fill in. updateView reloads
 * both lists through ToolpathInfo, sorted, and runs after the reload button, after each import and
 * after each deleted file. An import checks the daemon, asks before overwriting, validates the
 * file through an XML-RPC call, then copies it with the system cp command. A delete asks once for
 * the whole selection, then runs rm for each file.
 */
package com.galnerix.urcap.remotetcp.impl.InstallationNode;

import com.galnerix.urcap.remotetcp.impl.Common.RtcpConstants;
import com.galnerix.urcap.remotetcp.impl.Common.RtcpUtils;
import com.galnerix.urcap.remotetcp.impl.Common.RtcpXmlRpcClient;
import com.galnerix.urcap.remotetcp.impl.Common.Style;
import com.galnerix.urcap.remotetcp.impl.Interfaces.LocalizationInfo;
import com.galnerix.urcap.remotetcp.impl.Interfaces.ToolpathInfo;
import com.galnerix.urcap.remotetcp.impl.RemoteTcpInstallationNodeView;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Formatter;
import java.util.HashMap;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

/**
 * Uses homeIcon, the spacing helpers and checkAndReportDaemonStatus without declaring them here,
 * so they come from the base class along with localization.
 */
public class ToolpathInstallationViewHelper extends RtcpInstallationViewHelperBase
{
   // Layout components
   private JPanel importPanel;
   
   /**
    * Backs the list of files already in /programs. Only updateView changes it after creation.
    */
   private DefaultListModel<String> modelImported;
   private JList<String> listImported;
   
   /**
    * Backs the list of files in the source directory. updateView clears it even when no directory
    * is available.
    */
   private DefaultListModel<String> modelSource;
   private JList<String> listSource;
   
   /**
    * These hold the sorted arrays from the last updateView. sourceFiles keeps its old contents
    * when the source directory string is empty, although the list model is still cleared.
    */
   private String[] importedFiles;
   private String[] sourceFiles;
   
   private ToolpathInfo toolpathInfo;
   
   private JLabel labelToolpathImport;
   private JLabel labelImportedFiles;
   private JLabel labelUsbFiles;
   
   private JButton importButton;
   private JButton removeButton;
   
   /**
    * Pixel sizes. Each list column is LIST_WIDTH by LIST_HEIGHT and each button column is
    * CONTROL_WIDTH wide with the same height, so the row asks for about 2*400 + 2*150 = 1100
    * pixels of width.
    */
   private final int LIST_WIDTH = 400;
   private final int LIST_HEIGHT = 500;
   private final int CONTROL_WIDTH = 150;
   
   /**
    * Static, so every instance shares it. It maps the status code that validation returns in
    * values[0] to a message key, and each constructor puts the same five entries for codes 0 to 4
    * again.
    */
   private static final HashMap<Integer, RtcpConstants.Strings> validationErrors = new HashMap<Integer, RtcpConstants.Strings>();
   private RemoteTcpInstallationNodeView.ViewContentSelector viewContentSelector;

   private JButton homeButton;

   private JLabel labelReload;

   private JButton reloadButton;
   
   /**
    * Creates the helper required for ToolPath Import/Export.
    * 
    * @param toolpathInfo provides information required for Toolpath Import/Export.
    * @param localization provides localized text.
    */
   public ToolpathInstallationViewHelper(ToolpathInfo toolpathInfo, LocalizationInfo localization, Style style, RemoteTcpInstallationNodeView.ViewContentSelector viewContentSelector)
   {
      super(localization, style);
      this.toolpathInfo = toolpathInfo;
      this.viewContentSelector = viewContentSelector;
      
      validationErrors.put(0, RtcpConstants.Strings.RTCP_TOOLPATH_VALIDATION_ERROR_NONE);
      validationErrors.put(1, RtcpConstants.Strings.RTCP_TOOLPATH_VALIDATION_ERROR_FILELOAD);
      validationErrors.put(2, RtcpConstants.Strings.RTCP_TOOLPATH_VALIDATION_ERROR_PARSE);
      validationErrors.put(3, RtcpConstants.Strings.RTCP_TOOLPATH_VALIDATION_ERROR_EMPTYTOOLPATH);
      validationErrors.put(4, RtcpConstants.Strings.RTCP_TOOLPATH_VALIDATION_ERROR_UNSUPPORTEDTYPE);
   }

   /**
    * Clears each model before refilling it, so pressing reload again does not duplicate entries.
    * It needs createToolpathPanel to have run first, since the models and labels are created
    * there.
    */
   public void updateView()
   {
      updateText();
      
      // Update imported files list
      importedFiles = toolpathInfo.getImportedToolpathFiles();
      // Sorts in place by String natural order, which is case-sensitive: "B.nc" comes before
      // "a.nc" because uppercase letters sort first.
      Arrays.sort(importedFiles);
      modelImported.clear();
      for(String file : importedFiles) {
         modelImported.addElement(file);
      }
      
      // Update USB files list
      String sourceDirectory = toolpathInfo.getSourceToolpathDirectory();
      modelSource.clear();
      
      // An empty directory string means no source is available. The USB list then stays empty and
      // no file query is made.
      if(!sourceDirectory.isEmpty()) {
         sourceFiles = toolpathInfo.getSourceToolpathFiles(sourceDirectory);
         Arrays.sort(sourceFiles);
         for(String file : sourceFiles) {
            modelSource.addElement(file);
         }
      }
   }
   
   /**
    * Reads every localized string again on each updateView, so a change of language shows on the
    * next refresh.
    */
   private void updateText()
   {
      labelToolpathImport.setText(localization.getLocalizedText(RtcpConstants.Strings.RTCP_INST_TOOLPATH_FILES));
      labelImportedFiles.setText(localization.getLocalizedText(RtcpConstants.Strings.RTCP_INST_TOOLPATH_IMPORTEDFILES));
      labelUsbFiles.setText(localization.getLocalizedText(RtcpConstants.Strings.RTCP_INST_TOOLPATH_USBFILES));
      importButton.setText(localization.getLocalizedText(RtcpConstants.Strings.RTCP_INST_TOOLPATH_IMPORT));
      removeButton.setText(localization.getLocalizedText(RtcpConstants.Strings.RTCP_INST_TOOLPATH_REMOVE));
      labelReload.setText(localization.getLocalizedText(RtcpConstants.Strings.RTCP_INST_TOOLPATH_PLUGINUSB));
      reloadButton.setText(localization.getLocalizedText(RtcpConstants.Strings.RTCP_INST_TOOLPATH_LOADFROMUSB));
   }
   
   /**
    * Creates the toolpath import panel.
    * 
    * @return A JPanel which contains the USB and imported toolpath file lists and their controls.
    */
   public JPanel createToolpathPanel()
   {
      // The panel stacks three rows from top to bottom: title with home button, reload row, and
      // the row of lists and buttons.
      importPanel = new JPanel();
      importPanel.setLayout(new BoxLayout(importPanel, BoxLayout.Y_AXIS));
      importPanel.setAlignmentY(Component.TOP_ALIGNMENT);
      importPanel.setAlignmentX(Component.CENTER_ALIGNMENT);
      importPanel.setBorder(new EmptyBorder(10, 5, 10, 10));

      
      // title label "Toolpath files"
      labelToolpathImport = new JLabel();
      // Keeps the current font family and only switches to bold at size 20.
      labelToolpathImport.setFont(new Font(labelToolpathImport.getFont().getName(), Font.BOLD, 20));
      labelToolpathImport.setHorizontalAlignment(SwingConstants.LEFT);
      labelToolpathImport.setAlignmentX(Component.LEFT_ALIGNMENT);
      labelToolpathImport.setAlignmentY(Component.TOP_ALIGNMENT);
      
      homeButton = new JButton();
      homeButton.setName("Home_Button");
      homeButton.setIcon(homeIcon);
      homeButton.setAlignmentX(Component.CENTER_ALIGNMENT);
      homeButton.setAlignmentY(Component.TOP_ALIGNMENT);
      homeButton.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent arg0)
         {
            // Switches the installation view back to its Home content.
            viewContentSelector.setSelection(RemoteTcpInstallationNodeView.RtcpInstallationViewType.Home);
         }
      });
      
      Box titleBox = Box.createHorizontalBox();
      titleBox.setAlignmentX(Component.LEFT_ALIGNMENT);
      titleBox.setAlignmentY(Component.TOP_ALIGNMENT);
      titleBox.add(labelToolpathImport);
      // The glue takes up the free space, which pushes the home button to the right edge of the
      // title row.
      titleBox.add(Box.createHorizontalGlue());
      titleBox.add(homeButton);
      importPanel.add(titleBox);
      
      // Reload Plugin from USB button
      Box reloadBox = Box.createHorizontalBox();
      reloadBox.setAlignmentX(Component.LEFT_ALIGNMENT);
      reloadBox.setAlignmentY(Component.TOP_ALIGNMENT);
      labelReload = new JLabel();
      labelReload.setHorizontalAlignment(SwingConstants.LEFT);
      labelReload.setAlignmentX(Component.LEFT_ALIGNMENT);
      labelReload.setAlignmentY(Component.CENTER_ALIGNMENT);
      labelReload.setVerticalAlignment(SwingConstants.CENTER);

      reloadButton = new JButton();
      reloadButton.setAlignmentY(Component.CENTER_ALIGNMENT);
      reloadButton.addActionListener(new ActionListener()
      {
         
         @Override
         public void actionPerformed(ActionEvent e)
         {
            // Reload only reruns updateView, so it reads the source directory and both file lists
            // again.
            updateView();
         }
      });
      
      reloadBox.add(labelReload);
      reloadBox.add(createHorizontalSpacing(50));
      reloadBox.add(reloadButton);
      
      importPanel.add(reloadBox);
      
      Box box = Box.createHorizontalBox();
      box.setAlignmentX(Component.LEFT_ALIGNMENT);
      box.setAlignmentY(Component.TOP_ALIGNMENT);
      
      // Left to right: source list, import button column, imported list, remove button column.
      // This order places the import button between the two lists.
      box.add(createSourceSection());
      box.add(createSourceControlSection());
      box.add(createImportedSection());
      box.add(createImportedControlSection());
      
      importPanel.add(box);
      return importPanel;
   }

   private Component createImportedControlSection()
   {
      Box box = Box.createVerticalBox();
      box.setAlignmentX(Component.LEFT_ALIGNMENT);
      box.setAlignmentY(Component.TOP_ALIGNMENT);
      box.setBorder(new EmptyBorder(10, 10, 10, 10));
      // A fixed preferred and maximum size stops BoxLayout from stretching the button column.
      Dimension size = new Dimension(CONTROL_WIDTH, LIST_HEIGHT);
      box.setPreferredSize(size);
      box.setMaximumSize(size);
      
      removeButton = new JButton();
      removeButton.setAlignmentX(Component.CENTER_ALIGNMENT);
      removeButton.setAlignmentY(Component.TOP_ALIGNMENT);
      removeButton.setName("Remove_Button");
      removeButton.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent e)
         {
            List<String> selectedValues = listImported.getSelectedValuesList();
            // An empty selection does nothing and shows no dialog.
            if(!selectedValues.isEmpty())
            {
               String message = localization.getLocalizedText(RtcpConstants.Strings.RTCP_COMMON_DELETESELECTEDFILES);
               message += "<br/>";
               message += localization.getLocalizedText(RtcpConstants.Strings.RTCP_INST_TOOLPATHDELETEWARNING);
               // Wrapping in HTML makes the dialog render the <br/> as a line break between the
               // two texts.
               message = RtcpUtils.encloseWithHtml(message);
               int decision = JOptionPane.showConfirmDialog(null, 
                                                            message, 
                                                            localization.getLocalizedText(RtcpConstants.Strings.RTCP_COMMON_DELETESELECTEDFILES), 
                                                            JOptionPane.OK_CANCEL_OPTION);
               // Only OK deletes. Cancel or closing the dialog leaves every file in place.
               if(decision == JOptionPane.OK_OPTION)
               {
                  deleteToolpathFiles(selectedValues);
               }
            }
         }

      });
      box.add(Box.createVerticalGlue());
      box.add(removeButton);
      box.add(Box.createVerticalGlue());
      
      return box;
   }

   /**
    * Each name is appended to "/programs/" and removed with "rm -v". A failure on one file is
    * reported and the loop moves on to the next. The view refreshes after each file, so the list
    * follows the disk even when a later removal fails.
    */
   private void deleteToolpathFiles(List<String> selectedValues)
   {
      // Remove files from the /programs directory 
      for(String file : selectedValues)
      {
         try {
            String path = "/programs/" + file;
            ProcessBuilder pb = new ProcessBuilder("rm", "-v", path);
            Process p = pb.start();
            // waitFor must finish before exitValue is read, because exitValue throws while the
            // process is still running.
            p.waitFor();
            // A non-zero exit sends rm's error output to standard output. An exception instead
            // prints a short message to standard error.
            if(p.exitValue() != 0) {
               // Something went wrong -> print the error output.
               BufferedReader reader = new BufferedReader(new InputStreamReader(p.getErrorStream()));
               String line = null;
               while((line = reader.readLine()) != null) {
                  System.out.println(line);
               }
            }
            p.destroy();
            
            // Update the view/lists to reflect the deleted files
            updateView();
         }
         catch(Exception ex) {
            System.err.println("Remote TCP cannot remove toolpath file " + file + ".");
         }
      }
   }

   private Component createSourceControlSection()
   {
      Box box = Box.createVerticalBox();
      box.setAlignmentX(Component.LEFT_ALIGNMENT);
      box.setAlignmentY(Component.TOP_ALIGNMENT);
      box.setBorder(new EmptyBorder(10, 10, 10, 10));
      Dimension size = new Dimension(CONTROL_WIDTH, LIST_HEIGHT);
      box.setPreferredSize(size);
      box.setMaximumSize(size);
      
      importButton = new JButton();
      importButton.setAlignmentX(Component.CENTER_ALIGNMENT);
      importButton.setAlignmentY(Component.TOP_ALIGNMENT);
      importButton.setName("Import_Button");
      importButton.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent e)
         {
            // The selection is read once per click. Files are handled in list order, one at a
            // time.
            List<String> selectedFiles = listSource.getSelectedValuesList();
            for (String file : selectedFiles)
            {
               try
               {
                  // Check daemon
                  if (!checkAndReportDaemonStatus())
                  {
                     // Each early return here leaves the whole handler, so any selected files
                     // after this one are not tried.
                     return;
                  }
                  String sourceDirectory = toolpathInfo.getSourceToolpathDirectory();
                  
                  if(sourceDirectory.isEmpty()) return; // safety check
                  // For example, directory "/media/usb" and file "a.nc" give "/media/usb/a.nc". cp
                  // copies it into /programs under the same name.
                  String sourcePath = sourceDirectory + "/" + file;
                  String targetPath = "/programs";
                  
                  // The overwrite prompt comes before validation, so a file the user declines is
                  // never sent for validation.
                  boolean overwrite = checkForOverwrite(file, targetPath);
                  if (!overwrite)
                  {
                     return;
                  }
                  
                  // Validate the file
                  boolean valid = checkFileValidity(sourcePath, file);
                  if (!valid)
                  {
                     return;
                  }

                  // Execute the import routine
                  importFile(sourcePath, targetPath);

                  // Refreshes after each copied file, so the imported list shows it before the
                  // next file is handled.
                  updateView();
               }
               catch (Exception ex)
               {
                  ex.printStackTrace();
                  System.err.println("Remote TCP cannot import toolpath file " + file + ".");
               }
            }
         }

         // Copies into the target directory and keeps the file name. A non-zero exit prints cp's
         // error output. IOException and InterruptedException go up to the loop's catch, which
         // logs them and goes on to the next file.
         public void importFile(String sourcePath, String targetPath) throws IOException, InterruptedException
         {
            ProcessBuilder pb = new ProcessBuilder("cp", sourcePath, targetPath);
            Process p = pb.start();
            p.waitFor();
            if (p.exitValue() != 0)
            {
               // Something went wrong -> print the error output.
               BufferedReader reader = new BufferedReader(new InputStreamReader(p.getErrorStream()));
               String line = null;
               while ((line = reader.readLine()) != null)
               {
                  System.out.println(line);
               }
            }
            p.destroy();
         }

         // Returns true only when the validation call returns null. Any non-null result shows a
         // warning and returns false. If values[0] is -1, the check itself failed and the client's
         // last error is shown. Otherwise values[0] selects the status message and values[1] is
         // inserted as an integer.
         public boolean checkFileValidity(String sourcePath, String file)
         {
            // Check the validity of the toolpath file
            Object result = RtcpXmlRpcClient.validateToolpathFile(sourcePath, 120);
            if (result != null)
            {
               // A non-null result is cast to an array whose first two entries are read as int
               // status values.
               Object[] values = (Object[]) result;
               String message;
               
               // Check whether checking failed
               if((int) values[0] != -1)
               {
                  // Checking passed without error, but validation did not succeed
                  String status = localization.getLocalizedText(validationErrors.get(values[0]));
                  String messageTemplate = localization.getLocalizedText(RtcpConstants.Strings.RTCP_TOOLPATH_VALIDATION_ERROR_MESSAGE);
                  StringBuilder sb = new StringBuilder();
                  // The Formatter writes into sb. It is closed once the message is built. For
                  // example, values [3, 0] pick the empty-toolpath status text and insert 0 as the
                  // integer.
                  Formatter formatter = new Formatter(sb);
                  // Template arguments in order: the file name, the status text, then values[1].
                  formatter.format(messageTemplate, file, status, (int) values[1]);
                  formatter.close();
                  message = sb.toString();
               }
               else
               {
                  // Checking failed with an error. Display the error to the user.
                  message = RtcpXmlRpcClient.getLastError();
               }
               
               // Display the message to the user
               message = RtcpUtils.encloseWithHtml(message);
               // The same warning dialog is used for a failed validation and for a check that
               // could not run.
               JOptionPane.showMessageDialog(null, message, localization.getLocalizedText(RtcpConstants.Strings.RTCP_COMMON_WARNING_TITLE), JOptionPane.WARNING_MESSAGE);
               return false;
            }
            return true;
         }

         // Only an existing regular file triggers the prompt; a missing file or a directory of
         // that name proceeds. Only OK goes on; Cancel or closing the warning stops the import.
         public boolean checkForOverwrite(String file, String targetPath)
         {
            // For example, targetPath "/programs" and file "a.nc" check "/programs/a.nc".
            File f = new File(targetPath + "/" + file);
            if (f.exists() && !f.isDirectory())
            {
               // The file name is inserted into the localized file-exists text through
               // String.format.
               String message = String.format(localization.getLocalizedText(RtcpConstants.Strings.RTCP_INST_TOOLPATH_WARNING_FILEEXISTS), file);
               int retval = JOptionPane.showConfirmDialog(null, RtcpUtils.encloseWithHtml(message), localization.getLocalizedText(RtcpConstants.Strings.RTCP_COMMON_WARNING_TITLE), JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);
               if (retval != JOptionPane.OK_OPTION)
               {
                  return false;
               }
            }
            return true;
         }
      });
      // Glue above and below the button centres it vertically in its column.
      box.add(Box.createVerticalGlue());
      box.add(importButton);
      box.add(Box.createVerticalGlue());
      
      return box;
   }

   private Component createImportedSection()
   {
      modelImported = new DefaultListModel<String>();
      listImported = new JList<String>(modelImported);
      // The component names set here and on the buttons let other code find these components by
      // name.
      listImported.setName("Imported_Files");
      labelImportedFiles = new JLabel();
      return createListSectionLayout(listImported, modelImported, labelImportedFiles);
   }

   private Component createSourceSection()
   {
      modelSource = new DefaultListModel<String>();
      listSource = new JList<String>(modelSource);
      listSource.setName("USB_Files");
      labelUsbFiles = new JLabel();
      
      return createListSectionLayout(listSource, modelSource, labelUsbFiles);
   }

   /**
    * Builds a fixed-size column: a 20-pixel gap, the label, a 10-pixel gap, then the list inside a
    * scroll pane with a 1-pixel black border.
    */
   private Component createListSectionLayout(JList<String> list, DefaultListModel<String> listModel, JLabel label)
   {
      JPanel panel = new JPanel();
      panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
      panel.setAlignmentX(Component.LEFT_ALIGNMENT);
      panel.setAlignmentY(Component.TOP_ALIGNMENT);
      Dimension size = new Dimension(LIST_WIDTH, LIST_HEIGHT);
      panel.setPreferredSize(size);
      // The maximum size matches the preferred size, so the horizontal Box does not widen this
      // column.
      panel.setMaximumSize(size);
      
      
      label.setHorizontalAlignment(SwingConstants.LEFT);
      label.setAlignmentX(Component.LEFT_ALIGNMENT);
      label.setAlignmentY(Component.TOP_ALIGNMENT);
      panel.add(createVerticalSpacing(20));
      panel.add(label);
      
      list.setAlignmentX(Component.LEFT_ALIGNMENT);
      list.setAlignmentY(Component.TOP_ALIGNMENT);
      list.setLayoutOrientation(JList.VERTICAL);
      
      
      JScrollPane scrollPane = new JScrollPane(list);
      scrollPane.setAlignmentX(Component.LEFT_ALIGNMENT);
      scrollPane.setAlignmentY(Component.TOP_ALIGNMENT);
      scrollPane.setBorder(BorderFactory.createLineBorder(Color.BLACK, 1));
      panel.add(createVerticalSpacing(10));
      panel.add(scrollPane);
      
      return panel;
   }
}
