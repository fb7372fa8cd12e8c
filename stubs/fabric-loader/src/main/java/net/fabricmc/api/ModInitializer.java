// Stand-in for Fabric Loader: the common entrypoint type.
package net.fabricmc.api;

public interface ModInitializer {
    void onInitialize();
}
