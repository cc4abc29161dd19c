import java.io.FileWriter;
import java.io.IOException;

public class Log {
    private final String fileName;

    public Log(String fileName) {
        this.fileName = fileName;
    }

    // adds the message as one line at the end of the file; the file is kept across runs
    public void writeToLog(String message) {
        try (FileWriter writer = new FileWriter(fileName, true)) {
            writer.write(message + System.lineSeparator());
        } catch (IOException e) {
            System.out.println("Exception: can't write to log file " + fileName + ": " + e.getMessage());
        }
    }
}
