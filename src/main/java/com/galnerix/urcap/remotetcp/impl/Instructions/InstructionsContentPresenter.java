package com.galnerix.urcap.remotetcp.impl.Instructions;

import java.util.ArrayList;

import javax.swing.Icon;
import javax.swing.JPanel;

/**
 * Holds an ordered list of instruction steps and shows one step at a time in its panel.
 */
public class InstructionsContentPresenter {

	private class InstructionStep {
		public String detail;
		public Icon illustration;
		public int verticalSpace;

		public InstructionStep(String detail, Icon illustration, int verticalSpace) {
			this.detail = detail;
			this.illustration = illustration;
			this.verticalSpace = verticalSpace;
		}
	}

	// #region Fields

	private ArrayList<InstructionStep> stepDescriptions;
	/**
	 * -1 means no step has been shown yet. The first moveNext or a reset shows step 0.
	 */
	private int currentIndex = -1;
	private InstructionsContentPanel contentPanel;

	// #endregion

	// #region Public methods

	protected InstructionsContentPresenter() {
		stepDescriptions = new ArrayList<InstructionStep>();
		contentPanel = new InstructionsContentPanel();
	}

	/**
	 * Sets the title of the panel, to be supplied to the instruction content panel.
	 * 
	 * @param title The title.
	 */
	public void setTitle(String title) {
		contentPanel.setTitle(title);
	}

	/**
	 * Adds text instruction to the list of steps.
	 * 
	 * @param step The text instruction.
	 */
	public void addStep(String step) {
		stepDescriptions.add(new InstructionStep(step, null, 0));
	}

	/**
	 * Adds text instruction with the according illustration to the list of steps.
	 * 
	 * @param step         The text instruction.
	 * @param illustration The illustration.
	 */
	public void addStep(String step, Icon illustration) {
		stepDescriptions.add(new InstructionStep(step, illustration, 0));
	}

	/**
	 * Adds text instruction with the according illustration to the list of steps.
	 * 
	 * @param step          The text instruction.
	 * @param illustration  The illustration.
	 * @param verticalSpace Amount of pixels needed to be put on top of the image.
	 */
	public void addStep(String step, Icon illustration, int verticalSpace) {
		stepDescriptions.add(new InstructionStep(step, illustration, verticalSpace));
	}

	public JPanel getContentPanel() {
		return contentPanel;
	}

	public void moveNext() {
		// Does nothing on the last step. With no steps, -1 < -1 is false, so the panel stays
		// empty.
		if (currentIndex < stepDescriptions.size() - 1) {
			InstructionStep step = stepDescriptions.get(++currentIndex);
			updatePresenter(step);
		}
	}

	public void movePrev() {
		// Stops at the first step. It never goes back to the -1 state.
		if (currentIndex > 0) {
			InstructionStep step = stepDescriptions.get(--currentIndex);
			updatePresenter(step);
		}
	}

	private void updatePresenter(InstructionStep step) {

		String detail = getDetail(currentIndex, step);
		contentPanel.setDetail(detail);

		contentPanel.setIllustration(step.illustration, step.verticalSpace);
	}

	private String getDetail(int index, InstructionStep step) {
		// The step number shown is 1-based. With localizedStep "Step", index 1 and four steps,
		// this gives "<b>Step 2/4.</b> " followed by the detail text.
		return "<b>" + InstructionsViewHelper.localizedStep + " " + (index + 1) + "/" + stepDescriptions.size()
				+ ".</b> " + step.detail;

	}

	// #endregion

	// #region Aux methods

	public void reset() {
		// Shows the first step again, or nothing if no steps were added.
		currentIndex = -1;
		moveNext();
	}

	public boolean hasNext() {
		// Same bound as moveNext, so true means moveNext will change the step.
		return currentIndex < stepDescriptions.size() - 1;
	}

	public boolean hasPrevious() {
		// Same bound as movePrev, so true means movePrev will change the step.
		return currentIndex > 0;
	}

	// #endregion
}
