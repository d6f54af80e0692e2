package context;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;

/**
 * Concept in a LATTICE: The Concept is a fundamental part of the
 * Concept Lattice. The concept has an int ID, and collection of parents
 * and children references.
 * EXTENSION is the set of objects this concept has
 * and INTENSION is the set of attributes the objects of this concept have.
 * OWN_OBJECTS is the set of objects owned by this concept
 * OWN_ATTRIBUTES is the set of attributes owned by this concept
 */

public class Concept implements Cloneable {

    private int id;
    private LinkedHashSet<String> extension;
    private LinkedHashSet<String> intension;
    private LinkedHashSet<String> ownObjects;
    private LinkedHashSet<String> ownAttributes;
    private LinkedHashSet<Concept> parents;
    private LinkedHashSet<Concept> children;

    public Concept(int _id){
        id=_id;
        extension=new LinkedHashSet<String>();
        intension=new LinkedHashSet<String>();
        ownAttributes=new LinkedHashSet<String>();
        ownObjects=new LinkedHashSet<String>();
        parents=new LinkedHashSet<Concept>();
        children=new LinkedHashSet<Concept>();
    }

    public void addParent(Concept c){
        parents.add(c);
    }

    public void addChild(Concept c){
        children.add(c);
    }

    public void addExtensionObject(String o){
        extension.add(o);
    }

    public void addIntensionAttribute(String a){
        intension.add(a);
    }

    public void addOwnObject(String o){
        ownObjects.add(o);
    }

    public void addOwnAttribute(String a){
        ownAttributes.add(a);
    }

    public int getId(){
        return id;
    }

    public boolean hasOwnAttribute(String a){
        return ownAttributes.contains(a);
    }

    public boolean hasOwnObject(String o){
        return ownObjects.contains(o);
    }

    /**
     * Equality looks only at the intension, so two concepts with different ids or extensions still
     * compare equal. hashCode is not overridden, so hashed sets and maps still tell such concepts
     * apart.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Concept)){
            return false;
        }else{
            if (!intension.equals(((Concept) o).intension)) return false;
            return true;
        }
    }

    public boolean disjoint(Concept c){
        return (Collections.disjoint(extension, c.extension));
    }

    /**
     * True when this extension contains every object of c; an empty extension in c is subsumed by
     * any concept.
     */
    public boolean subsume(Concept c){
        return extension.containsAll(c.extension);
    }

    @Override
    public String toString() {
        String ret = "\nCONCEPT_"+id+"\n";
        ret +="EXTENSION: "+extension.toString()+"\n";
        ret +="INTENSION: "+intension.toString()+"\n";
        ret +="OWN_OBJECTS: "+ownObjects.toString()+"\n";
        ret +="OWN_ATTRIBUTES: "+ownAttributes.toString()+"\n";
        // Neighbours are printed by id only; printing whole concepts would run forever, since
        // parents and children refer back to each other.
        LinkedList<Integer> lid = new LinkedList<Integer>();
        Iterator<Concept> it = children.iterator();
        while (it.hasNext()) lid.add(it.next().getId());
        ret +="CHILDREN: "+lid.toString()+"\n";
        lid = new LinkedList<Integer>();
        it = parents.iterator();
        while (it.hasNext()) lid.add(it.next().getId());
        ret +="PARENTS: "+lid.toString()+"\n\n";

        return ret;
    }

    public LinkedHashSet<String> getOwnAttributes(){
        return ownAttributes;
    }

    public LinkedHashSet<Concept> getChildren() {
        return children;
    }

    public LinkedHashSet<String> getExtension() {
        return extension;
    }

    public LinkedHashSet<String> getIntension() {
        return intension;
    }

    public LinkedHashSet<String> getOwnObjects() {
        return ownObjects;
    }

    public LinkedHashSet<Concept> getParents() {
        return parents;
    }

    /**
     * The copy keeps the id and copies of the four string sets; it starts with empty parent and
     * child sets, as a new Concept does, and shares no set with this one.
     */
    @Override
    public Object clone(){
        Concept ret=new Concept(this.getId());
        Iterator<String> its=this.getIntension().iterator();
        while(its.hasNext())ret.addIntensionAttribute(new String(its.next()));
        its=this.getExtension().iterator();
        while(its.hasNext())ret.addExtensionObject(new String(its.next()));
        its=this.getOwnAttributes().iterator();
        while(its.hasNext())ret.addOwnAttribute(new String(its.next()));
        its=this.getOwnObjects().iterator();
        while(its.hasNext())ret.addOwnObject(new String(its.next()));
        return ret;
    }


}
