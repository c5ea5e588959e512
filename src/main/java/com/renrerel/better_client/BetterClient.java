/*
 * The mod's entry point: its constructor loads the config into a static field, adds the Bundle Up
 * key registration on the mod bus, and adds the key-press and login handlers on NeoForge's game
 * bus.
 */
package com.renrerel.better_client;

import com.renrerel.better_client.client.events.BundleUpEvent;
import com.renrerel.better_client.config.BetterClientConfig;
import com.renrerel.better_client.keymapping.BCKeyMappings;
import com.renrerel.better_client.service.ChatHistoryManager;

import net.minecraft.client.Minecraft;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;

/**
 * The mod's start: loads the config and hooks Bundle Up and the chat history into the game.
 */
@Mod(BetterClient.MOD_ID)
public class BetterClient {
    public static final String MOD_ID = "better_client";

    /** The settings read from config/better_client.json when the mod starts. */
    public static BetterClientConfig config;

    public BetterClient(IEventBus modEventBus) {
        // The config is loaded before any listener is added, and it is static, so later handlers
        // can read BetterClient.config.
        config = BetterClientConfig.load(FMLPaths.CONFIGDIR.get().resolve(MOD_ID + ".json"));

        modEventBus.addListener(RegisterKeyMappingsEvent.class, event -> event.register(BCKeyMappings.bundleUp()));
        // This fires after the open screen has handled a key, and it passes the client, the screen
        // and the key to Bundle Up.
        NeoForge.EVENT_BUS.addListener(ScreenEvent.KeyPressed.Post.class,
                event -> BundleUpEvent.bundleUp(Minecraft.getInstance(), event.getScreen(), event.getKeyEvent()));
        // Each login puts back the chat that ChatComponentMixin kept when the chat was last
        // cleared.
        NeoForge.EVENT_BUS.addListener(ClientPlayerNetworkEvent.LoggingIn.class, ChatHistoryManager::restore);
    }
}
