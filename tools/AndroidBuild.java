// Build step run by Maven in generate-sources (exec-maven-plugin): unpacks the AAR libraries that
// maven-dependency-plugin copied into target/aars, links their resources with the app's through
// Debian's aapt, and writes R for the app's package and for every library package.
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

public class AndroidBuild {
    static final String APP_PACKAGE = "com.alsario.fullparttimejobs";
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";

    public static void main(String[] args) throws Exception {
        Path base = Path.of(args[0]);
        Path target = base.resolve("target");
        Path gen = target.resolve("generated-sources/r");
        List<String> resDirs = new ArrayList<>();
        Set<String> packages = new TreeSet<>();
        unpack(target.resolve("aars/main"), target.resolve("aar"), target.resolve("classes"), resDirs, packages);
        unpack(target.resolve("aars/test"), target.resolve("aar"), target.resolve("test-classes"), resDirs, packages);

        Files.createDirectories(gen);
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(), "-I", FRAMEWORK,
                "--custom-package", APP_PACKAGE, "-J", gen.toString(),
                "-F", target.resolve("resources.ap_").toString(),
                "-S", base.resolve("src/main/res").toString()));
        for (String dir : resDirs) {
            cmd.add("-S");
            cmd.add(dir);
        }
        Process aapt = new ProcessBuilder(cmd).inheritIO().start();
        if (aapt.waitFor() != 0) {
            throw new IllegalStateException("aapt failed");
        }

        // Library code reads its own package's R: make the app's nested classes extendable and
        // give each library package an R whose nested classes extend them.
        Path appR = gen.resolve(APP_PACKAGE.replace('.', '/')).resolve("R.java");
        String r = Files.readString(appR).replace("public static final class", "public static class");
        Files.writeString(appR, r);
        Matcher m = Pattern.compile("public static class (\\w+)").matcher(r);
        StringBuilder nested = new StringBuilder();
        while (m.find()) {
            nested.append("    public static final class ").append(m.group(1)).append(" extends ")
                    .append(APP_PACKAGE).append(".R.").append(m.group(1)).append(" {}\n");
        }
        for (String pkg : packages) {
            Path file = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
            Files.createDirectories(file.getParent());
            Files.writeString(file, "package " + pkg + ";\n\npublic final class R {\n" + nested + "}\n");
        }
    }

    // Unzips each AAR, copies classes.jar and libs/*.jar into classes, and collects the resource
    // folders and the library packages.
    static void unpack(Path aars, Path work, Path classes, List<String> resDirs, Set<String> packages)
            throws IOException {
        if (!Files.isDirectory(aars)) {
            return;
        }
        List<Path> files = new ArrayList<>();
        try (var list = Files.list(aars)) {
            list.filter(p -> p.toString().endsWith(".aar")).sorted().forEach(files::add);
        }
        for (Path aar : files) {
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            Path dir = work.resolve(name);
            if (classes.endsWith("test-classes") && Files.exists(aars.resolveSibling("main").resolve(aar.getFileName()))) {
                continue;
            }
            try (ZipFile zip = new ZipFile(aar.toFile())) {
                for (ZipEntry e : java.util.Collections.list(zip.entries())) {
                    Path out = dir.resolve(e.getName()).normalize();
                    if (e.isDirectory() || !out.startsWith(dir)) {
                        continue;
                    }
                    Files.createDirectories(out.getParent());
                    try (InputStream in = zip.getInputStream(e)) {
                        Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
                    }
                    if (e.getName().equals("classes.jar") || e.getName().matches("libs/[^/]+\\.jar")) {
                        unjar(out, classes);
                    }
                }
            }
            Path res = dir.resolve("res");
            if (Files.isDirectory(res)) {
                try (var list = Files.list(res)) {
                    if (list.findAny().isPresent()) {
                        resDirs.add(res.toString());
                    }
                }
            }
            Path manifest = dir.resolve("AndroidManifest.xml");
            if (Files.exists(manifest)) {
                Matcher m = Pattern.compile("package=\"([\\w.]+)\"").matcher(Files.readString(manifest));
                if (m.find() && !m.group(1).equals(APP_PACKAGE)) {
                    packages.add(m.group(1));
                }
            }
        }
    }

    static void unjar(Path jar, Path classes) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(jar))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                Path out = classes.resolve(e.getName()).normalize();
                if (e.isDirectory() || e.getName().startsWith("META-INF/") || !out.startsWith(classes)) {
                    continue;
                }
                Files.createDirectories(out.getParent());
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }
}
