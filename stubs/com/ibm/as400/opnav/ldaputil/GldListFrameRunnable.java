// Stand-in for IBM's com.ibm.as400.opnav.ldaputil.GldListFrameRunnable: work that needs the window of
// the Navigator list being loaded (see GldOpNavHelpers.runWithListFrame).
package com.ibm.as400.opnav.ldaputil;

import javax.swing.JFrame;

public interface GldListFrameRunnable
{
    void runWithListFrame(JFrame listFrame);
}
