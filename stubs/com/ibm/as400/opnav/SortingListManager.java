// Stand-in for IBM's com.ibm.as400.opnav.SortingListManager: a list the host can ask to sort.
package com.ibm.as400.opnav;

public interface SortingListManager
{
    boolean isSortingEnabled();

    boolean sortOnColumn(int columnId, int order);

    ColumnDescriptor[] getSortingColumnInfo();

    boolean sortOnColumns(ColumnDescriptor[] columns);
}
