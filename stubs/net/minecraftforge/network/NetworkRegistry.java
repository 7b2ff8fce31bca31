// Stand-in for Forge 47: creates network channels.
package net.minecraftforge.network;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.simple.SimpleChannel;

public class NetworkRegistry {
    private static final Map<ResourceLocation, SimpleChannel> channels = new HashMap<>();

    public static SimpleChannel newSimpleChannel(ResourceLocation name, Supplier<String> networkProtocolVersion,
                                                 Predicate<String> clientAcceptedVersions, Predicate<String> serverAcceptedVersions) {
        if (channels.containsKey(name)) throw new IllegalArgumentException("Network channel " + name + " already registered.");
        // Forge only stores these predicates here and tests them during the connection handshake,
        // while this stub tests them once, at creation, and throws.
        String version = networkProtocolVersion.get();
        // In-process client and server run the same version; both sides must accept it (else the connection is refused).
        if (!clientAcceptedVersions.test(version) || !serverAcceptedVersions.test(version))
            throw new IllegalStateException("Channel " + name + " refuses its own protocol version " + version);
        SimpleChannel ch = new SimpleChannel(name);
        channels.put(name, ch);
        return ch;
    }

    public static class ChannelBuilder {
        private ResourceLocation name;
        private Supplier<String> version = () -> "1";
        private Predicate<String> client = v -> true;
        private Predicate<String> server = v -> true;

        public static ChannelBuilder named(ResourceLocation name) {
            ChannelBuilder b = new ChannelBuilder();
            b.name = name;
            return b;
        }

        public ChannelBuilder networkProtocolVersion(Supplier<String> v) { version = v; return this; }

        public ChannelBuilder clientAcceptedVersions(Predicate<String> p) { client = p; return this; }

        public ChannelBuilder serverAcceptedVersions(Predicate<String> p) { server = p; return this; }

        public SimpleChannel simpleChannel() { return newSimpleChannel(name, version, client, server); }
    }
}
