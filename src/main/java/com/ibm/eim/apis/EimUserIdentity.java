package com.ibm.eim.apis;

/**
 * Holds a user identity's type code and builds the matching subclass from that code.
 */
public class EimUserIdentity
{
  protected int m_type;

  public static final int EIM_USER_IDENTITY_DER_CERT = 0;
  public static final int EIM_USER_IDENTITY_BASE64_CERT = 1;
  public static final int EIM_USER_IDENTITY_CERT_INFO = 2;

  public EimUserIdentity()
  {
  }

  public void setType(int type)
  {
    m_type = type;
  }

  public int getType()
  {
    return m_type;
  }

  /**
   * DER and Base64 certificates share one subclass that takes the code; any unknown code yields a
   * plain EimUserIdentity whose type stays 0, which equals EIM_USER_IDENTITY_DER_CERT.
   */
  public static EimUserIdentity createUserIdentity(int type)
  {
    switch(type)
    {
      case EIM_USER_IDENTITY_DER_CERT:
      case EIM_USER_IDENTITY_BASE64_CERT:
      {
        return new EimCertificateUserIdentity(type);
      }

      case EIM_USER_IDENTITY_CERT_INFO:
      {
        return new EimCertificateInfoUserIdentity();
      }

      default:
      {
        return new EimUserIdentity();
      }
    }
  }

  private static String getCopyright()
  {
    return "(C)Copyright Example Corp. 2001, 2005";
  }
}
