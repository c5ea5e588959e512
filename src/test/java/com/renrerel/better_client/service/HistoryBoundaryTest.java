/*
 * Checks banner formatting and the restored span of HistoryBoundary at a fixed disconnect instant
 * in UTC.
 */
package com.renrerel.better_client.service;

import static org.junit.jupiter.api.Assertions.*;

import java.time.Instant;
import java.time.ZoneOffset;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class HistoryBoundaryTest {
    private static final Instant LEFT = Instant.parse("2026-12-11T00:37:19Z");

    @Test
    void bannerFillsPlaceholdersSplitsRowsAndTurnsAmpersandsIntoSectionSigns() {
        // An escaped backslash-n and a real newline both split rows, a trailing newline leaves an
        // empty row, and the unknown placeholder stays as written.
        assertEquals(List.of("\u00A78[00:37:19", "2026/12/11 {session_name}]", ""), HistoryBoundary.formatBanner(
                "&8[{disconnect_time}\\n{last_disconnect_date} {session_name}]\n", LEFT, ZoneOffset.UTC));
        // A banner made only of blank rows gives no rows at all.
        assertEquals(List.of(), HistoryBoundary.formatBanner(" \\n ", LEFT, ZoneOffset.UTC));
    }

    @Test
    void theSpanLeavesOutLegacyLinesAndKeepsOnlyRestoredLinesStillPresent() {
        assertEquals(List.of("a", "b\uE000"), HistoryBoundary.omitLegacyLines(List.of("a", "\uE000c", "b\uE000"), line -> line));

        Object newer = new Object();
        Object older = new Object();
        HistoryBoundary<Object> boundary = HistoryBoundary.restore(Arrays.asList(newer, null, older), LEFT);
        // While both messages remain, in any order, the same boundary comes back, so the null
        // entry counts for nothing.
        assertSame(boundary, boundary.retainPresent(List.of(new Object(), older, newer)));
        // With newer gone, the anchor passes to older.
        assertSame(older, boundary.retainPresent(List.of(older)).anchor());
    }
}
