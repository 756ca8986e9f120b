/*
 * Tests ValidatorLoader and SystemInfo with JUnit. Each key is built in memory by Java-serializing
 * a SystemInfo, then given either as a zip file named sn.key in the working directory or as a raw
 * stream. The tests check four things: loading returns the stored company, dates and serials; the
 * given stream is closed; a serialized object of another class is rejected; and SystemInfo ignores
 * later changes to the sets passed in.
 */
package com.lanratra.core;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;

public class ValidatorLoaderTest {

    /**
     * Closing the ObjectOutputStream flushes its buffer before toByteArray reads the bytes.
     */
    private static byte[] serialize(Object o) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream oos = new ObjectOutputStream(bytes)) {
            oos.writeObject(o);
        }
        return bytes.toByteArray();
    }

    private static SystemInfo info() {
        return new SystemInfo("Acme", new Date(1000L), new Date(2000L),
                new HashSet<String>(Arrays.asList("W1", "W2")), new HashSet<String>(Arrays.asList("P1")));
    }

    @Test
    public void loadReadsZippedKeyInWorkingDirectory() throws IOException {
        File key = new File("sn.key");
        // With no sn.key present, the no-argument load returns null, so a leftover key file fails
        // this test.
        assertNull(ValidatorLoader.load());
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(key))) {
            zip.putNextEntry(new ZipEntry(""));
            zip.write(serialize(info()));
        }
        try {
            SystemInfo read = ValidatorLoader.load();
            assertEquals("Acme", read.getCompanyName());
            assertEquals(new Date(1000L), read.getFrom());
            assertEquals(new Date(2000L), read.getTo());
            assertTrue(read.wandContains("W1") && read.wandContains("W2") && read.poiContains("P1"));
        } finally {
            // Deleting in finally removes the key even when an assertion fails, keeping that
            // precondition for later runs.
            assertTrue(key.delete());
        }
    }

    @Test
    public void loadFromStreamReadsInfoClosesStreamAndRefusesOtherClasses() throws Exception {
        // A one-element array lets the anonymous subclass record the close while the captured
        // variable stays effectively final.
        boolean[] closed = {false};
        ByteArrayInputStream in = new ByteArrayInputStream(serialize(info())) {
            @Override
            public void close() {
                closed[0] = true;
            }
        };
        SystemInfo read = ValidatorLoader.load(in);
        assertTrue(closed[0]);
        assertEquals("Acme", read.getCompanyName());
        assertTrue(read.wandContains("W2") && read.poiContains("P1"));

        byte[] list = serialize(new ArrayList<String>(Arrays.asList("W1")));
        assertThrows(InvalidClassException.class,
                () -> ValidatorLoader.load(new ByteArrayInputStream(list)));
    }

    @Test
    public void containsChecksListedSerialsAndKeepsOwnCopies() {
        Set<String> wands = new HashSet<String>(Arrays.asList("W1"));
        Set<String> pois = new HashSet<String>(Arrays.asList("P1"));
        SystemInfo info = new SystemInfo("Acme", null, null, wands, pois);
        // These changes must not show through, so SystemInfo has to hold its own copies.
        wands.add("W2");
        pois.clear();
        assertTrue(info.wandContains("W1"));
        assertFalse(info.wandContains("W2"));
        assertTrue(info.poiContains("P1"));
        assertFalse(info.poiContains("W1"));
        assertArrayEquals(new String[] {"W1"}, info.getWandsSn());
        assertArrayEquals(new String[] {"P1"}, info.getPoisSn());
    }
}
