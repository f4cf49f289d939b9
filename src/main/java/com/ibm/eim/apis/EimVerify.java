/*
 * Contract for checking an EIM setup: it supplies controller and domain contexts and reports
 * whether the connection, the domain and a named registry verify.
 */
package com.ibm.eim.apis;

import com.ibm.eim.ui.EimDomainPreferences;

public interface EimVerify
{
  EimControllerContext getEimControllerContext ()
    throws EimException;

  EimDomainContext getEimDomainContext ()
    throws EimException;

   boolean verifyConnection ()
     throws EimException;

   boolean verifyDomain ()
     throws EimException;

   void setLdapUrl (String ldapUrl);

   boolean verifyRegistry (String name, String registryType, int schemaType) 
    throws EimException;

   EimDomainPreferences getEimDomainPreferences ();
}
