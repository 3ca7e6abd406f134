/*
 * Runs once per build, and the steps in main depend on their order. The AARs are unpacked first.
 * Each library's resources are then compiled, and the app's resources are copied and pinned. Only
 * after one aapt2 link has written R.txt can the ids be checked against R.java and the libraries'
 * R classes be written. The static base and target paths are set at the start of main, and every
 * helper resolves its files against them.
 */
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The Android part of the Maven build (JDK only, run as a single-file program from the pom):
 * unpacks the libraries' AARs onto the class path, compiles and links all resources with aapt2
 * against the framework, pins every resource the app defines to the id R.java gives it (and
 * fails the build on any drift), writes the libraries' R classes, and tells Robolectric where the
 * manifest and the resource apk are.
 *
 * Usage: java AndroidBuild.java BASEDIR FRAMEWORK_RES_APK
 */
public class AndroidBuild {
    /**
     * convertLibraryRes deletes any library folder whose -vN qualifier is above this.
     */
    static final int HIGHEST_API = 29; // what framework-res.apk offers
    static Path base, target;

    public static void main(String[] args) throws Exception {
        base = Paths.get(args[0]).toAbsolutePath();
        target = base.resolve("target");
        String framework = args[1];
        // aarList returns a mutable list, so removeAll works here. An AAR named in both lists is
        // unpacked only beside the main classes.
        List<Path> aars = aarList("aars.txt");
        List<Path> testAars = aarList("aars-test.txt");
        testAars.removeAll(aars);

        // Classes: main libraries beside the app's classes, test-only ones beside the tests.
        Path libDir = target.resolve("aar");
        // Both loops unpack into the same aar folder, one subfolder per AAR. unpack returns at
        // once for an AAR whose manifest is already there, so a rebuild does not unpack it again.
        for (Path aar : aars) unpack(aar, target.resolve("classes"), libDir.resolve(name(aar)));
        for (Path aar : testAars) unpack(aar, target.resolve("test-classes"), libDir.resolve(name(aar)));

        // Resources: each library compiled once (lowest priority first), then the app on top.
        Path compiled = target.resolve("aapt");
        Files.createDirectories(compiled);
        // The -R inputs are appended below in order, and each later one overlays the earlier ones.
        // --auto-add-overlay lets an overlay add resources that are not defined below it. The
        // R.txt written here is read twice after the link.
        List<String> link = new ArrayList<>(List.of("aapt2", "link", "-o", target.resolve("app.ap_").toString(),
                "-I", framework, "--manifest", base.resolve("src/main/AndroidManifest.xml").toString(),
                "--auto-add-overlay", "--no-version-vectors", "--output-text-symbols", target.resolve("R.txt").toString(),
                "-A", base.resolve("src/main/assets").toString()));
        // Walking the list backwards puts the first-listed AAR last among the libraries. For aars
        // [a, b, c] the command gets -R c, -R b, -R a, then -R app, so a overrides b and c, and
        // the app overrides all of them.
        for (int i = aars.size() - 1; i >= 0; i--) {
            Path res = libDir.resolve(name(aars.get(i))).resolve("res");
            Path flat = compiled.resolve(name(aars.get(i)) + ".zip");
            if (!Files.isDirectory(res)) continue;
            // A library's compiled zip is cached in target/aapt. It is converted and compiled only
            // when that zip is missing, and convertLibraryRes edits the unpacked res files in
            // place.
            if (!Files.exists(flat)) {
                convertLibraryRes(res);
                run(List.of("aapt2", "compile", "--dir", res.toString(), "-o", flat.toString()));
            }
            link.add("-R");
            link.add(flat.toString());
        }
        // The pins are taken from these ids, so R.java must be read before public.xml is written.
        Map<String, Map<String, Long>> rJava = readRJava();
        Path appRes = target.resolve("app-res");
        // The copy receives the generated values/public.xml, so src/main/res is never written to.
        // Unlike the libraries, the app is compiled again on every run.
        copyTree(base.resolve("src/main/res"), appRes);
        Map<String, String> pins = writePublicXml(appRes, rJava);
        Path appFlat = compiled.resolve("app.zip");
        run(List.of("aapt2", "compile", "--dir", appRes.toString(), "-o", appFlat.toString()));
        link.add("-R");
        link.add(appFlat.toString());
        run(link);

        // Every resource the app defines must carry exactly the id that R.java gives it.
        Map<String, Long> linked = new LinkedHashMap<>();
        // Only plain "int" lines are read. "int[] styleable" lines are skipped. Long.decode
        // accepts the 0x-prefixed hex values that aapt2 writes.
        for (String line : Files.readAllLines(target.resolve("R.txt"))) {
            String[] f = line.split(" ", 4);
            if (f[0].equals("int")) linked.put(f[1] + "/" + f[2], Long.decode(f[3]));
        }
        List<String> drift = new ArrayList<>();
        // writePublicXml has already thrown for any key that R.java lacks, so the lookup of want
        // finds a value. An id that the link did not produce shows up as "is null" in the message.
        for (String key : pins.keySet()) {
            String[] tn = key.split("/");
            Long want = rJava.get(tn[0]).get(tn[1]);
            if (!want.equals(linked.get(key))) drift.add(key + " is " + linked.get(key) + ", R.java says " + want);
        }
        if (!drift.isEmpty()) throw new IllegalStateException("resource ids drifted from R.java: " + drift);

        // This must run after the link, because it reads the linked R.txt.
        writeLibraryRClasses(aars, libDir);

        // Written under test-classes, so the file ends up on the test class path.
        Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml")
                + "\nandroid_resource_apk=" + target.resolve("app.ap_")
                + "\nandroid_custom_package=createstop.motion.video\n");
    }

    /**
     * A missing file, an empty file and blank pieces all give no entries. Entries are split on the
     * platform's path separator, ':' or ';'.
     */
    static List<Path> aarList(String file) throws IOException {
        Path p = target.resolve(file);
        if (!Files.exists(p)) return new ArrayList<>();
        return Stream.of(Files.readString(p).trim().split(java.io.File.pathSeparator))
                .filter(s -> !s.isBlank()).map(Paths::get).collect(Collectors.toCollection(ArrayList::new));
    }

    static String name(Path aar) {
        return aar.getFileName().toString().replaceAll("\\.aar$", "");
    }

    /** classes.jar and libs/*.jar go into classesDir; res/, R.txt and the manifest into libDir. */
    static void unpack(Path aar, Path classesDir, Path libDir) throws IOException {
        // The manifest's presence is taken to mean the AAR was already unpacked.
        if (Files.exists(libDir.resolve("AndroidManifest.xml"))) return;
        try (ZipInputStream zip = new ZipInputStream(Files.newInputStream(aar))) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                String n = e.getName();
                if (e.isDirectory()) continue;
                if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                    // The outer stream is wrapped to read the nested jar without a temporary file.
                    // The wrapper is never closed, because closing it would close the AAR stream
                    // as well.
                    unzip(new ZipInputStream(zip), classesDir);
                } else if (n.startsWith("res/") || n.equals("R.txt") || n.equals("AndroidManifest.xml")) {
                    Path out = libDir.resolve(n);
                    Files.createDirectories(out.getParent());
                    // Files.copy reads the current entry up to its end.
                    Files.copy(zip, out, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    static void unzip(ZipInputStream jar, Path dir) throws IOException {
        for (ZipEntry e; (e = jar.getNextEntry()) != null; ) {
            // Only .class files outside META-INF are extracted, so any other resources inside the
            // jar are dropped.
            if (e.isDirectory() || !e.getName().endsWith(".class") || e.getName().startsWith("META-INF/")) continue;
            Path out = dir.resolve(e.getName());
            Files.createDirectories(out.getParent());
            Files.copy(jar, out, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /**
     * What aapt2 of API 29 can't read: folders for newer API levels, and macros (expanded in
     * place); styleables may not name framework attributes that API 29 lacks.
     */
    static void convertLibraryRes(Path res) throws IOException {
        // Every macro of the library is collected before any file is rewritten, so a macro can be
        // used in a file other than the one that defines it.
        Map<String, String> macros = new TreeMap<>();
        Pattern macro = Pattern.compile("\\s*<macro name=\"([^\"]+)\">([^<]*)</macro>");
        List<Path> dirs;
        try (Stream<Path> s = Files.list(res)) {
            dirs = s.collect(Collectors.toList());
        }
        for (Path dir : dirs) {
            Matcher v = Pattern.compile("-v(\\d+)$").matcher(dir.getFileName().toString());
            // The pattern is anchored at the end of the folder name, so values-night-v31 and
            // values-v31 are both deleted (31 > 29), while values-v21 stays.
            if (v.find() && Integer.parseInt(v.group(1)) > HIGHEST_API) deleteTree(dir);
        }
        List<Path> files;
        try (Stream<Path> s = Files.walk(res)) {
            files = s.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList());
        }
        for (Path f : files) {
            Matcher m = macro.matcher(Files.readString(f));
            while (m.find()) macros.put(m.group(1), m.group(2));
        }
        for (Path f : files) {
            String text = Files.readString(f);
            // The macro definitions are removed first, and then every reference to android:lStar,
            // which API 29 does not define.
            String out = text.replaceAll("\\s*<macro name=\"[^\"]+\">[^<]*</macro>", "")
                    .replaceAll("\\s*<attr name=\"android:lStar\"\\s*/>", "");
            // Up to three passes expand a macro whose value names another macro, to a nesting
            // depth of three.
            for (int pass = 0; pass < 3 && out.contains("@macro/"); pass++) {
                Matcher m = Pattern.compile("@macro/([A-Za-z0-9_]+)").matcher(out);
                out = m.replaceAll(r -> Matcher.quoteReplacement(macros.get(r.group(1))));
            }
            // Only files that actually changed are rewritten.
            if (!out.equals(text)) Files.writeString(f, out);
        }
    }

    /** R.java's ids: type -> name -> id. */
    static Map<String, Map<String, Long>> readRJava() throws IOException {
        Map<String, Map<String, Long>> ids = new TreeMap<>();
        String type = null;
        Pattern cls = Pattern.compile("static final class (\\w+)");
        Pattern field = Pattern.compile("public static int (\\w+) = (\\d+);");
        for (String line : Files.readAllLines(base.resolve("src/main/java/createstop/motion/video/R.java"))) {
            Matcher c = cls.matcher(line), f = field.matcher(line);
            // type follows the most recent inner class. Styleable fields are skipped, and int[]
            // fields never match because "int[" has no space after "int". Only decimal values
            // match.
            if (c.find()) type = c.group(1);
            else if (f.find() && !type.equals("styleable"))
                ids.computeIfAbsent(type, t -> new TreeMap<>()).put(f.group(1), Long.parseLong(f.group(2)));
        }
        return ids;
    }

    /**
     * Lists what the app's res/ defines (files, values and @+id names) and pins each to its
     * R.java id in values/public.xml. Returns "type/name" (R field names) -> XML name.
     */
    static Map<String, String> writePublicXml(Path res, Map<String, Map<String, Long>> rJava) throws IOException {
        Map<String, String> defined = new TreeMap<>();
        // Only these tags are matched, so declare-styleable and attr entries are never pinned.
        Pattern value = Pattern.compile("<(string|color|dimen|style|bool|integer|string-array|integer-array|plurals|item)\\s([^>]*)>");
        Pattern attr = Pattern.compile("(name|type)=\"([^\"]+)\"");
        Pattern id = Pattern.compile("@\\+id/(\\w+)");
        List<Path> files;
        try (Stream<Path> s = Files.walk(res)) {
            files = s.filter(Files::isRegularFile).collect(Collectors.toList());
        }
        for (Path f : files) {
            // Qualifiers are dropped: drawable-hdpi becomes drawable, and values-night becomes
            // values.
            String dir = f.getParent().getFileName().toString().split("-")[0];
            String file = f.getFileName().toString();
            if (dir.equals("values")) {
                Matcher m = value.matcher(Files.readString(f));
                while (m.find()) {
                    Map<String, String> a = new TreeMap<>();
                    for (Matcher am = attr.matcher(m.group(2)); am.find(); ) a.put(am.group(1), am.group(2));
                    // A style's own <item>s carry no type; a resource <item> does.
                    String type = m.group(1).equals("item") ? a.get("type") : m.group(1).replaceAll(".*-array", "array");
                    // The key uses the R field name and the value keeps the XML name. A style
                    // AppTheme.NoBar gives the key style/AppTheme_NoBar and keeps the name
                    // AppTheme.NoBar for public.xml.
                    if (type != null) defined.put(type + "/" + a.get("name").replace('.', '_'), a.get("name"));
                }
            } else {
                // The name runs up to the first dot, so bg.9.png gives bg.
                defined.put(dir + "/" + file.substring(0, file.indexOf('.')), file.substring(0, file.indexOf('.')));
            }
            // @+id names are collected from every XML file, including files under values.
            if (file.endsWith(".xml")) {
                Matcher m = id.matcher(Files.readString(f));
                while (m.find()) defined.put("id/" + m.group(1), m.group(1));
            }
        }
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        List<String> unknown = new ArrayList<>();
        for (Map.Entry<String, String> e : defined.entrySet()) {
            String[] tn = e.getKey().split("/");
            // With getOrDefault, a type that R.java lacks counts as unknown instead of failing on
            // a null map.
            Long rid = rJava.getOrDefault(tn[0], Map.of()).get(tn[1]);
            if (rid == null) unknown.add(e.getKey());
            else xml.append(String.format("    <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>%n", tn[0], e.getValue(), rid));
        }
        // The build fails here before public.xml is written.
        if (!unknown.isEmpty()) throw new IllegalStateException("resources that R.java doesn't name: " + unknown);
        // The file is written into the copy, so the aapt2 compile that follows picks it up. Any
        // public.xml of the app's own is overwritten.
        Files.writeString(res.resolve("values/public.xml"), xml.append("</resources>\n"));
        return defined;
    }

    /** One R class per library package: its R.txt's names with the values of the linked table. */
    static void writeLibraryRClasses(List<Path> aars, Path libDir) throws IOException {
        // Every line is kept here, including int[] styleables, whose value is the whole "{ ... }"
        // text.
        Map<String, String> linked = new TreeMap<>();
        for (String line : Files.readAllLines(target.resolve("R.txt"))) {
            String[] f = line.split(" ", 4);
            linked.put(f[1] + "/" + f[2], f[3]);
        }
        Map<String, Map<String, List<String>>> byPackage = new TreeMap<>();
        Pattern pkg = Pattern.compile("package=\"([^\"]+)\"");
        for (Path aar : aars) {
            Path dir = libDir.resolve(name(aar));
            Matcher m = pkg.matcher(Files.readString(dir.resolve("AndroidManifest.xml")));
            // An AAR without a package attribute or an R.txt gets no R class.
            if (!m.find() || !Files.exists(dir.resolve("R.txt"))) continue;
            // AARs that share a package go into one R class, and identical declarations are added
            // only once.
            Map<String, List<String>> types = byPackage.computeIfAbsent(m.group(1), k -> new TreeMap<>());
            for (String line : Files.readAllLines(dir.resolve("R.txt"))) {
                String[] f = line.split(" ", 4);
                if (f.length < 4) continue;
                // Any other symbol the linked table lacks keeps its own styleable value, else 0.
                // An index of a framework attribute that API 29 lacks points at the library's own
                // attribute of the same name (ColorStateListItem_android_lStar -> _lStar).
                String v = linked.getOrDefault(f[1] + "/" + f[2], linked.getOrDefault(f[1] + "/" + f[2].replace("_android_", "_"),
                        f[1].equals("styleable") ? f[3] : "0"));
                // The field type comes from R.txt. For example, "int color primary 0x7f040001"
                // becomes "public static final int primary = v;", where v is the linked value.
                String decl = "public static final " + f[0] + " " + f[2] + " = " + v + ";";
                List<String> lines = types.computeIfAbsent(f[1], k -> new ArrayList<>());
                if (!lines.contains(decl)) lines.add(decl);
            }
        }
        Path out = target.resolve("generated-sources/r");
        for (Map.Entry<String, Map<String, List<String>>> p : byPackage.entrySet()) {
            StringBuilder src = new StringBuilder("package " + p.getKey() + ";\n\npublic final class R {\n");
            for (Map.Entry<String, List<String>> t : p.getValue().entrySet()) {
                src.append("    public static final class ").append(t.getKey()).append(" {\n");
                for (String d : t.getValue()) src.append("        ").append(d).append('\n');
                src.append("    }\n");
            }
            Path file = out.resolve(p.getKey().replace('.', '/')).resolve("R.java");
            Files.createDirectories(file.getParent());
            Files.writeString(file, src.append("}\n"));
        }
    }

    /**
     * aapt2's output appears in the build log. The failure message names only the first two words,
     * such as "failed: aapt2 link".
     */
    static void run(List<String> command) throws IOException, InterruptedException {
        Process p = new ProcessBuilder(command).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("failed: " + String.join(" ", command.subList(0, 2)));
    }

    static void copyTree(Path from, Path to) throws IOException {
        // The old copy is deleted first, so files removed from the source do not linger.
        deleteTree(to);
        try (Stream<Path> s = Files.walk(from)) {
            for (Path p : (Iterable<Path>) s::iterator) {
                Path out = to.resolve(from.relativize(p).toString());
                if (Files.isDirectory(p)) Files.createDirectories(out);
                else Files.copy(p, out);
            }
        }
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            // In reverse order each entry comes before its parent folder, so every folder is
            // already empty when it is deleted.
            for (Path p : s.sorted(java.util.Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
        }
    }
}
