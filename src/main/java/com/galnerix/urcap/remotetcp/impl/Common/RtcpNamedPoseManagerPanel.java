/*
 * Builds and drives the installation-screen row for choosing, renaming, adding, deleting and
 * marking the default among named poses held by an RtcpNamedPoseInfo.
 * buildNamedPoseSelectionSection creates the edit button, combo box and the default, add and
 * delete buttons and stores them in fields, so it must run before updateView, setEnabled or any
 * handler. Each action changes the model first, then sets currentNamedPose from it, tells the
 * NamedPoseChangeHandler and calls updateSelectionButtonStates to refresh the default icon and
 * delete button. setKeyboardFactory must be called before the edit button is pressed, since
 * nameEditHandler draws its keyboard from that factory.
 */
package com.galnerix.urcap.remotetcp.impl.Common;

import com.galnerix.urcap.remotetcp.impl.InstallationNode.RtcpInstallationViewHelperBase;
import com.galnerix.urcap.remotetcp.impl.Interfaces.LocalizationInfo;
import com.galnerix.urcap.remotetcp.impl.Interfaces.RtcpNamedPoseInfo;
import com.ur.urcap.api.domain.userinteraction.inputvalidation.InputValidator;
import com.ur.urcap.api.domain.userinteraction.keyboard.KeyboardInputCallback;
import com.ur.urcap.api.domain.userinteraction.keyboard.KeyboardInputFactory;
import com.ur.urcap.api.domain.userinteraction.keyboard.KeyboardTextInput;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.SwingConstants;

/**
 * This panel is responsible for manage Named Poses in installation screen
 * 
 */
@SuppressWarnings("unchecked")
public class RtcpNamedPoseManagerPanel extends RtcpInstallationViewHelperBase{
	/**
	 * Set only through setKeyboardFactory; nameEditHandler uses it to create the rename keyboard.
	 */
	private KeyboardInputFactory keyboardFactory;
	private JButton nameEditButton = null;
	private JComboBox namedPoseSelectionCombo = null;
	private JButton defaultNamedPoseButton = null;
	private JButton addNamedPoseButton = null;
	private JButton deleteNamedPoseButton=null;
	private Icon defaultSelectedNamedPoseIcon = null;
	private Icon defaultNamedPoseIcon = null;
	private RtcpNamedPoseInfo namedPoseInfo;
	private NamedPoseChangeHandler changeHandler; 
	private RtcpNamedPose currentNamedPose; 

	/**
	 * Guard for the combo's action listener: updateView clears it while refilling the combo so its
	 * removeAllItems, addItem and setSelectedItem calls do not each run setSelectedNamedPose.
	 */
	private boolean comboListens = true;

	private String controlNameBase;

	/**
	 * Mirrors the last setEnabled value; while false, updateSelectionButtonStates does nothing, so
	 * it cannot re-enable the add or delete buttons on a disabled panel.
	 */
	private boolean isEnabled = true;

	/**
	 * This is class which we make list more visual
	 * 
	 * 
	 */
	private class RtcpInstallationComboRenderer extends DefaultListCellRenderer {
		private Icon approvedIcon = null;

		@Override
		public Component getListCellRendererComponent(JList list,
				Object value, int index, boolean isSelected,
				boolean cellHasFocus) {
			// The superclass call sets the text and clears the icon for a non-Icon value, so
			// entries other than the default show no icon.
			super.getListCellRendererComponent(list, value, index, isSelected,
					cellHasFocus);
			setHorizontalAlignment(SwingConstants.LEFT);

			// Compared against the live default on every paint, so after a default change a
			// repaint of the combo is enough to move the mark.
			if (namedPoseInfo.getDefaultNamedPose().equals(value.toString())) {
				setIcon(approvedIcon);
				setText(value.toString());


			}
			

			return this;
		}

		public void setDefaultNamedPoseIcon(Icon icon) {
			approvedIcon = icon;
		}
	}
	/**
	 * interface for change handler, when Named pose changed
	 * 
	 */
	public interface NamedPoseChangeHandler {
		abstract void currentNamedPoseChanged(RtcpNamedPose pose);
		
	}
	/**
	 * controlNameBase prefixes the component names set in buildNamedPoseSelectionSection; the two
	 * icons loaded here are swapped on the default button by updateSelectionButtonStates.
	 */
	public RtcpNamedPoseManagerPanel(RtcpNamedPoseInfo info, LocalizationInfo localization, Style style, final String controlNameBase, NamedPoseChangeHandler handler) {
		super(localization, style);
		this.namedPoseInfo=info;
		this.controlNameBase = controlNameBase;
		this.changeHandler = handler;
		this.defaultSelectedNamedPoseIcon = getIconResource("default_icon_selected.png");
		this.defaultNamedPoseIcon= getIconResource("default_icon.png");
	}
	/**
	 * This method builds a user interface for Named pose selection 
	 * @return the Named pose selection section
	 */
	public Component buildNamedPoseSelectionSection(){
		// The Section container is a horizontal box sized to fit its
		// sub-components
		final Box namedPoseSelection = Box.createHorizontalBox();
		// Layout left to right: edit button, 10-pixel gap, combo, glue, then the default, add and
		// delete buttons separated by style spacing.
		namedPoseSelection.setAlignmentX(Component.LEFT_ALIGNMENT);

		//Creating a Named Pose edit button
		nameEditButton= new JButton();
		nameEditButton.setIcon(getIconResource("edit_icon.png"));
		nameEditButton.setName(controlNameBase + "_EditName");
		nameEditButton.setAlignmentX(Component.LEFT_ALIGNMENT);
		nameEditButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent arg0) {
				nameEditHandler();
			}

		});
		
		//Setting button size 
		nameEditButton.setMaximumSize(style.getSelectionButtonSize());
		nameEditButton.setPreferredSize(style.getSelectionButtonSize());
		namedPoseSelection.add(nameEditButton);
		
		namedPoseSelection.add(createHorizontalSpacing(10));

		// Creating Named Pose selection component
		final JComboBox namedPoseCombo = new JComboBox();
		namedPoseSelectionCombo= namedPoseCombo;
		namedPoseCombo.setName(controlNameBase + "_Selection");
		namedPoseCombo.setAlignmentX(Component.RIGHT_ALIGNMENT);
		
		namedPoseCombo.setMaximumSize(style.getSelectionComboboxSize());
		namedPoseCombo.setPreferredSize(style.getSelectionComboboxSize());
		
		RtcpInstallationComboRenderer renderer = new RtcpInstallationComboRenderer();
		// approveIcon is inherited; it is the mark the renderer draws beside the default entry,
		// separate from the two icons on the default button.
		renderer.setDefaultNamedPoseIcon(approveIcon);
		namedPoseCombo.setRenderer(renderer);
		namedPoseCombo.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent arg0) {
				if (!comboListens) {
					return;
				}
				// The shown text doubles as the pose id; setSelectedNamedPose looks the pose up,
				// notifies the handler and refreshes the buttons.
				setSelectedNamedPose(namedPoseCombo.getSelectedItem().toString());
			}
		});
		
		namedPoseSelection.add(namedPoseCombo);
		namedPoseSelection.add(Box.createHorizontalGlue());
		
		// Create  Named Pose select default
		defaultNamedPoseButton= new JButton();
		defaultNamedPoseButton.setName("Rtcp_Set_Default");
		defaultNamedPoseButton.setMaximumSize(style.getSelectionButtonSize());
		defaultNamedPoseButton.setPreferredSize(style.getSelectionButtonSize());
		defaultNamedPoseButton.setIcon(defaultSelectedNamedPoseIcon);
		defaultNamedPoseButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent arg0) {
				setDefaultNamedPose(namedPoseCombo.getSelectedItem().toString(),namedPoseCombo);
			}
		});
		namedPoseSelection.add(defaultNamedPoseButton);
		namedPoseSelection.add(createHorizontalSpacing());
		
		//Creating add named pose button
		addNamedPoseButton= new JButton();
		addNamedPoseButton.setIcon(getIconResource("plus_icon.png"));
		addNamedPoseButton.setName(controlNameBase + "_Add");
		addNamedPoseButton.setMaximumSize(style.getSelectionButtonSize());
		addNamedPoseButton.setPreferredSize(style.getSelectionButtonSize());

		addNamedPoseButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent arg0) {
				addNamedPose(namedPoseCombo);

			}
		});
		

		namedPoseSelection.add(addNamedPoseButton);
		namedPoseSelection.add(createHorizontalSpacing());
		
		// Create delete named pose button
		deleteNamedPoseButton = new JButton();
		deleteNamedPoseButton.setIcon(getIconResource("delete.png"));
		deleteNamedPoseButton.setName(controlNameBase + "_Delete");
				
		//Setting button size 
		deleteNamedPoseButton.setMaximumSize(style.getSelectionButtonSize());
		deleteNamedPoseButton.setPreferredSize(style.getSelectionButtonSize());
		deleteNamedPoseButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent arg0) {
				deleteNamedPose(namedPoseCombo.getSelectedItem().toString(), namedPoseCombo);
			}
		});
		namedPoseSelection.add(deleteNamedPoseButton);
		
		
		return namedPoseSelection;
		
	}
	
	
	
	/**
	 * Method to set selected item for Named Pose combobox
	 * 
	 * @param name
	 */
	protected void setSelectedNamedPose(String name){
		
		currentNamedPose=namedPoseInfo.getNamedPoseById(name);
		changeHandler.currentNamedPoseChanged(currentNamedPose);
		updateSelectionButtonStates();
	}
	/**
	 * Method for seting default Named Pose 
	 * @param name
	 * @param namedPoseCombo
	 */
	protected void setDefaultNamedPose(String name, JComboBox namedPoseCombo) {
		// A false return means the model did not accept the name, so the icons are left as they
		// are.
		if(!namedPoseInfo.setDefaultNamedPose(name)){
			return;
		}
		updateSelectionButtonStates();
	}
	
	/**
	 * Method for deletiong selected named pose
	 * @param name
	 * @param namedPoseCombo
	 */
	protected void deleteNamedPose(String name, JComboBox namedPoseCombo) {
		// Model removal comes first; removing the combo item then makes the combo select another
		// entry, whose name gives the new current pose. The delete button is enabled only with
		// more than one entry, so a selection remains.
		namedPoseInfo.deleteNamedPose(name);

		namedPoseCombo.removeItem(name);
		currentNamedPose=namedPoseInfo.getNamedPoseById(namedPoseCombo.getSelectedItem().toString());
		changeHandler.currentNamedPoseChanged(currentNamedPose);
		// If the deleted pose was the default, the default moves to the pose now selected, e.g.
		// deleting default "A" from A, B leaves B selected and default.
		if (namedPoseInfo.getDefaultNamedPose().equals(name)) {
			namedPoseInfo.setDefaultNamedPose(currentNamedPose.getName());
		}

		updateSelectionButtonStates();
		
	}
	
	/**
	 * Method for adding new named pose to model
	 * 
	 * @param namedPoseCombo
	 */
	@SuppressWarnings("unchecked")
	private void addNamedPose(final JComboBox namedPoseCombo){
		
		// The model chooses the new name; it is appended to the combo, selected, and becomes the
		// current pose.
		String newName = namedPoseInfo.createNewNamedPose();
		namedPoseCombo.addItem(newName);
		namedPoseCombo.setSelectedItem(newName);
		
		currentNamedPose=namedPoseInfo.getNamedPoseById(newName);
		changeHandler.currentNamedPoseChanged(currentNamedPose);
		updateSelectionButtonStates();
	}
	
	/**
	 * Internal method to enable or disable buttons during Named pose selection
	 * 
	 */
	private void updateSelectionButtonStates(){
		if(!isEnabled){
			return;
		}
		// Repaint lets the renderer redraw the default mark after a default change or deletion.
		namedPoseSelectionCombo.repaint();
		// The default button shows the selected icon exactly when the shown entry is the default.
		if(namedPoseSelectionCombo.getSelectedItem().toString().equals(namedPoseInfo.getDefaultNamedPose())){
			defaultNamedPoseButton.setIcon(defaultSelectedNamedPoseIcon);

		}else{
			defaultNamedPoseButton.setIcon(defaultNamedPoseIcon);
		}

		addNamedPoseButton.setEnabled(true);
		// With one entry the count is 1, so delete is disabled; with two or more it is enabled.
		deleteNamedPoseButton.setEnabled(namedPoseSelectionCombo.getItemCount()>1);
	}

	/**
	 * Method for opening keyboard for editing Named pose on touch screen
	 * and also providing action when OK is pressed
	 */
	protected void nameEditHandler() {
		KeyboardTextInput keyboardInput = keyboardFactory.createStringKeyboardInput();
		// The name shown when the keyboard opens is both its initial text and the oldName handed
		// to the callback.
		final String initialValue = namedPoseSelectionCombo.getSelectedItem().toString();
		keyboardInput.setInitialValue(initialValue);
		keyboardInput.setErrorValidator(new InputValidator<String>() {
			private String message = "";

			@Override
			public boolean isValid(String current) {
				// Validation runs on the name after modifyName, the same transformation onOk
				// applies before storing.
				String modifiedName=RtcpUtils.modifyName(current);
				RtcpConstants.Strings result =  RtcpUtils.validateName(modifiedName);
				if (!result.equals(RtcpConstants.Strings.RTCP_VALIDATION_NAMEISVALID)) {

					// The default validation error yields an empty message; any other failure code
					// is shown localized.
					if (result.equals(RtcpConstants.Strings.RTCP_VALIDATION_ERROR_DEFAULT)) {
						message = "";
					} else {
						message = localization.getLocalizedText(result);
					}
					return false;
				}
				// The duplicate check is skipped when the text equals the opening name, so
				// confirming an unchanged name passes even though that name exists in the model.
				if ((!current.equals(initialValue)) && (namedPoseInfo.isNameDuplicate(modifiedName))) {
					message = localization.getLocalizedText(RtcpConstants.Strings.RTCP_DUPLICATENAME_MESSAGE);
					return false;
				}

				return true;
				
			}

			@Override
			public String getMessage(String arg0) {
				return message;
			}

		});

		keyboardInput.show(nameEditButton, getKeyboardCallbackForRtcpName(initialValue));
	}



	/**
	 * Method for converting string to keyboard callback for Named pose
	 * 
	 * @param oldName
	 * @return
	 */
	private KeyboardInputCallback<String> getKeyboardCallbackForRtcpName(final String oldName) {
		return new KeyboardInputCallback<String>() {
			@Override
			public void onOk(String value) {
				String modifiedName =RtcpUtils.modifyName(value);

				// The model is renamed first, then the combo model is rebuilt from
				// getAvailablePoses because the combo holds plain name strings.
				namedPoseInfo.updatePoseName(oldName, modifiedName);

				int selectedIndex=namedPoseSelectionCombo.getSelectedIndex();
				namedPoseSelectionCombo.setModel(new DefaultComboBoxModel(namedPoseInfo.getAvailablePoses()));
				// The earlier index is restored, which points at the renamed pose only if
				// getAvailablePoses keeps its position.
				namedPoseSelectionCombo.setSelectedIndex(selectedIndex);
				namedPoseSelectionCombo.repaint();
			}
		};
	}
	
	/**
	 * Initialization 
	 * @param keyboardFactory
	 */
	
	public void setKeyboardFactory(KeyboardInputFactory keyboardFactory){
		this.keyboardFactory=keyboardFactory;
		
	}
	/**
	 * Update view of current state of Named pose
	 */
	
	public void updateView(){
		// comboListens stays false until the end, so selection events from the refill are dropped
		// and the handler is told once, below.
		comboListens = false;
		String[] poseNames=namedPoseInfo.getAvailablePoses();
		String defaultPose=namedPoseInfo.getDefaultNamedPose();
		namedPoseSelectionCombo.removeAllItems();

		for(String name : poseNames)
			namedPoseSelectionCombo.addItem(name);
		
		// After a refresh the default pose is shown, not the previously selected one.
		namedPoseSelectionCombo.setSelectedItem(defaultPose);
		
		currentNamedPose=namedPoseInfo.getNamedPoseById(defaultPose);
		updateSelectionButtonStates();
		changeHandler.currentNamedPoseChanged(currentNamedPose);
		comboListens = true;
	}
	
	/**
	 * Method for enabling or disabling Named pose controls
	 */
	public void setEnabled(boolean en){
		// isEnabled is set before the update call, so on disabling updateSelectionButtonStates
		// returns at once and all controls stay off.
		this.isEnabled = en;
		nameEditButton.setEnabled(en);
		namedPoseSelectionCombo.setEnabled(en);
		defaultNamedPoseButton.setEnabled(en);
		addNamedPoseButton.setEnabled(en);
		deleteNamedPoseButton.setEnabled(en);
		// Re-enabling then refreshes icons and buttons, so delete stays off with a single pose.
		updateSelectionButtonStates();
	}
	
}
