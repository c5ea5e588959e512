/*
 * Loads the config from one file in three states: absent, holding the previous default template,
 * and holding only a custom template, checking the defaults, the migration and the file written
 * back.
 */
package com.renrerel.better_client.config;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.Gson;
import com.renrerel.better_client.service.HistoryBoundary;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BetterClientConfigTest {
    @Test
    void missingValuesTakeTheirDefaultsTheOldDefaultTemplateIsMigratedAndTheFileWritten(@TempDir Path directory) throws Exception {
        // The config folder does not exist yet, so load has to create it before it writes.
        Path file = directory.resolve("config/better_client.json");
        assertEquals(HistoryBoundary.DEFAULT_TEMPLATE, BetterClientConfig.load(file).chatHistorySeparatorTemplate);

        Files.writeString(file, "{\"enableBundleUp\": false, \"chatHistorySeparatorTemplate\": "
                + new Gson().toJson(HistoryBoundary.PREVIOUS_DEFAULT_TEMPLATE) + "}");
        BetterClientConfig config = BetterClientConfig.load(file);
        assertFalse(config.enableBundleUp);
        assertEquals(HistoryBoundary.DEFAULT_TEMPLATE, config.chatHistorySeparatorTemplate);
        assertEquals(HistoryBoundary.DEFAULT_TEMPLATE,
                new Gson().fromJson(Files.readString(file), BetterClientConfig.class).chatHistorySeparatorTemplate);

        // With enableBundleUp absent, Gson keeps the field's initial true, and a template other
        // than the previous default passes through unchanged.
        Files.writeString(file, "{\"chatHistorySeparatorTemplate\": \"&7Back\"}");
        config = BetterClientConfig.load(file);
        assertEquals("&7Back", config.chatHistorySeparatorTemplate);
        assertTrue(config.enableBundleUp);
    }
}
