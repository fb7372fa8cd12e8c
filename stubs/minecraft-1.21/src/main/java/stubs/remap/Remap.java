// Stand-in for Fabric Loom's remapping: renames classes and members in compiled classes by a mapping file
// ("old/Name new/Name" for a class, "old/Owner.member newName" for a field or method).
package stubs.remap;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.Remapper;

public final class Remap {
    private Remap() {
    }

    /**
     * Arguments: the mapping file, the input classes directory and the output directory (may be the
     * same). Other files are copied when the output lacks them.
     */
    public static void main(String[] args) throws IOException {
        Map<String, String> names = new HashMap<>();
        for (String line : Files.readAllLines(Path.of(args[0]))) {
            String[] parts = line.trim().split("\\s+");
            if (parts.length == 2) {
                names.put(parts[0], parts[1]);
            }
        }
        Remapper remapper = new Remapper() {
            @Override
            public String map(String internalName) {
                return names.getOrDefault(internalName, internalName);
            }

            @Override
            public String mapMethodName(String owner, String name, String descriptor) {
                return names.getOrDefault(owner + "." + name, name);
            }

            @Override
            public String mapFieldName(String owner, String name, String descriptor) {
                return names.getOrDefault(owner + "." + name, name);
            }
        };
        Path input = Path.of(args[1]);
        Path output = Path.of(args[2]);
        List<Path> files;
        try (Stream<Path> walk = Files.walk(input)) {
            files = walk.filter(Files::isRegularFile).toList();
        }
        for (Path file : files) {
            String name = input.relativize(file).toString().replace('\\', '/');
            if (name.endsWith(".class")) {
                ClassWriter writer = new ClassWriter(0);
                new ClassReader(Files.readAllBytes(file)).accept(new ClassRemapper(writer, remapper), 0);
                Path target = output.resolve(remapper.map(name.substring(0, name.length() - 6)) + ".class");
                Files.createDirectories(target.getParent());
                Files.write(target, writer.toByteArray());
            } else if (!Files.exists(output.resolve(name))) {
                Files.createDirectories(output.resolve(name).getParent());
                Files.copy(file, output.resolve(name));
            }
        }
    }
}
