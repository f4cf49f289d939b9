package com.ibm.eim.apis;

import com.ibm.ui.framework.IllegalUserDataException;

/**
 * <p>Each certificate policy filter object represents a single 
 * certificate filter.
 * </p>
 **/
public interface EimCertificatePolicyFilter extends EimPolicyFilter, Comparable
{
    /**
     * Returns the subject DN portion of the certificate filter value.
     * 
     * @return string - the subject DN portion of the filter.
     **/
    public String getSubjectDN();

    /**
     * Returns the issuer DN portion of the certificate filter value.
     * 
     * @return string - the issuer DN portion of the filter.
     **/
    public String getIssuerDN();

    /**
     * Sets the certificate filter value from its subject DN and issuer DN.
     * Either the subject DN or the issuer DN is optional, but one of them
     * should have a valid string value.
     * @param subjectDn the subject DN portion of the filter value.
     * @param issuerDn the issuer DN portion of the filter.
     * @throws IllegalUserDataException if the filter can't be set.
     **/
    public void setCertificateFilterValue(String subjectDn, String issuerDn)
    	throws IllegalUserDataException;
    
} // end EimCertificatePolicyFilter
