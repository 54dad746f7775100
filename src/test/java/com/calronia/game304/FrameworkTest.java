/*
 * Plain JUnit checks, with no Android runtime, of three framework behaviours: EventCenter's
 * dispatch order and stopping rule, JsonUtils' coercion and defaults, and GzipUtil's handling of
 * both gzip and plain bytes.
 */
package com.calronia.game304;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.norrovia.events.EventCenter;
import cn.norrovia.events.EventData;
import cn.norrovia.utils.GzipUtil;
import cn.norrovia.utils.JsonUtils;

import com.eclipsesource.json.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import org.junit.Test;

/** The rules the jobs rest on: event order, JSON reads, gzip bodies. */
public class FrameworkTest {
    @Test
    public void eventsRunByPriorityUntilHandled() {
        EventCenter events = new EventCenter();
        final List<String> ran = new ArrayList<>();
        // Two listeners share priority -1 and one has 5. The expected order shows that higher
        // priority runs first, and that once low marks the event handled, late never runs even
        // though its priority equals low's.
        events.addListener("e", -1, listener(ran, "low", true));
        events.addListener("e", 5, listener(ran, "high", false));
        events.addListener("e", -1, listener(ran, "late", false));
        // dispatch returns true once a listener handled the event, and false for an event that no
        // listener handles.
        assertTrue(events.dispatch("e", null));
        assertEquals(java.util.Arrays.asList("high", "low"), ran);
        assertFalse(events.dispatch("other", null));
    }

    /**
     * Builds a listener that records its name and marks the event handled only when handle is
     * true.
     */
    static EventData.Listener listener(final List<String> ran, final String name, final boolean handle) {
        return new EventData.Listener() {
            @Override
            public void onEvent(EventData ed) {
                ran.add(name);
                if (handle) {
                    ed.markHandled();
                }
            }
        };
    }

    @Test
    public void jsonReadsCoerceOrDefault() {
        JsonObject json = JsonObject.readFrom("{\"n\":95,\"s\":\"7\",\"b\":true,\"x\":\"abc\",\"z\":null}");
        // Reads coerce across types: the number 95 reads as "95" and the string "7" as the int 7.
        // The unparsable "abc", a JSON null, a null object and a non-object value all fall back to
        // the given default.
        assertEquals("95", JsonUtils.getString(json, "n", ""));
        assertEquals(7, JsonUtils.getInt(json, "s", 0));
        assertEquals(-1, JsonUtils.getInt(json, "x", -1));
        assertEquals("d", JsonUtils.getString(json, "z", "d"));
        assertEquals("d", JsonUtils.getString(null, "n", "d"));
        assertTrue(JsonUtils.getBoolean(json, "b", false));
        assertTrue(JsonUtils.getBoolean(json, "s", true));
        assertNull(JsonUtils.getObject(json, "n", null));
        // parse returns null for invalid text instead of throwing.
        assertNull(JsonUtils.parse("not json"));
    }

    @Test
    public void gzipUnzipsOrPassesThrough() throws IOException {
        byte[] page = "{\"data\":1}".getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        try (GZIPOutputStream out = new GZIPOutputStream(zipped)) {
            out.write(page);
        }
        // decompress accepts both a gzip stream and the same bytes unzipped, and returns the
        // original page either way.
        assertArrayEquals(page, GzipUtil.decompress(zipped.toByteArray()));
        assertArrayEquals(page, GzipUtil.decompress(page));
    }
}
