/*
 * Runs the mod outside the game and prints what it did. main calls start first, because boot must
 * weave the mixins before ChatComponent and the other target classes load, and the mod must
 * register its Bundle Up key before bundleUp presses it. bundleUp fills an inventory and posts a
 * key press over a bundle. leaveAndJoin writes chat, clears it, posts a login event and ticks the
 * client. render then collects the rows the chat draws.
 */
package com.renrerel.better_client.example;

import com.renrerel.better_client.BetterClient;
import com.renrerel.better_client.keymapping.BCKeyMappings;

import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.ChatComponent;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MessageSignature;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.BundleContents;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.fml.loading.LoaderMixinService;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;

/**
 * Plays the game's part, and prints what the mod did.
 */
public class ExampleGame {
    public static void main(String[] args) {
        Minecraft minecraft = start(Path.of("run"));

        LocalPlayer player = bundleUp(minecraft);
        // Reads back the bundle's BUNDLE_CONTENTS after the key press, so it shows what the press
        // moved in.
        System.out.println("bundle holds: " + player.inventory.getItem(9).get(DataComponents.BUNDLE_CONTENTS).items());
        // These are the four source slots; an ItemStack prints as "empty" or as count and name.
        for (int slot : new int[] {0, 10, 11, 12})
            System.out.println("slot " + slot + ": " + player.inventory.getItem(slot));
        // The player records each sound instead of playing it, so this list shows every playSound
        // call the mod made.
        System.out.println("sounds played: " + player.playedSounds + "\nchat after leaving and joining:");
        // The TreeMap keys rows by text top, so they print from the top of the screen down.
        render(leaveAndJoin(minecraft)).forEach((top, text) -> System.out.println("y=" + top + "  " + text));
    }

    /** Boots the mixins and constructs the mod as NeoForge does. */
    public static Minecraft start(Path gameDirectory) {
        LoaderMixinService.boot();
        // FMLPaths.CONFIGDIR, from which BetterClient loads its JSON config, resolves under this
        // directory.
        FMLPaths.loadAbsolutePaths(gameDirectory);
        Minecraft minecraft = new Minecraft();
        // A separate bus plays the mod bus; game events such as key presses and logins go to
        // NeoForge.EVENT_BUS instead.
        IEventBus modBus = BusBuilder.builder().build();
        new BetterClient(modBus);
        // Posted after the mod's constructor, so it reaches the listener that registers the Bundle
        // Up key.
        modBus.post(new RegisterKeyMappingsEvent(minecraft.options));
        return minecraft;
    }

    /** Presses the Bundle Up key in the inventory, over a bundle in slot 9. */
    public static LocalPlayer bundleUp(Minecraft minecraft) {
        LocalPlayer player = new LocalPlayer();
        // The key handler is given the Minecraft instance, so it reaches the player through this
        // field.
        minecraft.player = player;
        // The BUNDLES tag is what makes ItemStack.is(ItemTags.BUNDLES) true for this stack.
        ItemStack bundle = new ItemStack(new Item("bundle", 1, List.of(ItemTags.BUNDLES)), 1);
        bundle.set(DataComponents.BUNDLE_CONTENTS, new BundleContents(List.of()));
        player.inventory.setItem(9, bundle);
        String[] names = {"diamond", "arrow", "ender_pearl", "stick"};
        // At count over max stack size, these weigh 10/64, 40/64, 8/16 and 16/64, which is 98/64
        // in all.
        int[] slots = {0, 10, 11, 12}, maxStackSizes = {64, 64, 16, 64}, counts = {10, 40, 8, 16};
        for (int index = 0; index < names.length; index++)
            player.inventory.setItem(slots[index], new ItemStack(new Item(names[index], maxStackSizes[index], List.of()), counts[index]));
        // The empty body gives a concrete screen, because AbstractContainerScreen is abstract.
        AbstractContainerScreen<InventoryMenu> screen = new AbstractContainerScreen<>(player.inventoryMenu) {
        };
        // In this menu, menu slot 9 is inventory slot 9, which holds the bundle.
        screen.hoveredSlot = player.inventoryMenu.slots.get(9);
        // This is the event BetterClient's listener hands to BundleUpEvent.bundleUp, with the
        // mapping's key code.
        NeoForge.EVENT_BUS.post(new ScreenEvent.KeyPressed.Post(screen, new KeyEvent(BCKeyMappings.bundleUp().getKey(), 0, 0)));
        return player;
    }

    /** Writes chat lines, leaves, joins again and waits out the server's deletion. */
    public static ChatComponent leaveAndJoin(Minecraft minecraft) {
        ChatComponent chat = minecraft.gui.getChat();
        chat.addMessage(Component.literal("<Alex> hello"), new MessageSignature("alex-1"));
        chat.addMessage(Component.literal("\uE000 a legacy line"), null);
        chat.addMessage(Component.literal("<Alex> a line the server deletes"), new MessageSignature("alex-2"));
        // The message was added in the same tick, so it is still under 60 ticks old; the chat
        // queues the deletion until addedTime + 60 instead of deleting it now.
        chat.deleteMessage(new MessageSignature("alex-2"));
        chat.addMessage(Component.literal("<Steve> see you"), new MessageSignature("steve-1"));
        // The mixin runs ChatHistoryManager.keep before the clear, so the messages and the queued
        // deletion are copied first.
        chat.clearMessages();
        // This is the LoggingIn listener that runs ChatHistoryManager.restore, which appends the
        // kept messages behind any newer ones.
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn());
        chat.addMessage(Component.literal("<Steve> welcome back"), null);
        // Sixty ticks reach the queued deletion's addedTime + 60, so the restored deletion can now
        // fire.
        for (int tick = 0; tick < 60; tick++)
            minecraft.gui.tick();
        return chat;
    }

    /** Renders the open chat: each row's text by its top. */
    public static Map<Integer, String> render(ChatComponent chat) {
        Map<Integer, String> rows = new TreeMap<>();
        // 480 is the screen height and 0 the tick count. At zero line spacing, the row at index 0
        // has its top at 480 - 40 - 0 - 8 = 432.
        chat.render((textTop, opacity, text) -> rows.put(textTop, text.getString()), 480, 0, ChatComponent.DisplayMode.FOREGROUND);
        return rows;
    }
}
