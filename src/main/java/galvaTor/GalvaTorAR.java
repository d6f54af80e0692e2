/*
 * Runs forward chaining over association rules and tracks a confidence for each attribute. Facts
 * are first placed in the conclusions table with a starting confidence. Rules that pass the
 * support and confidence thresholds then fire pass after pass, and each conclusion's confidence
 * grows as every rule that reaches it adds its evidence. Results are computed lazily: setters
 * raise the modified flag, and each query checks isModified, which also picks up changes the
 * context reports, before it reruns executionAllStep. Rules come from the context when one is set;
 * otherwise they come from the explicit list, filtered through GalvaTorSB.
 */
package galvaTor;

import context.Context;
import context.Rule;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

public class GalvaTorAR implements IGalvaTor{

	private Context context;
	private double minConfidence;
	private int minSupport;
	/**
	 * Maps each attribute to the confidence it has reached; after a run it holds the seeded facts
	 * as well as the derived attributes.
	 */
	private Hashtable <String,Double> conclusions;
	private LinkedHashSet<String> facts;
	private boolean modified;
	/**
	 * When true, each fact starts at its confidence from the context times confidenceFactor; when
	 * false, every fact starts at confidenceFactor alone.
	 */
	private boolean initialConfidence;
	private double confidenceFactor;

	public GalvaTorAR(Context _context, double _minConfidence, int _minSupport){
		context = _context;
		rules = null;
		setMinConfidence(_minConfidence);
		setMinSupport(_minSupport);
		conclusions = new Hashtable<String,Double>();
		facts = new LinkedHashSet <String>();
		initialConfidence = true;
		setConfidenceFactor(1.0);
	}

	public GalvaTorAR(Context _context, double _minConfidence, int _minSupport, double confidenceFactor){
		this(_context,_minConfidence,_minSupport);	
		setConfidenceFactor(confidenceFactor);
	}

	public GalvaTorAR(Context _context, double _minConfidence, int _minSupport, boolean initialConfidence){
		context = _context;
		rules = null;
		setMinConfidence(_minConfidence);
		setMinSupport(_minSupport);
		conclusions = new Hashtable<String,Double>();
		facts = new LinkedHashSet <String>();
		this.initialConfidence = initialConfidence;
		setConfidenceFactor(1.0);
	}

	public GalvaTorAR(Context _context, double _minConfidence, int _minSupport, boolean initialConfidence,double confidenceFactor){
		this(_context,_minConfidence,_minSupport,initialConfidence);
		setConfidenceFactor(confidenceFactor);
	}

	/**
	 * Used only when context is null; the rule-list constructors set initialConfidence to false
	 * because there is no context to ask for fact confidences.
	 */
	private LinkedList<Rule> rules;

	public GalvaTorAR(LinkedList<Rule> _rules,  double _minConfidence, int _minSupport){
		rules = _rules;
		context = null;
		setMinConfidence(_minConfidence);
		setMinSupport(_minSupport);
		conclusions = new Hashtable<String,Double>();
		facts = new LinkedHashSet <String>();
		initialConfidence = false;
		setConfidenceFactor(1.0);
	}
	
	public GalvaTorAR(LinkedList<Rule> _rules,  double _minConfidence, int _minSupport, double _confidenceFactor){
		this(_rules,_minConfidence,_minSupport);
		setConfidenceFactor(_confidenceFactor);
	}

	public GalvaTorAR(LinkedList<Rule> _rules){
		this(_rules,1.0,1);		
	}
	

	public GalvaTorAR(Context _context){
		this(_context,1.0,1);
	}

	
	public GalvaTorAR(Context _context, boolean initialConfidence){
		this(_context,1.0,1,initialConfidence);
	}

	/**
	 * A new list is returned because execution removes fired rules from the list it is given; an
	 * explicit rule list is filtered by the current thresholds as the boolean variant does.
	 */
	public LinkedList<Rule> getRules() {
		if (context == null)
			return new GalvaTorSB(rules).getRules(getMinConfidence(),getMinSupport());
		else
			return context.getRules(getMinSupport(),getMinConfidence());
	}

	/**
	 * Returns the live set; changing it directly does not raise the modified flag, so cached
	 * conclusions are not recomputed.
	 */
	public LinkedHashSet<String> getFacts() {
		return facts;
	}

	/**
	 * Replaces the set with a new one, so a set obtained earlier from getFacts no longer reflects
	 * the facts in use.
	 */
	public void setFacts(Collection<String> attributes) {
		setModified(true);
		facts = new LinkedHashSet<String>();
		facts.addAll(attributes);
	}

	public double getConfidence(String attribute){
		if (isModified())
			executionAllStep();
		// An attribute that was never reached yields 0 instead of null.
		if (conclusions.get(attribute) == null)
			return 0; 
		else
			return conclusions.get(attribute);	
	}

	public LinkedList < String > getConclusionNames(){
		if (isModified())
			executionAllStep();
		LinkedList < String > ret = new LinkedList<String>();
		ret.addAll(conclusions.keySet());
		// initialize seeds the facts into conclusions, so they are removed here to leave only
		// derived attributes.
		ret.removeAll(facts);
		return ret;
	}

	public boolean satisfyGalvaTor(Collection< String > attributes){
		// True only if every rule passing the thresholds is satisfied; when no rule passes, the
		// result is true.
		for (Rule r : getRules())
			if (!r.satisfyRule(attributes))
				return false;
		return true;
	}


	private void setConfidenceExec(String attribute,double confidence){
		conclusions.put(attribute,confidence);
	}

	private double getConfidenceExec(String attribute){
		if (conclusions.get(attribute) == null)
			return 0;
		else
			return conclusions.get(attribute);
	}

	private void initialize(){
		conclusions = new Hashtable<String,Double>();
		Iterator<String> it = facts.iterator();
		double conf;
		if (isInitialConfidence()){
			while (it.hasNext()){
				String at = it.next();
				conf = context.getFactInitialConfidence(at);
				// A return of -1 marks a fact the context does not know; it gets no entry, so
				// rules that need it cannot fire.
				if (conf == -1)
					System.out.println("PS WARNING: Fact " + at + " doesn't exist in the current Context, thus it won't be taken into account.");
				else
					setConfidenceExec(at,conf*this.confidenceFactor);
			}
		}
		else{
			while (it.hasNext())
				setConfidenceExec(it.next(),this.confidenceFactor);
		}	
	}

	private void executionOneStep(Collection<Rule> rules,Hashtable <String,Double> facts){
		double confPremise;		
		Iterator<Rule> it = rules.iterator();
		while (it.hasNext()){
			Rule r = it.next();
			// Premises are tested against the snapshot, so a conclusion added earlier in this pass
			// enables rules only on the next pass. Every premise attribute is then a key, so the
			// lookup below finds a value.
			if (r.satisfyPremise(facts.keySet())){
				Iterator <String>its = r.getPremise().iterator();
				confPremise = 1.0;
				while (its.hasNext()){
					confPremise = Math.min(confPremise, facts.get(its.next()));
				}
				// The weakest premise bounds the rule: premise confidences 0.9 and 0.6 with rule
				// confidence 0.8 give 0.6 * 0.8 = 0.48.
				confPremise = r.getConfidence()*confPremise;
				its = r.getConclusion().iterator();
				while (its.hasNext()){
					String c = its.next();
					// Facts keep their seeded confidence; only other attributes are raised. With
					// an existing 0.5 and new evidence 0.48, the result is 0.5 + 0.48 * 0.5 =
					// 0.74, so a value never decreases while both inputs lie in [0,1].
					if (!this.facts.contains(c)){
						// combine the new evidence with the confidence already reached
						double f = getConfidenceExec(c) + confPremise*(1-getConfidenceExec(c));
						setConfidenceExec(c,f);
					}
				}
				// a fired rule is not applied again
				it.remove();
			}
		}		
	}

	private void executionAllStep(){
		if (facts.isEmpty())
			System.out.println("PS WARNING: No facts have been added to the Production System.");
		initialize();
		int size;
		// Fired rules are removed from this local list, so each rule contributes at most once per
		// run.
		LinkedList<Rule> rules = getRules();
		do{
			size = conclusions.size();
			// A copy of the current confidences, so executionOneStep reads stable values while it
			// writes into conclusions.
			Hashtable <String,Double> facts = new Hashtable<String, Double>();
			Iterator<Map.Entry<String, Double>> it = conclusions.entrySet().iterator();
			while (it.hasNext()){
				Map.Entry<String, Double> en = it.next();
				facts.put(new String(en.getKey()),en.getValue());
			}
			executionOneStep(rules,facts);
		} while (conclusions.size() != size);
		// Clearing the flag here keeps later queries on the cached table until a setter or the
		// context signals a change.
		setModified(false);
	}

	public double getMinConfidence(){
		return minConfidence;
	}

	/**
	 * A value outside [0,1] is rejected with a message and the previous value is kept; when this
	 * happens in a constructor, the field keeps its default of 0.0.
	 */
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

	public double getConfidenceFactor() {
		return confidenceFactor;
	}

	/**
	 * Accepts any value and forces a rerun on the next query.
	 */
	public void setConfidenceFactor(double confidenceFactor) {
		setModified(true);
		this.confidenceFactor = confidenceFactor;
	}

	private boolean isModified() {
		// A change the context reports also forces a recomputation, so results follow updates to
		// the context.
		if ((context != null) && (context.isModified(1)))
			setModified(true);
		return modified;
	}

	private void setModified(boolean modified) {
		this.modified = modified;
	}

	public Set<Map.Entry<String, Double>> getConclusions() {
		if (isModified())
			executionAllStep();
		return conclusions.entrySet();
	}

	public boolean isInitialConfidence() {
		return initialConfidence;
	}

	public void setInitialConfidence(boolean initialConfidence) {
		setModified(true);
		this.initialConfidence = initialConfidence;
	}

	public ArrayList <String> getBestConclusions(){
		return getBestConclusions(getConclusionNames());
	}

	/**
	 * Keeps, in target order, the targets that appear among the derived conclusions, then picks
	 * the highest among them.
	 */
	public ArrayList <String> getBestEntailedConclusions(LinkedList<String> allTargets){
		LinkedList<String> entailment = new LinkedList<String>();
		LinkedList<String> allConc = getConclusionNames();
		for (String target : allTargets)
			if (allConc.contains(target))
				entailment.add(target);
		return getBestConclusions(entailment);
	}
	
	/**
	 * Returns every target tied for the highest confidence; for a=0.7, b=0.9 and c=0.9 the result
	 * is [b, c]. Starting at -1 lets the first target win even at confidence 0, and an empty list
	 * gives an empty result.
	 */
	public ArrayList <String> getBestConclusions(LinkedList<String> allTargets){
		ArrayList <String> ret = new ArrayList<String>();
		double maxConf = -1;
		Iterator<String> it = allTargets.iterator();
		while (it.hasNext()){
			String att = it.next();
			double conf = getConfidence(att);
			if (conf > maxConf){
				ret.clear();
				ret.add(att);
				maxConf = conf;
			}
			else if (conf == maxConf)
				ret.add(att);
		}
		return ret;
	}

	public String toString(){
		String ret = "minSupport: " + minSupport + " minConf: " + minConfidence + "\n";
		// getRules filters afresh on every call, so the printed rules reflect the current
		// thresholds.
		ret += getRules().toString();
		return ret;
	}

}
