/*
 * Static helpers for news categories: two hard-coded maps translate between display titles and
 * feed codes. The property helpers load an asset into OrderedProperties and pull keys and titles
 * out of it. getTitlesForPrefix relies on codeToTitle to turn key suffixes into titles, while
 * getTitles reads titles directly from the values. sendEmail stands apart and opens a chooser for
 * a send intent.
 */
package lorlero.expert.apps.util;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Properties;
import java.util.Set;

public final class NewsHelper {
	/**
	 * Each map is the inverse of the other, with 15 pairs. Both are public and mutable, so a
	 * category added to one must also be added to the other for lookups to round-trip.
	 */
	public static Map<String, String> titleToCode = new HashMap<String, String>();
	public static Map<String, String> codeToTitle = new HashMap<String, String>();
	static {
		titleToCode.put("Latest", "topstory");
		titleToCode.put("Business", "business");
		titleToCode.put("Entertainment", "entertainment");
		titleToCode.put("Sports", "sports");
		titleToCode.put("Science", "science");
		titleToCode.put("Technology", "tech");
		titleToCode.put("Box Office", "boxoffice");
		titleToCode.put("Politics", "politics");
		titleToCode.put("Popular", "popular");
		titleToCode.put("Commodity", "commodity");
		titleToCode.put("Stocks", "stocks");
		titleToCode.put("Market", "market");
		titleToCode.put("Movie review", "moviereview");
		titleToCode.put("Life Style", "lifestyle");
		titleToCode.put("National", "national");

		codeToTitle.put("topstory", "Latest");
		codeToTitle.put("business", "Business");
		codeToTitle.put("market", "Market");
		codeToTitle.put("entertainment", "Entertainment");
		codeToTitle.put("sports", "Sports");
		codeToTitle.put("science", "Science");
		codeToTitle.put("tech", "Technology");
		codeToTitle.put("boxoffice", "Box Office");
		codeToTitle.put("politics", "Politics");
		codeToTitle.put("popular", "Popular");
		codeToTitle.put("commodity", "Commodity");
		codeToTitle.put("stocks", "Stocks");
		codeToTitle.put("moviereview", "Movie review");
		codeToTitle.put("lifestyle", "Life Style");
		codeToTitle.put("national", "National");
	}

	/**
	 * Returns null when the asset cannot be opened, but a non-null, partly filled object when load
	 * fails midway. Properties.load adds each entry with put, so the keys keep the file's order.
	 */
	public static OrderedProperties loadProperties(Resources res, String name) {
		AssetManager am = res.getAssets();
		InputStream is = null;
		OrderedProperties prop = null;
		try {
			is = am.open(name);
			prop = new OrderedProperties();
			prop.load(is);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (is != null)
				try {
					is.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
		}
		return prop;
	}

	/**
	 * Scans linearly and returns the first key whose value equals the argument. With
	 * OrderedProperties that is the earliest key in file order, and with plain Properties the
	 * order is unspecified. A null value throws NullPointerException, and when nothing matches the
	 * literal fallback is returned.
	 */
	public static String findKeyByValue(Properties prop, String value) {
		Entry<Object, Object> entry;
		for (Iterator<Entry<Object, Object>> it = prop.entrySet().iterator(); it
				.hasNext();) {
			entry = it.next();
			if (value.equals(entry.getValue()))
				return (String) entry.getKey();
		}
		return "ndtv";
	}

	/**
	 * Keys are read as "prefix.code", and the segment after the first dot is mapped through
	 * codeToTitle. For example, "home.sports" gives "Sports". An unknown code adds null, and a
	 * matching key without a dot throws. A null prefix matches no key.
	 */
	public static ArrayList<String> getTitlesForPrefix(String prefix,
			Properties prop) {
		ArrayList<String> lst = new ArrayList<String>();
		// keySet is a Set<Object>, and the double cast only changes the generic type, so a
		// non-String key fails with ClassCastException when it is read.
		Set<String> keys = (Set<String>) (Set) prop.keySet();
		for (Iterator<String> it = keys.iterator(); it.hasNext();) {
			String key = it.next();
			// startsWith is a plain prefix test, so "home" also matches "homepage.tech".
			if (prefix != null && key.startsWith(prefix))
				lst.add(codeToTitle.get(key.split("\\.")[1]));
		}
		return lst;
	}

	/**
	 * Collects the value of every key ending in "title", in key order. "home.title" and "subtitle"
	 * both match, and getString needs the OrderedProperties type.
	 */
	public static ArrayList<String> getTitles(OrderedProperties prop) {
		ArrayList<String> lst = new ArrayList<String>();
		Set<String> keys = (Set<String>) (Set) prop.keySet();
		for (Iterator<String> it = keys.iterator(); it.hasNext();) {
			String key = it.next();
			if (key.endsWith("title"))
				lst.add(prop.getString(key));
		}
		return lst;
	}
	
	/**
	 * intentTitle only labels the app chooser.
	 */
	public static void sendEmail(final Context context,
			String[] email, String intentTitle, String subject, String message) {
		// email becomes the recipient list and subject and message fill the standard extras;
		// createChooser lets the user pick the app that sends it.
		Intent i = new Intent(Intent.ACTION_SEND);
		i.setType("plain/text");
		i.putExtra(android.content.Intent.EXTRA_EMAIL, email);
		i.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
		i.putExtra(android.content.Intent.EXTRA_TEXT, message);
		context.startActivity(Intent.createChooser(i, intentTitle));
	}
}
