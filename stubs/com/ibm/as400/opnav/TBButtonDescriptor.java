// Stand-in for IBM's com.ibm.as400.opnav.TBButtonDescriptor: one toolbar button of a plug-in list
// (the no-argument form is a separator). The host example draws no toolbar, so nothing is kept.
package com.ibm.as400.opnav;

public class TBButtonDescriptor
{
    /** A toolbar separator. */
    public TBButtonDescriptor()
    {
    }

    /**
     * @param index     index of the button image in the toolbar bitmap
     * @param commandId command identifier
     * @param state     button state flags
     * @param verb      action verb run when the button is pressed
     */
    public TBButtonDescriptor(int index, int commandId, byte state, String verb)
    {
    }
}
