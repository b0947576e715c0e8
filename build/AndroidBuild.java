/*
 * Prepares Android libraries for a plain Java build and links all resources with aapt. main lists
 * the AARs under target/aars and target/aars-test, rewrites the non-AndroidX ones through
 * Jetifier, unpacks each one, and copies its jars' classes into target/classes or
 * target/test-classes. Along the way it patches each library's res folder, queues its res and
 * assets folders for aapt, and gathers each library's symbol names under its manifest package. It
 * then runs one aapt package over everything and writes the library R classes. The order is fixed
 * because writeLibraryRClasses reads the R.txt that aapt writes, through the static target that
 * main sets first.
 */
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;

import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * The Android part of the Maven build, run by exec-maven-plugin before compile: rewrites the
 * old support-library AARs to AndroidX (Jetifier), unpacks every AAR's classes onto the class
 * path, links the app's and the libraries' resources in one aapt run, and writes the R class of
 * each library from the merged symbol table.
 */
public class AndroidBuild {
    /**
     * Set once at the start of main; writeLibraryRClasses reads target, so it only works after
     * main has run this far.
     */
    static Path base, target;

    public static void main(String[] args) throws Exception {
        // args[0] is the project root; without it this throws before anything is deleted.
        base = Paths.get(args[0]).toAbsolutePath();
        target = base.resolve("target");
        Path lib = target.resolve("android");
        // Cleared so Jetifier output and unpacked AARs from an earlier run cannot mix with this
        // one.
        deleteTree(lib);
        Files.createDirectories(lib);

        List<Path> main = list(target.resolve("aars"));
        Set<String> mainNames = main.stream().map(p -> p.getFileName().toString()).collect(Collectors.toSet());
        // An AAR counts as test-only only when no file of the same name is in aars, so a library
        // in both folders is unpacked once, into the main classes.
        List<Path> testOnly = list(target.resolve("aars-test")).stream()
                .filter(p -> !mainNames.contains(p.getFileName().toString())).collect(Collectors.toList());

        // One processor built from Jetifier's default config is reused for every AAR.
        Processor jetifier = Processor.Companion.createProcessor3(
                ConfigParser.INSTANCE.loadDefaultConfig(), false, false, true, false, true, null);

        // The app's own res folder comes first with -S, so aapt prefers its resources over the
        // library folders added after it; --auto-add-overlay lets those folders add resources the
        // app lacks.
        List<String> aapt = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-I", "/usr/share/android-framework-res/framework-res.apk",
                "-S", base.resolve("src/main/res").toString()));
        // Kept apart from the -S list and appended at the end, so every -A flag follows all -S
        // flags.
        List<String> assets = new ArrayList<>(List.of("-A", base.resolve("src/main/assets").toString()));
        // Keys are manifest packages and values are "type name" keys such as "id foo". AARs that
        // share a package fill one set, and the sorted maps keep the output order the same on
        // every run.
        Map<String, Set<String>> packageSymbols = new TreeMap<>();

        for (Path aar : concat(main, testOnly)) {
            boolean testOnlyAar = !mainNames.contains(aar.getFileName().toString());
            // For example "foo-1.0.aar" becomes "foo-1.0".
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            // Names starting with these prefixes are taken as already AndroidX and used as they
            // are. Any other AAR is rewritten to target/android/<name>.aar, and that copy is
            // unpacked instead.
            if (!name.startsWith("androidx.") && !name.startsWith("com.google.android.material")) {
                Path out = lib.resolve(name + ".aar");
                jetifier.transform2(Collections.singleton(new FileMapping(aar.toFile(), out.toFile())), true, false);
                aar = out;
            }
            Path dir = lib.resolve(name);
            unzip(aar, dir);
            // Test-only libraries go to test-classes, so they reach only the test class path.
            Path classes = target.resolve(testOnlyAar ? "test-classes" : "classes");
            Files.createDirectories(classes);
            if (Files.exists(dir.resolve("classes.jar"))) unzip(dir.resolve("classes.jar"), classes);
            // Jars under libs/ are merged into the same folder; a class present in several jars
            // ends up as the last copy written.
            for (Path jar : list(dir.resolve("libs"))) unzip(jar, classes);
            if (Files.isDirectory(dir.resolve("res"))) {
                // Patched before the folder is passed to aapt.
                fixResources(dir.resolve("res"));
                aapt.add("-S");
                aapt.add(dir.resolve("res").toString());
            }
            if (Files.isDirectory(dir.resolve("assets"))) {
                assets.add("-A");
                assets.add(dir.resolve("assets").toString());
            }
            Path rTxt = dir.resolve("R.txt");
            // An empty or missing R.txt adds no package.
            if (Files.exists(rTxt) && Files.size(rTxt) > 0) {
                String manifest = Files.readString(dir.resolve("AndroidManifest.xml"));
                Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(manifest);
                // If the manifest has no package attribute, find fails and group(1) throws
                // IllegalStateException, which stops the build.
                m.find();
                Set<String> symbols = packageSymbols.computeIfAbsent(m.group(1), k -> new TreeSet<>());
                for (String line : Files.readAllLines(rTxt)) {
                    String[] parts = line.split(" ");
                    // Only the type and name are kept; the library's own ids are dropped. "int id
                    // foo 0x7f01" gives "id foo", and "int[] styleable Bar { 0x1 }" gives
                    // "styleable Bar".
                    if (parts.length >= 3) symbols.add(parts[1] + " " + parts[2]);
                }
            }
        }

        Path rSources = target.resolve("generated-sources/r");
        deleteTree(rSources);
        Files.createDirectories(rSources);
        aapt.addAll(assets);
        // -J receives the app's R.java, R.txt is written into target, and the linked resources go
        // to target/resources.ap_.
        aapt.addAll(List.of("-J", rSources.toString(), "--output-text-symbols", target.toString(),
                "-F", target.resolve("resources.ap_").toString()));
        Process process = new ProcessBuilder(aapt).inheritIO().start();
        // A failing aapt run stops the build before any library R class is written.
        if (process.waitFor() != 0) throw new IllegalStateException("aapt failed");

        writeLibraryRClasses(packageSymbols, rSources);
    }

    /** aapt v1 reads what aapt2 wrote only after these rewrites. */
    static void fixResources(Path res) throws IOException {
        for (Path folder : list(res)) {
            String name = folder.getFileName().toString();
            // Whole qualifier folders for -v30 to -v39 are removed; for example values-v31,
            // values-night-v33 and layout-v30-land all match.
            if (name.matches(".*-v3[0-9](-.*)?")) {
                deleteTree(folder);
                continue;
            }
            for (Path file : list(folder)) {
                if (!file.toString().endsWith(".xml")) continue;
                String text = Files.readString(file);
                // <id name="a"/> becomes <item type="id" name="a"/>. The format attribute of an
                // android: attr is dropped whether it stands before or after name, so <attr
                // format="color" name="android:textColor"/> becomes <attr
                // name="android:textColor"/>.
                String fixed = text.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>")
                        .replaceAll("<attr format=\"[^\"]+\" name=\"android:", "<attr name=\"android:")
                        .replaceAll("(<attr name=\"android:[^\"]+\")\\s+format=\"[^\"]+\"", "$1");
                // In layout folders, a reference such as "@id/title" becomes "@+id/title", so the
                // id is also declared where it is used.
                if (name.startsWith("layout")) fixed = fixed.replace("\"@id/", "\"@+id/");
                // Files that are already correct are not rewritten.
                if (!fixed.equals(text)) Files.writeString(file, fixed);
            }
        }
    }

    /** Each library's R holds exactly its own symbols, with the ids of the merged table. */
    static void writeLibraryRClasses(Map<String, Set<String>> packageSymbols, Path out) throws IOException {
        // Keyed by the same "type name" as packageSymbols, holding the whole line of the merged
        // R.txt with its final value.
        Map<String, String> merged = new HashMap<>();
        for (String line : Files.readAllLines(target.resolve("R.txt"))) {
            // A limit of 4 keeps an array value such as "{ 0x1, 0x2 }" in one piece in parts[3],
            // where it serves as the Java initializer.
            String[] parts = line.split(" ", 4);
            merged.put(parts[1] + " " + parts[2], line);
        }
        for (Map.Entry<String, Set<String>> entry : packageSymbols.entrySet()) {
            // Maps each resource type (id, string, styleable...) to its nested class body, sorted
            // by type name.
            Map<String, StringBuilder> types = new TreeMap<>();
            for (String symbol : entry.getValue()) {
                String line = merged.get(symbol);
                // Symbols that are not in the merged table get no field.
                if (line == null) continue;
                String[] parts = line.split(" ", 4);
                String javaType = parts[0].equals("int[]") ? "int[]" : "int";
                types.computeIfAbsent(parts[1], k -> new StringBuilder())
                        .append("    public static final ").append(javaType).append(' ').append(parts[2])
                        .append(" = ").append(parts[3]).append(";\n");
            }
            StringBuilder java = new StringBuilder("package " + entry.getKey() + ";\n\npublic final class R {\n");
            for (Map.Entry<String, StringBuilder> type : types.entrySet()) {
                java.append("  public static final class ").append(type.getKey()).append(" {\n")
                        .append(type.getValue()).append("  }\n");
            }
            java.append("}\n");
            // For example, package a.b is written to out/a/b/R.java.
            Path file = out.resolve(entry.getKey().replace('.', '/')).resolve("R.java");
            if (Files.exists(file)) continue; // the app's own R, written by aapt
            Files.createDirectories(file.getParent());
            Files.writeString(file, java);
        }
    }

    static List<Path> concat(List<Path> a, List<Path> b) {
        List<Path> all = new ArrayList<>(a);
        all.addAll(b);
        return all;
    }

    /**
     * A missing folder gives an empty list, and sorting keeps the processing order the same on
     * every run.
     */
    static List<Path> list(Path dir) throws IOException {
        if (!Files.isDirectory(dir)) return new ArrayList<>();
        try (Stream<Path> s = Files.list(dir)) {
            return s.sorted().collect(Collectors.toList());
        }
    }

    static void unzip(Path zip, Path dest) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                // Entries whose normalized path falls outside dest, such as "../x", are skipped.
                Path out = dest.resolve(e.getName()).normalize();
                if (!out.startsWith(dest)) continue;
                if (e.isDirectory()) {
                    Files.createDirectories(out);
                } else {
                    Files.createDirectories(out.getParent());
                    // Copies only the current entry's bytes and replaces any file already there.
                    Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            // Reverse order deletes children before their parent folders; a missing folder is left
            // alone.
            for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
        }
    }
}
