/*
 * Checks that writes from two Log objects on one file all land in that file, in call order.
 */
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LogTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void twoLogsOnOneFileKeepEveryLineInOrder() throws Exception {
        File file = new File(folder.getRoot(), "Log.txt");
        Log first = new Log(file.getPath());
        // Each write reopens the file in append mode, so neither Log overwrites the other.
        Log second = new Log(file.getPath());
        first.writeToLog("one");
        second.writeToLog("two");
        first.writeToLog("three");
        assertEquals(List.of("one", "two", "three"), Files.readAllLines(file.toPath()));
    }
}
