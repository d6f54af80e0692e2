/*
 * Builds a Context from the first command-line argument, takes the rule list from getStemBasis(0),
 * and prints each rule as "premise -> conclusion", one per line.
 */
package pruebas;

import context.Context;
import context.Rule;

import java.util.Iterator;
import java.util.List;

public class Aleatorio {
	public static void main(String[] args) {
		// args[0] must parse as an int, or an exception is thrown and nothing is printed.
		Context cxt=new Context("Aleatorio", 100, Integer.parseInt(args[0]), .25);
		List<Rule> reglas=cxt.getStemBasis(0);
		ImprimirReglas(reglas);
		
    }

	public static void ImprimirReglas(List<Rule> reglas) {
		Iterator<Rule> it=reglas.iterator();
		
		while(it.hasNext()){
			Rule r=it.next();
			System.out.println(r.getPremise()+" -> "+r.getConclusion());

		}		
		
	}

	
}
