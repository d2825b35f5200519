/*
 * Small static helpers: apply a callback to every item, collect table labels, hash text, and
 * shorten counts.
 */
package com.ixvarel.livesoccer.client.utils;

import com.ixvarel.livesoccer.client.common.model.data.ClassificationTableElement;
import com.ixvarel.livesoccer.client.interfaces.GenericConsumer;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class Utils {

	public static <T> void applyTo(Collection<T> items, GenericConsumer<T> consumer) {
		for (T item : items) {
			consumer.apply(item);
		}
	}

	/**
	 * The distinct non-empty labels of the rows, in table order.
	 */
	public static List<String> getLabels(List<ClassificationTableElement> elements) {
		// A LinkedHashSet drops repeated labels but keeps their first-seen order.
		Set<String> labels = new LinkedHashSet<>();
		if (elements != null) {
			for (ClassificationTableElement element : elements) {
				if (element.getLabel() != null && !element.getLabel().isEmpty()) {
					labels.add(element.getLabel());
				}
			}
		}
		return new ArrayList<>(labels);
	}

	/**
	 * Lower-case hex MD5 of the UTF-8 text, 32 characters.
	 */
	public static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			// Signum 1 reads the digest as a positive number, and %032x restores the leading zeros
			// the number loses.
			return String.format("%032x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Counts as short text, e.g. 950 stays "950", 1234 gives "1.2K" and 2500000 "2.5M".
	 */
	public static String numberFormatShortUnit(long value) {
		double shortValue = value;
		int unit = -1;
		// Divides by 1000 per unit, capped at index 5 (E): 2500000 becomes 2500 at unit 0, then
		// 2.5 at unit 1, which is M.
		while (shortValue >= 1000 && unit < 5) {
			shortValue /= 1000;
			unit++;
		}
		// Locale.US keeps a dot as the decimal sign; %.1f rounds, so 999999 gives 999.999 at unit
		// 0, shown as "1000.0K".
		return unit < 0 ? String.valueOf(value) : String.format(Locale.US, "%.1f%c", shortValue, "KMGTPE".charAt(unit));
	}
}
