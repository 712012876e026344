// Stand-in for FML's mod loading (host class): constructs the @Mod class with its mod bus, registers each
// @Mod.EventBusSubscriber class of the mod on the bus it names, then posts RegisterEvent per registry and
// the setup events.
package net.minecraftforge.fml;

import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

public class ModLoader {
	public static Object loadMod(Path gameDir, Class<?> modClass) throws Exception {
		FMLPaths.loadAbsolutePaths(gameDir);
		String modId = modClass.getAnnotation(Mod.class).value();
		IEventBus modBus = new EventBus();
		FMLJavaModLoadingContext.begin(modBus);
		Object mod = modClass.getDeclaredConstructor().newInstance();
		for (Class<?> type : classesOfPackage(modClass)) {
			Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
			// An annotation without modid is skipped here, unlike Forge, which gives it the
			// scanning mod's id.
			if (subscriber == null || !subscriber.modid().equals(modId)
					|| !Arrays.asList(subscriber.value()).contains(FMLEnvironment.dist))
				continue;
			(subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(type);
		}
		// RegisterEvent is posted only for the registries in ForgeRegistries.ALL, unlike Forge,
		// which posts it for every registry, vanilla ones included.
		ForgeRegistries.ALL.forEach(registry -> modBus.post(new RegisterEvent(registry)));
		modBus.post(new FMLCommonSetupEvent());
		if (FMLEnvironment.dist == Dist.CLIENT)
			modBus.post(new FMLClientSetupEvent());
		return mod;
	}

	/** Every class of the mod class's package and below, from its folder or jar, as FML's scan finds them. */
	private static List<Class<?>> classesOfPackage(Class<?> modClass) throws Exception {
		String packageName = modClass.getPackageName();
		URL location = modClass.getProtectionDomain().getCodeSource().getLocation();
		Path root = Path.of(location.toURI());
		List<String> files = new ArrayList<>();
		if (Files.isDirectory(root)) {
			try (Stream<Path> walk = Files.walk(root.resolve(packageName.replace('.', '/')))) {
				walk.map(path -> root.relativize(path).toString().replace('\\', '/')).forEach(files::add);
			}
		} else {
			try (JarFile jar = new JarFile(root.toFile())) {
				jar.stream().map(JarEntry::getName).forEach(files::add);
			}
		}
		List<Class<?>> classes = new ArrayList<>();
		for (String file : files) {
			String name = file.replace('/', '.');
			if (name.endsWith(".class") && name.startsWith(packageName + "."))
				classes.add(Class.forName(name.substring(0, name.length() - 6), false, modClass.getClassLoader()));
		}
		return classes;
	}
}
