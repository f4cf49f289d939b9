package com.ibm.os400.eim.apis;

import com.ibm.eim.apis.EimAccessGroup;

/**
The <i>EimiSeriesAccessGroup</i> represents an iSeries access group within an Enterprise Identity Mapping (EIM)
domain.  An access group is a set of users that are granted EIM administrative access within a particular domain.
Access groups can be used to allow multiple users to manage particular subsets of the data or functionality within 
an EIM domain.  

@see         com.ibm.os400.eim.apis.EimiSeriesDomainContext
**/

public class EimiSeriesAccessGroup extends EimAccessGroup {

/**
* Constructor. Creates an EimAccessGroup object characterized by 
* its name component.
*
* @param    accessGroupName  Access group name.
*
**/
public EimiSeriesAccessGroup (String accessGroupName) { super(accessGroupName); }



/**
* Constructor. Creates an EimAccessGroup object characterized by 
* its identifier component.
*
* @param    accessGroupIdentifier Access group identifier.
*
**/
public EimiSeriesAccessGroup (int accessGroupIdentifier) { super(accessGroupIdentifier); }
/**
   Retrieves the iSeries copyright information.
 *
 *  @return Copyright.
 **/
private static String getCopyright()
{
   return Copyright.copyright;
}

}
