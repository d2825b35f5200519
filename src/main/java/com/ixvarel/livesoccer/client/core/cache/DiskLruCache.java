package com.ixvarel.livesoccer.client.core.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Map.Entry;

/**
 * Gerencia o cache de arquivos relacionados as imagens.
 */
public class DiskLruCache {

	/**
	 * Log tag shared by printLogDebug(), which logs only while debug is true.
	 */
	private static final String TAG = "DiskLruCache";
	private static final int INITIAL_CAPACITY = 32;
	private static final int IO_BUFFER_SIZE = 1024;
	private static final String CACHE_FILENAME_PREFIX = "cache_";
	private static final float LOAD_FACTOR = 0.75f;
	private static final int MAX_REMOVALS = 4;
	private static final boolean debug = false;

	private final int maxCacheItemSize = 64; // 64 items
	private int cacheSize = 0;
	private int cacheByteSize = 0;
	private long maxCacheByteSize = 1024 * 1024; // 1 MB
	private CompressFormat mCompressFormat = CompressFormat.PNG;
	private int mCompressQuality = 70;
	private final File mCacheDir;

	private static final FilenameFilter cacheFileFilter = new FilenameFilter() {
		@Override
		public boolean accept(final File dir, final String filename) {
			return filename.startsWith(CACHE_FILENAME_PREFIX);
		}
	};
	private final Map<String, String> mLinkedHashMap; // utiliza chave como nome do arquivo no disco;

	/**
	 * Cria uma instancia de um cache de disco.
	 * 
	 * @param cacheDir
	 *            um diretório no dispositivo para referenciar os arquivos de cache.
	 * @param maxByteSize
	 *            número máximo de bytes disponivel pra esses arquivos de cache.
	 */
	private DiskLruCache(final File cacheDir, final long maxByteSize) {
		// Access order is on: iteration starts at the least recently read or written entry, and
		// every get() moves an entry to the end. Compound steps lock on this wrapper, the same
		// monitor its own methods use.
		mLinkedHashMap = Collections.synchronizedMap(new LinkedHashMap<String, String>(INITIAL_CAPACITY, LOAD_FACTOR, true));

		mCacheDir = cacheDir;
		maxCacheByteSize = maxByteSize;
	}

	/**
	 * Abre o cache no diretório indicado, criando-o se necessário.
	 * 
	 * @return o cache, ou null se o diretório não puder ser escrito.
	 */
	public static DiskLruCache openCache(final Context context, final File cacheDir, final long maxByteSize) {

		if (!cacheDir.exists()) {
			cacheDir.mkdir();
		}

		// mkdir() creates only the last path level, so a missing parent directory leads to null.
		if (cacheDir.isDirectory() && cacheDir.canWrite()) {

			return new DiskLruCache(cacheDir, maxByteSize);
		}

		return null;
	}

	public void put(final String key, final Bitmap value, final String fileKey) {
		synchronized (mLinkedHashMap) {

			// An existing key is never replaced. This get() also marks it as recently used.
			if (mLinkedHashMap.get(key) == null) {
				try {
					final String file = createFilePath(mCacheDir, key);

					if (value != null && writeBitmapToFile(value, file)) {

						printLogDebug("Bitmap adicionado ao ficheiro com sucesso key: " + key + " fileKey: " + fileKey);
						put(key, file, true);
						flushCache();
					} else {

						// With a null bitmap or a failed compress, the key becomes an alias for
						// the file of fileKey, or for the file fileKey stands for when it is an
						// alias itself. Nothing is written and no bytes are counted.
						printLogDebug("Bitmap não foi adicionado ao ficheiro! key: " + key + " fileKey: " + fileKey);
						final String aliasedFile = mLinkedHashMap.get(fileKey);
						put(key, aliasedFile != null ? aliasedFile : createFilePath(mCacheDir, fileKey), false);
					}
				} catch (final Exception e) {
					Log.e(TAG, e.getMessage(), e);
				}
			}
		}
	}

	private void put(final String key, final String value, final boolean isFile) {
		printLogDebug("Add on hashmap - key: " + key + " fileKey: " + value + " newFile: " + isFile);

		mLinkedHashMap.put(key, value);

		if (isFile) {
			// Counts change only for written files, so aliases enter cacheSize the next time a
			// file is added.
			cacheSize = mLinkedHashMap.size();
			cacheByteSize += new File(value).length();
		}
	}

	private void flushCache() {

		Entry<String, String> eldestEntry;
		File eldestFile;
		long eldestFileSize;
		int count = 0;

		// At most MAX_REMOVALS (4) entries go per call, so the cache can stay above 64 items or
		// the byte limit until later puts.
		while (count < MAX_REMOVALS && (cacheSize > maxCacheItemSize || cacheByteSize > maxCacheByteSize)) {
			eldestEntry = mLinkedHashMap.entrySet().iterator().next();
			eldestFile = new File(eldestEntry.getValue());
			// Size is read before the delete because length() of a missing file is 0.
			eldestFileSize = eldestFile.length();
			mLinkedHashMap.remove(eldestEntry.getKey());
			// Another key naming this path is an alias of it. The file is deleted below, so the
			// keys naming this path are removed too.
			if (mLinkedHashMap.containsValue(eldestEntry.getValue())) {
				mLinkedHashMap.values().removeAll(Collections.singleton(eldestEntry.getValue()));
			}
			eldestFile.delete();
			cacheSize = mLinkedHashMap.size();
			cacheByteSize -= eldestFileSize;
			count++;
		}
	}

	/**
	 * Recupera a imagem do cache.
	 * 
	 * @param key
	 *            uma chave exclusiva associada a imagem desejada.
	 * @return Bitmap da imagem especificada.
	 */
	public Bitmap get(final String key) {

		synchronized (mLinkedHashMap) {
			final String file = mLinkedHashMap.get(key);

			printLogDebug("Getting file: " + key);

			if (file != null) {
				// decodeFile gives null for a missing or undecodable file, so an alias to an
				// unwritten path reads as absent.
				return BitmapFactory.decodeFile(file);
			} else {
				return null;
			}
		}
	}

	public boolean containsKey(final String key) {

		if (mLinkedHashMap.containsKey(key)) {

			printLogDebug("Key: " + key + " exists on mLinkedHashMap");

			return true;
		}

		printLogDebug("Key: " + key + " don't exists on mLinkedHashMap");

		// A file left on disk, such as one from an earlier run, is found here and registered.
		return containsKeyDirCache(key);
	}

	private boolean containsKeyDirCache(final String key) {

		final String file = createFilePath(mCacheDir, key);

		if (new File(file).exists()) {

			printLogDebug("Key: " + key + " exists on mCacheDir");

			// Registered without adding its bytes or updating cacheSize.
			put(key, file, false);

			return true;
		}

		printLogDebug("Key: " + key + " don't exists on mCacheDir");

		return false;
	}

	public void clearCache() {
		synchronized (mLinkedHashMap) {
			clearCache(mCacheDir);
			mLinkedHashMap.clear();
			cacheSize = 0;
			cacheByteSize = 0;
		}
	}

	/**
	 * Limpa o diretório de cache especificado por diskCacheDirName.
	 * 
	 * 
	 * @param context
	 * @param diskCacheDirName
	 */
	public static void clearCache(final Context context, final String diskCacheDirName) {
		clearCache(getDiskCacheDir(context, diskCacheDirName));
	}

	/**
	 * Limpa o diretório de cache.
	 * 
	 * @param cacheDir
	 *            o diretório para limpar.
	 */
	private static void clearCache(final File cacheDir) {
		// Only files with the cache_ prefix are removed; the map keeps its entries.
		final File[] files = cacheDir.listFiles(cacheFileFilter);

		if (files != null) {
			for (int i = 0; i < files.length; i++) {
				files[i].delete();
			}
		}
	}

	public void clearMapCache() {

		if (mLinkedHashMap != null) {
			// Files stay on disk, and containsKey() registers them again when asked.
			mLinkedHashMap.clear();
		}
	}

	/**
	 * Retorna um diretório de cache local especificamente para o aplicativo. Aproveitando o cache externo, se disponível. Em caso de falha,
	 * usa o armazenamento interno.
	 * 
	 * @param context
	 *            o contexto use.
	 * @param uniqueName
	 *            o nome exclusivo do diretório para usar.
	 * @return diretório em cache.
	 */
	public static File getDiskCacheDir(final Context context, final String uniqueName) {

		final String cachePath = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ? context.getExternalCacheDir().getPath()
		        : context.getCacheDir().getPath();

		return new File(cachePath + File.separator + uniqueName);
	}

	public static String createFilePath(final File cacheDir, final String key) {
		// '*' is dropped before encoding, so "a*b" and "ab" share one file. A space becomes '+',
		// so "team 1" gives cache_team+1.
		try {
			// Use URLEncoder to ensure we have a valid filename
			return cacheDir.getAbsolutePath() + File.separator + CACHE_FILENAME_PREFIX
			        + URLEncoder.encode(key.replace("*", ""), "UTF-8");
		} catch (final UnsupportedEncodingException e) {
			Log.e(TAG, e.getMessage(), e);
		}
		return null;
	}

	public String createFilePath(final String key) {
		return createFilePath(mCacheDir, key);
	}

	/**
	 * Define os parâmetros de formato de compactação padrão.
	 * 
	 * @param compressFormat
	 * @param quality
	 */
	public void setCompressParams(final CompressFormat compressFormat, final int quality) {
		mCompressFormat = compressFormat;
		mCompressQuality = quality;
	}

	private boolean writeBitmapToFile(final Bitmap bitmap, final String file) throws IOException, FileNotFoundException {

		OutputStream out = null;
		try {
			final File cacheFile = new File(file);

			// Se for necessário, o arquivo do cache está criado
			if (!cacheFile.exists()) {
				cacheFile.createNewFile();
			}

			out = new BufferedOutputStream(new FileOutputStream(file), IO_BUFFER_SIZE);
			// compress() returns false on failure. PNG ignores the quality value.
			return bitmap.compress(mCompressFormat, mCompressQuality, out);
		} finally {
			if (out != null) {
				out.close();
			}
		}
	}

	public static void printLogDebug(final String message) {
		if (debug) {
			Log.d(TAG, message);
		}
	}
}
