package context;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;

/**
 * Implementacion de una regla de asociacion
 * Caracteristicas de la regla
 * Soporte: Numero de ejemplos que hace que la regla sea valida
 * Confianza: Porcentaje de ejemplos que hace que la regla sea valida
 * Lista de elementos Premisas: Antecedentes de la regla
 * Lista de elementos Conclusiones : Consecuentes de la regla
 */
public class Rule implements Cloneable{
    private LinkedHashSet<String> premise = new LinkedHashSet<String>();
    private LinkedHashSet<String> conclusion = new LinkedHashSet<String>();
    private int support;
    private double confidence;

    public int getSupport() {
        return support;
    }

    public void setSupport(int support) {
        this.support = support;
    }

    public double getConfidence() {
        return confidence;
    }

    public void setConfidence(double confidence) {
        this.confidence = confidence;
    }

    public LinkedHashSet<String> getConclusion() {
        return conclusion;
    }

    public LinkedHashSet<String> getPremise() {
        return premise;
    }

    public void addPremise(String p){
        premise.add(p);
    }

    public void addConclusion(String c){
        conclusion.add(c);
    }

    @Override
    public String toString(){
        String ret = "<"+support+">  ";
        ret+=premise.toString()+" -- "+(int)(confidence*100)+"% --> "+conclusion.toString()+"\n";
        return ret;
    }

    /**
     * Determina si una coleccion de elementos cumple una regla
     * @param attributes Conjunto de atributos+objetos
     * @return Devolver false si el conjunto cumple las premisas pero no las conclusiones, true en otro caso
     */
    public boolean satisfyRule(Collection<String> attributes){
        if (satisfyPremise(attributes) && !attributes.containsAll(conclusion)) return false;
        return true;
    }

    /**
     * Determina si una coleccion de elementos tiene la Premisas
     * @param attributes Conjunto de atributos+objetos
     * @return Devolver true si el conjunto cumple las premisas o false si las premisas no existen en el conjunto
     */
    public boolean satisfyPremise(Collection<String> attributes){
        return attributes.containsAll(premise);
    }

    /**
     * The premise and conclusion sets are copied into new sets, so adding to the clone leaves this
     * rule unchanged.
     */
    @Override
    public Object clone(){
        Rule ret=new Rule();
        Iterator<String> its=this.getPremise().iterator();
        while(its.hasNext())ret.addPremise(new String(its.next()));
        its=this.getConclusion().iterator();
        while(its.hasNext())ret.addConclusion(new String(its.next()));
        ret.setConfidence(this.getConfidence());
        ret.setSupport(this.getSupport());
        return ret;
    }
}
