/*
 * Runs plain forward chaining without confidences. Starting from the facts, every rule that passes
 * the support and confidence thresholds and whose premise holds adds its conclusions, until a pass
 * adds nothing. Results are cached in conclusions and recomputed only when a setter has raised the
 * modified flag, which getConclusions checks. GalvaTorAR also uses getRules(double, int) from here
 * to filter an explicit rule list by the thresholds.
 */
package galvaTor;

import context.Context;
import context.Rule;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;




public class GalvaTorSB implements IGalvaTor{

	/**
	 * Held by reference; getRules(double, int) copies the matching rules into a new list and
	 * leaves this one unchanged.
	 */
	private LinkedList<Rule> rules;
	private double minConfidence;
	private int minSupport;
	/**
	 * After a run this holds only derived attributes, because the facts are removed at the end of
	 * executionAllStep.
	 */
	private LinkedHashSet<String> conclusions;
	private LinkedHashSet<String> facts;
	private boolean modified;

	public GalvaTorSB(LinkedList<Rule> _rules,  double _minConfidence, int _minSupport){
		setRules( _rules);
		setMinConfidence(_minConfidence);
		setMinSupport(_minSupport);
		conclusions = new LinkedHashSet<String>();
		facts = new LinkedHashSet <String>();
	}

	public GalvaTorSB(LinkedList<Rule> rules){
		this(rules,1.0,1);		
	}

	/**
	 * Takes the context's full rule list; the thresholds are applied only when execution runs.
	 */
	public GalvaTorSB(Context _context, double _minConfidence, int _minSupport){
		this(_context.getRules(),_minConfidence,_minSupport);
	}

	public GalvaTorSB(Context _context){
		this(_context,1.0,1);
	}



	public LinkedList<Rule> getRules() {
		return rules;
	}

	/**
	 * Both bounds are inclusive, so a rule with support 1 and confidence 1.0 passes the defaults.
	 */
	public LinkedList<Rule> getRules(double minConf, int minSupp) {
		LinkedList<Rule> ret = new LinkedList<Rule>();
		Iterator<Rule> it = getRules().iterator();
		while (it.hasNext()) {
			Rule r = it.next();
			if ((r.getSupport() >= minSupp) && (r.getConfidence() >= minConf))
				ret.add(r);
		}
		return ret;
	}

	public LinkedHashSet<String> getFacts() {
		return facts;
	}

	/**
	 * Clears and refills the same set, so a set returned earlier by getFacts sees the new facts.
	 */
	public void setFacts(Collection<String> attributes) {
		setModified(true);
		facts.clear();
		facts.addAll(attributes);
	}

	/**
	 * A fact is never reported as a conclusion, since facts are removed from the derived set.
	 */
	public boolean isConclusion(String c) {
		if (getConclusions().contains(c))
			return true;
		if (getFacts().contains(c))
			System.out.println("PS WARNING: The conclusion (" + c + ") you are asking for is false, because, it is within the initial facts.");
		return false; 
	}

	public LinkedList < String > getConclusionNames(){
		LinkedList < String > ret = new LinkedList<String>();
		ret.addAll(getConclusions());
		return ret;	
	}

	public boolean satisfyGalvaTor(Collection< String > attributes){
		for (Rule r : getRules(getMinConfidence(),getMinSupport()))
			if (!r.satisfyRule(attributes))
				return false;
		return true;
	}

	private Collection< String > executionOneStep(Collection< String > attributes,LinkedList<Rule> lr){
		LinkedList<String> ret = new LinkedList<String>();
		Iterator<Rule> it = lr.iterator();
		while (it.hasNext()){
			Rule r = it.next();
			// Rules stay in the list and fire again on each pass; their repeated conclusions add
			// nothing new because conclusions is a set.
			if (r.satisfyPremise(attributes))
				ret.addAll(r.getConclusion());
		}
		return ret;
	}

	private void executionAllStep(){
		if (facts.isEmpty())
			System.out.println("PS WARNING: No facts have been added to the Production System.");
		conclusions.clear();
		int size;
		LinkedList<Rule> lr = getRules(getMinConfidence(),getMinSupport());
		// Seeding with the facts lets rules chain from them: facts {a} with rules a->b and b->c
		// grow the set to {a,b}, then {a,b,c}, then stop, leaving {b,c} once the facts are
		// removed.
		conclusions.addAll(getFacts());
		// forward chaining until no new conclusion appears
		do{
			size = conclusions.size();
			conclusions.addAll(executionOneStep(conclusions,lr));
		} while (conclusions.size() != size);
		conclusions.removeAll(getFacts());
		setModified(false);
	}

	public double getMinConfidence(){
		return minConfidence;
	}

	public void setMinConfidence(double minConfidence) {
		if (minConfidence >=0 && minConfidence <= 1){
			setModified(true);
			this.minConfidence = minConfidence;
		}
		else
			System.out.println("PS ERROR: invalid value for Confidence Threshold [0-1]: " + minConfidence);
	}

	public int getMinSupport() {
		return minSupport;
	}

	public void setMinSupport(int minSupport) {
		if (minSupport >= 0){
			setModified(true);
			this.minSupport = minSupport;
		}
		else
			System.out.println("PS ERROR: invalid value for Support Threshold (only values>=0): " + minSupport);
	}

	public void setRules(LinkedList<Rule> rules) {
		setModified(true);
		this.rules = rules;
	}

	private boolean isModified() {
		return modified;
	}

	private void setModified(boolean modified) {
		this.modified = modified;
	}

	/**
	 * Every query for results passes through here, so a change made through a setter is applied
	 * before results are read.
	 */
	private LinkedHashSet<String> getConclusions() {
		if (isModified())
			executionAllStep();
		return conclusions;
	}

	public String toString(){
		String ret = "minSupport: " + minSupport + " minConf: " + minConfidence + "\n";
		ret += getRules().toString();
		return ret;
	}
		
	
	
	
}
