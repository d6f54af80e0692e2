/*
 * Checks the stem basis, rules, lattice, lattice queries, DOT output and per-client flag of
 * contexts. Density 1 gives every object every attribute and density 0 gives none, so those
 * contexts have fixed expected strings. Random contexts are checked against properties that hold
 * for any draw.
 */
package context;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;

import org.junit.Test;

public class ContextTest {

    /** Objects having every attribute, read from the lattice: the meet of the attributes' own concepts. */
    private static LinkedHashSet<String> extent(Lattice l, Collection<String> attrs) {
        // With no attributes it returns the top's extension, which is every object. It works apart
        // from Context's own extent, so the tests compare two routes to the same result.
        LinkedHashSet<String> ret = new LinkedHashSet<String>(l.getTop().getExtension());
        Iterator<String> it = attrs.iterator();
        while (it.hasNext()) ret.retainAll(l.getConceptByOwnAttribute(it.next()).getExtension());
        return ret;
    }

    @Test
    public void stemBasisOfFullAndEmptyContexts() {
        // In the full context the empty set already closes to all three attributes, so the only
        // rule is [] -> [a1, a2, a3] with support 4.
        assertEquals("[<4>  [] -- 100% --> [a1, a2, a3]\n]", new Context("full", 4, 3, 1).getStemBasis(0).toString());
        Context empty = new Context("empty", 4, 3, 0);
        // In the empty context each single attribute has no objects and closes to every attribute.
        // NextClosure visits the pseudo-intents {a3}, {a2}, {a1} in that order, each with support
        // 0, so a minimum support of 1 leaves nothing.
        assertEquals("[<0>  [a3] -- 100% --> [a1, a2]\n, <0>  [a2] -- 100% --> [a1, a3]\n, "
                + "<0>  [a1] -- 100% --> [a2, a3]\n]", empty.getStemBasis(0).toString());
        assertTrue(empty.getStemBasis(1).isEmpty());
    }

    @Test
    public void rulesFollowThresholds() {
        Context c = new Context("empty", 4, 3, 0);
        // The lattice has just a top with 4 objects and a bottom with none, so the 3 stem rules
        // are followed by [] -> [a1, a2, a3] with confidence 0/4.
        assertEquals(4, c.getRules().size());
        assertEquals("<0>  [] -- 0% --> [a1, a2, a3]\n", c.getRules().getLast().toString());
        // Only the three exact rules reach confidence 0.5, and no rule has support 1.
        assertEquals(3, c.getRules(0, 0.5).size());
        assertTrue(c.getRules(1, 0).isEmpty());
    }

    @Test
    public void randomRulesHoldWithTheirSupportAndConfidence() {
        Context c = new Context("random", 30, 6, 0.5);
        Lattice l = c.getLattice();
        int exact = 0;
        Iterator<Rule> it = c.getRules().iterator();
        while (it.hasNext()) {
            Rule r = it.next();
            LinkedHashSet<String> all = new LinkedHashSet<String>(r.getPremise());
            all.addAll(r.getConclusion());
            assertFalse(r.getConclusion().isEmpty());
            assertEquals(extent(l, all).size(), r.getSupport());
            assertEquals(r.getSupport(), r.getConfidence() * extent(l, r.getPremise()).size(), 1e-9);
            if (r.getConfidence() < 1) continue;
            exact++;
            Iterator<Concept> itc = l.getConcepts().iterator();
            while (itc.hasNext()) assertTrue(r.satisfyRule(itc.next().getIntension()));
        }
        // A child's extension is a proper subset of its parent's, so every partial rule has
        // confidence below 1 and the exact rules are just the stem basis.
        assertEquals(c.getStemBasis(0).size(), exact);
    }

    @Test
    public void latticeHoldsEveryCoverAndOwnerWithBottomFirst() {
        Lattice l = new Context("random", 30, 6, 0.5).getLattice();
        assertEquals(1, l.getBottom().getId());
        assertEquals(6, l.getBottom().getIntension().size());
        assertEquals(30, l.getTop().getExtension().size());
        int ownObjects = 0, ownAttributes = 0;
        Iterator<Concept> itp = l.getConcepts().iterator();
        while (itp.hasNext()) {
            Concept p = itp.next();
            ownObjects += p.getOwnObjects().size();
            ownAttributes += p.getOwnAttributes().size();
            Iterator<Concept> itc = l.getConcepts().iterator();
            while (itc.hasNext()) {
                Concept c = itc.next();
                boolean cover = p != c && p.subsume(c);
                Iterator<Concept> ite = l.getConcepts().iterator();
                while (ite.hasNext()) {
                    Concept e = ite.next();
                    if (e != p && e != c && p.subsume(e) && e.subsume(c)) cover = false;
                }
                assertEquals(cover, p.getChildren().contains(c));
                assertEquals(cover, c.getParents().contains(p));
            }
        }
        // Each object owns the one concept whose intension is its own attribute set, and each
        // attribute owns the one concept whose extension is its own extent, so the owners add up
        // to 30 and 6.
        assertEquals(30, ownObjects);
        assertEquals(6, ownAttributes);
    }

    @Test
    public void latticeQueriesFiguresAndVizFile() throws Exception {
        Lattice empty = new Context("empty", 4, 3, 0).getLattice();
        // In the empty context a1 and a2 are both own attributes of the bottom concept, which has
        // no objects. An unknown attribute makes each query false.
        assertTrue(empty.subsume("a1", "a2") && empty.disjoint("a1", "a2") && empty.equalc("a1", "a2"));
        assertFalse(empty.subsume("a1", "zz") || empty.disjoint("a1", "zz") || empty.equalc("zz", "a1"));
        assertFalse(new Context("full", 4, 3, 1).getLattice().disjoint("a1", "a2"));
        assertEquals("{4=1, 0=1}", empty.getExtenSize().toString());
        assertEquals("{1=2}", empty.getLatticeConnectivity().toString());
        assertEquals("{1=1}", empty.getLatticeConnectivityNoBottom().toString());
        File dot = File.createTempFile("lattice", ".dot");
        dot.deleteOnExit();
        empty.toVizFile(dot.getPath(), true);
        assertEquals("digraph lattice {\n\tgraph [rankdir = \"TB\"];\n\tC1 [label=\"C[a1, a2, a3]\"];\n\tC2 [label=\"C[]\"];\n\tC2 -> C1;\n}\n",
                Files.readString(dot.toPath()));
        empty.toVizFile(dot.getPath(), false);
        assertTrue(Files.readString(dot.toPath()).startsWith("graph lattice {") && Files.readString(dot.toPath()).contains("C2 -- C1;"));
    }

    @Test
    public void factInitialConfidenceAndModifiedOncePerClient() {
        Context full = new Context("full", 4, 3, 1);
        assertEquals(1.0, full.getFactInitialConfidence("a2"), 0);
        assertEquals(0.0, new Context("empty", 4, 3, 0).getFactInitialConfidence("a2"), 0);
        assertEquals(-1, full.getFactInitialConfidence("zz"), 0);
        // The first ask from each client returns true and later asks return false, because the
        // client id is added to a set.
        assertTrue(full.isModified(1));
        assertFalse(full.isModified(1));
        assertTrue(full.isModified(2));
    }
}
