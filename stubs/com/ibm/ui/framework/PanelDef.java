/*
 * Part of the stand-in for IBM's UI framework (com.ibm.ui.framework): reads the project's panel
 * definitions, written from the callers in this repo (replaces IBM's PDML).
 *
 * One UTF-8 file per base name: base "com.ibm.eim.ui.EimGui" is the class-path resource
 * com/ibm/eim/ui/EimGui.panels. Captions come from the ResourceBundle of the same base name (or
 * the one named by a `bundle` line).
 *
 * Grammar (one item per line; '#' starts a comment; indentation = nesting, a line indented more
 * than the previous one is its child):
 *
 *   bundle BUNDLE.NAME                            optional, before the first definition
 *   KIND NAME [BINDING] [key=value ...]
 *
 * Top-level kinds (column 0), each one a unit a manager can open by NAME:
 *   panel NAME     a panel: a dialog, a hostable page, or a tab/page/deck page/include of others
 *   sheet NAME     a property sheet; children: `tab PANEL` lines
 *   wizard NAME    a wizard; children: `page PANEL` lines (order = page index 0, 1, ...)
 * Element kinds (inside a panel):
 *   label text password textarea checkbox button         leaves
 *   combo (choices) ecombo (editable choices) vcombo (editable value list) list
 *   radiogroup (children: radio, may mix other elements)  radio
 *   table (row model; children: column NAME)             coltable (children: column NAME ATTR)
 *   group (titled box, no name segment)                   deck (children: page PANEL)
 *   include PANEL (the panel's elements inline, a name segment)
 * tab/page/include refer to a top-level panel of the same file; a panel may be used many times.
 *
 * BINDING: Attr or BeanClass.Attr (simple or qualified class name; the bean is the first of the
 * manager's beans that is an instance of it). Without a class: the panel's bean= class, else
 * the first bean having methods for Attr. No matching bean: the element is unbound (no error).
 * Bean methods used, by kind (A = Attr):
 *   text password textarea: String getA(), setA(String|int|Object)   label: getA() (optional)
 *   checkbox: boolean isA()|getA(), setA(boolean)
 *   radiogroup: String getA()/setA(radio name), or String[] getASelection()/setASelection()
 *   combo ecombo: ChoiceDescriptor[] getAChoices() (null: the choices= key), Object getA(),
 *                 setA(ChoiceDescriptor | typed String)
 *   vcombo: ValueDescriptor[] getAList(), String getA()/setA(String title or typed text)
 *   list: ItemDescriptor[] getAList(), String[] getASelection()/setASelection(names)
 *   table: int getARowCount(), ItemDescriptor[] getARowAt(int), int[] getASelection()/setASelection()
 *   coltable columns: ItemDescriptor[] getCList(), String[] getCSelection()/setCSelection(names)
 * Keys:
 *   bean=Class            (panel/sheet/wizard) default bean class of the panel's bindings
 *   buttons=ok,cancel     (root) dialog buttons: ok, cancel or none (default ok,cancel; a wizard
 *                         always has back,next,finish,cancel)
 *   choices=a,b,c         (combo, ecombo) static choices used when the bean has no getAChoices()
 *   role=ok|cancel        (button) also commits / cancels the window, like the dialog buttons
 *   row=same              on the same row as the previous element
 *   rows=N  columns=N     visible rows (table, list, textarea) / width in characters (text...)
 *   selection=single|multi|none   (table, coltable, list) default single
 *   shown=false  enabled=false  readonly=true  icon=com/ibm/eim/ui/x.gif
 * Captions (ResourceBundle; a missing key gives the name, an empty value gives no caption):
 *   PANEL                 title of a panel/sheet/wizard (window title, tab title, wizard page heading)
 *   PANEL.ELEMENT         caption of an element defined in PANEL (field label, box/button text,
 *                         group title, column header, table/list caption)
 *   PANEL.CHOICE          caption of a static choice
 *   ROOT.OK ROOT.CANCEL ROOT.BACK ROOT.NEXT ROOT.FINISH   dialog button texts (optional)
 * Element paths (action commands, event element names): the names of the enclosing tab, page,
 * deck and include elements, then the element name, joined by '.' (the root is left out; groups
 * and radio groups add nothing). Name lookups accept any subsequence of the enclosing names.
 */
package com.ibm.ui.framework;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class PanelDef
{
    static final List<String> TOP = Arrays.asList("panel", "sheet", "wizard");
    static final List<String> KINDS = Arrays.asList("label", "text", "password", "textarea", "checkbox",
        "button", "combo", "ecombo", "vcombo", "list", "radiogroup", "radio", "table", "coltable", "column",
        "group", "deck", "page", "tab", "include");

    final String kind;
    final String name;
    final String beanClass;   // from BINDING (may be null)
    final String attr;        // from BINDING (may be null)
    final Map<String, String> props = new HashMap<String, String>();
    final List<PanelDef> kids = new ArrayList<PanelDef>();
    final String where;       // file:line for messages

    private PanelDef(String kind, String name, String beanClass, String attr, String where)
    {
        this.kind = kind;
        this.name = name;
        this.beanClass = beanClass;
        this.attr = attr;
        this.where = where;
    }

    String prop(String key, String dflt)
    {
        String v = props.get(key);
        return v == null ? dflt : v;
    }

    /** A parsed definition file. */
    static final class Unit
    {
        String bundle;
        final Map<String, PanelDef> panels = new LinkedHashMap<String, PanelDef>();
    }

    private static final Map<String, Unit> s_cache = new HashMap<String, Unit>();

    static synchronized Unit load(String base) throws TaskManagerException
    {
        Unit u = s_cache.get(base);
        if (u == null)
        {
            String res = base.replace('.', '/') + ".panels";
            URL url = null;
            ClassLoader cl = Thread.currentThread().getContextClassLoader();
            if (cl != null) url = cl.getResource(res);
            if (url == null) url = PanelDef.class.getClassLoader().getResource(res);
            if (url == null) throw new TaskManagerException("Panel definitions not found: " + res);
            try
            {
                InputStream in = url.openStream();
                try
                {
                    u = parse(new BufferedReader(new InputStreamReader(in, "UTF-8")), res);
                }
                finally
                {
                    in.close();
                }
            }
            catch (IOException e)
            {
                throw new TaskManagerException("Cannot read " + res + ": " + e);
            }
            if (u.bundle == null) u.bundle = base;
            s_cache.put(base, u);
        }
        return u;
    }

    static Unit parse(BufferedReader r, String file) throws IOException
    {
        Unit u = new Unit();
        List<PanelDef> stack = new ArrayList<PanelDef>();
        List<Integer> indents = new ArrayList<Integer>();
        String line;
        int no = 0;
        while ((line = r.readLine()) != null)
        {
            no++;
            int hash = line.indexOf('#');
            if (hash >= 0) line = line.substring(0, hash);
            if (line.trim().length() == 0) continue;
            int indent = 0;
            while (Character.isWhitespace(line.charAt(indent))) indent += line.charAt(indent) == '\t' ? 8 : 1;
            String[] tok = line.trim().split("\\s+");
            String where = file + ":" + no;
            if (tok[0].equals("bundle") && indent == 0 && tok.length == 2 && u.panels.isEmpty())
            {
                u.bundle = tok[1];
                continue;
            }
            if (tok.length < 2) throw new TaskManagerException(where + ": expected KIND NAME");
            String kind = tok[0];
            String binding = null;
            Map<String, String> props = new HashMap<String, String>();
            for (int i = 2; i < tok.length; i++)
            {
                int eq = tok[i].indexOf('=');
                if (eq > 0) props.put(tok[i].substring(0, eq), tok[i].substring(eq + 1));
                else if (binding == null) binding = tok[i];
                else throw new TaskManagerException(where + ": unexpected '" + tok[i] + "'");
            }
            String cls = null, attr = binding;
            if (binding != null && binding.lastIndexOf('.') > 0)
            {
                cls = binding.substring(0, binding.lastIndexOf('.'));
                attr = binding.substring(binding.lastIndexOf('.') + 1);
            }
            PanelDef d = new PanelDef(kind, tok[1], cls, attr, where);
            d.props.putAll(props);
            while (!indents.isEmpty() && indents.get(indents.size() - 1) >= indent)
            {
                indents.remove(indents.size() - 1);
                stack.remove(stack.size() - 1);
            }
            if (stack.isEmpty())
            {
                if (!TOP.contains(kind)) throw new TaskManagerException(where + ": '" + kind + "' must be inside a panel");
                if (u.panels.put(d.name, d) != null) throw new TaskManagerException(where + ": " + d.name + " defined twice");
            }
            else
            {
                if (!KINDS.contains(kind)) throw new TaskManagerException(where + ": unknown kind '" + kind + "'");
                stack.get(stack.size() - 1).kids.add(d);
            }
            stack.add(d);
            indents.add(indent);
        }
        return u;
    }
}
