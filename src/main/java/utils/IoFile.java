package utils;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Text file helpers.
 */
public class IoFile {

    /**
     * Writes the text to the file, replacing what was there.
     * @param pathName name of file and its path
     * @param text the whole content
     */
    public static void saveTextFile(String pathName, String text) throws IOException {
        Files.writeString(Path.of(pathName), text);
    }
}
