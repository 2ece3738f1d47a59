package net.fabricmc.loader.impl.launch.knot;

import java.io.*;
import java.lang.reflect.Method;
import java.util.Map;

import com.google.gson.*;
import net.fabricmc.api.ModInitializer;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.*;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

/**
 * Stand-in for Fabric Loader's class loader, the system class loader here: it starts the mod from
 * fabric.mod.json, then defines the game, mod, example and test classes through Mixin.
 */
public final class KnotClassLoader extends ClassLoader {
    // The JDK, this loader, Mixin and JUnit come from the parent
    private static final String DEFINED = "(net\\.minecraft|net\\.fabricmc\\.fabric|com\\.(mojang|evlavan))\\..*";

    static IMixinTransformer transformer;
    private boolean started;

    public KnotClassLoader(ClassLoader parent) { super(parent); }

    static byte[] bytes(String name) throws ClassNotFoundException {
        try (InputStream in = getSystemResourceAsStream(name.replace('.', '/') + ".class")) {
            return in.readAllBytes();
        } catch (Exception e) {
            throw new ClassNotFoundException(name, e);
        }
    }

    protected synchronized Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        if (!name.matches(DEFINED)) {
            return super.loadClass(name, resolve);
        }
        Class<?> loaded = findLoadedClass(name);
        if (loaded == null) {
            start();
            byte[] bytes = transformer.transformClassBytes(name, name, bytes(name));
            loaded = defineClass(name, bytes, 0, bytes.length);
        }
        return loaded;
    }

    private JsonObject json(String resource) { return JsonParser.parseReader(new InputStreamReader(getResourceAsStream(resource))).getAsJsonObject(); }

    private void start() throws ClassNotFoundException {
        if (started) {
            return;
        }
        started = true;
        try {
            MixinBootstrap.init();
            JsonObject mod = json("fabric.mod.json");
            mod.getAsJsonArray("mixins").forEach(config -> Mixins.addConfiguration(config.getAsString()));
            // Mixin applies its configs from the DEFAULT phase on, a step it keeps private
            Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
            gotoPhase.setAccessible(true);
            gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
            // Game classes are defined here, apart from this class: reflection reaches them
            Map<String, String> language = (Map<String, String>) loadClass("net.minecraft.network.chat.Component").getField("LANGUAGE").get(null);
            json("assets/" + mod.get("id").getAsString() + "/lang/en_us.json").entrySet().forEach(text -> language.put(text.getKey(), text.getValue().getAsString()));
            for (JsonElement entrypoint : mod.getAsJsonObject("entrypoints").getAsJsonArray("main")) {
                ((ModInitializer) loadClass(entrypoint.getAsString()).getConstructor().newInstance()).onInitialize();
            }
        } catch (ReflectiveOperationException e) {
            throw new ClassNotFoundException("the mod did not start", e);
        }
    }
}
