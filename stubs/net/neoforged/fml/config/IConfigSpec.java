// Stand-in for NeoForge's IConfigSpec: only what the mod calls.
package net.neoforged.fml.config;

public interface IConfigSpec {
}
