package vrts.ob.common.wizard;

/**
 * Button status values and button ids that pages use with getButtonStatus.
 */
public class WizardConstants {
	
	private WizardConstants(){
		
	}

	/** 
	 * This ID will make the button visible in the mast page
	 */
	public static final long BUTTON_VISIBLE = 1;
	/**
	 * This ID will make the button disabled in the master page
	 */
	public static final long BUTTON_DISABLED = 2;
	
	/**
	 * The status values are distinct powers of two: 1, 2 and 4.
	 */
	public static final long BUTTON_HIDDEN = 4;
	
	public static final String NEXT_BUTTON = "NextButton";
	public static final String FINISH_BUTTON = "FinishButton";
	public static final String PREVIOUS_BUTTON = "PreviousButton";
	public static final String CANCEL_BUTTON = "CancelButton";
	public static final String HELP_BUTTON = "HelpButton";
	public static final String SKIP_BUTTON = "SkipButton";
	
	
}
