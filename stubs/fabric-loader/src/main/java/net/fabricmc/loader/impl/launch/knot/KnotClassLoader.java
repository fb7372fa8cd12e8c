// Stand-in for Fabric Loader's Knot class loader: the game and the mods, child-first, every class passed through Mixin.
package net.fabricmc.loader.impl.launch.knot;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Path;

import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class KnotClassLoader extends URLClassLoader {
    private static final String[] PARENT_FIRST = {"java.", "javax.", "jdk.", "sun.", "org.spongepowered.",
            "org.objectweb.asm.", "net.fabricmc.api.", "net.fabricmc.loader."};

    static {
        registerAsParallelCapable();
    }

    IMixinTransformer transformer;

    KnotClassLoader(ClassLoader parent) {
        super(new URL[0], parent);
    }

    public void addToClassPath(Path path) {
        try {
            addURL(path.toUri().toURL());
        } catch (MalformedURLException exception) {
            throw new UncheckedIOException(exception);
        }
    }

    boolean isClassLoaded(String name) {
        return findLoadedClass(name) != null;
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        for (String prefix : PARENT_FIRST) {
            if (name.startsWith(prefix)) {
                return super.loadClass(name, resolve);
            }
        }
        synchronized (getClassLoadingLock(name)) {
            Class<?> loaded = findLoadedClass(name);
            if (loaded == null) {
                URL resource = findResource(name.replace('.', '/') + ".class");
                if (resource == null) {
                    return getParent().loadClass(name);
                }
                byte[] bytes;
                try (InputStream input = resource.openStream()) {
                    bytes = input.readAllBytes();
                } catch (IOException exception) {
                    throw new ClassNotFoundException(name, exception);
                }
                if (transformer != null) {
                    bytes = transformer.transformClassBytes(name, name, bytes);
                }
                loaded = defineClass(name, bytes, 0, bytes.length);
            }
            if (resolve) {
                resolveClass(loaded);
            }
            return loaded;
        }
    }

    @Override
    public URL getResource(String name) {
        URL resource = findResource(name);
        return resource != null ? resource : getParent().getResource(name);
    }
}
