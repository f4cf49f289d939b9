/*
 * Stand-in for IBM's com.ibm.as400.access.AS400 (IBM Toolbox for Java), written from this
 * project's callers only: the identity of one IBM i system (name and user profile). The
 * programs it runs are served by the in-memory EIM service behind ProgramCallDocument.
 */
package com.ibm.as400.access;

public class AS400
{
    /** The release of the system this stand-in emulates: V5R4M0. */
    private static final int VRM_V5R4M0 = 0x00050400;

    /** CCSID of the jobs on the system: 37, US English EBCDIC. */
    private static final int JOB_CCSID = 37;

    private final String m_systemName;
    private final String m_userId;
    private final String m_password;

    public AS400(String systemName, String userId, String password)
    {
        m_systemName = systemName;
        m_userId = userId == null ? null : userId.toUpperCase();
        m_password = password;
    }

    /** The host name of the system. */
    public String getSystemName()
    {
        return m_systemName;
    }

    /** The user profile signed on to the system, in upper case as IBM i names profiles. */
    public String getUserId()
    {
        return m_userId;
    }

    /** The CCSID of the user's job. */
    public int getCcsid()
    {
        return JOB_CCSID;
    }

    /** Version, release and modification level of the system, packed as 0x00VVRRMM. */
    public int getVRM()
    {
        return VRM_V5R4M0;
    }
}
