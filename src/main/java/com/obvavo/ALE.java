/*
 * Decodes a stored app data file into a JSONObject: the bytes are unmasked with an LCG keystream
 * seeded from their length, inflated or copied according to a leading flag byte, then parsed as
 * UTF-8 JSON. ReadBinary drains both the file and the inflater.
 */
package com.obvavo;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.InflaterInputStream;

import org.json.JSONObject;

public class ALE {
	
	public static JSONObject ReadALE(String path) throws Exception{
		File file = new File(path);
		
		if(!file.exists()){
			Log.w("Unity", "file not exist");
			return null;
		}
		
		JSONObject res = null;
		byte[] data = ReadFile(file.getPath());
		
		data = ALEDecode(data);
		if(data == null){
			Log.w("Unity", "data is null");
		} else {
			res = new JSONObject(new String(data, "utf8"));
		}
		return res;
	}
	
	public static byte[] ReadFile(String path) throws IOException {
		try (FileInputStream is = new FileInputStream(path)) {
			return ReadBinary(is);
		}
	}
	
	public static byte[] ALEDecode(byte[] data) throws IOException {
		// The seed depends only on the data length, e.g. 10 bytes gives 10 ^ 0x55555555 =
		// 0x5555555F; XOR with the same keystream undoes itself, so this call both masks and
		// unmasks.
		long seed = data.length ^ 0x55555555;
		return Decompress(LCGMask.NumericalRecipes(seed).mask(data));
	}
	
	public static byte[] Decompress(byte[] data) throws IOException {
		byte[] finalData;
		// Flag 0 means the data is stored uncompressed and the flag is stripped; flag 1 is
		// stripped before inflating; any other first byte is kept as the start of the zlib stream.
		if (data[0] == 0) {
			finalData = new byte[data.length - 1];
			System.arraycopy(data, 1, finalData, 0, finalData.length);
		} else {
			if (1 == data[0]) {
				byte[] withoutFlag = new byte[data.length - 1];
				System.arraycopy(data, 1, withoutFlag, 0, withoutFlag.length);
				data = withoutFlag;
			}
			ByteArrayInputStream bais = new ByteArrayInputStream(data);
			try (InflaterInputStream inflater = new InflaterInputStream(bais)) {
				finalData = ReadBinary(inflater);
			}
		}
		return finalData;
	}
	
	public static byte[] ReadBinary(InputStream is) throws IOException {
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int readLen = 0;
		while ((readLen = is.read(buffer)) > 0)
			os.write(buffer, 0, readLen);
		os.flush();
		return os.toByteArray();
	}
}
