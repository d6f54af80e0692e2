package context;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashSet;

import utils.IoFile;

/**
 * Container for the FCA concept Lattice
 * First of all, list of concepts with full info
 * Secondly, BOTTOM and TOP references
 */

public class Lattice {

    private LinkedHashSet<Concept> conceptLattice = new LinkedHashSet<Concept>();
    private Concept top = null;
    private Concept bottom = null;

    /**
     * Throws NullPointerException while top or bottom is unset, for example right after clear().
     */
    @Override
    public String toString(){
        String ret = "BOTTOM: "+bottom.getId()+" TOP: "+top.getId()+"\n";
        ret += conceptLattice.toString();
        return ret;
    }

    public void clear(){
        conceptLattice.clear();
        top=null;
        bottom=null;
    }

    public Concept getTop() {
        return top;
    }

    public void setTop(Concept top) {
        this.top = top;
    }

    public Concept getBottom() {
        return bottom;
    }

    public void setBottom(Concept bottom) {
        this.bottom = bottom;
    }

    public void addConcept(Concept c){
        conceptLattice.add(c);
    }

    public int size(){
        return conceptLattice.size();
    }

    /**
     * Returns the first concept in insertion order that owns the attribute, or null when none
     * does. The two-attribute tests below rely on this null.
     */
    public Concept getConceptByOwnAttribute(String at){
        Iterator<Concept> it = conceptLattice.iterator();
        while(it.hasNext()){
            Concept con = it.next();
            if (con.hasOwnAttribute(at)){
                return con;
            }
        }
        return null;
    }

    public Concept getConceptByOwnObject(String at){
        Iterator<Concept> it = conceptLattice.iterator();
        while(it.hasNext()){
            Concept con = it.next();
            if (con.hasOwnObject(at)){
                return con;
            }
        }
        return null;
    }

    /**
     * True when the concept owning at1 has an extension that covers the extension of the concept
     * owning at2. Returns false when either attribute is owned by no concept, so false can mean
     * either "no" or "unknown".
     */
    public boolean subsume(String at1, String at2){
        Concept c1 =getConceptByOwnAttribute(at1);
        Concept c2 =getConceptByOwnAttribute(at2);
        if (c1!=null && c2!=null) return c1.subsume(c2);
        else return false;
    }

    /**
     * As with subsume, a missing attribute yields false rather than an error.
     */
    public boolean disjoint(String at1, String at2){
        Concept c1 =getConceptByOwnAttribute(at1);
        Concept c2 =getConceptByOwnAttribute(at2);
        if (c1!=null && c2!=null) return c1.disjoint(c2);
        else return false;
    }

    /**
     * Compares intensions through Concept.equals, so two attributes owned by the same concept
     * always give true.
     */
    public boolean equalc(String at1, String at2){
        Concept c1 =getConceptByOwnAttribute(at1);
        Concept c2 =getConceptByOwnAttribute(at2);
        if (c1!=null && c2!=null) return c1.equals(c2);
        else return false;
    }

    /**
     * Save the lattice in graphViz format, visual description
     * @param pathName  name of file and its path
     * @param directed if it is a directed graph
     */
    public void toVizFile(String pathName, boolean directed) throws IOException {
        if (directed) IoFile.saveTextFile(pathName, toVizDotSourceDigraph());
        else IoFile.saveTextFile(pathName, toVizDotSource());
    }

    /**
     * Translate to GraphViz format
     * Create GraphViz source for visualisation
     * Concept with ID_ and ownAttributes, link with children only
     * @return multiline string
     */
    private String toVizDotSource(){
        StringBuffer ret = new StringBuffer();
        ret.append("graph lattice {\n");
        ret.append("\tgraph [rankdir = \"TB\"];\n");
        Iterator<Concept> itc = conceptLattice.iterator();
        while (itc.hasNext()){
            Concept c = itc.next();
            // Nodes are labelled with the own attributes only; a concept with none shows as "C[]".
            ret.append("\tC"+c.getId()+" [label=\"C" + c.getOwnAttributes().toString() + "\"];\n");
            Iterator<Concept> hijos = c.getChildren().iterator();
            while(hijos.hasNext()){
                ret.append("\tC"+c.getId()+" -- C" + hijos.next().getId()+";\n");
            }
        }
        ret.append("}\n");
        return ret.toString();
    }

    /**
     * Translate to GraphViz directed format
     * Create GraphViz source for visualisation
     * Concept with ID_ and ownAttributes, link with children only;
     * children not subsumed by their parent are reported instead of linked
     * @return multiline string
     */
    private String toVizDotSourceDigraph(){
        StringBuffer ret = new StringBuffer();
        ret.append("digraph lattice {\n");
        ret.append("\tgraph [rankdir = \"TB\"];\n");
        Iterator<Concept> itc = conceptLattice.iterator();
        while (itc.hasNext()){
            Concept c = itc.next();
            ret.append("\tC"+c.getId()+" [label=\"C" + c.getOwnAttributes().toString() + "\"];\n");
            Iterator<Concept> itch = c.getChildren().iterator();
            while(itch.hasNext()){
                Concept ch = itch.next();
                if (c.subsume(ch)) ret.append("\tC"+c.getId()+" -> C" + ch.getId()+";\n");
                else System.out.println("Error "+c.toString()+" hijo "+ch.toString());
            }
        }
        ret.append("}\n");
        return ret.toString();
    }


    /**
     *
     * @return  lattice in the form of a Set of concept references
     */
    public LinkedHashSet<Concept> getConcepts(){
        return conceptLattice;
    }

    /**
     * Get extension sizes and concept number with given extension size
     * @return    list of pair in the key Extension size and value number of concepts
     */
    public Hashtable<Integer, Integer> getExtenSize(){
        Hashtable<Integer, Integer> ret = new Hashtable<Integer, Integer>();
        Iterator<Concept> itc = conceptLattice.iterator();
        while (itc.hasNext()){
            Concept c = itc.next();
            int degree = c.getExtension().size();
            Integer nConcepts = ret.get(degree);
            if (nConcepts==null)ret.put(degree, 1);
            else ret.put(degree, 1+nConcepts);
        }
        return ret;
    }

    /**
     * Get intension sizes and concept number with given intension size
     * @return    list of pair in the key Intension size and value number of concepts
     */
    public Hashtable<Integer, Integer> getIntenSize(){
        Hashtable<Integer, Integer> ret = new Hashtable<Integer, Integer>();
        Iterator<Concept> itc = conceptLattice.iterator();
        while (itc.hasNext()){
            Concept c = itc.next();
            int degree = c.getIntension().size();
            Integer nConcepts = ret.get(degree);
            if (nConcepts==null)ret.put(degree, 1);
            else ret.put(degree, 1+nConcepts);
        }
        return ret;
    }
    /**
     * Get connectivity degrees (children plus parents), and number of concepts for each degree
     * @return    list of pair in the key degree and value number of concepts with that degree
     */
    public Hashtable<Integer, Integer> getLatticeConnectivity(){
        Hashtable<Integer, Integer> ret = new Hashtable<Integer, Integer>();
        Iterator<Concept> itc = conceptLattice.iterator();
        while (itc.hasNext()){
            Concept c = itc.next();
            int degree = c.getChildren().size()+c.getParents().size();
            Integer nConcepts = ret.get(degree);
            if (nConcepts==null)ret.put(degree, 1);
            else ret.put(degree, 1+nConcepts);
        }
        return ret;
    }

    /**
     * same as getLatticeConnectivity, skipping the concept with id 1
     */
    public Hashtable<Integer, Integer> getLatticeConnectivityNoBottom(){
        Hashtable<Integer, Integer> ret = new Hashtable<Integer, Integer>();
        Iterator<Concept> itc = conceptLattice.iterator();
        while (itc.hasNext()){
            Concept c = itc.next();
            if(c.getId()!=1){
                int degree = c.getChildren().size()+c.getParents().size();
                Integer nConcepts = ret.get(degree);
                if (nConcepts==null)ret.put(degree, 1);
                else ret.put(degree, 1+nConcepts);
            }
        }
        return ret;
    }


    /**
     * Just the incoming lines (parents)
     */
    public Hashtable<Integer, Integer> getLatticeConnectivityIn(){
        Hashtable<Integer, Integer> ret = new Hashtable<Integer, Integer>();
        Iterator<Concept> itc = conceptLattice.iterator();
        while (itc.hasNext()){
            Concept c = itc.next();
            int degree = c.getParents().size();
            Integer nConcepts = ret.get(degree);
            if (nConcepts==null)ret.put(degree, 1);
            else ret.put(degree, 1+nConcepts);
        }
        return ret;
    }

    /**
     * Just the outgoing lines (children)
     */
    public Hashtable<Integer, Integer> getLatticeConnectivityOut(){
        Hashtable<Integer, Integer> ret = new Hashtable<Integer, Integer>();
        Iterator<Concept> itc = conceptLattice.iterator();
        while (itc.hasNext()){
            Concept c = itc.next();
            int degree = c.getChildren().size();
            Integer nConcepts = ret.get(degree);
            if (nConcepts==null)ret.put(degree, 1);
            else ret.put(degree, 1+nConcepts);
        }
        return ret;
    }

}
