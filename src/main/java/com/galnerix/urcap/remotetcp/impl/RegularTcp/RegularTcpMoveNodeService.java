package com.galnerix.urcap.remotetcp.impl.RegularTcp;

import com.galnerix.urcap.remotetcp.i18n.TextResource;
import com.galnerix.urcap.remotetcp.impl.Common.RtcpConstants;
import com.galnerix.urcap.remotetcp.impl.Common.Style;
import com.ur.urcap.api.contribution.ViewAPIProvider;
import com.ur.urcap.api.contribution.program.ContributionConfiguration;
import com.ur.urcap.api.contribution.program.CreationContext;
import com.ur.urcap.api.contribution.program.ProgramAPIProvider;
import com.ur.urcap.api.contribution.program.swing.SwingProgramNodeService;
import com.ur.urcap.api.domain.data.DataModel;

import java.util.Locale;

/**
 * Regular TCP Move Node Service.
 *
 * In this the service has been defined to return an instance of Contribution (back end) and View (Front end) 
 * 
 */
public class RegularTcpMoveNodeService implements SwingProgramNodeService<RegularTcpMoveNodeContribution, RegularTcpMoveNodeView>
{	
	/**
     * Gets the id of the move node.
     */
	public String getId()
	{
		// The id identifies this node type, and saved programs refer to it. Changing it stops
		// those programs from matching this service.
		return "RegularTcp_MoveNode";
	}

	/**
     * Configures the contribution for this node.
     */
	public void configureContribution(ContributionConfiguration configuration)
	{
        // Children must be allowed, since the contribution appends a toolpath child and writes
        // children into its script.
        configuration.setChildrenAllowed(true); //These nodes will be allowed within the main move node scope.
        
        this.setDebugSupport(configuration);
	}
	
    /*
     * This method is here to control the debug options. 
     */
	private void setDebugSupport(ContributionConfiguration configuration)
	{
        //Set debug support for waypoint
        configuration.getProgramDebuggingSupport().setAllowBreakpointOnNode(true);
        configuration.getProgramDebuggingSupport().setAllowBreakpointOnChildNodesInSubtree(true);
        // Starting from this node or its children is disabled, while breakpoints stay allowed.
        // Starting from a child would skip the mc_initialize line this node writes before its
        // children.
        configuration.getProgramDebuggingSupport().setAllowStartFromNode(false);
        configuration.getProgramDebuggingSupport().setAllowStartFromChildNodesInSubtree(false);
	}
	
	 /**
     * Gets the title of the node insertion button/program tree node.
     */
    public String getTitle(Locale locale)
    {
        TextResource textResource = new TextResource(locale);
        // The title uses the locale passed in, not the contribution's localization object.
        return textResource.getStringByKey(RtcpConstants.Strings.REGULARTCP_MOVE_NODE_SCREENTEXT.toString());
    }

    /**
     * Creates the view object
     */
	@Override
	public RegularTcpMoveNodeView createView(ViewAPIProvider apiProvider)
	{
		// Each view gets its own Style instance.
		return new RegularTcpMoveNodeView(new Style());
	}

	/**
     * Creates the contribution (where all of the back-end logic goes)
     */
	@Override
	public RegularTcpMoveNodeContribution createNode(ProgramAPIProvider apiProvider, RegularTcpMoveNodeView view, DataModel model, CreationContext context)
	{
		return new RegularTcpMoveNodeContribution(apiProvider, view, model);
	}
}
