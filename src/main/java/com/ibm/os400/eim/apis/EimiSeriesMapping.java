/*
 * Models one association between a source registry user and a target user in an EIM domain, and
 * the static getTargetFromSource fetches such associations from the server. It fills the
 * eimGetTargetFromSource PCML document with the domain handle, API/SPI flag, registry names,
 * source user and additional info. It calls qsyeimustb, then pages through the returned list with
 * Qgygtle and builds one mapping per record, and finally closes the list with Qgyclst.
 * updateMappings then sets or rebuilds the EIM identifiers before the vector is wrapped in an
 * EimiSeriesIterator, which may carry a partial-failure exception.
 */
package com.ibm.os400.eim.apis;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.AS400Message;
import com.ibm.as400.data.ProgramCallDocument;
import com.ibm.eim.apis.EimException;
import com.ibm.eim.apis.EimIdentifier;
import com.ibm.eim.apis.EimIterator;
import com.ibm.eim.apis.EimMapping;
import com.ibm.eim.apis.EimRegistry;
import com.ibm.eim.apis.EimTrace;

import java.util.Vector;

/**
*
* This class represents an association of a source user with a target.
*
*/

public class EimiSeriesMapping implements EimMapping
{
    private AS400 m_as400;
    private EimiSeriesDomainContext m_ctx;
    /**
     * Association type; getTargetFromSource defaults it to 1 and reads it from the server only
     * above V5R2, and updateMappings acts only on type 1.
     */
    private int m_assocType;
    private String m_srcRegistryName = null;
    /**
     * Filled by getTargetFromSource only when the server is V5R3 or later; otherwise it stays
     * null.
     */
    private String m_srcGroupRegistryName = null;  // new in v5r3
    private String m_srcUserName = null;
    private String m_tgtRegistryName = null;
    /**
     * Like the source group name, set from the list only on V5R3 or later servers, else null.
     */
    private String m_tgtGroupRegistryName = null;  // new in v5r3
    private String m_tgtUserName = null;
    /**
     * Left null by getTargetFromSource and filled later by updateMappings when an identifier can
     * be found.
     */
    private EimiSeriesIdentifier m_id = null;
    private String m_addlInfo = null;

    private final static String m_traceComp = "EimiSeriesMapping";

    /**
     * Release levels in the version/release/modification form returned by AS400.getVRM, used to
     * decide which list fields exist on the server.
     */
    private final static int     v5r2m0   = 0x50200;
    private final static int     v5r3m0   = 0x50300;

    /**
     * Element paths in the eimGetTargetFromSource PCML document that carry the request's length
     * and text pairs.
     */
    private final static String MAP_PCML_sourceRegistryName_len = "qsyeimustb.sourceRegistryName.len";
    private final static String MAP_PCML_sourceRegistryName_text = "qsyeimustb.sourceRegistryName.text";
    private final static String MAP_PCML_sourceRegistryUserName_len = "qsyeimustb.sourceRegistryUserName.len";
    private final static String MAP_PCML_sourceRegistryUserName_text = "qsyeimustb.sourceRegistryUserName.text";
    private final static String MAP_PCML_targetRegistryName_len = "qsyeimustb.targetRegistryName.len";
    private final static String MAP_PCML_targetRegistryName_text = "qsyeimustb.targetRegistryName.text";
    private final static String MAP_PCML_additionalInfo_len = "qsyeimustb.additionalInfo.len";
    private final static String MAP_PCML_additionalInfo_text = "qsyeimustb.additionalInfo.text";
    private final static String MAP_PCML_apiSpiFlag = "qsyeimustb.apiSpiFlag";
    /**
     * These four start with a dot because they are appended to the current program name and read
     * per record with an index array.
     */
    private final static String MAP_PCML_targetUserName=".targetIdList.userName";
    private final static String MAP_PCML_srcGroupRegName=".targetIdList.srcGroupRegName";
    private final static String MAP_PCML_tgtGroupRegName=".targetIdList.tgtGroupRegName";
    private final static String MAP_PCML_associationType=".targetIdList.assocType";

    /**
     * Only the server and domain context are stored; every other field stays null or zero until
     * its setter is called.
     */
    public EimiSeriesMapping(AS400 as400, EimiSeriesDomainContext context)
    {
        m_as400 = as400;
        m_ctx = context;
    }


    public int getType()
    {
        return m_assocType;
    }

    public void setType(int i)
    {
        m_assocType = i;
    }

    /**
     * Takes the concrete iSeries identifier type, while the getter returns the EimIdentifier
     * interface.
     */
    public void setEimIdentifier(EimiSeriesIdentifier id)
    {
        m_id = id;
        return;
    }

    public EimIdentifier getEimIdentifier()
    {
        return m_id;
    }

    public void setSourceGroupRegistryName(String name)
    {
        m_srcGroupRegistryName = name;
        return;
    }

    public void setSourceRegistryName(String name)
    {
        m_srcRegistryName = name;
        return;
    }

    public String getSourceRegistryName()
    {
        return m_srcRegistryName;
    }

    public String getSourceGroupRegistryName()
    {
        return m_srcGroupRegistryName;
    }

    public void setSourceRegistryUserName(String userName)
    {
        m_srcUserName = userName;
        return;
    }

    public String getSourceRegistryUserName()
    {
        return m_srcUserName;
    }

    public void setAdditionalInformation(String addlInfo)
    {
        m_addlInfo = addlInfo;
        return;
    }

    public String getAdditionalInformation()
    {
        return m_addlInfo;
    }

    public void setTargetRegistryName(String name)
    {
        m_tgtRegistryName = name;
        return;
    }

    public void setTargetGroupRegistryName(String name)
    {
        m_tgtGroupRegistryName = name;
        return;
    }

    public String getTargetRegistryName()
    {
        return m_tgtRegistryName;
    }

    public String getTargetGroupRegistryName()
    {
        return m_tgtGroupRegistryName;
    }

    public void setTargetRegistryUserName(String userName)
    {
        m_tgtUserName = userName;
        return;
    }

    public String getTargetRegistryUserName()
    {
        return m_tgtUserName;
    }

    /**
    * Implementation method for EimiSeriesDomainContext.getTargetFromSource
    * @param as400 reference to server to perform service
    * @param ctx reference to domain directory
    * @param sourceRegistry this is the source registry object returned by
    *        eimOpenRegistry
    * @param sourceUser source user whose corresponding target users are returned
    * @param targetRegistry the target registry the target user will come from
    * @param additionalInfo associations based on this string
    * @return pointer to iterator
    */
    static EimIterator getTargetFromSource(AS400 as400,
     EimiSeriesDomainContext ctx, EimRegistry sourceRegistry,
     String sourceUser, EimRegistry targetRegistry,
     String additionalInfo)
    throws EimException
    {

        int i, j, len, recsRet, vrm;
        int[] ar;
        String tgtUser, mesg, pgm, proc, srcRegName, tgtRegName, addInfo;
        int assoctype;
        String srcgroup;
        String tgtgroup;
        EimiSeriesMapping map;
        EimiSeriesIterator eimIter;
        EimException eimErr, eimErrIter;
        ProgramCallDocument qgygtll = null, qsyeimgtcr = null;
        AS400Message[] as400mesgs;
        boolean bFreeList;
        int totRec, startRec, rcv;
        // Defaults to V5R2 so that, if getVRM fails below, only the target user name is read per
        // record and the type stays 1.
        vrm = v5r2m0;
        tgtUser = null;

        mesg = null;
        pgm = "qsyeimustb";
        srcgroup = null;
        tgtgroup = null;
        assoctype = 1;
        proc = "eimGetTargetFromSource";
        i = 0;
        tgtUser = null;
        Vector assocsVec = new Vector ();
        eimIter = null;
        eimErr = null;
        eimErrIter = null;
        bFreeList = true;

        EimTrace.log(1,m_traceComp,
          "eimGetTargetFromSource -- src registry = " + sourceRegistry
           + ", src user = " + sourceUser + ", tgt registry = "
           + targetRegistry + ", addl info = " + additionalInfo);

        try
        {
            EimiSeriesText et = new EimiSeriesText(as400);

            try
            {
                // A failure here is ignored and the V5R2 default is kept.
                vrm = as400.getVRM();
            }
            catch (Exception e)
            {
                // intentionally ignored
            }

            //
            // Build PCML document.
            //
            qsyeimgtcr = new
             ProgramCallDocument(as400,
            "com.ibm.os400.eim.apis.eimGetTargetFromSource");

            // The call runs against whatever handle the context currently holds.
            qsyeimgtcr.setValue("qsyeimustb.eimHandle.handle",
             ctx.getCurrentHandle());

            // Each call asks for 100 records with a list length of 10000; the Qgygtle calls below
            // use the same two values.
            qsyeimgtcr.setIntValue("qsyeimustb"
             + ".recordsToReturn", 100);

            qsyeimgtcr.setIntValue("qsyeimustb"
             + ".listLen", 10000);

            j = ctx.getApiOrSpi();
            qsyeimgtcr.setIntValue(MAP_PCML_apiSpiFlag,j);

            //
            // Source Registry Name
            //
            srcRegName = sourceRegistry.getName();
            // The length field comes from EimiSeriesText.lengthOf rather than String.length, and
            // each length is written just before its text.
            len = et.lengthOf(srcRegName);
            qsyeimgtcr.setIntValue(MAP_PCML_sourceRegistryName_len,
             len);
            qsyeimgtcr.setStringValue(MAP_PCML_sourceRegistryName_text,
             srcRegName, 0);
            //
            // Source User 
            //
            len = et.lengthOf(sourceUser);
            qsyeimgtcr.setIntValue(MAP_PCML_sourceRegistryUserName_len,
             len);
            qsyeimgtcr.setStringValue(MAP_PCML_sourceRegistryUserName_text,
             sourceUser, 0);
            //
            // Target Registry Name
            //
            tgtRegName = targetRegistry.getName();
            len = et.lengthOf(tgtRegName);
            qsyeimgtcr.setIntValue(MAP_PCML_targetRegistryName_len,
             len);
            qsyeimgtcr.setStringValue(MAP_PCML_targetRegistryName_text,
             tgtRegName, 0);
            //
            // Additional Info
            //
            addInfo = additionalInfo;
            // A null value is sent as an empty string, but the mappings built below keep the
            // caller's original value, so they report null.
            if (addInfo == null)
            {
                addInfo = "";
            }
            len = et.lengthOf(addInfo);
            qsyeimgtcr.setIntValue(MAP_PCML_additionalInfo_len,
             len);
            qsyeimgtcr.setStringValue(MAP_PCML_additionalInfo_text,
             addInfo, 0);
            //
            // Now call the program
            //
            EimiSeriesUtilityClass.checkForAs400Message(qsyeimgtcr, pgm, mesg,
             qsyeimgtcr.callProgram(pgm));
            //
            // Check for EIM error message.
            //
            EimiSeriesUtilityClass.checkForEimRc(qsyeimgtcr, pgm,
             "eimGetTargetFromSource", mesg);
            //
            // Now get the list
            //
            totRec = qsyeimgtcr.getIntValue("qsyeimustb.listInfo.totalRecords");
            // The list handle is kept for the Qgygtle paging calls and the final Qgyclst close.
            rcv = qsyeimgtcr.getIntValue("qsyeimustb.listInfo.handle");

            // startRec counts the records already read. For example, with 250 total, pages of 100,
            // 100 and 50 start at 0, 100 and 200.
            for (startRec = 0;
             startRec < totRec;
             startRec += recsRet)
            {
                // After a paging call, pgm is "Qgygtle", so this reads the count from the Qgygtle
                // result in the same document.
                recsRet = qsyeimgtcr.getIntValue(pgm + ".listInfo.recordsReturned");

                for (i = 0; i < recsRet; ++i)
                {
                    // retrieve/construct the target user
                    ar = new int[] { i };

                    // Per-record values are reset so that a field skipped for the server release
                    // does not keep the previous record's value.
                    srcRegName = null;
                    tgtRegName = null;
                    assoctype = 1;
                    srcgroup = null;
                    tgtgroup = null;

                    try
                    {
                        map = new EimiSeriesMapping(as400,ctx);
                        tgtUser = (String)qsyeimgtcr.getValue(pgm + MAP_PCML_targetUserName, ar);
                        // The association type exists only above V5R2, and the two group registry
                        // names exist only from V5R3 on.
                        if (vrm > v5r2m0)
                        {
                            assoctype = qsyeimgtcr.getIntValue(pgm + MAP_PCML_associationType, ar);
                        }
                        if (vrm >= v5r3m0)
                        {
                            srcgroup = (String)qsyeimgtcr.getValue(pgm + MAP_PCML_srcGroupRegName, ar);
                        }
                        if (vrm >= v5r3m0)
                        {
                            tgtgroup = (String)qsyeimgtcr.getValue(pgm + MAP_PCML_tgtGroupRegName, ar);
                        }
                        // Registry names, source user and additional info come from the arguments,
                        // not the record; only the target user, type and group names come from the
                        // list.
                        map.setSourceRegistryName(sourceRegistry.getName());
                        map.setSourceRegistryUserName(sourceUser);
                        map.setTargetRegistryName(targetRegistry.getName());
                        map.setTargetRegistryUserName(tgtUser);
                        map.setAdditionalInformation(additionalInfo);
                        map.setSourceGroupRegistryName(srcgroup);
                        map.setTargetGroupRegistryName(tgtgroup);
                        map.setType(assoctype);
                        map.setEimIdentifier(null);
                        assocsVec.addElement(map);
                    }
                    catch (Exception eie)
                    {
                        // A record that fails to parse is logged and skipped, and the loop goes
                        // on; only the first such failure is kept in eimErr.
                        EimTrace.log(2,m_traceComp,"getTargetFromSource - currentRecord = "
                         + (startRec + i) + " of " + totRec);
                        EimTrace.log(2,m_traceComp,"getTargetFromSource - Exception parsing mapping",eie);
                        if (eimErr == null)
                        {
                            eimErr = EimiSeriesUtilityClass.makeEimException(mesg, proc, eie);
                        }
                    }
                }
                //
                // Check for more to get list
                //
                if (startRec+recsRet < totRec)
                {
                    // qgygtll is the same document object as qsyeimgtcr, so Qgygtle runs on it.
                    // startingRecord is one-based, so after records 0 to 99 it asks for record
                    // 101.
                    bFreeList = true;
                    proc = "eimGetTargetFromSource-QGYGTLE";
                    pgm = "Qgygtle";
                    qgygtll = qsyeimgtcr;
                    qgygtll.setIntValue("Qgygtle.listHandle",rcv);
                    qgygtll.setIntValue("Qgygtle.recordsToReturn", 100);
                    qgygtll.setIntValue("Qgygtle.listLen", 10000);
                    qgygtll.setIntValue("Qgygtle.startingRecord",
                     (startRec + recsRet + 1));
                    qsyeimgtcr=qgygtll;  // for validation at top of loop
                    EimiSeriesUtilityClass.checkForAs400Message(qgygtll, pgm, mesg,
                     qgygtll.callProgram(pgm));
                }// if more list
            }// for list
            //
            // Close the list
            if (bFreeList)
            {
               // bFreeList is true on every path here, so the list is closed whenever the calls
               // above did not throw. A failed close only dumps its messages and is not thrown.
               pgm = "Qgyclst";
               bFreeList = true;
               proc = "getTargetFromSource-QGYCLST";
               qsyeimgtcr.setIntValue("Qgyclst.listHandle",rcv);
               if (qsyeimgtcr.callProgram(pgm) == false)
               {
                   as400mesgs = qsyeimgtcr.getMessageList(pgm);
                   EimiSeriesUtilityClass.dumpAs400Messages(as400mesgs);
               }
            }

        } // big try
        catch(Exception e)
        {
            // Any failure in the block, including the server message and EIM return code checks,
            // is wrapped with the current proc name, which tells whether the first call, paging or
            // close failed.
            eimErr = EimiSeriesUtilityClass.makeEimException(mesg, proc, e);
            throw eimErr;
        } 

        //
        // If we have a last error and an empty list to return
        // Throw the last error.
        //

        if (eimErr != null && assocsVec.size() == 0)
        {
            // A record parse error is fatal only when no mapping at all was built.
            throw eimErr;
        }

        //
        // update the type & identifier of the mappings returned, if need be
        if (assocsVec.size() > 0)
        {
            // updateMappings reads element 0, so it is called only with a non-empty vector; it may
            // replace the vector's contents in place.
            updateMappings(assocsVec,as400,ctx,sourceRegistry,sourceUser,targetRegistry, additionalInfo);
        }

        eimIter = new EimiSeriesIterator(assocsVec);
        //
        // If we have an error thrown, we need to attach it
        // to the iterator.
        //
        if (eimErr != null)
        {
            // On partial success the first parse error goes onto the iterator instead of being
            // thrown. Its message is prefixed with the formatted list-error text naming the source
            // user.
            mesg = EimiSeriesUtilityClass.format("msg.listError.associations",
             new Object[]{sourceUser});
            mesg = mesg + "  " + eimErr.getMessage();
            eimErr.setMessage(mesg);
            eimErrIter = eimErr;
            eimIter.setEimException(eimErrIter);
        }
        return eimIter;
    }


    // Sets the EIM identifier on target associations; if the source user
    // does not map to exactly one identifier, the mappings are rebuilt
    // from the targets of each identifier.
    static void updateMappings(Vector assocsVec, AS400 as400,
     EimiSeriesDomainContext ctx, EimRegistry sourceRegistry, 
     String sourceUser, EimRegistry targetRegistry, String addInfo)
    throws EimException
    {
        int type;
        // The type and source user are taken from the first mapping alone, and the whole vector is
        // handled as one group.
        type = ((EimiSeriesMapping)assocsVec.elementAt(0)).getType();
        String srcUser = ((EimiSeriesMapping)assocsVec.elementAt(0)).
         getSourceRegistryUserName();

        switch (type)
        {
        case 1:
            {
                Vector identifiers = new Vector(0);
                EimIdentifier id = null;
                EimMapping map = null;
                EimiSeriesIdentifier identifier;
                int c1, c2;

                // The identifiers found for the source user decide whether the mappings are kept
                // or rebuilt.
                EimIterator idIter = ctx.getIdentifiersForUser(sourceRegistry,srcUser,
                 2);

                if (idIter != null && idIter.hasNext())
                {
                    while(idIter.hasNext())
                    {
                        identifiers.add((EimiSeriesIdentifier)idIter.next());
                    }
                }
                // With exactly one identifier, the mappings from the list are kept, and each one
                // gets that identifier.
                if (identifiers.size() == 1)
                {
                    identifier = (EimiSeriesIdentifier)
                     identifiers.elementAt(0);
                    map = null;
                    for (c2 = 0; c2 < assocsVec.size(); ++c2)
                    {
                        ((EimiSeriesMapping)assocsVec.elementAt(c2)).setEimIdentifier(identifier);
                    }
                    break;
                } // only one id

                // With zero or several identifiers, the caller's vector is emptied in place and
                // refilled from each identifier's targets. With zero identifiers it stays empty,
                // so getTargetFromSource returns an empty iterator.
                assocsVec.removeAllElements();
                map = null;
                String tgtreg = targetRegistry.getName();

                for (c1 = 0; c1 < identifiers.size(); ++c1)
                {
                    identifier = (EimiSeriesIdentifier)identifiers.elementAt(c1);
                    EimIterator iter = ctx.getTargetFromIdentifier(identifier,targetRegistry,addInfo);
                    if (iter != null && iter.hasNext())
                    {
                        while(iter.hasNext())
                        {
                            map = (EimMapping)iter.next();
                            // Only type 1 targets whose registry name matches the requested target
                            // registry, ignoring case, are kept.
                            if (((EimiSeriesMapping)map).getTargetRegistryName().equalsIgnoreCase(tgtreg) && 
                               ((EimiSeriesMapping)map).getType() == 1)
                            {
                                ((EimiSeriesMapping)map).setEimIdentifier(identifier);
                                ((EimiSeriesMapping)map).setSourceRegistryName(sourceRegistry.getName());
                                ((EimiSeriesMapping)map).setSourceRegistryUserName(sourceUser);
                                // Before a kept mapping is added, its identifier and source fields
                                // are overwritten, so it reports the caller's source registry and
                                // user.
                                assocsVec.add((EimiSeriesMapping)map);
                            }
                        } // while mapIter
                    } // if mapIter
                } // for identifiers
                break;
            }
        // For any other type the mappings keep their list values and a null identifier.
        default:
        }
        return;
    }


    private static String getCopyright() {
        return "(C)Copyright Sample Holder 2001, 2005";
    }
}
