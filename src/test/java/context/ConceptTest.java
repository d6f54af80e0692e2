/*
 * Checks cloning of a concept through its printed form, both right after the copy is made and
 * after the copy is changed.
 */
package context;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ConceptTest {

    @Test
    public void cloneStartsUnlinkedAndSharesNoSet() {
        Concept c = new Concept(2);
        c.addIntensionAttribute("a1");
        c.addChild(new Concept(1));
        String original = c.toString();
        Concept copy = (Concept) c.clone();
        // The copy keeps intension a1 but not the child 1 that the original had.
        assertTrue(copy.toString().endsWith("INTENSION: [a1]\nOWN_OBJECTS: []\nOWN_ATTRIBUTES: []\nCHILDREN: []\nPARENTS: []\n\n"));
        copy.addParent(new Concept(3));
        copy.addChild(new Concept(4));
        copy.addIntensionAttribute("a2");
        assertTrue(copy.toString().endsWith("CHILDREN: [4]\nPARENTS: [3]\n\n"));
        // The original's string is unchanged, so the parent, child and attribute added to the copy
        // went into the copy alone.
        assertEquals(original, c.toString());
    }
}
