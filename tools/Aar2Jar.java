import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;
import javax.tools.FileObject;
import javax.tools.ForwardingJavaFileManager;
import javax.tools.JavaCompiler;
import javax.tools.JavaFileManager;
import javax.tools.JavaFileObject;
import javax.tools.SimpleJavaFileObject;
import javax.tools.StandardJavaFileManager;
import javax.tools.ToolProvider;

/**
 * Turns an Android AAR into the jar that plain Maven and Robolectric can use:
 * classes.jar + libs/*.jar + an R class for the AAR's package, generated from R.txt.
 *
 * <p>No resources are compiled. Each resource id is a stable hash of its type and name
 * (same name gives the same id in every package, like a merged app), always >= 0x20000000
 * so View.setTag(id, ...) accepts it. A lookup of such an id in Resources fails.
 *
 * <p>Usage (JDK 11+, no build step): java Aar2Jar.java in.aar out.jar [in.aar out.jar ...]
 */
public class Aar2Jar {
    public static void main(String[] args) throws Exception {
        // Arguments are taken in input/output pairs, and a trailing unpaired argument is ignored.
        for (int i = 0; i + 1 < args.length; i += 2) {
            convert(Path.of(args[i]), Path.of(args[i + 1]));
        }
    }

    static void convert(Path aar, Path out) throws IOException {
        Map<String, byte[]> entries = new LinkedHashMap<>();
        String pkg = null;
        String rTxt = null;
        try (ZipFile zip = new ZipFile(aar.toFile())) {
            for (ZipEntry e : Collections.list(zip.entries())) {
                String name = e.getName();
                if (name.equals("classes.jar") || (name.startsWith("libs/") && name.endsWith(".jar"))) {
                    try (ZipInputStream in = new ZipInputStream(zip.getInputStream(e))) {
                        for (ZipEntry c; (c = in.getNextEntry()) != null; ) {
                            // The first entry with a given name wins, so a duplicate later in
                            // classes.jar or a libs jar is dropped. The LinkedHashMap keeps
                            // first-seen order for the output jar.
                            if (!c.isDirectory()) entries.putIfAbsent(c.getName(), in.readAllBytes());
                        }
                    }
                } else if (name.equals("AndroidManifest.xml")) {
                    String xml = new String(zip.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8);
                    // Only the first package attribute is taken. Without one, pkg stays null and
                    // no R class is generated.
                    Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(xml);
                    if (m.find()) pkg = m.group(1);
                } else if (name.equals("R.txt")) {
                    rTxt = new String(zip.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8);
                }
            }
        }
        if (pkg != null && rTxt != null && !rTxt.isBlank()) {
            // putAll replaces any same-named entry copied from the jars, so the generated R
            // classes override an R already present in them.
            entries.putAll(compile(pkg + ".R", rSource(pkg, rTxt)));
        }
        // The jar is written to a sibling .tmp file and then moved over out, so out is replaced
        // only once the whole jar has been written.
        Path tmp = out.resolveSibling(out.getFileName() + ".tmp");
        try (ZipOutputStream zos = new ZipOutputStream(Files.newOutputStream(tmp))) {
            for (Map.Entry<String, byte[]> e : entries.entrySet()) {
                zos.putNextEntry(new ZipEntry(e.getKey()));
                zos.write(e.getValue());
                zos.closeEntry();
            }
        }
        Files.move(tmp, out, StandardCopyOption.REPLACE_EXISTING);
    }

    static int id(String type, String name) {
        // This is 32-bit FNV-1a over "type/name". The unsigned remainder lies in [0, 0x5f000000),
        // which puts the result in [0x20000000, 0x7effffff]: always positive and at least
        // 0x20000000.
        int h = 0x811c9dc5;
        for (byte b : (type + "/" + name).getBytes(StandardCharsets.UTF_8)) {
            h = (h ^ (b & 0xff)) * 0x01000193;
        }
        return 0x20000000 + Integer.remainderUnsigned(h, 0x5f000000);
    }

    static String rSource(String pkg, String rTxt) {
        Map<String, StringBuilder> types = new TreeMap<>();
        Map<String, String[]> arrays = new LinkedHashMap<>();
        Map<String, Integer> indexes = new LinkedHashMap<>();
        for (String line : rTxt.split("\n")) {
            // A line such as "int string app_name 0x7f0e001b" splits into type, kind, name and
            // value. The limit of 4 keeps an array body like "{ 0x1, 0x2 }" as one field, and
            // shorter lines are skipped.
            String[] p = line.trim().split(" ", 4);
            if (p.length < 4) continue;
            if (p[0].equals("int[]")) {
                // Braces and whitespace are removed before splitting. An empty "{ }" therefore
                // yields a single empty string, which the loop below skips.
                arrays.put(p[2], p[3].replaceAll("[{}\\s]", "").split(","));
            } else if (p[1].equals("styleable")) {
                indexes.put(p[2], Integer.decode(p[3]));
            } else {
                // The value from R.txt is discarded and replaced by the hash. A TreeMap orders the
                // nested classes by name.
                types.computeIfAbsent(p[1], t -> new StringBuilder())
                        .append("    public static final int ").append(p[2]).append(" = 0x")
                        .append(Integer.toHexString(id(p[1], p[2]))).append(";\n");
            }
        }
        StringBuilder styleable = new StringBuilder();
        for (Map.Entry<String, String[]> a : arrays.entrySet()) {
            String[] v = a.getValue();
            List<String> out = new ArrayList<>();
            for (int i = 0; i < v.length; i++) {
                if (v[i].isEmpty()) continue;
                int literal = Integer.decode(v[i]);
                String attr = null;
                // This finds the styleable index entry that points at position i of this array.
                // When several names share the prefix, the shortest suffix is kept, so for array
                // Foo the entry Foo_bar wins over Foo_Bar_baz.
                for (Map.Entry<String, Integer> x : indexes.entrySet()) {
                    if (x.getValue() == i && x.getKey().startsWith(a.getKey() + "_")) {
                        String s = x.getKey().substring(a.getKey().length() + 1);
                        if (attr == null || s.length() < attr.length()) attr = s;
                    }
                }
                // A zero slot whose attribute is not prefixed android_ is filled with id("attr",
                // attr). That is the same value the attr class gets for that name, so the array
                // entry matches R.attr.
                boolean lib = literal == 0 && attr != null && !attr.startsWith("android_");
                out.add("0x" + Integer.toHexString(lib ? id("attr", attr) : literal));
            }
            styleable.append("    public static final int[] ").append(a.getKey()).append(" = {")
                    .append(String.join(", ", out)).append("};\n");
        }
        // Index constants are emitted as decoded from R.txt, without hashing.
        for (Map.Entry<String, Integer> x : indexes.entrySet()) {
            styleable.append("    public static final int ").append(x.getKey()).append(" = ")
                    .append(x.getValue()).append(";\n");
        }
        // A styleable class is added only when there is at least one array or index.
        if (styleable.length() > 0) types.put("styleable", styleable);
        StringBuilder src = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
        for (Map.Entry<String, StringBuilder> t : types.entrySet()) {
            src.append("  public static final class ").append(t.getKey()).append(" {\n")
                    .append(t.getValue()).append("  }\n");
        }
        return src.append("}\n").toString();
    }

    static Map<String, byte[]> compile(String className, String source) {
        JavaCompiler javac = ToolProvider.getSystemJavaCompiler();
        if (javac == null) throw new IllegalStateException("needs a JDK (javax.tools compiler)");
        Map<String, ByteArrayOutputStream> classes = new TreeMap<>();
        StandardJavaFileManager std = javac.getStandardFileManager(null, null, StandardCharsets.UTF_8);
        // Compiler output is redirected into in-memory buffers keyed by binary name, so nested
        // classes such as pkg.R$string each get their own buffer.
        JavaFileManager fm = new ForwardingJavaFileManager<>(std) {
            @Override
            public JavaFileObject getJavaFileForOutput(Location l, String name, JavaFileObject.Kind k, FileObject s) {
                return new SimpleJavaFileObject(URI.create("mem:///" + name.replace('.', '/') + ".class"), k) {
                    @Override
                    public OutputStream openOutputStream() {
                        return classes.computeIfAbsent(name, n -> new ByteArrayOutputStream());
                    }
                };
            }
        };
        JavaFileObject src = new SimpleJavaFileObject(
                URI.create("string:///" + className.replace('.', '/') + ".java"), JavaFileObject.Kind.SOURCE) {
            @Override
            public CharSequence getCharContent(boolean ignore) {
                return source;
            }
        };
        // --release 8 makes the compiler emit Java 8 class files. A failed compile throws, and
        // convert then writes no jar.
        if (!javac.getTask(null, fm, null, List.of("--release", "8", "-nowarn", "-Xlint:-options"), null, List.of(src)).call()) {
            throw new IllegalStateException("cannot compile R for " + className);
        }
        Map<String, byte[]> out = new LinkedHashMap<>();
        // Binary names become jar paths, so com.x.R$string is stored as com/x/R$string.class.
        classes.forEach((n, b) -> out.put(n.replace('.', '/') + ".class", b.toByteArray()));
        return out;
    }
}
