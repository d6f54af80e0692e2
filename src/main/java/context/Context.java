package context;

import java.util.Collection;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.Random;

/**
 * Formal context: a set of objects, a set of attributes and which object has which attribute.
 * It gives the concept lattice, the stem basis of exact rules and the Luxenburger basis of
 * partial rules.
 */
public class Context {

    private String name;
    private LinkedList<String> objects = new LinkedList<String>();
    private LinkedList<String> attributes = new LinkedList<String>();
    private Hashtable<String, LinkedHashSet<String>> objectAttributes = new Hashtable<String, LinkedHashSet<String>>();
    private Lattice lattice = null;
    private LinkedHashSet<Integer> informedClients = new LinkedHashSet<Integer>();

    /**
     * Random context: objects o1..oN and attributes a1..aM; an object has an attribute with
     * probability density.
     */
    public Context(String _name, int nObjects, int nAttributes, double density) {
        name = _name;
        Random random = new Random();
        for (int a = 1; a <= nAttributes; a++) attributes.add("a" + a);
        for (int o = 1; o <= nObjects; o++) {
            LinkedHashSet<String> has = new LinkedHashSet<String>();
            Iterator<String> it = attributes.iterator();
            while (it.hasNext()) {
                String a = it.next();
                if (random.nextDouble() < density) has.add(a);
            }
            objects.add("o" + o);
            objectAttributes.put("o" + o, has);
        }
    }

    /**
     * Objects that have every given attribute.
     */
    private LinkedHashSet<String> extent(Collection<String> attrs) {
        LinkedHashSet<String> ret = new LinkedHashSet<String>();
        Iterator<String> it = objects.iterator();
        while (it.hasNext()) {
            String o = it.next();
            if (objectAttributes.get(o).containsAll(attrs)) ret.add(o);
        }
        return ret;
    }

    /**
     * Attributes that every given object has, in the context's order.
     */
    private LinkedHashSet<String> intent(Collection<String> objs) {
        LinkedHashSet<String> ret = new LinkedHashSet<String>(attributes);
        Iterator<String> it = objs.iterator();
        while (it.hasNext()) ret.retainAll(objectAttributes.get(it.next()));
        return ret;
    }

    /**
     * Closure of a set of attributes: the intent of its extent when basis is null, else the
     * smallest superset that holds every rule of basis whose premise is a proper subset of it.
     */
    private LinkedHashSet<String> closure(LinkedHashSet<String> attrs, LinkedList<Rule> basis) {
        if (basis == null) return intent(extent(attrs));
        LinkedHashSet<String> ret = new LinkedHashSet<String>(attrs);
        int size;
        do {
            size = ret.size();
            Iterator<Rule> it = basis.iterator();
            while (it.hasNext()) {
                Rule r = it.next();
                if (ret.size() > r.getPremise().size() && r.satisfyPremise(ret)) ret.addAll(r.getConclusion());
            }
        } while (ret.size() != size);
        LinkedHashSet<String> ordered = new LinkedHashSet<String>(attributes);
        ordered.retainAll(ret);
        return ordered;
    }

    /**
     * Ganter's NextClosure: the closed set that follows attrs in lectic order, or null after the
     * last one (all attributes).
     */
    private LinkedHashSet<String> nextClosure(LinkedHashSet<String> attrs, LinkedList<Rule> basis) {
        for (int i = attributes.size() - 1; i >= 0; i--) {
            String m = attributes.get(i);
            if (attrs.contains(m)) continue;
            LinkedHashSet<String> next = new LinkedHashSet<String>(attrs);
            next.retainAll(attributes.subList(0, i));
            next.add(m);
            next = closure(next, basis);
            LinkedHashSet<String> added = new LinkedHashSet<String>(next);
            added.removeAll(attrs);
            if (Collections.disjoint(added, attributes.subList(0, i))) return next;
        }
        return null;
    }

    /**
     * Rule from the premise to the rest of the closed set, with the given support and confidence.
     */
    private static Rule rule(Collection<String> premise, Collection<String> closed, int support, double confidence) {
        Rule r = new Rule();
        r.getPremise().addAll(premise);
        r.getConclusion().addAll(closed);
        r.getConclusion().removeAll(premise);
        r.setSupport(support);
        r.setConfidence(confidence);
        return r;
    }

    /**
     * Stem (Duquenne-Guigues) basis: one exact rule P -> P''\P for each pseudo-intent P, with
     * support |P'| at least minSupport.
     */
    public LinkedList<Rule> getStemBasis(int minSupport) {
        LinkedList<Rule> basis = new LinkedList<Rule>();
        LinkedList<Rule> ret = new LinkedList<Rule>();
        LinkedHashSet<String> p = new LinkedHashSet<String>();
        while (p != null) {
            LinkedHashSet<String> closed = closure(p, null);
            if (closed.size() != p.size()) {
                Rule r = rule(p, closed, extent(p).size(), 1.0);
                basis.add(r);
                if (r.getSupport() >= minSupport) ret.add(r);
            }
            p = nextClosure(p, basis);
        }
        return ret;
    }

    /**
     * The concept lattice, built on first need; ids start at 1 with the bottom concept.
     */
    public Lattice getLattice() {
        if (lattice != null) return lattice;
        lattice = new Lattice();
        LinkedList<LinkedHashSet<String>> intents = new LinkedList<LinkedHashSet<String>>();
        for (LinkedHashSet<String> p = closure(new LinkedHashSet<String>(), null); p != null; p = nextClosure(p, null))
            intents.addFirst(p);
        Iterator<LinkedHashSet<String>> iti = intents.iterator();
        while (iti.hasNext()) {
            Concept c = new Concept(lattice.size() + 1);
            c.getIntension().addAll(iti.next());
            c.getExtension().addAll(extent(c.getIntension()));
            Iterator<String> it = c.getExtension().iterator();
            while (it.hasNext()) {
                String o = it.next();
                if (objectAttributes.get(o).equals(c.getIntension())) c.addOwnObject(o);
            }
            it = c.getIntension().iterator();
            while (it.hasNext()) {
                String a = it.next();
                if (extent(Collections.singleton(a)).equals(c.getExtension())) c.addOwnAttribute(a);
            }
            if (lattice.getBottom() == null) lattice.setBottom(c);
            lattice.setTop(c);
            lattice.addConcept(c);
        }
        Iterator<Concept> itc = lattice.getConcepts().iterator();
        while (itc.hasNext()) {
            Concept c = itc.next();
            LinkedList<Concept> above = new LinkedList<Concept>();
            Iterator<Concept> itp = lattice.getConcepts().iterator();
            while (itp.hasNext()) {
                Concept p = itp.next();
                if (p != c && p.subsume(c)) above.add(p);
            }
            itp = above.iterator();
            while (itp.hasNext()) {
                Concept p = itp.next();
                boolean cover = true;
                Iterator<Concept> ite = above.iterator();
                while (ite.hasNext()) {
                    Concept e = ite.next();
                    if (e != p && p.subsume(e)) cover = false;
                }
                if (cover) {
                    p.addChild(c);
                    c.addParent(p);
                }
            }
        }
        return lattice;
    }

    /**
     * Every rule: the stem basis and, for each concept and each of its children, the partial
     * rule from the parent's intension to the rest of the child's.
     */
    public LinkedList<Rule> getRules() {
        LinkedList<Rule> ret = getStemBasis(0);
        Iterator<Concept> itc = getLattice().getConcepts().iterator();
        while (itc.hasNext()) {
            Concept c = itc.next();
            Iterator<Concept> itch = c.getChildren().iterator();
            while (itch.hasNext()) {
                Concept ch = itch.next();
                ret.add(rule(c.getIntension(), ch.getIntension(), ch.getExtension().size(),
                        (double) ch.getExtension().size() / c.getExtension().size()));
            }
        }
        return ret;
    }

    /**
     * A new list of the rules with at least the given support and confidence.
     */
    public LinkedList<Rule> getRules(int minSupport, double minConfidence) {
        LinkedList<Rule> ret = new LinkedList<Rule>();
        Iterator<Rule> it = getRules().iterator();
        while (it.hasNext()) {
            Rule r = it.next();
            if (r.getSupport() >= minSupport && r.getConfidence() >= minConfidence) ret.add(r);
        }
        return ret;
    }

    /**
     * Share of objects that have the attribute, or -1 when the context has no such attribute.
     */
    public double getFactInitialConfidence(String attribute) {
        if (!attributes.contains(attribute)) return -1;
        return (double) extent(Collections.singleton(attribute)).size() / objects.size();
    }

    /**
     * True when the data changed since this client last asked; asking clears it for the client.
     * The data is set once, when the context is built.
     */
    public boolean isModified(int client) {
        return informedClients.add(client);
    }
}
