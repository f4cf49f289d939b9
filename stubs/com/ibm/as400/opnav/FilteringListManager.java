// Stand-in for IBM's com.ibm.as400.opnav.FilteringListManager: a list that can describe its filter.
package com.ibm.as400.opnav;

public interface FilteringListManager
{
    String getFilterDescription();
}
