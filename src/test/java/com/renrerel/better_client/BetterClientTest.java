/*
 * Boots the stub game once through ExampleGame, then runs the mod's features end to end: startup,
 * bundle-up and chat restore. Each later test builds a new Minecraft, whose constructor replaces
 * the instance Minecraft.getInstance returns, so no inventory or chat carries over between tests.
 * The bundle-up test writes the static BetterClient.config and sets it back before it ends.
 */
package com.renrerel.better_client;

import static org.junit.jupiter.api.Assertions.*;

import com.renrerel.better_client.example.ExampleGame;
import com.renrerel.better_client.keymapping.BCKeyMappings;
import com.renrerel.better_client.service.ChatHistoryManager;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.ChatComponent;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.MessageSignature;
import net.minecraft.sounds.SoundEvents;
import net.neoforged.fml.loading.FMLPaths;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

// No game type stands in a field or a signature here: JUnit would load it before the mixins are booted.
class BetterClientTest {
    private static Object game;

    @BeforeAll
    static void start() {
        game = ExampleGame.start(Path.of("target", "test-game"));
    }

    @Test
    void startRegistersTheKeyWritesTheConfigAndWeavesTheChat() {
        // Passes only if exactly one mapping was registered and it is the very instance bundleUp
        // returns, since the stub KeyMapping has no equals.
        assertEquals(List.of(BCKeyMappings.bundleUp()), ((Minecraft) game).options.keyMappings);
        assertTrue(Files.exists(FMLPaths.CONFIGDIR.get().resolve("better_client.json")));
        assertInstanceOf(ChatHistoryManager.RestorableChat.class, ((Minecraft) game).gui.getChat());
    }

    @Test
    void bundleUpMovesLightestMainInventoryStacksFirstAndTheLastInPartOnlyWhenEnabled() {
        for (boolean enabled : new boolean[] {true, false}) {
            BetterClient.config.enableBundleUp = enabled;
            // A new Minecraft for each pass, so the disabled pass starts from the same inventory,
            // not from what the enabled pass left.
            LocalPlayer player = ExampleGame.bundleUp(new Minecraft());
            // Sticks weigh a quarter, pearls a half; of the arrows, a quarter of 64 still fits.
            assertEquals(enabled ? "[16 stick, 8 ender_pearl, 16 arrow]" : "[]",
                    player.inventory.getItem(9).get(DataComponents.BUNDLE_CONTENTS).items().toString());
            // Sixteen of the forty arrows move when enabled, leaving 24; disabled, the stack is
            // untouched.
            assertEquals(enabled ? "24 arrow" : "40 arrow", player.inventory.getItem(10).toString());
            // Slot 0 is in the hotbar, outside the swept main inventory, so the diamonds stay
            // either way.
            assertEquals("10 diamond", player.inventory.getItem(0).toString());
            // The failure sound plays because the arrows only partly fit; a disabled run plays
            // nothing.
            assertEquals(enabled ? List.of(SoundEvents.BUNDLE_INSERT_FAIL) : List.of(), player.playedSounds);
        }
        // Puts the default back so other tests see bundle-up enabled, whatever order JUnit runs
        // them in.
        BetterClient.config.enableBundleUp = true;
    }

    @Test
    void theChatComesBackBelowTheBannerUntilItsLinesLeave() {
        ChatComponent chat = ExampleGame.leaveAndJoin(new Minecraft());
        Map<Integer, String> rows = ExampleGame.render(chat);
        List<String> texts = new ArrayList<>(rows.values());
        // Index 2 is the banner, checked on its own because its timestamp varies.
        assertEquals(List.of("<Alex> hello", "<Steve> see you", "<Steve> welcome back"), List.of(texts.get(0), texts.get(1), texts.get(3)));
        assertTrue(texts.get(2).matches("\\[Restored \\d{4}/\\d\\d/\\d\\d \\d\\d:\\d\\d:\\d\\d]"), texts.get(2));
        // The restored lines moved up a row, the banner in the newest one's place.
        int bottom = Collections.max(rows.keySet()), height = chat.getLineHeight();
        // Rows are keyed by height, top first: with bottom 180 and line height 9 they must be 153,
        // 162, 171 and 180, four rows with no gap.
        assertEquals(List.of(bottom - 3 * height, bottom - 2 * height, bottom - height, bottom), List.copyOf(rows.keySet()));

        chat.deleteMessage(new MessageSignature("steve-1"));
        // With one restored line deleted, the banner becomes the second row, just under the
        // remaining restored line.
        assertEquals(texts.get(2), new ArrayList<>(ExampleGame.render(chat).values()).get(1));
        chat.deleteMessage(new MessageSignature("alex-1"));
        // Once the last restored line is deleted, the banner goes too, leaving only the message
        // received after joining.
        assertEquals(List.of("<Steve> welcome back"), List.copyOf(ExampleGame.render(chat).values()));
    }
}
