// Stand-in for IBM's com.ibm.as400.opnav.ldaputil.GldPublishingConfiguration: the publishing agents of
// a system. The stand-in system publishes none of its data to a directory server: it has no agents.
package com.ibm.as400.opnav.ldaputil;

import com.ibm.as400.access.AS400;

import java.util.ArrayList;
import java.util.List;

public class GldPublishingConfiguration
{
    private final AS400 m_system;
    private final List<GldPublishingAgent> m_agents = new ArrayList<GldPublishingAgent>();

    public GldPublishingConfiguration(AS400 system)
    {
        m_system = system;
    }

    public void retrieveConfiguration() throws GldException
    {
        m_agents.clear();
    }

    /** Nothing to write: the agents are kept in this object. */
    public void changeConfiguration() throws GldException
    {
    }

    public int getNumberOfAgents() { return m_agents.size(); }

    public GldPublishingAgent getAgentAt(int index) { return m_agents.get(index); }
}
