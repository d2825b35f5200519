/*
 * Every AAR in target/aars is unpacked once into target/aar. Its jars are copied into
 * target/classes, its res is patched and collected as an aapt overlay, and its package is noted
 * for an extra R class. Test AARs only add their classes, and any file name already handled as a
 * main AAR is skipped. A small apk declaring one newer attribute is built once and cached, then a
 * single aapt package call joins the app's manifest, res and assets with every overlay. Each
 * external command goes through run, which prints its output and throws on a non-zero exit.
 */
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Build step (generate-sources): unpacks the AARs that Maven copied to target/aars and target/test-aars,
 * puts their classes on the class path (target/classes, the test-only androidx.test ones too, since the
 * Robolectric runs of the tests and of the README's start command need them) and
 * runs Debian's aapt over the app's res with the AARs' res as overlays. aapt writes the R classes to
 * target/generated-sources/r and the resource apk that Robolectric loads to target/livesoccer.ap_.
 * Arguments: project dir, target dir, framework-res.apk.
 */
public class PrepareResources {

    /**
     * Only the first match is read by main, so the manifest's own package attribute must come
     * before any other package= text in it.
     */
    private static final Pattern PACKAGE = Pattern.compile("package=\"([^\"]+)\"");
    /**
     * Only a self-closing id element carrying a name and nothing else matches; an id tag with
     * other attributes or a body is left unchanged by fixIdTags.
     */
    private static final Pattern ID_TAG = Pattern.compile("<id\\s+name=\"([^\"]+)\"\\s*/>");
    /** androidx/cardview/R.java is part of the project's sources: aapt must not make it again. */
    private static final Set<String> OWN_R_PACKAGES = Set.of("androidx.cardview");

    /**
     * args must hold at least three paths; with fewer, the array access throws before anything is
     * written.
     */
    public static void main(String[] args) throws Exception {
        Path project = Path.of(args[0]);
        Path target = Path.of(args[1]);
        Path framework = Path.of(args[2]);
        // Unpacked AARs stay here between builds, and unpack reuses an existing folder, so an AAR
        // with the same file name but new contents is only picked up after this folder is removed.
        Path unpacked = target.resolve("aar");
        Path classes = target.resolve("classes");
        Files.createDirectories(classes);
        Files.createDirectories(target.resolve("tmp"));

        List<Path> libraryRes = new ArrayList<>();
        // The TreeSet keeps packages sorted and unique, so the --extra-packages value is the same
        // on every build and two AARs sharing a package give one entry.
        Set<String> extraPackages = new TreeSet<>();
        // File names of the main AARs, checked by the test loop so an AAR found in both folders is
        // unpacked and copied once.
        Set<String> mainAars = new TreeSet<>();
        // list returns the AARs sorted, and unzip replaces existing files, so a class found in two
        // AARs ends up as the copy from the later one in that order.
        for (Path aar : list(target.resolve("aars"))) {
            mainAars.add(aar.getFileName().toString());
            Path dir = unpack(aar, unpacked);
            extractClasses(dir, classes);
            Path res = dir.resolve("res");
            if (Files.isDirectory(res)) {
                // The edit is made in the unpacked copy, so later builds that reuse it find
                // nothing left to replace.
                fixIdTags(res);
                libraryRes.add(res);
            }
            Path rTxt = dir.resolve("R.txt");
            Path manifest = dir.resolve("AndroidManifest.xml");
            // An extra R class is asked for only when the AAR has a non-empty R.txt and a manifest
            // naming its package.
            if (Files.exists(rTxt) && Files.size(rTxt) > 0 && Files.exists(manifest)) {
                Matcher m = PACKAGE.matcher(Files.readString(manifest));
                if (m.find() && !OWN_R_PACKAGES.contains(m.group(1))) {
                    extraPackages.add(m.group(1));
                }
            }
        }
        for (Path aar : list(target.resolve("test-aars"))) {
            if (!mainAars.contains(aar.getFileName().toString())) {
                extractClasses(unpack(aar, unpacked), classes);
            }
        }

        // Built before the main call, which passes it with -I next to framework-res.apk.
        Path attrsApk = buildNewerAttrsApk(target.resolve("aapt"), framework);
        Path rDir = target.resolve("generated-sources/r");
        Files.createDirectories(rDir);
        // -f overwrites existing output, -m writes R.java into package folders under -J, and
        // --auto-add-overlay lets the overlays add resources the app's res does not have.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", project.resolve("src/main/AndroidManifest.xml").toString(),
                "-I", framework.toString(), "-I", attrsApk.toString(),
                "-J", rDir.toString(), "-F", target.resolve("livesoccer.ap_").toString(),
                "-S", project.resolve("src/main/res").toString()));
        // Each library res is one more -S, in the sorted AAR order.
        for (Path res : libraryRes) {
            cmd.add("-S");
            cmd.add(res.toString());
        }
        Path assets = project.resolve("src/main/assets");
        if (Files.isDirectory(assets)) {
            cmd.add("-A");
            cmd.add(assets.toString());
        }
        // aapt takes the packages as one colon-separated list and writes an R class for each of
        // them, so library code finds R in its own package.
        if (!extraPackages.isEmpty()) {
            cmd.add("--extra-packages");
            cmd.add(String.join(":", extraPackages));
        }
        run(cmd);
    }

    /**
     * A missing folder gives an empty list, so a build with no AARs still runs.
     */
    private static List<Path> list(Path dir) throws IOException {
        if (!Files.isDirectory(dir)) {
            return List.of();
        }
        try (Stream<Path> s = Files.list(dir)) {
            return s.filter(p -> p.toString().endsWith(".aar")).sorted().toList();
        }
    }

    private static Path unpack(Path aar, Path into) throws IOException {
        String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
        Path dir = into.resolve(name);
        // An existing folder counts as a complete unpack, because the move below only ever puts a
        // finished one under this name.
        if (Files.isDirectory(dir)) {
            return dir;
        }
        // Unzipping into a .tmp sibling first means an interrupted run never leaves a half-filled
        // folder under the final name; files left in a .tmp by such a run are written over by the
        // next unzip.
        Path tmp = into.resolve(name + ".tmp");
        // unzip closes its ZipInputStream, and with it this file stream.
        unzip(Files.newInputStream(aar), tmp);
        Files.move(tmp, dir, StandardCopyOption.ATOMIC_MOVE);
        return dir;
    }

    /**
     * Copies classes.jar and every jar in libs into one shared folder; a class present in two jars
     * ends up as the copy from the jar unzipped last.
     */
    private static void extractClasses(Path aarDir, Path into) throws IOException {
        List<Path> jars = new ArrayList<>();
        if (Files.exists(aarDir.resolve("classes.jar"))) {
            jars.add(aarDir.resolve("classes.jar"));
        }
        Path libs = aarDir.resolve("libs");
        if (Files.isDirectory(libs)) {
            try (Stream<Path> s = Files.list(libs)) {
                s.filter(p -> p.toString().endsWith(".jar")).forEach(jars::add);
            }
        }
        for (Path jar : jars) {
            unzip(Files.newInputStream(jar), into);
        }
    }

    private static void unzip(InputStream in, Path into) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(in)) {
            ZipEntry e;
            while ((e = zip.getNextEntry()) != null) {
                // Normalizing and then checking startsWith drops entries whose names use .. to
                // leave the target folder; META-INF entries are dropped so jar manifests and
                // signature files do not collect in target/classes.
                Path out = into.resolve(e.getName()).normalize();
                if (!out.startsWith(into) || e.getName().startsWith("META-INF/")) {
                    continue;
                }
                if (e.isDirectory()) {
                    Files.createDirectories(out);
                } else {
                    // Parent folders are made here because a jar need not list directory entries
                    // before its files.
                    Files.createDirectories(out.getParent());
                    // Files.copy reads the zip stream only to the end of the current entry, and
                    // getNextEntry then moves on to the next one.
                    Files.copy(zip, out, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    /** aapt v1 rejects {@code <id name="x"/>} in values; it reads the same as an id item. */
    private static void fixIdTags(Path res) throws IOException {
        // Only XML files whose parent folder name starts with values (values, values-v21 and so
        // on) are read, and a file is written back only when something was replaced; for example
        // <id name="title"/> becomes <item name="title" type="id"/>.
        try (Stream<Path> s = Files.walk(res)) {
            for (Path p : s.filter(p -> p.getParent().getFileName().toString().startsWith("values")
                    && p.toString().endsWith(".xml")).toList()) {
                String xml = Files.readString(p, StandardCharsets.UTF_8);
                String fixed = ID_TAG.matcher(xml).replaceAll("<item name=\"$1\" type=\"id\"/>");
                if (!fixed.equals(xml)) {
                    Files.writeString(p, fixed, StandardCharsets.UTF_8);
                }
            }
        }
    }

    /** framework-res.apk is API 29; androidx reads android:lStar (API 31), given here with its platform id. */
    private static Path buildNewerAttrsApk(Path dir, Path framework) throws Exception {
        // Once the apk exists it is reused, so an edit to the attrs written below only takes
        // effect after target/aapt is removed.
        Path apk = dir.resolve("android-attrs.apk");
        if (Files.exists(apk)) {
            return apk;
        }
        Path values = dir.resolve("android-attrs/res/values");
        Files.createDirectories(values);
        Files.writeString(dir.resolve("android-attrs/AndroidManifest.xml"),
                "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"android\"/>\n");
        Files.writeString(values.resolve("attrs.xml"), "<resources>\n"
                + "  <attr name=\"lStar\" format=\"float\"/>\n"
                + "  <public type=\"attr\" name=\"lStar\" id=\"0x01010647\"/>\n"
                + "</resources>\n");
        // -x tells aapt to build extending, non-application resource ids, which the fixed public
        // id in attrs.xml needs.
        run(List.of("aapt", "package", "-f", "-x", "-M", dir.resolve("android-attrs/AndroidManifest.xml").toString(),
                "-S", dir.resolve("android-attrs/res").toString(), "-F", apk.toString()));
        return apk;
    }

    private static void run(List<String> cmd) throws Exception {
        // stderr is merged into stdout, so one reader drains both streams and the process cannot
        // stall on a full error pipe.
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        try (java.io.BufferedReader out = new java.io.BufferedReader(new java.io.InputStreamReader(p.getInputStream()))) {
            // aapt repeats one warning per lookup of the added lStar attribute: leave those out.
            out.lines().filter(l -> !l.contains("is beyond type entryCount")).forEach(System.out::println);
        }
        // waitFor is called only after the output has been read to its end.
        if (p.waitFor() != 0) {
            throw new IllegalStateException("failed: " + String.join(" ", cmd));
        }
    }
}
