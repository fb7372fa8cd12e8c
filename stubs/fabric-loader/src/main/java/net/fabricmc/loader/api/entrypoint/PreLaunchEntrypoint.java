// Stand-in for Fabric Loader: runs before the game's first class loads.
package net.fabricmc.loader.api.entrypoint;

public interface PreLaunchEntrypoint {
    void onPreLaunch();
}
