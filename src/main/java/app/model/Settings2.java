/*
 * Parses one JSON object into a settings model made of two optional Bounds records, an optional
 * ItemList of named entries, a list of ItemDetail records indexed by key, and two integers. All
 * parsing happens in the Settings2 constructor, which hands each nested JSON object or array to
 * the matching inner class constructor, and the getters only return what it stored. Missing
 * integers fall back to 0 or -1 through optInt, and a parsing exception is printed while unread
 * fields keep their defaults.
 */
package app.model;

import app.util.Logger;
import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Settings2
{

	public String TAG;

	public Bounds primaryBounds;
	public Bounds secondaryBounds;

	public List<ItemDetail> details;
	/**
	 * When two items share a key, the later one replaces the earlier here, while details keeps
	 * both.
	 */
	public HashMap<String, ItemDetail> detailsByKey;
	public ItemList itemList;

	public int stage;
	public int weight;

	public Bounds getPrimaryBounds()
	{
		return primaryBounds;
	}

	public int getStage()
	{
		return stage;
	}

	public int getWeight()
	{
		return weight;
	}

	public ItemList getItemList()
	{
		return itemList;
	}

	public Bounds getSecondaryBounds()
	{
		return secondaryBounds;
	}

	/**
	 * With a null argument only a debug message with a stack trace is logged, so every field stays
	 * null or 0.
	 */
	public Settings2(JSONObject json)
	{
		TAG = Settings2.class.getSimpleName();

		if (json == null)
		{
			Logger.debugWithStack(TAG, TextDecoding.decode(new byte[] {}, 114));
		}
		else
		{
			try
			{
				stage = json.optInt(TextDecoding.decode(new byte[] { 88, 122, 78, 97, 79, 86, 73, 78, 89, 65, 70, 53, 10 }, 60));

				weight = json.optInt(StringDecoder.decode(new byte[] {}, 183));
				// these two values are read but not used
				json.optInt(TextDecoding.decode(new byte[] {}, 190));
				json.optInt(StringDecoder.decode(new byte[] {}, 116));

				if (json.optJSONObject(TextDecoding.decode(new byte[] {}, 81)) != null)
				{
					primaryBounds = new Bounds(json.optJSONObject(TextDecoding.decode(new byte[] {}, 35)));
				}

				if (json.optJSONObject(StringDecoder.decode(new byte[] {}, 236)) != null)
				{
					secondaryBounds = new Bounds(json.optJSONObject(TextDecoding.decode(new byte[] {}, 144)));
				}

				if (json.optJSONArray(StringDecoder.decode(new byte[] {}, 100)) != null)
				{
					itemList = new ItemList(json.optJSONArray(TextDecoding.decode(new byte[] {}, 160)));
				}

				JSONArray rawItems = json.optJSONArray(TextDecoding.decode(new byte[] {}, 140));

				// These collections are created only after the earlier reads succeed, so an
				// exception before this point leaves details and detailsByKey null.
				details = new ArrayList<>();
				detailsByKey = new HashMap<>();

				if (rawItems != null && rawItems.length() > 0)
				{
					for (int i = 0; i < rawItems.length(); i++)
					{
						// getJSONObject throws when an element is not an object, and the outer
						// catch then ends the loop with the items already added kept.
						JSONObject json4ItemDetail = rawItems.getJSONObject(i);
						ItemDetail itemDetail = new ItemDetail(json4ItemDetail);

						detailsByKey.put(ItemDetail.keyOf(itemDetail), itemDetail);
						details.add(itemDetail);
					}
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	public class Bounds
	{
		public int start;
		public int end;
		public int min;
		public int max;
		public int step;
		public int pageSize;
		public int total;

		/**
		 * Some fields fall back to -1, which separates a missing value from zero: an object with
		 * neither the start nor the end key gives start 0 and end -1.
		 */
		public Bounds(JSONObject json)
		{
			start = json.optInt(StringDecoder.decode(new byte[] {}, 212));
			end = json.optInt(StringDecoder.decode(new byte[] {}, 36), -1);
			min = json.optInt(TextDecoding.decode(new byte[] {}, 162), -1);
			max = json.optInt(StringDecoder.decode(new byte[] {}, 162), -1);
			step = json.optInt(TextDecoding.decode(new byte[] {}, 144), -1);
			pageSize = json.optInt(StringDecoder.decode(new byte[] {}, 143));
			total = json.optInt(TextDecoding.decode(new byte[] {}, 211));
		}

	}

	public class ItemList
	{

		public List<ItemEntry> entries;
		public HashMap<String, ItemEntry> entriesByName;

		public ItemList(JSONArray json) 
		{
			entries = new ArrayList<>();
			entriesByName = new HashMap<>();

			try
			{
				// An exception on one element ends the loop, so entries keeps only the elements
				// before it.
				for(int i = 0; i < json.length(); i++)
				{
					JSONObject itemEntry = json.getJSONObject(i);

					ItemEntry entry = new ItemEntry(itemEntry);
					entries.add(entry);
					// optString gives an empty string when the name is missing, so unnamed entries
					// share one map key and the last one stays.
					entriesByName.put(entry.name, entry);
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	public class ItemEntry
	{
		public String name;
		public ItemDetail detail;

		public ItemEntry(JSONObject json)
		{
			name = json.optString(TextDecoding.decode(new byte[] {}, 11));
			// The detail is parsed from the same object as the name, so each entry's ItemDetail
			// reads its fields from the entry's own keys.
			detail = new ItemDetail(json);
		}
	}

	public class ItemDetail
	{

		/**
		 * A null argument throws NullPointerException here.
		 */
		public static String keyOf(ItemDetail detail)
		{
			return detail.key;
		}

		public String key;
		public int frames;
		public int delay;
		public int width;
		public int height;
		public int minX;
		public int minY;
		public int maxX;
		public int maxY;
		public int offsetX;
		public int offsetY;
		public int scale;
		public int rotation;

		/**
		 * As in Bounds, key, width, frames and delay fall back to an empty string or 0 when
		 * missing, while the other integers fall back to -1.
		 */
		public ItemDetail(JSONObject object)
		{

			key = object.optString(StringDecoder.decode(new byte[] {}, 243));
			width = object.optInt(StringDecoder.decode(new byte[] {}, 211));
			height = object.optInt(StringDecoder.decode(new byte[] {}, 238), -1);
			minX = object.optInt(StringDecoder.decode(new byte[] {}, 57), -1);
			minY = object.optInt(StringDecoder.decode(new byte[] {}, 118), -1);
			maxX = object.optInt(TextDecoding.decode(new byte[] {}, 24), -1);
			maxY = object.optInt(StringDecoder.decode(new byte[] {}, 220), -1);
			offsetX = object.optInt(TextDecoding.decode(new byte[] {}, 86), -1);
			offsetY = object.optInt(StringDecoder.decode(new byte[] {}, 141), -1);
			scale = object.optInt(TextDecoding.decode(new byte[] {}, 245), -1);
			rotation = object.optInt(StringDecoder.decode(new byte[] {}, 80), -1);
			frames = object.optInt(StringDecoder.decode(new byte[] {}, 221));
			delay = object.optInt(TextDecoding.decode(new byte[] {}, 123));
		}
	}
}
