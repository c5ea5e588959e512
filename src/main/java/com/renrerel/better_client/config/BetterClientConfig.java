package com.renrerel.better_client.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.renrerel.better_client.service.HistoryBoundary;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * The mod's settings, stored as JSON; a missing key keeps its default.
 */
public class BetterClientConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();

    public boolean enableBundleUp = true;
    public String chatHistorySeparatorTemplate = HistoryBoundary.DEFAULT_TEMPLATE;

    /**
     * Reads the file, or takes the defaults, migrates the template and writes the result back.
     */
    public static BetterClientConfig load(Path file) {
        try {
            BetterClientConfig config = Files.exists(file)
                    ? GSON.fromJson(Files.readString(file), BetterClientConfig.class)
                    : null;
            if (config == null)
                config = new BetterClientConfig();
            config.chatHistorySeparatorTemplate = HistoryBoundary.migrateTemplate(config.chatHistorySeparatorTemplate);

            Files.createDirectories(file.getParent());
            Files.writeString(file, GSON.toJson(config));
            return config;
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }
}
