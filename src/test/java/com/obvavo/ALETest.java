/*
 * Tests that ALE.ReadALE recovers the "name" field from JSON saved in three layouts: stored after
 * a 0 flag byte, deflated after a 1 flag byte, or deflated with no flag byte. Each file is built
 * by wrapping the JSON, then masking it with an LCG keystream seeded from the file length, as the
 * game writes it. A missing file must give null, not an exception.
 */
package com.obvavo;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.zip.DeflaterOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ALETest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * DeflaterOutputStream writes the zlib format by default; closing it in try-with-resources
	 * finishes the stream before the bytes are read out.
	 */
	static byte[] deflate(byte[] data) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (DeflaterOutputStream out = new DeflaterOutputStream(bytes)) {
			out.write(data);
		}
		return bytes.toByteArray();
	}

	/**
	 * Prepends one flag byte; the cast keeps only the low 8 bits of flag.
	 */
	static byte[] flagged(int flag, byte[] data) {
		return ByteBuffer.allocate(data.length + 1).put((byte) flag).put(data).array();
	}

	/** Writes the file as the game does: masked with the seed that its length gives. */
	static void writeALE(File file, byte[] data) throws IOException {
		// The seed depends only on the length, so a reader can rebuild it; for example, 16 bytes
		// give 16 ^ 0x55555555 = 0x55555545.
		Files.write(file.toPath(), LCGMask.NumericalRecipes(data.length ^ 0x55555555).mask(data));
	}

	private String readName(byte[] data) throws Exception {
		File file = folder.newFile();
		writeALE(file, data);
		return ALE.ReadALE(file.getPath()).getString("name");
	}

	@Test
	public void readsStoredStrippedAndWholeZlibData() throws Exception {
		// The non-ASCII É checks that the text is decoded as UTF-8 after unmasking and inflating.
		byte[] json = "{\"name\":\"Élan\"}".getBytes(UTF_8);
		assertEquals("Élan", readName(flagged(0, json)));
		assertEquals("Élan", readName(flagged(1, deflate(json))));
		// With no flag, the file starts straight with the zlib stream.
		assertEquals("Élan", readName(deflate(json)));
	}

	@Test
	public void missingFileGivesNull() throws Exception {
		assertNull(ALE.ReadALE(new File(folder.getRoot(), "appData.txt").getPath()));
	}
}
