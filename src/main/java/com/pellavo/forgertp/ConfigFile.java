/*
 * Reads and writes a brace-grouped text configuration, keeping every setting as a raw string under
 * a "category.name" key alongside a one-letter type tag. reload parses the file into two
 * insertion-ordered maps. The typed getters read from those maps and insert defaults for missing
 * keys. save rewrites the whole file from the maps, but only when something was added or changed,
 * so getters must run before save for their defaults to reach disk.
 */
package com.pellavo.forgertp;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public final class ConfigFile {
    private final File file;
    /**
     * Raw values keyed by "category.name". Insertion order decides the order of keys and
     * categories written by save, and list values join their entries with newlines.
     */
    private final Map<String, String> values = new LinkedHashMap<String, String>();
    /**
     * Type tag per key: the letter before the colon for plain entries, or "L" for lists. save uses
     * it to pick the entry format.
     */
    private final Map<String, String> types = new LinkedHashMap<String, String>();
    /**
     * Set when a default is inserted or set changes a value; save writes nothing while it is
     * false.
     */
    private boolean changed;

    public ConfigFile(File file) {
        this.file = file;
        reload();
    }

    /**
     * Discards all loaded and pending state before parsing, so unsaved defaults or set values are
     * lost. A missing file leaves both maps empty.
     */
    public void reload() {
        values.clear();
        types.clear();
        changed = false;
        if (!file.isFile()) {
            return;
        }
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(
                new FileInputStream(file), "UTF-8"));
            try {
                // Entries before any category header go under "general".
                String category = "general";
                // Non-null while inside a list block; holds the full key that the collected
                // entries will be stored under.
                String list = null;
                StringBuilder entries = new StringBuilder();
                String line;
                while ((line = in.readLine()) != null) {
                    line = line.trim();
                    if (line.isEmpty() || line.startsWith("#")) {
                        continue;
                    }
                    // Inside a list, every non-blank, non-comment line is an entry until a lone
                    // ">" closes it. A list still open at end of file stores no value.
                    if (list != null) {
                        if (line.equals(">")) {
                            values.put(list, entries.toString());
                            list = null;
                        } else {
                            if (entries.length() > 0) {
                                entries.append('\n');
                            }
                            entries.append(unquote(line));
                        }
                        continue;
                    }
                    // A header such as "general {" opens a category. The second-character check
                    // keeps typed entries that end in a brace, such as S:msg=a{, from being read
                    // as headers. Closing "}" lines match no branch and are ignored.
                    if (line.endsWith("{") && (line.length() < 2 || line.charAt(1) != ':')) {
                        category = unquote(line.substring(0, line.length() - 1).trim());
                    } else if (line.length() >= 3 && line.charAt(1) == ':') {
                        int eq = line.indexOf('=');
                        // eq > 2 requires at least one character of name. For example, "B:x=true"
                        // gives eq 3, key "general.x", value "true" and type "B".
                        if (eq > 2) {
                            String key = category + "." + unquote(line.substring(2, eq).trim());
                            values.put(key, unquote(line.substring(eq + 1).trim()));
                            types.put(key, line.substring(0, 1));
                        } else if (line.endsWith("<")) {
                            list = category + "." + unquote(line.substring(2, line.length() - 1).trim());
                            types.put(list, "L");
                            entries.setLength(0);
                        }
                    }
                }
            } finally {
                in.close();
            }
        } catch (IOException e) {
            // Read failures reach the caller as an unchecked exception.
            throw new IllegalStateException("Cannot read " + file, e);
        }
    }

    /**
     * Strips exactly one pair of surrounding double quotes. The length check leaves a lone quote
     * character as it is.
     */
    private static String unquote(String s) {
        return s.length() >= 2 && s.startsWith("\"") && s.endsWith("\"") ? s.substring(1, s.length() - 1) : s;
    }

    public String string(String key, String fallback) {
        return value(key, fallback, "S");
    }

    public boolean bool(String key, boolean fallback) {
        String raw = value(key, String.valueOf(fallback), "B");
        // Only "true" or "false", in any case, are accepted; any other stored text yields fallback
        // and stays in the file unchanged.
        return "true".equalsIgnoreCase(raw) ? true : "false".equalsIgnoreCase(raw) ? false : fallback;
    }

    /**
     * Out-of-range numbers are clamped without changing the stored text, so 5000 with range
     * 1..1000 returns 1000. Text that is not an integer returns fallback unclamped.
     */
    public int integer(String key, int fallback, int min, int max) {
        try {
            return Math.max(min, Math.min(max, Integer.parseInt(value(key, String.valueOf(fallback), "I"))));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    public String[] list(String key) {
        String s = value(key, "", "L");
        // An empty stored value yields an empty array rather than one empty string.
        return s.isEmpty() ? new String[0] : s.split("\n");
    }

    /**
     * A missing key is stored with its fallback and type and marks the file changed, so the next
     * save writes the default. An existing key is returned as stored, even if its type tag
     * differs.
     */
    private String value(String key, String fallback, String type) {
        if (!values.containsKey(key)) {
            values.put(key, fallback);
            types.put(key, type);
            changed = true;
        }
        return values.get(key);
    }

    /**
     * Forces the type to "I"; only a changed string value marks the file for saving.
     */
    public void set(String key, int n) {
        String raw = String.valueOf(n);
        if (!raw.equals(values.get(key))) {
            changed = true;
        }
        values.put(key, raw);
        types.put(key, "I");
    }

    public void save() {
        if (!changed) {
            return;
        }
        try {
            // Creates missing parent directories first; if that fails, the save is aborted.
            File parent = file.getParentFile();
            if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
                throw new IOException("Cannot create " + parent);
            }
            Writer out = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
            try {
                String category = null;
                Iterator<Map.Entry<String, String>> i = values.entrySet().iterator();
                while (i.hasNext()) {
                    Map.Entry<String, String> entry = i.next();
                    String key = entry.getKey();
                    // Each key is split at its first dot, so "general.minRadius" gives category
                    // "general" and name "minRadius". A new block opens whenever the category
                    // differs from the previous key's, so blocks follow insertion order.
                    String next = key.substring(0, key.indexOf('.'));
                    String name = key.substring(key.indexOf('.') + 1);
                    if (!next.equals(category)) {
                        if (category != null) {
                            out.write("}\n\n");
                        }
                        out.write(next + " {\n");
                        category = next;
                    }
                    // Lists are written as an S: header ending in "<", one indented entry per line
                    // and a closing ">". reload reads this back as type "L".
                    if ("L".equals(types.get(key))) {
                        out.write("    S:" + name + " <\n");
                        if (!entry.getValue().isEmpty()) {
                            String[] entries = entry.getValue().split("\n");
                            for (int j = 0; j < entries.length; j++) {
                                out.write("        " + entries[j] + "\n");
                            }
                        }
                        out.write("    >\n");
                    } else {
                        out.write("    " + types.get(key) + ":" + name + "=" + entry.getValue() + "\n");
                    }
                }
                if (category != null) {
                    out.write("}\n");
                }
            } finally {
                out.close();
            }
            // Cleared only after the file has been written in full, so a failed save is retried by
            // the next call.
            changed = false;
        } catch (IOException e) {
            throw new IllegalStateException("Cannot save " + file, e);
        }
    }
}
