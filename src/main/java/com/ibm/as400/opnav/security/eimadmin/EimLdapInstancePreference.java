package com.ibm.as400.opnav.security.eimadmin;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.Trace;
import com.ibm.as400.opnav.ApplicationRegistryConstants;
import com.ibm.as400.registry.ApplicationRegistry;
import com.ibm.as400.registry.NodeNotFoundException;
import com.ibm.as400.registry.Registry;
import com.ibm.as400.registry.RegistryException;
import com.ibm.as400.registry.RegistryNode;

/**
 * <p>
 * This class provides access to registry nodes that we will need to store in
 * order to be able to save state on the various panels and lists.
 */
public class EimLdapInstancePreference
{
	private String m_sSys;
	private RegistryNode m_regRoot;

	private final static String NODE_LDAPINSANCE = "LdapInstance";
	private final static String NODE_SYSTEMS = "EIM/Systems/";
	private String m_ldapInstNameNodePath;
	private RegistryNode m_ldapInstNameNode;

	private final static String LDAP_INSTANCE = "Ldap_Instance_Name";

	public EimLdapInstancePreference(String sys)
	{
		m_sSys = sys.toUpperCase();
		try
		{
			ApplicationRegistry ar = (ApplicationRegistry) Registry.getInstance(2);
			ar.setApplicationName("OpNav.Java");
			m_regRoot = ar.getRoot("User");

			// Create and setup paths
			m_ldapInstNameNodePath = (ApplicationRegistryConstants.OPNAV_USER + NODE_SYSTEMS + m_sSys + NODE_LDAPINSANCE);

			// Get existing nodes or create them
			m_ldapInstNameNode = getLdapInstanceNode(m_ldapInstNameNodePath, true);
		}
		catch (RegistryException e)
		{
			e.printStackTrace();
			m_ldapInstNameNode = null;

		}
	}

	public void updateLdapInstanceName(String instance)
	{
		// Make sure we have a directory node
		if (m_ldapInstNameNode == null)
		{
			Trace.log(2, "updateDomainPreferences() - Ldap instance name Node not found.");
			return;
		}

		{
			RegistryNode ldapInstNameNode = getLdapInstanceNode(m_ldapInstNameNodePath, true);
			// Note: the failed case is handled in the method
			if (ldapInstNameNode == null)
				return;

			// Save the instance name
			try
			{
				ldapInstNameNode.putValue(LDAP_INSTANCE, instance);
				ldapInstNameNode.flush();
				Trace.log(3, "Saved Ldap Instance : " + instance + " to reg node: " + m_ldapInstNameNode);
			}
			catch (Exception e)
			{
				Trace.log(3, "updateLdapInstanceName() - Exception creating " + m_ldapInstNameNode + ": " + e.toString());
			}
		}
	}

	public String getLdapInstanceName()
	{
		String instance = null;

		RegistryNode ldapInstNameNode = getLdapInstanceNode(m_ldapInstNameNodePath, false);
		// Note: the failed case is handled in the method
		if (ldapInstNameNode != null)
			instance = ldapInstNameNode.getValue(LDAP_INSTANCE);

		return (instance);
	}

	public RegistryNode getLdapInstanceNode(String sNodePath, boolean boolCreate)
	{
		RegistryNode reNode = null;

		try
		{
			reNode = m_regRoot.getNode(sNodePath);
		}
		catch (NodeNotFoundException nnfE)
		{
			// Check to see if we should create a new storage node
			if (boolCreate)
			{
				try
				{
					Trace.log(3, "getDomainNode() - creating path : " + sNodePath);
					reNode = m_regRoot.createNode(sNodePath);
					reNode.flush();
				}
				catch (Exception e1)
				{
					Trace.log(2, "getDomainNode() - Exception creating " + sNodePath + " " + e1);
					Trace.log(2, e1);
					return null;
				}
			}
			else
			// Don't create the node
			{
				return null;
			}
		}
		catch (Exception e)
		{
			Trace.log(2, "getDomainNode() - Exception getting " + m_ldapInstNameNodePath + " " + e);
			Trace.log(2, e);
			return null;
		}

		return reNode;
	}

	public static void main(String[] args)
	{
		AS400 as400 = new AS400("system1.example", "user1", "password");
		EimLdapInstancePreference prefs = new EimLdapInstancePreference(as400.getSystemName());
		prefs.updateLdapInstanceName("rrt1");
		System.out.println(prefs.m_ldapInstNameNodePath + "\t" + prefs.getLdapInstanceName());
	}
}
