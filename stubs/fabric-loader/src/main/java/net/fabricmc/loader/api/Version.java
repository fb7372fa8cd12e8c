// Stand-in for Fabric Loader: a mod's version as written.
package net.fabricmc.loader.api;

public interface Version {
    String getFriendlyString();
}
