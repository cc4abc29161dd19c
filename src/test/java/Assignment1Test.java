import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.NoSuchElementException;

import org.junit.Test;

public class Assignment1Test {
    // gives one line per read, as a terminal does
    private static InputStream typed(String... lines) {
        Deque<byte[]> queue = new ArrayDeque<>();
        for (String line : lines) queue.add((line + "\n").getBytes());
        return new InputStream() {
            @Override
            public int read() {
                throw new UnsupportedOperationException("read whole lines");
            }

            @Override
            public int read(byte[] b, int off, int len) {
                byte[] line = queue.poll();
                if (line == null) return -1;
                System.arraycopy(line, 0, b, off, line.length);
                return line.length;
            }
        };
    }

    @Test
    public void menusAnswerTypedCommands() throws Exception {
        BankTest.emptyTables();
        InputStream in = System.in;
        PrintStream out = System.out;
        ByteArrayOutputStream shown = new ByteArrayOutputStream();
        System.setIn(typed("4", "0", "1", "Alice", "Password1!", "alice@example.com",
                "1", "Alice", "Password1!", "11", "99999999999", "hello"));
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
            at = screen.indexOf(expected, at);
            assertTrue("\"" + expected + "\" in order in:\n" + screen, at >= 0);
            at += expected.length();
        }
    }
}
