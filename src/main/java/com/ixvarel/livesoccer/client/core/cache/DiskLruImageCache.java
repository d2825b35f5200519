package com.ixvarel.livesoccer.client.core.cache;

import android.content.Context;
import android.graphics.Bitmap;

import com.ixvarel.livesoccer.client.core.enums.PersonPhotoSize;
import com.ixvarel.livesoccer.client.core.enums.TeamPhotoSize;

/**
 * Classe responsável por manipular os caches.
 */
public class DiskLruImageCache {

	private static final String TAG = "DiskLruImageCache";
	public static final String TAG_DEBUG = "ImageCache";

	private static final String PREFIX_ID_PHOTO_PLAYER = "player_";
	private static final String PREFIX_ID_PHOTO_TEAM = "team_";

	public static final String GENERIC_PHOTO_PLAYER = "generic_player";
	public static final String GENERIC_PHOTO_TEAM = "generic_team";

	private static final int DISK_CACHE_SIZE = 1024 * 1024 * 10; // 10MB
	private static final String DISK_CACHE_SUBDIR = "soccerway";

	/**
	 * Stays null until newInstance() opens a writable directory. The add and get methods then do
	 * nothing, while containsPersonPhoto, containsTeamPhoto and the update methods require it to
	 * be set.
	 */
	public static DiskLruCache mDiskLruCache; // objeto que abstrai o gereciamento e manipulação do cache.

	/**
	 * Inicializa o cache de disco, caso ainda não exista.
	 * 
	 * @param context
	 *            contexto usado para localizar o diretório de cache.
	 */
	public static void newInstance(final Context context) {

		// Not synchronized. A null result from openCache is retried on the next call.
		if (mDiskLruCache == null) {
			// 10 MB is 10485760 bytes; the 64-item limit of DiskLruCache still applies.
			mDiskLruCache = DiskLruCache.openCache(context, DiskLruCache.getDiskCacheDir(context, DISK_CACHE_SUBDIR), DISK_CACHE_SIZE);
		}
	}

	/**
	 * Adiciona um bitmap ao cache.
	 * 
	 * @param playerId
	 *            id do jogador
	 * @param size
	 *            tamanho da imagem requerida
	 * @param bitmap
	 *            bitmap da imagem (poderá ser null).
	 */
	public static void addPersonPhotoToCache(final String playerId, final PersonPhotoSize size, final Bitmap bitmap) {

		final String personKey = createPersonKey(playerId, size);

		/***********************************************************************************************************************************************
		 * 
		 * * Verifica se já existe a entrada da imagem pedida. Caso não encontre e a imagem baixada seja nula, adiciona uma imagem generica
		 * no cache do tamanho da imagem pedida.
		 */
		if (mDiskLruCache != null && !mDiskLruCache.containsKey(personKey) && bitmap == null) {
			DiskLruCache.printLogDebug("Created person photo generic: " + personKey);
			mDiskLruCache.put(personKey, bitmap, createPersonKey(GENERIC_PHOTO_PLAYER, size));
		}
		/***********************************************************************************************************************************************
		 * 
		 * * Senão, adiciona a entrada para esta imagem no cache.
		 */
		else if (mDiskLruCache != null && !mDiskLruCache.containsKey(personKey)) {
			DiskLruCache.printLogDebug("Created person: " + personKey);
			// If compress fails, the key points to its own path.
			mDiskLruCache.put(personKey, bitmap, personKey);
		}

		/***********************************************************************************************************************************************
		 * 
		 * * Caso a entrada no tamanho 50x50 não exista, ela é adicionada. Ou seja, quando baixamos uma imagem com tamanho
		 * 150x150 também criamos a entrada para o tamanho 50x50.
		 */
		if (mDiskLruCache != null && size.equals(PersonPhotoSize.Photo150x150) && !containsPersonPhoto(playerId, PersonPhotoSize.Photo50x50)) {
			mDiskLruCache.put(createPersonKey(playerId, PersonPhotoSize.Photo50x50), null, personKey);
		}
	}

	/**
	 * Adiciona um bitmap ao cache.
	 * 
	 * @param teamId
	 *            id do time
	 * @param size
	 *            tamanho da imagem requerida
	 * @param bitmap
	 *            bitmap da imagem (poderá ser null)
	 */
	public static void addTeamLogoToCache(final String teamId, final TeamPhotoSize size, final Bitmap bitmap) {

		final String logoKey = createTeamKey(teamId, size);

		/***********************************************************************************************************************************************
		 * 
		 * * Verifica se já existe a entrada da imagem pedida. Caso não encontre e a imagem baixada seja nula, adiciona uma imagem generica
		 * no cache do tamanho da imagem pedida.
		 */
		if (mDiskLruCache != null && !mDiskLruCache.containsKey(logoKey) && bitmap == null) {

			DiskLruCache.printLogDebug("Created team logo: " + logoKey);
			mDiskLruCache.put(logoKey, bitmap, createTeamKey(GENERIC_PHOTO_TEAM, size));
		}
		/***********************************************************************************************************************************************
		 * 
		 * * Senão, adiciona a entrada para esta imagem no cache.
		 */
		else if (mDiskLruCache != null && !mDiskLruCache.containsKey(logoKey)) {
			DiskLruCache.printLogDebug("Created team logo: " + logoKey);
			mDiskLruCache.put(logoKey, bitmap, logoKey);
		}
		/***********************************************************************************************************************************************
		 * 
		 * * Caso as entradas nos tamanhos 30x30 e 75x75 não existam, elas são adicionadas. Ou seja, quando baixamos uma imagem com
		 * tamanho 150x150 também criamos a entrada para o tamanho 30x30 e 75x75.
		 */
		if (mDiskLruCache != null && size.equals(TeamPhotoSize.Photo150x150)) {

			if (!containsTeamPhoto(teamId, TeamPhotoSize.Photo30x30)) {
				mDiskLruCache.put(createTeamKey(teamId, TeamPhotoSize.Photo30x30), null, logoKey);
			}

			if (!containsTeamPhoto(teamId, TeamPhotoSize.Photo75x75)) {
				mDiskLruCache.put(createTeamKey(teamId, TeamPhotoSize.Photo75x75), null, logoKey);
			}
		}
		/***********************************************************************************************************************************************
		 * 
		 * * Caso a entrada no tamanho 30x30 não exista, ela é adicionada. Ou seja, quando baixamos uma imagem com tamanho
		 * 75x75 também criamos a entrada para o tamanho 30x30.
		 */
		else if (mDiskLruCache != null && size.equals(TeamPhotoSize.Photo75x75) && !containsTeamPhoto(teamId, TeamPhotoSize.Photo30x30)) {
			mDiskLruCache.put(createTeamKey(teamId, TeamPhotoSize.Photo30x30), null, logoKey);
		}
	}

	/**
	 * Forma uma chave para o mapa do cache.
	 * 
	 * @param teamId
	 *            id do time
	 * @param size
	 *            tamanho da imagem
	 * @return uma chave para o mapa do cache.
	 */
	private static String createTeamKey(final String teamId, final TeamPhotoSize size) {

		// No separator is placed between id and size value. This format must match the keys built
		// inline in the getters and contains methods.
		return PREFIX_ID_PHOTO_TEAM + teamId + size.getValue();
	}

	/**
	 * Forma uma chave para o mapa do cache.
	 * 
	 * @param playerId
	 *            id do jogador
	 * @param size
	 *            tamanho da imagem
	 * @return uma chave para o mapa do cache.
	 */
	private static String createPersonKey(final String playerId, final PersonPhotoSize size) {

		return PREFIX_ID_PHOTO_PLAYER + playerId + size.getValue();
	}

	/**
	 * Recupera o Bitmap associado a chaves fornecidas.
	 * 
	 * @param data
	 *            Uma chave exclusiva, representando o Bitmap.
	 * @return bitmap Bitmap recuperada ou null.
	 */
	public static Bitmap getBitmapFromMemCache(final String data) {

		// containsKey() comes first because get() reads only the map; the check registers a file
		// found on disk. The bitmap is decoded from disk.
		if (mDiskLruCache != null && mDiskLruCache.containsKey(data)) {
			return mDiskLruCache.get(data);
		}

		return null;
	}

	/**
	 * Recupera o Bitmap de um time específico
	 * 
	 * @param idTime
	 *            id do time
	 * @return bitmap Bitmap recuperada ou null
	 */
	public static Bitmap getTeamLogo(final String idTime, final TeamPhotoSize size) {

		// Same format as createTeamKey().
		final String key = PREFIX_ID_PHOTO_TEAM + idTime + size.getValue();
		final Bitmap photo = getBitmapFromMemCache(key);
		DiskLruCache.printLogDebug("Get team logo " + key + " isNull " + (photo == null));

		return photo;
	}

	/**
	 * Recupera o Bitmap de um jogador específico
	 * 
	 * @param personId
	 *            id do jogador
	 * @param size
	 *            Tamanho do logo do personagem
	 * @return bitmap Bitmap recuperada ou null
	 */
	public static Bitmap getPersonPhoto(final String personId, final PersonPhotoSize size) {

		// Same format as createPersonKey().
		final String key = PREFIX_ID_PHOTO_PLAYER + personId + size.getValue();

		return getBitmapFromMemCache(key);
	}

	/***********************************************************************************************************************************************
	 * 
	 * * Verifica se a foto do jogador está contida no cache.
	 */
	public static boolean containsPersonPhoto(final String playerId, final PersonPhotoSize size) {

		final String personKey = PREFIX_ID_PHOTO_PLAYER + playerId + size.getValue();

		return mDiskLruCache.containsKey(personKey);
	}

	/***********************************************************************************************************************************************
	 * 
	 * * Verifica se a foto do time está contida no cache.
	 */
	public static boolean containsTeamPhoto(final String teamId, final TeamPhotoSize size) {

		final String teamKey = PREFIX_ID_PHOTO_TEAM + teamId + size.getValue();

		return mDiskLruCache.containsKey(teamKey);
	}

	/**
	 * Limpa o cache do diretório.
	 */
	public static void clearMemCache() {

		if (mDiskLruCache != null) {
			// Deletes the files and empties the map and its counters.
			mDiskLruCache.clearCache();
		}

	}

	/**
	 * Limpa o mapa do cache.
	 */
	public static void clearMapCache() {

		if (mDiskLruCache != null) {
			// Files remain and are registered again on lookup.
			mDiskLruCache.clearMapCache();
		}
	}

	/***********************************************************************************************************************************************
	 * 
	 * * Recebe o id do jogador e dois tamanhos. Caso não exista a entrada para oldSize, ela é criada apontando para o arquivo
	 * de newSize.
	 */
	public static void updatePersonFile(final String playerId, final PersonPhotoSize oldSize, final PersonPhotoSize newSize) {

		// The oldSize key aliases the newSize file path. Nothing is copied, and the file need not
		// exist yet.
		if (!containsPersonPhoto(playerId, oldSize)) {
			mDiskLruCache.put(createPersonKey(playerId, oldSize), null, createPersonKey(playerId, newSize));
		}
	}

	/***********************************************************************************************************************************************
	 * 
	 * * Recebe o id do time e dois tamanhos. Caso não exista a entrada para oldSize, ela é criada apontando para o arquivo
	 * de newSize.
	 */
	public static void updateTeamFile(final String teamId, final TeamPhotoSize oldSize, final TeamPhotoSize newSize) {

		// The oldSize key aliases the newSize file path, as in updatePersonFile().
		if (!containsTeamPhoto(teamId, oldSize)) {
			mDiskLruCache.put(createTeamKey(teamId, oldSize), null, createTeamKey(teamId, newSize));
		}
	}
}
