// Stand-in for IBM's com.ibm.as400.opnav.ListManager: the host interface a plug-in implements
// to supply the contents of a folder in the Navigator tree/list.
package com.ibm.as400.opnav;

public interface ListManager
{
    int LIST_CLOSED = 0;
    int LIST_ERROR = 1;
    int LIST_INCOMPLETE = 2;
    int LIST_COMPLETE = 3;

    void initialize(ObjectName containerName);

    void open();

    void close();

    int getStatus();

    String getErrorMessage();

    int getItemCount();

    ItemIdentifier itemAt(int index);

    int getAttributes(ItemIdentifier item);

    ColumnDescriptor[] getColumnInfo();

    String getColumnData(ItemIdentifier item, int columnId);

    Object getListObject(ObjectName objectName);

    void prepareToExit();
}
