// Stand-in for Fabric API: data generation, run in place of the game under -Dfabric-api.datagen.
package net.fabricmc.fabric.api.datagen.v1;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;

public final class FabricDataGenerator {
    private final List<Pack> packs = new ArrayList<>();

    public Pack createPack() {
        Pack pack = new Pack();
        packs.add(pack);
        return pack;
    }

    /**
     * Hands a generator to every fabric-datagen entrypoint, then reports what they created.
     */
    public static void run() {
        FabricDataGenerator generator = new FabricDataGenerator();
        FabricLoader.getInstance().getEntrypoints("fabric-datagen", DataGeneratorEntrypoint.class)
                .forEach(entrypoint -> entrypoint.onInitializeDataGenerator(generator));
        System.out.println("Data generation: ran " + generator.packs.size() + " pack(s) with "
                + generator.packs.stream().mapToInt(pack -> pack.providers.size()).sum() + " provider(s)");
    }

    public static final class Pack {
        private final List<Object> providers = new ArrayList<>();
    }
}
