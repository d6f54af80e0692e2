/*
 * Checks forward chaining of GalvaTorSB over a hand-made rule list and over a context's rules,
 * under its support and confidence thresholds.
 */
package galvaTor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import context.Context;
import context.Rule;

import java.util.Arrays;
import java.util.LinkedList;

import org.junit.Test;

public class GalvaTorSBTest {

	static Rule rule(String premise, String conclusion, double confidence) {
		Rule r = new Rule();
		r.getPremise().addAll(Arrays.asList(premise.split(" ")));
		r.getConclusion().addAll(Arrays.asList(conclusion.split(" ")));
		r.setConfidence(confidence);
		r.setSupport(1);
		return r;
	}

	@Test
	public void chainsOverRuleList() {
		LinkedList<Rule> rules = new LinkedList<Rule>(Arrays.asList(rule("a", "b", 1), rule("b", "c", 1),
				rule("c d", "e", 1), rule("a", "f", 0.9)));
		GalvaTorSB sb = new GalvaTorSB(rules);
		sb.setFacts(Arrays.asList("a"));
		// a gives b, then b gives c. The rule c d -> e needs d, and a -> f stays out under the
		// default confidence until the minimum drops to 0.9.
		assertEquals("[b, c]", sb.getConclusionNames().toString());
		assertFalse(sb.isConclusion("a"));
		assertTrue(sb.satisfyGalvaTor(Arrays.asList("a", "b", "c")));
		// Without b, the rule a -> b is broken.
		assertFalse(sb.satisfyGalvaTor(Arrays.asList("a", "c")));
		sb.setMinConfidence(0.9);
		assertEquals("[b, f, c]", sb.getConclusionNames().toString());
	}

	@Test
	public void chainsOverContextRulesWithinThresholds() {
		IGalvaTor full = new GalvaTorSB(new Context("full", 4, 3, 1));
		full.setFacts(Arrays.asList("a1"));
		// The stem rule [] -> [a1, a2, a3] has support 4, and the fact a1 is not listed as a
		// conclusion.
		assertEquals("[a2, a3]", full.getConclusionNames().toString());
		Context empty = new Context("empty", 4, 3, 0);
		IGalvaTor sb = new GalvaTorSB(empty);
		sb.setFacts(Arrays.asList("a1"));
		// The empty context's stem rules all have support 0, so none pass until the minimum
		// support is 0. Then [a1] -> [a2, a3] applies.
		assertTrue(sb.getConclusionNames().isEmpty());
		sb.setMinSupport(0);
		assertEquals("[a2, a3]", sb.getConclusionNames().toString());
	}
}
