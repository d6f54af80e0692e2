/*
 * Runs Aleatorio's main with argument 6 and checks that it prints output and that every line is
 * one rule between attribute lists, such as [a1, a2] -> [a3].
 */
package pruebas;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class AleatorioTest {

	@Test
	public void printsOneRuleALine() {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed));
		try {
			Aleatorio.main(new String[] { "6" });
		} finally {
			System.setOut(out);
		}
		String[] lines = printed.toString().split("\n");
		assertFalse(printed.toString().isEmpty());
		for (int i = 0; i < lines.length; i++)
			assertTrue(lines[i], lines[i].matches("\\[(a\\d, )*a\\d\\] -> \\[(a\\d, )*a\\d\\]"));
	}
}
