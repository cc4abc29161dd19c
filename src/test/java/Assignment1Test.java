/*
 * Runs the whole program on scripted console input and checks that its menus print the expected
 * replies in the expected order. Standard input and output are swapped for byte streams and
 * restored in finally, and the run is expected to end only when the input runs out.
 */
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.NoSuchElementException;

import org.junit.Test;

public class Assignment1Test {
    @Test
    public void menusAnswerTypedCommands() throws Exception {
        // Starts from empty tables so that registering Alice can succeed.
        BankTest.emptyTables();
        InputStream in = System.in;
        PrintStream out = System.out;
        ByteArrayOutputStream shown = new ByteArrayOutputStream();
        // piped, all at once: every command must read from the one Scanner
        System.setIn(new ByteArrayInputStream(String.join("\n", "4", "0", "1", "Alice", "Password1!", "alice@example.com",
                "1", "Alice", "Password1!", "11", "99999999999", "hello").getBytes()));
        System.setOut(new PrintStream(shown, true));
        try {
            Assignment1.main(new String[0]);
            fail("the menus returned before the input ended");
        } catch (NoSuchElementException endOfInput) {
            // no command 12: it ends the JVM
        } finally {
            System.setIn(in);
            System.setOut(out);
        }
        String screen = shown.toString();
        int at = 0;
        for (String expected : new String[] {"Main Menu", "you have to login before executing this command",
                "has been registered successfully", "Main Menu", "logged in successfully", "Sub Menu",
                "logging out of Alice", "Main Menu", "Invalid command.", "Invalid command."}) {
            // Each search starts just past the previous match, so the texts must appear in this
            // order while any other output may fall between them.
            at = screen.indexOf(expected, at);
            assertTrue("\"" + expected + "\" in order in:\n" + screen, at >= 0);
            at += expected.length();
        }
    }
}
