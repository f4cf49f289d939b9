/*
 * Stand-in for IBM's com.ibm.as400.access.CommandCall (IBM Toolbox for Java), written from this
 * project's callers only. It runs the two CL commands the plug-in issues, STRTCPSVR and ENDTCPSVR
 * SERVER(*DIRSRV), by recording whether the system's directory server is started in the state the
 * IBM i stand-in keeps (com.ibm.as400.data.EimStore); any other command fails.
 */
package com.ibm.as400.access;

import com.ibm.as400.data.EimStore;

public class CommandCall
{
    /** Property of the system in EimStore: "true" when the directory server is started. */
    public static final String DIRSRV_STARTED = "dirsrv.started";

    private final AS400 m_system;

    public CommandCall(AS400 system)
    {
        m_system = system;
    }

    public boolean run(String command)
    {
        String cmd = command.toUpperCase().replace(" ", "");
        if (!cmd.contains("SERVER(*DIRSRV)"))
            return false;
        if (cmd.startsWith("QSYS/STRTCPSVR") || cmd.startsWith("STRTCPSVR"))
            EimStore.setProperty(m_system.getSystemName(), DIRSRV_STARTED, "true");
        else if (cmd.startsWith("QSYS/ENDTCPSVR") || cmd.startsWith("ENDTCPSVR"))
            EimStore.setProperty(m_system.getSystemName(), DIRSRV_STARTED, "false");
        else
            return false;
        return true;
    }
}
