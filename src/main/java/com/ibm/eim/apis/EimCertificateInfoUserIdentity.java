package com.ibm.eim.apis;

/**
 * Specifies user identity of type certificate information.
 **/
public class EimCertificateInfoUserIdentity extends EimUserIdentity
{

    private String m_issuerDn = null;
    private String m_subjectDn = null;
    private String m_privateKey = null;

    /**
     * Creates a certificate user identity.  The type is defaulted.
     **/
    public EimCertificateInfoUserIdentity()
    {
        m_type = 2;
    }
    /**
     * Sets the issuer dn.
     * @param dn
     **/
    public void setIssuerDN(String dn)
    {
         m_issuerDn = dn;
    }
    /**
     * Returns the issuer dn.
     * @return String 
     **/
    public String getIssuerDN()
    {
         return m_issuerDn;
    }
    /**
     * Sets the subject dn.
     * @param dn
     **/
    public void setSubjectDN(String dn)
    {
         m_subjectDn = dn;
    }
    /**
     * Returns the subject dn.
     * @return String 
     **/
    public String getSubjecDN()
    {
         return m_subjectDn;
    }
    /**
     * Sets the public key.
     * @param key
     **/
    public void setPublicKey(String key)
    {
         m_privateKey = key;
    }
    /**
     * Returns the public key.
     * @return String 
     **/
    public String getPublicKey()
    {
         return m_privateKey;
    }

    private static String getCopyright()
    {
        return Copyright.copyright;
    }
}
