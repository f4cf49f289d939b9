/*
 * Stand-in for IBM's com.ibm.as400.access.IFSFile (IBM Toolbox for Java), written from this
 * project's callers only. The files of the stand-in system's integrated file system are the paths
 * listed, one a line, under the system's property "ifs.files" of the IBM i stand-in's state
 * (com.ibm.as400.data.EimStore); the Kerberos stand-in records its keytab file there.
 */
package com.ibm.as400.access;

import java.util.Arrays;

import com.ibm.as400.data.EimStore;

public class IFSFile
{
    /** Property of the system in EimStore: the system's files, one path a line. */
    public static final String FILES = "ifs.files";

    private final AS400 m_system;
    private final String m_path;

    public IFSFile(AS400 system, String path)
    {
        m_system = system;
        m_path = path;
    }

    public boolean isAbsolute()
    {
        return m_path.startsWith("/");
    }

    public boolean isFile()
    {
        String files = EimStore.getProperty(m_system.getSystemName(), FILES);
        return files != null && Arrays.asList(files.split("\n")).contains(m_path);
    }
}
