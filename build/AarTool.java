/*
 * Prepares Android library archives for a build through two commands that share one folder layout.
 * explode gives each archive its own folder under OUT and merges the classes of every archive into
 * one folder. rclasses later reads R.txt and the manifest package from those same folders, so it
 * must run after explode. A marker file in each folder lets explode skip finished archives on
 * later runs.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

/**
 * Build helper run by the pom (as a single-file source program).
 * explode AARS OUT CLASSES: unpacks each AAR (jetifying the support-library ones), patches what
 * aapt 1 rejects, and unzips its jars into CLASSES.
 * rclasses APP_R_TXT OUT SRC: writes each library's R.java from its R.txt with the app's ids.
 */
public class AarTool {
    /**
     * File names, without .aar, of the archives that are jetified before unpacking; any other
     * archive is unpacked unchanged.
     */
    static final List<String> SUPPORT_LIB = List.of("core-0.9.6.0", "commons-0.9.6.0", "library-1.4.2");

    public static void main(String[] args) throws Exception {
        if (args[0].equals("explode")) explode(Path.of(args[1]), Path.of(args[2]), Path.of(args[3]));
        else rclasses(Path.of(args[1]), Path.of(args[2]), Path.of(args[3]));
    }

    static void explode(Path aars, Path out, Path classes) throws Exception {
        try (DirectoryStream<Path> files = Files.newDirectoryStream(aars, "*.aar")) {
            for (Path aar : files) {
                String name = aar.getFileName().toString().replace(".aar", "");
                Path dir = out.resolve(name);
                // Skips an archive only when its marker exists and CLASSES still has META-INF. If
                // CLASSES was wiped, every archive is unpacked again, since all their classes
                // share that one folder.
                if (Files.exists(dir.resolve(".done")) && Files.exists(classes.resolve("META-INF"))) continue;
                // The jetified copy is written beside the folders under OUT and unpacked in place
                // of the original, into the folder named after the original.
                if (SUPPORT_LIB.contains(name)) aar = jetify(aar, out.resolve(name + "-jetified.aar"));
                unzip(aar, dir);
                patch(dir.resolve("res"));
                unzip(dir.resolve("classes.jar"), classes);
                Path libs = dir.resolve("libs");
                if (Files.isDirectory(libs)) {
                    try (DirectoryStream<Path> jars = Files.newDirectoryStream(libs, "*.jar")) {
                        for (Path jar : jars) unzip(jar, classes);
                    }
                }
                Files.createDirectories(classes.resolve("META-INF"));
                // Written last, so an archive that fails partway has no marker and is unpacked
                // again on the next run.
                Files.writeString(dir.resolve(".done"), "");
            }
        }
    }

    static Path jetify(Path in, Path out) throws Exception {
        // The jetifier is called by reflection, so it only has to be on the class path when this
        // runs; a missing class fails here with ClassNotFoundException.
        Class<?> parser = Class.forName("com.android.tools.build.jetifier.core.config.ConfigParser");
        Object config = parser.getMethod("loadDefaultConfig").invoke(parser.getField("INSTANCE").get(null));
        Class<?> proc = Class.forName("com.android.tools.build.jetifier.processor.Processor");
        Object companion = proc.getField("Companion").get(null);
        Class<?> cfg = Class.forName("com.android.tools.build.jetifier.core.config.Config");
        Object processor = companion.getClass().getMethod("createProcessor3$default", companion.getClass(), cfg,
                boolean.class, boolean.class, boolean.class, boolean.class, boolean.class, String.class, int.class, Object.class)
                .invoke(null, companion, config, false, false, false, false, false, null, 0x7e, null);
        Class<?> mapping = Class.forName("com.android.tools.build.jetifier.processor.FileMapping");
        Object m = mapping.getConstructor(File.class, File.class).newInstance(in.toFile(), out.toFile());
        proc.getMethod("transform2", Set.class, boolean.class, boolean.class).invoke(processor, Set.of(m), true, false);
        return out;
    }

    static void unzip(Path zip, Path to) throws IOException {
        if (!Files.exists(zip)) return;
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                // Module descriptors are skipped because all jars unpack into the same folder,
                // where one would overwrite another.
                if (e.getName().equals("module-info.class") || e.getName().endsWith("/module-info.class")) continue;
                Path p = to.resolve(e.getName()).normalize();
                if (e.isDirectory()) { Files.createDirectories(p); continue; }
                Files.createDirectories(p.getParent());
                Files.copy(in, p, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void patch(Path res) throws IOException {
        if (!Files.isDirectory(res)) return;
        List<Path> xmls = new ArrayList<>();
        // Paths are gathered first so that the walk's stream is closed before any file is
        // rewritten.
        try (var walk = Files.walk(res)) { walk.filter(p -> p.toString().endsWith(".xml")).forEach(xmls::add); }
        for (Path x : xmls) {
            String s = Files.readString(x, StandardCharsets.UTF_8), t = s;
            if (x.getParent().getFileName().toString().startsWith("values")) {
                t = t.replaceAll("<id name=\"([^\"]*)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
                // The next two lines drop format from attrs whose name starts with android:, on
                // either side of the name. Both <attr format="color" name="android:textColor"/>
                // and <attr name="android:textColor" format="color"/> become <attr
                // name="android:textColor"/>.
                t = t.replaceAll("<attr format=\"[^\"]*\" (name=\"android:)", "<attr $1");
                t = t.replaceAll("(<attr name=\"android:[^\"]*\")\\s+format=\"[^\"]*\"", "$1");
            } else {
                // Outside values folders, a reference such as "@id/title" becomes "@+id/title",
                // which also declares the id.
                t = t.replace("\"@id/", "\"@+id/");
            }
            if (!t.equals(s)) Files.writeString(x, t, StandardCharsets.UTF_8);
        }
    }

    static void rclasses(Path appR, Path aars, Path src) throws IOException {
        Map<String, String> ids = new HashMap<>();
        for (String line : Files.readAllLines(appR)) {
            String[] f = line.split(" ", 4);
            if (f.length == 4) ids.put(f[1] + " " + f[2], f[3]);
        }
        Pattern pkg = Pattern.compile("package=\"([^\"]+)\"");
        // Packages seeded into done get no R.java. add also returns false for a second folder with
        // the same package, so only the first one found is written.
        Set<String> done = new HashSet<>(Set.of("com.mivelor.colornote", "app.feedback.lib.core", "com.mivelor.lib.rating"));
        try (DirectoryStream<Path> dirs = Files.newDirectoryStream(aars, Files::isDirectory)) {
            for (Path dir : dirs) {
                Path rtxt = dir.resolve("R.txt"), manifest = dir.resolve("AndroidManifest.xml");
                if (!Files.exists(rtxt) || !Files.exists(manifest)) continue;
                Matcher m = pkg.matcher(Files.readString(manifest));
                if (!m.find() || !done.add(m.group(1))) continue;
                Map<String, StringBuilder> types = new TreeMap<>();
                for (String line : Files.readAllLines(rtxt)) {
                    String[] f = line.split(" ", 4);
                    // Only names that the app's R.txt also has are written, and with the app's
                    // value. If the app has int id title 0x7f0a0001 and the library has int id
                    // title 0x7f0a0005, class id gets public static int title = 0x7f0a0001;.
                    if (f.length < 4 || !ids.containsKey(f[1] + " " + f[2])) continue;
                    String value = ids.get(f[1] + " " + f[2]);
                    // An int[] value is its brace list, so prefixing it gives new int[]{ ... }.
                    types.computeIfAbsent(f[1], k -> new StringBuilder()).append("    public static ").append(f[0])
                            .append(' ').append(f[2]).append(" = ").append(f[0].equals("int[]") ? "new int[]" + value : value).append(";\n");
                }
                StringBuilder java = new StringBuilder("package " + m.group(1) + ";\n\npublic final class R {\n");
                types.forEach((type, body) -> java.append("  public static final class ").append(type).append(" {\n").append(body).append("  }\n"));
                // The path follows the package, so package a.b writes SRC/a/b/R.java, with folders
                // created as needed.
                Path file = src.resolve(m.group(1).replace('.', '/')).resolve("R.java");
                Files.createDirectories(file.getParent());
                Files.writeString(file, java.append("}\n"));
            }
        }
    }
}
