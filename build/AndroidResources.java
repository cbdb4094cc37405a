// Build step run by the pom (exec-maven-plugin) in generate-sources: unpacks the AARs that Maven
// resolved, puts their classes in target/classes, makes a copy of their resources that Debian's
// aapt v1 reads, runs aapt for every R class and the resource apk, and writes the test config
// through which Robolectric finds the app's manifest, resources and assets.
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

public class AndroidResources {
    /**
     * Matches a trailing API-level qualifier in a res folder name. For example, "values-v31" gives
     * 31, while "values-night" has no match.
     */
    static final Pattern VERSION = Pattern.compile("-v(\\d+)$");

    public static void main(String[] args) throws Exception {
        Path base = Paths.get(args[0]), target = Paths.get(args[1]);
        String frameworkRes = args[2];
        Path classes = target.resolve("classes"), resDir = target.resolve("aar-res");
        Files.createDirectories(classes);
        List<String> resArgs = new ArrayList<>(), packages = new ArrayList<>();
        String list = Files.readString(target.resolve("aars.txt")).trim();
        // aars.txt holds AAR paths joined by the platform path separator. An empty file is turned
        // into no iterations, because splitting "" would yield one empty path that ZipFile cannot
        // open.
        for (String aar : list.isEmpty() ? new String[0] : list.split(File.pathSeparator)) {
            // Removes every ".aar" in the file name, so "core-1.2.aar" becomes "core-1.2" and each
            // AAR gets its own folder under aar-res.
            String name = Paths.get(aar).getFileName().toString().replace(".aar", "");
            Path res = resDir.resolve(name);
            try (ZipFile zip = new ZipFile(aar)) {
                for (ZipEntry e : Collections.list(zip.entries())) {
                    String n = e.getName();
                    if (e.isDirectory()) continue;
                    // Both classes.jar and jars under libs/ are unpacked into target/classes. A
                    // class path that repeats is overwritten by the later entry.
                    if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                        unjar(zip.getInputStream(e), classes);
                    } else if (n.startsWith("res/")) {
                        // This is the qualifier folder, the second path segment. For example,
                        // "res/layout-v21/a.xml" gives "layout-v21".
                        String folder = n.split("/")[1];
                        Matcher m = VERSION.matcher(folder);
                        // Folders for API levels above 29 are dropped entirely. "values-v31" is
                        // skipped, while "values-v29" and unqualified folders are kept.
                        if (m.find() && Integer.parseInt(m.group(1)) > 29) continue;
                        Path out = res.resolve(n.substring(4));
                        Files.createDirectories(out.getParent());
                        byte[] data = zip.getInputStream(e).readAllBytes();
                        if (n.endsWith(".xml")) data = rewrite(new String(data, "UTF-8")).getBytes("UTF-8");
                        Files.write(out, data);
                    } else if (n.equals("AndroidManifest.xml")) {
                        Matcher m = Pattern.compile("package=\"([^\"]+)\"")
                                .matcher(new String(zip.getInputStream(e).readAllBytes(), "UTF-8"));
                        // A package is listed only if the AAR has at least one file under res/, so
                        // aapt emits an R class just for libraries with resources.
                        if (m.find() && hasRes(zip)) packages.add(m.group(1));
                    }
                }
            }
            // The -S flag is added only if something was written. An AAR whose resources were all
            // skipped adds no resource dir.
            if (Files.isDirectory(res)) { resArgs.add("-S"); resArgs.add(res.toString()); }
        }
        String manifest = Files.readString(base.resolve("src/main/AndroidManifest.xml"));
        Matcher pm = Pattern.compile("package=\"([^\"]+)\"").matcher(manifest);
        // The find result is unchecked. A manifest without a package attribute makes group(1)
        // throw.
        pm.find();
        String appPackage = pm.group(1);
        Path merged = target.resolve("AndroidManifest.xml");
        Files.writeString(merged, manifest.replace("${applicationId}", appPackage));
        Path gen = target.resolve("generated-sources/r"), apk = target.resolve("resources.ap_");
        Files.createDirectories(gen);
        // With --auto-add-overlay, the AAR -S dirs after the app's own can contribute resources
        // the app does not define.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", merged.toString(), "-I", frameworkRes, "-S", base.resolve("src/main/res").toString()));
        cmd.addAll(resArgs);
        Path assets = base.resolve("src/main/assets");
        if (Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
        cmd.addAll(List.of("-J", gen.toString(), "-F", apk.toString()));
        packages.remove(appPackage);
        // Duplicates collapse in first-seen order, joined with ':', as in "a.b:c.d".
        if (!packages.isEmpty()) { cmd.add("--extra-packages"); cmd.add(String.join(":", new LinkedHashSet<>(packages))); }
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        // A failing aapt stops the step before the test config is written.
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");
        Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        // The assets path is written even when src/main/assets does not exist.
        Files.writeString(config, "android_merged_manifest=" + merged.toAbsolutePath() + "\n"
                + "android_merged_assets=" + assets.toAbsolutePath() + "\n"
                + "android_resource_apk=" + apk.toAbsolutePath() + "\n"
                + "android_custom_package=" + appPackage + "\n");
    }

    static boolean hasRes(ZipFile zip) {
        return zip.stream().anyMatch(e -> e.getName().startsWith("res/") && !e.isDirectory());
    }

    // The forms of newer resource files that aapt v1 refuses, written the way it reads them.
    static String rewrite(String xml) {
        // Turns <id name="x"/> into <item type="id" name="x"/>.
        xml = xml.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
        // Strips format from android: attr declarations, whether format comes after or before the
        // name.
        xml = xml.replaceAll("(<attr name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"", "$1")
                .replaceAll("<attr format=\"[^\"]*\" (name=\"android:)", "<attr $1");
        // A reference such as "@id/title" after a quote or '>' becomes "@+id/title", so the id is
        // declared where it is used.
        return xml.replaceAll("([\">])@id/", "$1@+id/");
    }

    static void unjar(InputStream in, Path dir) throws IOException {
        ZipInputStream zin = new ZipInputStream(in);
        for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
            // Only .class entries are written, and each is placed at its entry path under dir.
            if (e.isDirectory() || !e.getName().endsWith(".class")) continue;
            Path out = dir.resolve(e.getName());
            Files.createDirectories(out.getParent());
            Files.write(out, zin.readAllBytes());
        }
    }
}
