package com.ibm.eim.apis;

/**
 * <p>
 * Specifies user identity of type certificate or certificate policy.
 *</p>
 **/
public class EimCertificateUserIdentity extends EimUserIdentity
{
    private byte[] m_cert = null;

    /**
     * Creates a certificate user identity.
     * @param type
     **/
    public EimCertificateUserIdentity(int type)
    {
        m_type = type;
    }
    /**
     * Sets the certificate data.
     * @param certificateData
     **/
    public void setCertificateData(byte[] certificateData)
    {
        m_cert = certificateData;
    }
    /**
     * Returns the certificate data.
     * @return byte[] 
     **/
    public byte[] getCertificateData()
    {
        return m_cert;
    }
}
