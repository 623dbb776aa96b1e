// Stand-in for the host (Minecraft 1.20.1 / Forge 47); the real game replaces it.
package net.minecraftforge.fml;

import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;

/**
 * Loads every mod found through a META-INF/mods.toml on the class path: finds its @Mod class among the
 * classes beside that file, constructs it on its own mod bus, registers its @Mod.EventBusSubscriber
 * classes on their bus and side, then fires the registry, setup, key mapping and creative tab events.
 */
public final class ModLoader {
    private ModLoader() {}

    public static void loadMods(Dist dist) {
        FMLEnvironment.dist = dist;
        List<IEventBus> modBuses = new ArrayList<>();
        try {
            var tomls = ModLoader.class.getClassLoader().getResources("META-INF/mods.toml");
            while (tomls.hasMoreElements()) {
                URL toml = tomls.nextElement();
                List<Class<?>> classes = classesBeside(toml);
                for (String modId : modIds(toml)) {
                    IEventBus modBus = new EventBus();
                    modBuses.add(modBus);
                    construct(modId, classes, modBus, dist);
                }
            }
        } catch (IOException | URISyntaxException | ReflectiveOperationException e) {
            throw new IllegalStateException("Mod loading failed", e);
        }
        // Fewer lifecycle events than Forge's loader: no construct, client setup, server setup,
        // inter-mod or load complete events.
        for (ForgeRegistry<?> registry : ForgeRegistries.ALL) for (IEventBus bus : modBuses) bus.post(new RegisterEvent(registry));
        for (IEventBus bus : modBuses) bus.post(new FMLCommonSetupEvent());
        if (dist == Dist.CLIENT) for (IEventBus bus : modBuses) bus.post(new RegisterKeyMappingsEvent(Minecraft.m_91087_().keyMappings));
        for (ResourceLocation id : List.copyOf(ForgeRegistries.CREATIVE_MODE_TABS.getKeys())) {
            CreativeModeTab tab = ForgeRegistries.CREATIVE_MODE_TABS.getValue(id);
            CreativeModeTab.Output output = tab.buildContents();
            for (IEventBus bus : modBuses) bus.post(new BuildCreativeModeTabContentsEvent(ResourceKey.m_135785_(Registries.f_279569_, id), tab, output));
        }
    }

    private static void construct(String modId, List<Class<?>> classes, IEventBus modBus, Dist dist) throws ReflectiveOperationException {
        Class<?> modClass = null;
        for (Class<?> c : classes) {
            Mod mod = c.getAnnotation(Mod.class);
            if (mod != null && mod.value().equals(modId)) modClass = c;
            Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
            // A subscriber whose modid is left empty never matches here, whereas Forge assigns it
            // to the mod whose file holds it.
            if (sub != null && sub.modid().equals(modId) && Arrays.asList(sub.value()).contains(dist))
                (sub.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(c);
        }
        if (modClass == null) throw new IllegalStateException("No @Mod(\"" + modId + "\") class beside its mods.toml");
        FMLJavaModLoadingContext.set(new FMLJavaModLoadingContext(modBus));
        modClass.getDeclaredConstructor().newInstance();
    }

    /** The modId of each [[mods]] entry. */
    private static List<String> modIds(URL toml) throws IOException {
        List<String> ids = new ArrayList<>();
        String section = "";
        try (InputStream in = toml.openStream()) {
            // A line scan rather than Forge's TOML parser: a modId is picked up only as a plain
            // quoted string on its own line after a [[mods]] header.
            for (String line : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\n")) {
                line = line.trim();
                if (line.startsWith("[")) section = line;
                else if (section.equals("[[mods]]") && line.matches("modId\\s*=\\s*\"[^\"]+\".*")) ids.add(line.split("\"")[1]);
            }
        }
        return ids;
    }

    /** Every class in the folder that holds META-INF/mods.toml, loaded without being initialised. */
    private static List<Class<?>> classesBeside(URL toml) throws IOException, URISyntaxException, ClassNotFoundException {
        // Works only when mods.toml is a plain file on disk, whereas Forge also reads mods from
        // jar files.
        Path root = Path.of(toml.toURI()).getParent().getParent();
        List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path p : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                String name = root.relativize(p).toString().replace(p.getFileSystem().getSeparator(), ".");
                classes.add(Class.forName(name.substring(0, name.length() - ".class".length()), false, ModLoader.class.getClassLoader()));
            }
        }
        return classes;
    }
}
