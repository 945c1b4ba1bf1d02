// Small working replacement of the changed volley copy that the client uses, which no registry
// serves: the disk cache of downloads, one file a key, bounded by the config's size.
package com.android.volley;

import com.android.volley.config.VolleyCacheConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Comparator;

public class Cache {
	private final File directory;
	private final VolleyCacheConfig config;

	public Cache(File directory, VolleyCacheConfig config) {
		this.directory = directory;
		this.config = config;
	}

	/** The most bytes that the cache keeps. */
	public int getMaxSize() {
		return config.getCacheSize();
	}

	/** The bytes kept under key, null when there are none. */
	public synchronized byte[] get(String key) {
		try {
			return Files.readAllBytes(fileFor(key).toPath());
		} catch (IOException e) {
			return null;
		}
	}

	/** Keeps data under key, then drops the oldest entries while the cache is over its size. */
	public synchronized void put(String key, byte[] data) {
		directory.mkdirs();
		try (FileOutputStream out = new FileOutputStream(fileFor(key))) {
			out.write(data);
		} catch (IOException e) {
			return;
		}
		File[] files = directory.listFiles();
		Arrays.sort(files, Comparator.comparingLong(File::lastModified));
		long total = 0;
		for (File f : files) {
			total += f.length();
		}
		for (int i = 0; total > getMaxSize() && i < files.length; i++) {
			total -= files[i].length();
			files[i].delete();
		}
	}

	public synchronized void remove(String key) {
		fileFor(key).delete();
	}

	public synchronized void clear() {
		File[] files = directory.listFiles();
		if (files != null) {
			for (File f : files) {
				f.delete();
			}
		}
	}

	private File fileFor(String key) {
		try {
			byte[] digest = MessageDigest.getInstance("SHA-1").digest(key.getBytes(StandardCharsets.UTF_8));
			return new File(directory, new BigInteger(1, digest).toString(16));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
