import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.*;

/**
 * The Android part of the Maven build, run as a single-file Java program (JDK 11+):
 *   java tools/AndroidPrep.java key=value ...
 *
 * 1. Unpacks every AAR in aars= : classes.jar and libs/*.jar into classes= (the project's
 *    target/classes, so kotlinc, javac and Surefire all see them); res/, assets/, the manifest
 *    and R.txt into work=/aar/NAME/.
 * 2. Rewrites each library's res/ for aapt v1 into work=/res/NAME/: <id name> becomes
 *    <item type="id">, <macro> definitions are expanded, repeated <attr> in a
 *    <declare-styleable> are dropped (and format= of android: attrs in one), a fraction in
 *    <dimen> becomes <item type="dimen">, @id/ references become @+id/, and folders qualified
 *    above -v maxResSdk= are left out.  (Inline <aapt:attr> XML aapt v1 handles itself.)
 * 3. Runs aapt v1 (Debian's package aapt): the resource package work=/resources.ap_, R.java of
 *    the app package (every resource, non-final ids) and R.txt.  The framework resources are the
 *    resources.arsc + AndroidManifest.xml of an android-all jar (framework= : the jar or a folder
 *    holding the two files), or a framework-res.apk used as is (Debian's package
 *    android-framework-res).  Then R classes for: the packages in extraPackages= (the app's own
 *    modules: a copy of the app's R) and every library with a non-empty R.txt (just the symbols
 *    of that R.txt, at their final values, as AGP does).  Ids in res/values/public.xml are kept.
 * 4. Writes com/android/tools/test_config.properties into testConfig= for Robolectric.
 * Options: minSdk=, targetSdk= (used when the manifest has no uses-sdk), maxResSdk= (default 34;
 * set it to the API level of the framework resources: 29 for Debian's framework-res.apk),
 * aapt= (the aapt binary, default "aapt").
 * Framework attrs the framework= resources lack (listed with `aapt dump resources`; e.g.
 * android:lStar, API 31, in androidx.core's ColorStateListItem) are dropped from declare-styleables,
 * from styles (<item name="android:X">) and from XML files (android:lStar -> app:lStar); each
 * library R keeps the styleable fields of its R.txt (the framework ids come from that R.txt).
 * Rewrites are listed in work=/framework-dropped.txt, library R.txt symbols without a resource
 * (e.g. defined only in a left-out -v31 folder) in work=/missing-library-symbols.txt.
 */
public class AndroidPrep {
    static Map<String, String> opt = new LinkedHashMap<>();

    public static void main(String[] args) throws Exception {
        for (String a : args) {
            int i = a.indexOf('=');
            opt.put(a.substring(0, i), a.substring(i + 1));
        }
        Path aars = p("aars"), work = p("work"), classes = p("classes"), gen = p("gen");
        Path manifest = p("manifest"), res = p("res"), assets = p("assets");
        Path framework = p("framework"), testConfig = p("testConfig");
        int maxResSdk = Integer.parseInt(opt.getOrDefault("maxResSdk", "34"));
        String aapt = opt.getOrDefault("aapt", "aapt");
        long t0 = System.currentTimeMillis();

        List<Path> aarFiles;
        try (Stream<Path> s = Files.list(aars)) {
            aarFiles = s.filter(f -> f.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
        }
        // 1. unpack (skipped when the set of AARs is unchanged and the classes are still there)
        StringBuilder stamp = new StringBuilder();
        for (Path f : aarFiles) stamp.append(f.getFileName()).append(' ').append(Files.size(f)).append('\n');
        // the framework resources and maxResSdk decide the rewriting too
        Path fwApk = frameworkApk(framework, work);
        stamp.append("framework ").append(framework.toAbsolutePath()).append(' ').append(Files.size(fwApk))
             .append(" maxResSdk ").append(maxResSdk).append('\n');
        fwPublic = frameworkResources(aapt, fwApk);
        Path stampFile = work.resolve("aars.stamp"), classesStamp = classes.resolve("META-INF/aar-classes.stamp");
        boolean fresh = Files.exists(stampFile) && Files.exists(classesStamp)
                && Files.readString(stampFile).equals(stamp.toString());
        if (!fresh) {
            deleteTree(work.resolve("aar"));
            deleteTree(work.resolve("res"));
            Map<String, Set<String>> services = new TreeMap<>();
            for (Path f : aarFiles) unpackAar(f, work.resolve("aar").resolve(name(f)), classes, services);
            for (var e : services.entrySet()) {
                Path out = classes.resolve(e.getKey());
                Files.createDirectories(out.getParent());
                Files.write(out, e.getValue());
            }
            Files.createDirectories(classesStamp.getParent());
            Files.writeString(classesStamp, stamp);
            // 2. normalise library resources for aapt v1
            for (Path f : aarFiles) {
                Path src = work.resolve("aar").resolve(name(f)).resolve("res");
                if (Files.isDirectory(src)) normaliseRes(src, work.resolve("res").resolve(name(f)), maxResSdk);
            }
            Files.write(work.resolve("framework-dropped.txt"), dropped);
            if (!dropped.isEmpty()) System.out.println("[android-prep] " + dropped.size()
                    + " references to framework resources missing from " + fwApk + " rewritten (" + work.resolve("framework-dropped.txt") + ")");
            Files.writeString(stampFile, stamp);
            System.out.println("[android-prep] unpacked " + aarFiles.size() + " AARs");
        }
        // 3. aapt
        List<String> cmd = new ArrayList<>(List.of(aapt, "package", "-f", "-m", "--auto-add-overlay",
                "--non-constant-id", "--no-crunch", "-M", manifest.toString(), "-I", fwApk.toString(),
                "-J", gen.toString(), "-F", work.resolve("resources.ap_").toString(),
                "--output-text-symbols", work.toString()));
        if (opt.containsKey("minSdk")) cmd.addAll(List.of("--min-sdk-version", opt.get("minSdk")));
        if (opt.containsKey("targetSdk")) cmd.addAll(List.of("--target-sdk-version", opt.get("targetSdk")));
        if (Files.isDirectory(res)) cmd.addAll(List.of("-S", res.toString()));
        Map<String, Path> libraryRtxt = new TreeMap<>();  // library package -> its R.txt
        // the R package: rPackage= where it differs from the manifest's package (the application id)
        String appPackage = opt.getOrDefault("rPackage", manifestPackage(manifest));
        if (opt.containsKey("rPackage")) cmd.addAll(List.of("--custom-package", appPackage));
        for (Path f : aarFiles) {
            Path dir = work.resolve("aar").resolve(name(f));
            Path lres = work.resolve("res").resolve(name(f));
            if (Files.isDirectory(lres)) cmd.addAll(List.of("-S", lres.toString()));
            Path rtxt = dir.resolve("R.txt");
            if (Files.exists(rtxt) && Files.size(rtxt) > 0) {
                String pkg = manifestPackage(dir.resolve("AndroidManifest.xml"));
                if (pkg != null && !pkg.equals(appPackage)) libraryRtxt.put(pkg, rtxt);
            }
            if (Files.isDirectory(dir.resolve("assets"))) cmd.addAll(List.of("-A", dir.resolve("assets").toString()));
        }
        if (Files.isDirectory(assets)) cmd.addAll(1 + cmd.indexOf("package"), List.of("-A", assets.toString()));
        deleteTree(gen);
        Files.createDirectories(gen);
        Files.writeString(work.resolve("aapt-command.txt"), String.join(" ", cmd) + "\n");
        Process pr = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String output = new String(pr.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        int rc = pr.waitFor();
        if (rc != 0 || output.contains("error:")) {
            System.err.println(output);
            System.err.println("[android-prep] aapt failed (rc=" + rc + "); command in " + work.resolve("aapt-command.txt"));
            System.exit(1);
        }
        // R classes: the app package's R.java comes from aapt and holds every resource.  Packages
        // named in extraPackages= (the app's own modules) get a copy of it; each library package
        // gets an R with just the symbols of its own R.txt, at their final values (as AGP does).
        String appR = Files.readString(gen.resolve(appPackage.replace('.', '/')).resolve("R.java"));
        List<String> own = opt.containsKey("extraPackages") && !opt.get("extraPackages").isBlank()
                ? Arrays.asList(opt.get("extraPackages").split(":")) : List.of();
        for (String pkg : own) {
            Path out = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
            Files.createDirectories(out.getParent());
            Files.writeString(out, appR.replaceFirst("(?m)^package [^;]+;", "package " + pkg + ";"));
        }
        Map<String, String> values = new HashMap<>();  // "type name" -> value text
        for (String l : Files.readAllLines(work.resolve("R.txt"))) {
            String[] f = l.split(" ", 4);
            if (f.length == 4) values.put(f[1] + " " + f[2], f[3]);
        }
        for (var e : libraryRtxt.entrySet()) {
            if (own.contains(e.getKey())) continue;
            Map<String, List<String>> byType = new TreeMap<>();
            Map<String, String> fixed = libraryStyleables(Files.readAllLines(e.getValue()), values);
            for (String l : Files.readAllLines(e.getValue())) {
                String[] f = l.split(" ", 4);
                if (f.length < 4) continue;
                String v = fixed.getOrDefault(f[1] + " " + f[2], values.get(f[1] + " " + f[2]));
                if (v == null) {  // a resource left out (e.g. in a folder above maxResSdk)
                    missing.add(e.getKey() + " " + f[1] + " " + f[2]);
                    continue;
                }
                byType.computeIfAbsent(f[1], k -> new ArrayList<>()).add(f[0].equals("int[]")
                        ? "        public static int[] " + f[2] + " = " + v.trim() + ";"
                        : "        public static int " + f[2] + " = " + v + ";");
            }
            StringBuilder b = new StringBuilder("/* generated by tools/AndroidPrep.java from " + e.getValue().getParent().getFileName()
                    + "/R.txt */\npackage " + e.getKey() + ";\n\npublic final class R {\n    private R() {}\n");
            for (var t : byType.entrySet()) {
                b.append("    public static final class ").append(t.getKey()).append(" {\n        private ").append(t.getKey()).append("() {}\n");
                for (String line : t.getValue()) b.append(line).append('\n');
                b.append("    }\n");
            }
            b.append("}\n");
            Path out = gen.resolve(e.getKey().replace('.', '/')).resolve("R.java");
            Files.createDirectories(out.getParent());
            Files.writeString(out, b);
        }
        Files.write(work.resolve("missing-library-symbols.txt"), missing);
        if (!missing.isEmpty()) System.out.println("[android-prep] " + missing.size() + " library R.txt symbols have no resource (" + work.resolve("missing-library-symbols.txt") + ")");
        // 4. Robolectric's test_config.properties
        Path cfg = testConfig.resolve("com/android/tools/test_config.properties");
        Files.createDirectories(cfg.getParent());
        Files.writeString(cfg, "android_merged_manifest=" + manifest.toAbsolutePath() + "\n"
                + "android_resource_apk=" + work.resolve("resources.ap_").toAbsolutePath() + "\n"
                + (Files.isDirectory(assets) ? "android_merged_assets=" + assets.toAbsolutePath() + "\n" : "")
                + "android_custom_package=" + appPackage + "\n");
        System.out.println("[android-prep] R for " + appPackage + ", " + own.size() + " own and " + libraryRtxt.size()
                + " library packages; " + (System.currentTimeMillis() - t0) + " ms");
    }

    /** framework= : a framework-res.apk (used as is, e.g. Debian's), an android-all jar or a folder
     *  holding its AndroidManifest.xml + resources.arsc (zipped into work=/framework-res.apk) */
    static Path frameworkApk(Path framework, Path work) throws IOException {
        if (framework.toString().endsWith(".apk")) return framework;
        Path fwApk = work.resolve("framework-res.apk");
        if (!Files.exists(fwApk) || Files.getLastModifiedTime(fwApk).compareTo(Files.getLastModifiedTime(framework)) < 0) {
            Files.createDirectories(work);
            try (ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(fwApk))) {
                for (String n : List.of("AndroidManifest.xml", "resources.arsc")) {
                    out.putNextEntry(new ZipEntry(n));
                    if (Files.isDirectory(framework)) {
                        Files.copy(framework.resolve(n), out);
                    } else {
                        try (ZipFile z = new ZipFile(framework.toFile()); InputStream in = z.getInputStream(z.getEntry(n))) { in.transferTo(out); }
                    }
                    out.closeEntry();
                }
            }
        }
        return fwApk;
    }

    /** public resources of the framework package, as "type/name" (from `aapt dump resources`) */
    static Set<String> fwPublic = new HashSet<>();
    static List<String> dropped = new ArrayList<>();
    static final Pattern SPEC = Pattern.compile("spec resource 0x01[0-9a-f]{6} android:([\\w-]+)/(\\S+): flags=0x([0-9a-f]+)");

    static Set<String> frameworkResources(String aapt, Path fwApk) throws Exception {
        Process pr = new ProcessBuilder(aapt, "dump", "resources", fwApk.toString()).redirectErrorStream(true).start();
        Set<String> pub = new HashSet<>();
        try (BufferedReader r = new BufferedReader(new InputStreamReader(pr.getInputStream(), StandardCharsets.UTF_8))) {
            for (String l; (l = r.readLine()) != null; ) {
                Matcher m = SPEC.matcher(l);
                if (m.find() && (Long.parseLong(m.group(3), 16) & 0x40000000L) != 0) pub.add(m.group(1) + "/" + m.group(2));
            }
        }
        if (pr.waitFor() != 0 || !pub.contains("attr/theme")) throw new IllegalStateException("cannot list the resources of " + fwApk);
        return pub;
    }

    static boolean missingFwAttr(String name) {
        return name.startsWith("android:") && !fwPublic.contains("attr/" + name.substring(8));
    }

    static List<String> missing = new ArrayList<>();

    /** Styleables of one library R.txt whose framework attrs aapt did not see (dropped because the
     *  framework linked against lacks them, e.g. android:lStar): the array gets those framework ids
     *  back (framework ids are fixed, the library's R.txt has them), in sorted order as aapt writes
     *  it, and every index field of the styleable is renumbered. Returns "styleable NAME" -> value. */
    static Map<String, String> libraryStyleables(List<String> rtxt, Map<String, String> values) {
        Map<String, String> out = new HashMap<>();
        String cur = null;
        int[] lib = null, aaptIds = null;
        List<Integer> merged = null;
        for (String l : rtxt) {
            String[] f = l.split(" ", 4);
            if (f.length < 4 || !f[1].equals("styleable")) continue;
            if (f[0].equals("int[]")) {
                cur = f[2];
                lib = ids(f[3]);
                String v = values.get("styleable " + cur);
                merged = null;
                if (v == null) continue;
                aaptIds = ids(v);
                Set<Integer> have = new HashSet<>();
                for (int x : aaptIds) have.add(x);
                TreeSet<Integer> all = new TreeSet<>(have);
                for (int x : lib) if ((x >>> 24) == 0x01 && !have.contains(x)) all.add(x);
                if (all.size() == have.size()) continue;
                merged = new ArrayList<>(all);
                out.put("styleable " + cur, "{ " + merged.stream().map(x -> String.format("0x%08x", x)).collect(Collectors.joining(", ")) + " }");
            } else if (merged != null && f[2].startsWith(cur + "_")) {
                String v = values.get("styleable " + f[2]);
                int id;
                if (v != null) id = aaptIds[Integer.parseInt(v.trim())];
                else {
                    int i = Integer.parseInt(f[3].trim());
                    if (i >= lib.length || (lib[i] >>> 24) != 0x01) continue;
                    id = lib[i];
                }
                out.put("styleable " + f[2], String.valueOf(merged.indexOf(id)));
            }
        }
        return out;
    }

    static int[] ids(String v) {
        String b = v.trim().replaceAll("^\\{|\\}$", "").trim();
        if (b.isEmpty()) return new int[0];
        return Arrays.stream(b.split(",")).map(String::trim).mapToInt(x -> x.startsWith("0x") ? Integer.parseUnsignedInt(x.substring(2), 16) : Integer.parseInt(x)).toArray();
    }

    static Path p(String k) {
        String v = opt.get(k);
        if (v == null) throw new IllegalArgumentException("missing " + k + "=");
        return Paths.get(v);
    }

    static String name(Path aar) {
        String n = aar.getFileName().toString();
        return n.substring(0, n.length() - 4);
    }

    static String manifestPackage(Path m) throws IOException {
        if (!Files.exists(m)) return null;
        Matcher x = Pattern.compile("package\\s*=\\s*\"([^\"]+)\"").matcher(Files.readString(m));
        return x.find() ? x.group(1) : null;
    }

    static void unpackAar(Path aar, Path dest, Path classes, Map<String, Set<String>> services) throws IOException {
        Files.createDirectories(dest);
        try (ZipFile z = new ZipFile(aar.toFile())) {
            for (ZipEntry e : Collections.list(z.entries())) {
                String n = e.getName();
                if (e.isDirectory()) continue;
                if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                    try (InputStream in = z.getInputStream(e)) { unpackClasses(in, classes, services); }
                } else if (n.startsWith("res/") || n.startsWith("assets/") || n.equals("AndroidManifest.xml")
                        || n.equals("R.txt") || n.equals("public.txt")) {
                    Path out = dest.resolve(n).normalize();
                    if (!out.startsWith(dest)) continue;
                    Files.createDirectories(out.getParent());
                    try (InputStream in = z.getInputStream(e)) { Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING); }
                }
            }
        }
    }

    static void unpackClasses(InputStream jar, Path classes, Map<String, Set<String>> services) throws IOException {
        ZipInputStream zin = new ZipInputStream(jar);
        for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
            String n = e.getName();
            if (e.isDirectory() || n.equals("META-INF/MANIFEST.MF") || n.endsWith("module-info.class")
                    || n.startsWith("META-INF/versions/") || n.matches("META-INF/[^/]+\\.(SF|RSA|DSA|EC)")) continue;
            if (n.startsWith("META-INF/services/")) {
                Set<String> lines = services.computeIfAbsent(n, k -> new LinkedHashSet<>());
                for (String l : new String(zin.readAllBytes(), StandardCharsets.UTF_8).split("\n"))
                    if (!l.isBlank()) lines.add(l.trim());
                continue;
            }
            Path out = classes.resolve(n).normalize();
            if (!out.startsWith(classes)) continue;
            Files.createDirectories(out.getParent());
            Files.copy(zin, out, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    static final Pattern API_QUALIFIER = Pattern.compile("-v(\\d+)$");

    static void normaliseRes(Path src, Path dst, int maxResSdk) throws Exception {
        var dbf = DocumentBuilderFactory.newInstance();
        dbf.setNamespaceAware(true);
        // macros are defined in values*/ and used anywhere in the same library
        Map<String, String> macros = new HashMap<>();
        List<Path> dirs;
        try (Stream<Path> s = Files.list(src)) { dirs = s.filter(Files::isDirectory).sorted().collect(Collectors.toList()); }
        for (Path d : dirs) {
            if (!d.getFileName().toString().startsWith("values")) continue;
            for (Path f : xmlFiles(d)) {
                Document doc = dbf.newDocumentBuilder().parse(f.toFile());
                NodeList l = doc.getDocumentElement().getElementsByTagName("macro");
                for (int i = 0; i < l.getLength(); i++) {
                    Element m = (Element) l.item(i);
                    macros.put(m.getAttribute("name"), m.getTextContent().trim());
                }
            }
        }
        for (Path d : dirs) {
            String dn = d.getFileName().toString();
            Matcher q = API_QUALIFIER.matcher(dn);
            if (q.find() && Integer.parseInt(q.group(1)) > maxResSdk) continue;  // needs a newer framework
            Path od = dst.resolve(dn);
            Files.createDirectories(od);
            try (Stream<Path> s = Files.list(d)) {
                for (Path f : s.sorted().collect(Collectors.toList())) {
                    String fn = f.getFileName().toString();
                    if (!fn.endsWith(".xml")) { Files.copy(f, od.resolve(fn), StandardCopyOption.REPLACE_EXISTING); continue; }
                    Document doc = dbf.newDocumentBuilder().parse(f.toFile());
                    expandMacros(doc.getDocumentElement(), macros);
                    where = src.getParent().getFileName() + "/" + dn + "/" + fn;
                    if (dn.startsWith("values")) normaliseValues(doc);
                    else { plusIds(doc.getDocumentElement()); dropMissingFw(doc.getDocumentElement()); }
                    write(doc, od.resolve(fn));
                }
            }
        }
    }

    static List<Path> xmlFiles(Path d) throws IOException {
        try (Stream<Path> s = Files.list(d)) { return s.filter(f -> f.toString().endsWith(".xml")).sorted().collect(Collectors.toList()); }
    }

    static void expandMacros(Element e, Map<String, String> macros) {
        if (macros.isEmpty()) return;
        NamedNodeMap at = e.getAttributes();
        for (int i = 0; i < at.getLength(); i++) {
            Node a = at.item(i);
            String v = a.getNodeValue();
            for (int k = 0; k < 10 && v.startsWith("@macro/"); k++) v = macros.getOrDefault(v.substring(7), v);
            a.setNodeValue(v);
        }
        for (Node c = e.getFirstChild(); c != null; c = c.getNextSibling()) {
            if (c instanceof Element) expandMacros((Element) c, macros);
            else if (c.getNodeType() == Node.TEXT_NODE) {
                String v = c.getNodeValue().trim();
                for (int k = 0; k < 10 && v.startsWith("@macro/"); k++) v = macros.getOrDefault(v.substring(7), v);
                if (!v.equals(c.getNodeValue().trim())) c.setNodeValue(v);
            }
        }
    }

    static String where = "";
    static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    static final String RES_AUTO = "http://schemas.android.com/apk/res-auto";

    /** XML files: an android: attribute the framework lacks is dropped (android:lStar becomes the
     *  library attribute app:lStar, which androidx.core's ColorStateListItem also reads). A value
     *  naming a framework resource the framework lacks (@android:color/system_accent1_600) is left
     *  alone: aapt reports it (such values live in -v31+ folders, left out by maxResSdk=29). */
    static void dropMissingFw(Element e) {
        NamedNodeMap at = e.getAttributes();
        List<Attr> attrs = new ArrayList<>();
        for (int i = 0; i < at.getLength(); i++) attrs.add((Attr) at.item(i));
        for (Attr a : attrs) {
            if (ANDROID_NS.equals(a.getNamespaceURI()) && !fwPublic.contains("attr/" + a.getLocalName())) {
                e.removeAttributeNode(a);
                if (a.getLocalName().equals("lStar") && !e.hasAttributeNS(RES_AUTO, "lStar")) {
                    Element root = e.getOwnerDocument().getDocumentElement();
                    String prefix = root.lookupPrefix(RES_AUTO);
                    if (prefix == null) { prefix = "app"; root.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns:app", RES_AUTO); }
                    e.setAttributeNS(RES_AUTO, prefix + ":lStar", a.getValue());
                    dropped.add(where + ": android:lStar -> app:lStar");
                } else dropped.add(where + ": attribute android:" + a.getLocalName() + " dropped");
            }
        }
        for (Node c = e.getFirstChild(); c != null; c = c.getNextSibling()) if (c instanceof Element) dropMissingFw((Element) c);
    }

    static void normaliseValues(Document doc) {
        Element root = doc.getDocumentElement();
        List<Element> kids = new ArrayList<>();
        for (Node c = root.getFirstChild(); c != null; c = c.getNextSibling()) if (c instanceof Element) kids.add((Element) c);
        for (Element k : kids) {
            switch (k.getTagName()) {
                case "macro":
                    root.removeChild(k);
                    break;
                case "dimen":  // a fraction in <dimen> (30%) is aapt2-only; <item type="dimen"> takes it
                    if (k.getTextContent().trim().endsWith("%")) {
                        Element item = doc.createElement("item");
                        item.setAttribute("type", "dimen");
                        item.setAttribute("name", k.getAttribute("name"));
                        item.setTextContent(k.getTextContent().trim());
                        root.replaceChild(item, k);
                    }
                    break;
                case "id": {  // aapt v1 knows only <item type="id" name="..."/>
                    Element item = doc.createElement("item");
                    item.setAttribute("type", "id");
                    item.setAttribute("name", k.getAttribute("name"));
                    root.replaceChild(item, k);
                    break;
                }
                case "declare-styleable": {  // aapt v1 rejects an attr named twice
                    Set<String> seen = new HashSet<>();
                    List<Element> attrs = new ArrayList<>();
                    for (Node c = k.getFirstChild(); c != null; c = c.getNextSibling())
                        if (c instanceof Element && ((Element) c).getTagName().equals("attr")) attrs.add((Element) c);
                    for (Element a : attrs) {
                        if (!seen.add(a.getAttribute("name"))) k.removeChild(a);
                        // a framework attr newer than the framework linked against (android:lStar is
                        // API 31): aapt v1 cannot resolve it. The library R keeps its field (see
                        // libraryStyleables), at the framework id the library's R.txt gives.
                        else if (missingFwAttr(a.getAttribute("name"))) {
                            k.removeChild(a);
                            dropped.add(where + ": <declare-styleable " + k.getAttribute("name") + "> " + a.getAttribute("name") + " dropped");
                        }
                        // <attr name="android:alpha" format="float"/> would redefine a framework attr in aapt v1
                        else if (a.getAttribute("name").startsWith("android:") && !hasElementChild(a)) a.removeAttribute("format");
                    }
                    break;
                }
                case "style": {  // <item name="android:X"> for a framework attr newer than the framework linked against
                    List<Element> items = new ArrayList<>();
                    for (Node c = k.getFirstChild(); c != null; c = c.getNextSibling())
                        if (c instanceof Element) items.add((Element) c);
                    for (Element it : items)
                        if (missingFwAttr(it.getAttribute("name"))) {
                            k.removeChild(it);
                            dropped.add(where + ": <style " + k.getAttribute("name") + "> item " + it.getAttribute("name") + " dropped");
                        }
                    break;
                }
                default:
            }
        }
    }

    static boolean hasElementChild(Element e) {
        for (Node c = e.getFirstChild(); c != null; c = c.getNextSibling()) if (c instanceof Element) return true;
        return false;
    }

    /** aapt v1 does not accept a reference to an id that is declared further down: use @+id/ everywhere */
    static void plusIds(Element e) {
        NamedNodeMap at = e.getAttributes();
        for (int i = 0; i < at.getLength(); i++) {
            Node a = at.item(i);
            if (a.getNodeValue().startsWith("@id/")) a.setNodeValue("@+id/" + a.getNodeValue().substring(4));
        }
        for (Node c = e.getFirstChild(); c != null; c = c.getNextSibling()) if (c instanceof Element) plusIds((Element) c);
    }

    static void write(Document doc, Path out) throws Exception {
        var t = TransformerFactory.newInstance().newTransformer();
        t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
        try (OutputStream os = Files.newOutputStream(out)) { t.transform(new DOMSource(doc), new StreamResult(os)); }
    }

    static void deleteTree(Path d) throws IOException {
        if (!Files.exists(d)) return;
        try (Stream<Path> s = Files.walk(d)) {
            for (Path f : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(f);
        }
    }
}
