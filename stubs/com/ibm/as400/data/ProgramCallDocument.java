/*
 * Stand-in for IBM's com.ibm.as400.data.ProgramCallDocument (IBM Toolbox for Java),
 * written from this project's callers only. It is a store of named values: the
 * caller sets input elements by name, callProgram hands the call to the in-memory
 * EIM service (EimService) that stands in for the IBM i, and the caller reads the
 * output elements by name and index. No PCML source is parsed.
 */
package com.ibm.as400.data;

import java.util.HashMap;
import java.util.Map;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.AS400Message;

public class ProgramCallDocument
{
    private final AS400 m_system;
    private final String m_docName;
    private final Map<String, Object> m_inputs = new HashMap<String, Object>();
    private final Map<String, Object> m_outputs = new HashMap<String, Object>();
    private AS400Message[] m_messages = new AS400Message[0];

    public ProgramCallDocument(AS400 system, String docName) throws PcmlException
    {
        if (docName == null || !EimService.isDocument(docName))
            throw new PcmlException("Document not found: " + docName);
        m_system = system;
        m_docName = docName;
    }

    public AS400 getSystem()
    {
        return m_system;
    }

    public void setValue(String name, Object value) throws PcmlException
    {
        m_inputs.put(name, value);
    }

    public void setIntValue(String name, int value) throws PcmlException
    {
        m_inputs.put(name, Integer.valueOf(value));
    }

    public void setStringValue(String name, String value, int bidiStringType) throws PcmlException
    {
        m_inputs.put(name, value);
    }

    public Object getValue(String name) throws PcmlException
    {
        return getValue(name, new int[0]);
    }

    /** Resolves the element by its own dimension: extra indices are ignored. */
    public Object getValue(String name, int[] indices) throws PcmlException
    {
        for (int n = indices.length; n >= 0; n--)
        {
            Object value = m_outputs.get(key(name, indices, n));
            if (value != null)
                return value;
        }
        throw new PcmlException("No value for element " + name + " in " + m_docName);
    }

    public int getIntValue(String name) throws PcmlException
    {
        return getIntValue(name, new int[0]);
    }

    public int getIntValue(String name, int[] indices) throws PcmlException
    {
        Object value = getValue(name, indices);
        if (value instanceof Number)
            return ((Number)value).intValue();
        throw new PcmlException("Element " + name + " is not numeric");
    }

    /** The messages of the last program call that failed, whatever element is named. */
    public AS400Message[] getMessageList(String name) throws PcmlException
    {
        return m_messages;
    }

    public boolean callProgram(String program) throws PcmlException
    {
        // A call from a thread that was interrupted fails, as a call over the host connection does.
        if (Thread.interrupted())
            throw new PcmlException(new java.io.InterruptedIOException("The call to " + program + " was interrupted"));
        m_messages = new AS400Message[0];
        return EimService.call(this, program);
    }

    // ---- used by the EIM service that stands in for the IBM i ----

    String getDocumentName()
    {
        return m_docName;
    }

    /** The input set under the name, cut at its first NUL when it is a String; null when unset. */
    Object input(String name)
    {
        Object value = m_inputs.get(name);
        if (value instanceof String)
        {
            String s = (String)value;
            int nul = s.indexOf('\0');
            return nul < 0 ? s : s.substring(0, nul);
        }
        return value;
    }

    /** A String input, "" when unset. */
    String inputString(String name)
    {
        Object value = input(name);
        return value == null ? "" : value.toString();
    }

    /** An int input, 0 when unset. */
    int inputInt(String name)
    {
        Object value = input(name);
        return value instanceof Number ? ((Number)value).intValue() : 0;
    }

    /** Sets an output element, with as many indices as its dimension has. */
    void output(String name, Object value, int... indices)
    {
        m_outputs.put(key(name, indices, indices.length), value);
    }

    void clearOutputs(String prefix)
    {
        m_outputs.keySet().removeIf(k -> k.startsWith(prefix));
    }

    void setMessages(AS400Message[] messages)
    {
        m_messages = messages;
    }

    private static String key(String name, int[] indices, int count)
    {
        StringBuilder sb = new StringBuilder(name);
        for (int i = 0; i < count; i++)
            sb.append(i == 0 ? '[' : ',').append(indices[i]);
        return count > 0 ? sb.append(']').toString() : name;
    }
}
