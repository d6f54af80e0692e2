package galvaTor;

import context.Rule;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.LinkedList;

/**
 * Forward-chaining production system: rules filtered by support and confidence thresholds, the
 * facts it starts from and the conclusions it derives.
 */
public interface IGalvaTor {

	public LinkedList<Rule> getRules();

	public LinkedHashSet<String> getFacts();

	public void setFacts(Collection<String> attributes);

	public LinkedList<String> getConclusionNames();

	/**
	 * True when the attributes break none of the rules that pass the thresholds.
	 */
	public boolean satisfyGalvaTor(Collection<String> attributes);

	public double getMinConfidence();

	public void setMinConfidence(double minConfidence);

	public int getMinSupport();

	public void setMinSupport(int minSupport);
}
