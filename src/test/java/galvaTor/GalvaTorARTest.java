/*
 * Checks how GalvaTorAR scores conclusions from weighted rules and picks the best ones. It also
 * checks that facts start from a context's attribute shares and that unknown facts are skipped.
 */
package galvaTor;

import static galvaTor.GalvaTorSBTest.rule;
import static org.junit.Assert.assertEquals;

import context.Context;
import context.Rule;

import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedList;

import org.junit.Test;

public class GalvaTorARTest {

	@Test
	public void combinesConfidencesAndPicksTheBest() {
		LinkedList<Rule> rules = new LinkedList<Rule>(Arrays.asList(rule("a", "x", 0.6), rule("a x", "c", 0.8),
				rule("a", "d", 0.5), rule("a", "d", 0.5), rule("a", "b", 0.5)));
		GalvaTorAR ar = new GalvaTorAR(rules, 0.5, 1, 0.5);
		ar.setFacts(Arrays.asList("a", "b"));
		// The expected values equal 0.6 × 0.5 for x and 0.8 × 0.3 for c. The value for d equals 1
		// - (1 - 0.25)², since its two equal rules each give 0.5 × 0.5.
		assertEquals(0.3, ar.getConfidence("x"), 1e-9);
		assertEquals(0.24, ar.getConfidence("c"), 1e-9);
		assertEquals(0.4375, ar.getConfidence("d"), 1e-9);
		assertEquals(0.5, ar.getConfidence("b"), 1e-9);
		assertEquals("[d]", ar.getBestConclusions().toString());
		// Of the candidates c, x and y, x has the highest score.
		assertEquals("[x]", ar.getBestEntailedConclusions(new LinkedList<String>(Arrays.asList("c", "x", "y"))).toString());
		assertEquals(5, ar.getRules().size());
		ar.setMinConfidence(0.6);
		// Raising the minimum confidence to 0.6 leaves no rule for d.
		assertEquals(0.0, ar.getConfidence("d"), 1e-9);
		ar.setConfidenceFactor(1.0);
		assertEquals(0.6, ar.getConfidence("x"), 1e-9);
	}

	@Test
	public void startsFromContextConfidencesAndSkipsUnknownFacts() {
		GalvaTorAR ar = new GalvaTorAR(new Context("full", 4, 3, 1), 0.5, 1);
		ar.setFacts(Arrays.asList("a1", "zz"));
		assertEquals(1.0, ar.getConfidence("a2"), 1e-9);
		assertEquals(0.0, ar.getConfidence("zz"), 1e-9);
		assertEquals(new HashSet<String>(Arrays.asList("a2", "a3")), new HashSet<String>(ar.getConclusionNames()));
		GalvaTorAR none = new GalvaTorAR(new Context("empty", 4, 2, 0), 0.5, 1);
		none.setFacts(Arrays.asList("a1"));
		// The empty context gives a1 the share 0/4 = 0, which is used as its starting confidence
		// until initial confidence is turned off.
		assertEquals(0.0, none.getConfidence("a1"), 1e-9);
		none.setInitialConfidence(false);
		assertEquals(1.0, none.getConfidence("a1"), 1e-9);
	}
}
