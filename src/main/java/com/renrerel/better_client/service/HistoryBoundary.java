package com.renrerel.better_client.service;

import com.renrerel.better_client.utils.FormatUtils;

import java.time.Instant;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

/**
 * The pure part of the draw-only separator: the canonical line list, its
 * liveness rule, the formatted banner text, and the template migration.
 *
 * The component type is generic so this class never references the Minecraft chat types.
 */
public final class HistoryBoundary<T> {
    /** The Private Use Area character that marks legacy printed lines. */
    public static final char LEGACY_LINE_PREFIX = '\uE000';

    /**
     * migrateTemplate rewrites the previous default to this value.
     */
    public static final String DEFAULT_TEMPLATE =
            "&8[&7Restored &f{disconnect_datetime}&8]";

    /**
     * migrateTemplate matches this exact string, 50 dashes included. Any change to it stops stored
     * copies of the old default from being migrated.
     */
    public static final String PREVIOUS_DEFAULT_TEMPLATE = "&8&m" + "-".repeat(50)
            + "\n &6[&eRestored Chat History&6]\n"
            + " &7Session: &f{session_name} &8| &7Disconnected: &f{disconnect_time}\n"
            + "&8&m" + "-".repeat(50);

    private static final DateTimeFormatter TIME_FORMATTER =
            DateTimeFormatter.ofPattern("HH:mm:ss", Locale.ROOT);
    private static final DateTimeFormatter DATE_FORMATTER =
            DateTimeFormatter.ofPattern("yyyy/MM/dd", Locale.ROOT);
    private static final DateTimeFormatter DATE_TIME_FORMATTER =
            DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm:ss", Locale.ROOT);

    /**
     * Shared by all element types. It holds no elements, so the unchecked cast in none() never
     * yields an element of the wrong type.
     */
    private static final HistoryBoundary<?> EMPTY = new HistoryBoundary<>(List.of(), null);

    /** Canonical real-line list, newest first, without null entries.
     * Empty means there is no separator.
     */
    private final List<T> spanNewestFirst;
    /** The disconnect instant, or {@code null} when there is nothing to show.
     */
    private final Instant disconnectTime;

    private HistoryBoundary(List<T> spanNewestFirst, Instant disconnectTime) {
        this.spanNewestFirst = spanNewestFirst;
        this.disconnectTime = disconnectTime;
    }

    /** The state with no separator. */
    @SuppressWarnings("unchecked")
    public static <T> HistoryBoundary<T> none() {
        return (HistoryBoundary<T>) EMPTY;
    }

    /**
     * Builds a fresh boundary from a just-applied restore, newest first.
     * Null entries are dropped; an empty final list yields {@link #none()}.
     * The caller guarantees contiguity, this layer does not re-derive it.
     */
    public static <T> HistoryBoundary<T> restore(List<T> realMessagesNewestFirst,
            Instant disconnectTime) {
        if (realMessagesNewestFirst == null || realMessagesNewestFirst.isEmpty())
            return none();

        List<T> span = new ArrayList<>();
        for (T message : realMessagesNewestFirst) {
            if (message != null)
                span.add(message);
        }

        if (span.isEmpty())
            return none();

        // A span is kept even when disconnectTime is null. bannerLines then returns empty, while
        // anchor() still returns the newest line.
        return new HistoryBoundary<>(List.copyOf(span), disconnectTime);
    }

    /** Canonical real-line list, newest first. */
    public List<T> span() {
        return spanNewestFirst;
    }

    /** The newest real line, or {@code null} when there is no separator. */
    public T anchor() {
        return spanNewestFirst.isEmpty() ? null : spanNewestFirst.get(0);
    }

    /** True if {@code message} is by reference a line of the span. */
    public boolean contains(T message) {
        // Identity comparison: an equal but distinct message is not part of the span.
        return containsReference(spanNewestFirst, message);
    }

    /**
     * Liveness sweep: keeps only the span lines still present by reference.
     * Returns the receiver when nothing leaves and {@link #none()} when nothing remains.
     */
    public HistoryBoundary<T> retainPresent(Iterable<T> present) {
        if (spanNewestFirst.isEmpty())
            return this;

        // An identity set, so "present" means the very same instance, matching contains().
        Set<T> presentMessages = Collections.newSetFromMap(new IdentityHashMap<>());
        if (present != null) {
            for (T message : present) {
                if (message != null)
                    presentMessages.add(message);
            }
        }

        List<T> kept = new ArrayList<>();
        for (T message : spanNewestFirst) {
            if (presentMessages.contains(message))
                kept.add(message);
        }

        // kept is a subset of the span in the same order, so equal size means nothing left. The
        // disconnect time carries over when the span shrinks.
        if (kept.size() == spanNewestFirst.size())
            return this;

        return kept.isEmpty() ? none() : new HistoryBoundary<>(List.copyOf(kept), disconnectTime);
    }

    /**
     * The formatted banner lines, or empty when {@code span} is empty or
     * {@code disconnectTime} is null. The last disconnect time is always the
     * disconnect time.
     */
    public List<String> bannerLines(String template, ZoneId zone) {
        if (spanNewestFirst.isEmpty() || disconnectTime == null) {
            return List.of();
        }
        return formatBanner(template, disconnectTime, zone);
    }

    /**
     * Banner formatting: the literal two-character backslash-n sequence
     * becomes a newline, the ampersand alternate color prefix becomes the
     * section sign, the six placeholders are substituted via the shared
     * FormatUtils.format, and the result is split on a real newline with the
     * empty trailing element preserved. Returns empty when the template,
     * disconnect time or zone is null, or when the result is blank.
     */
    public static List<String> formatBanner(String template, Instant disconnectTime, ZoneId zone) {
        if (template == null || disconnectTime == null || zone == null)
            return List.of();

        // Backslash-n is expanded first. Every ampersand becomes a section sign, so "&8[" turns
        // into "§8[" and no literal ampersand survives.
        String normalized = template.replace("\\n", "\n").replace('&', '\u00A7');
        ZonedDateTime disconnect = disconnectTime.atZone(zone);

        // The last_ placeholders receive the same values as the plain ones. disconnect_datetime
        // renders as yyyy/MM/dd HH:mm:ss in the given zone.
        String formatted = FormatUtils.format(normalized, Map.of(
                "disconnect_time", TIME_FORMATTER.format(disconnect),
                "disconnect_date", DATE_FORMATTER.format(disconnect),
                "disconnect_datetime", DATE_TIME_FORMATTER.format(disconnect),
                "last_disconnect_time", TIME_FORMATTER.format(disconnect),
                "last_disconnect_date", DATE_FORMATTER.format(disconnect),
                "last_disconnect_datetime", DATE_TIME_FORMATTER.format(disconnect)));

        // Blank output means no banner at all, rather than a row of whitespace.
        if (formatted.isBlank())
            return List.of();

        // Limit -1 keeps trailing empty strings, so "a\nb\n" yields "a", "b" and an empty final
        // line.
        return List.copyOf(Arrays.asList(formatted.split("\n", -1)));
    }

    /**
     * If the stored separator template equals exactly the old default
     * template, it is rewritten to the new default, otherwise it is returned unchanged.
     */
    public static String migrateTemplate(String stored) {
        return PREVIOUS_DEFAULT_TEMPLATE.equals(stored) ? DEFAULT_TEMPLATE : stored;
    }

    /** True if {@code plainText} starts with {@link #LEGACY_LINE_PREFIX}. */
    public static boolean isLegacyLine(String plainText) {
        // Null or empty text is never a legacy line.
        return plainText != null && !plainText.isEmpty()
                && plainText.charAt(0) == LEGACY_LINE_PREFIX;
    }

    /**
     * @return an unmodifiable list of the messages whose plain text is not a
     * legacy line, order preserved
     */
    public static <T> List<T> omitLegacyLines(List<T> messages, Function<T, String> plainText) {
        if (messages == null || messages.isEmpty())
            return List.of();

        List<T> kept = new ArrayList<>();
        for (T message : messages) {
            // A null message or a null extractor gives null text, which is not a legacy line, so
            // the message is kept.
            String text = message == null || plainText == null ? null : plainText.apply(message);
            if (!isLegacyLine(text))
                kept.add(message);
        }
        // kept may contain nulls, which List.copyOf rejects, so an unmodifiable view is returned
        // instead.
        return Collections.unmodifiableList(kept);
    }

    private static <T> boolean containsReference(List<T> messages, T target) {
        for (T message : messages) {
            if (message == target)
                return true;
        }
        return false;
    }
}
