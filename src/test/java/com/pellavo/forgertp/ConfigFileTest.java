/*
 * Checks the config file reader and writer end to end. A file is written with a comment line, two
 * categories, a quoted key, a quoted list entry and a value that is not a number. It is read
 * through typed getters that take a default and bounds, then saved and read again. The expected
 * saved text keeps present entries as written and adds keys that were asked for but absent in a
 * new block of their category at the end.
 */
package com.pellavo.forgertp;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConfigFileTest {

    @Test
    void readsCategoriesListsAndQuotesAndWritesMissingKeysBack(@TempDir Path dir) throws IOException {
        final File file = dir.resolve("test.cfg").toFile();
        Files.writeString(file.toPath(), "# comment\ngeneral {\n    I:\"quoted\"=5\n    S:name=\"a b\"\n    B:flag=TRUE\n"
                + "    I:bad=abc\n    S:items <\n        \"x y\"\n        z\n    >\n}\nother {\n    I:n=7\n}\n");
        final ConfigFile config = new ConfigFile(file);
        assertEquals(5, config.integer("general.quoted", 0, 0, 10));
        assertEquals("a b", config.string("general.name", ""));
        assertTrue(config.bool("general.flag", false));
        // abc is not a number, so the default 3 is expected even though it lies below the minimum
        // 4.
        assertEquals(3, config.integer("general.bad", 3, 4, 10));
        assertArrayEquals(new String[] { "x y", "z" }, config.list("general.items"));
        // The stored 7 is above the maximum 5, so the getter is expected to give the bound 5.
        assertEquals(5, config.integer("other.n", 0, 0, 5));
        assertEquals(9, config.integer("general.missing", 9, 0, 10));
        config.save();

        final String saved = Files.readString(file.toPath());
        // The list entry x y is expected back without its quotes, and the missing key lands in a
        // second general block after other.
        assertTrue(saved.contains("    B:flag=TRUE\n    I:bad=abc\n    S:items <\n        x y\n        z\n    >\n}\n\nother {\n    I:n=7\n}\n\ngeneral {\n    I:missing=9\n}\n"), saved);
        final ConfigFile again = new ConfigFile(file);
        assertEquals(9, again.integer("general.missing", 0, 0, 10));
        assertEquals("a b", again.string("general.name", ""));
        assertArrayEquals(new String[] { "x y", "z" }, again.list("general.items"));
    }
}
