/*
 * Supplies the rows of a list of ad items, each row being an optional icon, a title, an optional
 * description, a right-hand arrow and a bottom divider. setAds copies a non-empty list into the
 * adapter and notifies the list, and getView hands each position to buildItemView. buildItemView
 * builds a row's views once, caches them in a ViewHolder stored as the row's tag, and rebinds them
 * on every call. Icons load asynchronously, and the callbacks change the icon only if its tag
 * still holds the requested URL. visibilityMode and footerEnabled are read at bind time, so
 * changes show on the next bind.
 */
package com.vivo.ad.dialog;

import app.text.codec.StringDecoder;
import app.text.codec.StringDecoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdItem;
import com.vivo.mobilead.model.VivoAdError;
import app.ui.widget.LayoutUtils;
import com.vivo.mobilead.util.DrawableUtils;
import com.vivo.mobilead.util.IdUtils;
import com.vivo.mobilead.util.loader.ImageLoaderHolder;
import com.vivo.mobilead.util.image.loader.callback.ImageLoadCallback;
import com.vivo.mobilead.util.ColorUtils;

import java.util.ArrayList;

public class AdListAdapter extends BaseAdapter {
	/**
	 * The adapter's own list; setAds replaces its contents rather than keeping the caller's list.
	 */
	private ArrayList<AdItem> ads = new ArrayList<AdItem>();
	private Context context;

	/**
	 * 0 keeps a missing icon INVISIBLE so it still takes up space; any other value uses GONE.
	 */
	private int visibilityMode;


	/**
	 * When true, the last row is bound as a clickable footer instead of a normal ad row.
	 */
	private boolean footerEnabled;

	public AdListAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return ads.size();
	}

	@Override
	public AdItem getItem(int position) {
		return ads.get(position);
	}


	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id names a different item after setAds.
		return position;
	}


	/**
	 * The mode is stored even for a null or empty list, but then the old items stay and no notify
	 * happens, so the new mode shows only when rows are rebound for another reason.
	 */
	public void setAds(ArrayList<AdItem> ads, int visibilityMode) {
		this.visibilityMode = visibilityMode;
		if (ads == null || ads.size() <= 0) {
			return;
		}
		this.ads.clear();
		this.ads.addAll(ads);
		this.notifyDataSetChanged();

	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return buildItemView(position, convertView);
	}

	/**
	 * position must be within getCount(), since getItem uses ArrayList.get, which throws
	 * otherwise.
	 */
	private View buildItemView(final int position, View view) {
		final ViewHolder viewHolder;
		// A recycled view is assumed to carry a ViewHolder tag set by an earlier call here.
		if (view == null) {
			viewHolder = new ViewHolder();
			RelativeLayout rootView = new RelativeLayout(context);
			view = rootView;
			rootView.setLayoutParams(new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, LayoutUtils.dp2px(context,67.6f)));


			ImageView arrow = new ImageView(context);
			arrow.setId(IdUtils.generateId());
			arrow.setImageDrawable(DrawableUtils.loadDrawable(context, StringDecoder.decode(new byte[]{}, 77)));
			RelativeLayout.LayoutParams arrowLP = new RelativeLayout.LayoutParams(
					LayoutUtils.dp2px(context,7.67f), LayoutUtils.dp2px(context,13.27f));
			arrowLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			arrowLP.addRule(RelativeLayout.CENTER_VERTICAL);
			arrowLP.leftMargin = LayoutUtils.dp2px(context,20.53f);
			arrowLP.rightMargin = LayoutUtils.dp2px(context,20.53f);
			rootView.addView(arrow, arrowLP);

			ImageView icon = new ImageView(context);
			icon.setId(IdUtils.generateId());
			RelativeLayout.LayoutParams iconLP = new RelativeLayout.LayoutParams(
					LayoutUtils.dp2px(context,20.0f), LayoutUtils.dp2px(context,20.0f));
			iconLP.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			iconLP.addRule(RelativeLayout.CENTER_VERTICAL);
			iconLP.leftMargin = LayoutUtils.dp2px(context,19.0f);
			// The icon stays hidden until a bitmap arrives.
			icon.setVisibility(View.INVISIBLE);
			rootView.addView(icon, iconLP);

			LinearLayout contentLl = new LinearLayout(context);
			contentLl.setOrientation(LinearLayout.VERTICAL);
			contentLl.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			contentLl.setGravity(Gravity.CENTER_VERTICAL);
			TextView textView = new TextView(context);
			textView.setId(IdUtils.generateId());
			textView.setTextColor(Color.BLACK);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16);
			textView.setEllipsize(TextUtils.TruncateAt.END);
			textView.setSingleLine();
			contentLl.addView(textView);

			TextView descView = new TextView(context);
			descView.setTextColor(Color.parseColor(StringDecoder.decodeString(new byte[]{}, 3)));
			descView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,12);
			descView.setSingleLine();
			descView.setEllipsize(TextUtils.TruncateAt.END);

			contentLl.addView(descView);

			// Takes the MATCH_PARENT size set above and places the text right of the icon, with a
			// wide right margin that keeps it clear of the arrow.
			RelativeLayout.LayoutParams contentLP = new RelativeLayout.LayoutParams(contentLl.getLayoutParams());
			contentLP.addRule(RelativeLayout.RIGHT_OF, icon.getId());
			contentLP.leftMargin = LayoutUtils.dip2px(context,17.0f);
			contentLP.rightMargin = LayoutUtils.dip2px(context,46.0f);
			rootView.addView(contentLl, contentLP);

			ImageView line = new ImageView(context);
			line.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 106)));
			RelativeLayout.LayoutParams lineLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
					LayoutUtils.dp2px(context,0.5f));
			lineLP.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			rootView.addView(line, lineLP);

			viewHolder.titleView = textView;
			viewHolder.descView = descView;
			viewHolder.dividerView = line;
			viewHolder.arrowView = arrow;
			viewHolder.rootView = rootView;
			viewHolder.iconView = icon;
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}



		// Every step below runs for new and recycled rows alike, so each one must reset anything
		// another row may have changed.
		AdItem item = getItem(position);

		if (visibilityMode == 0){
			viewHolder.iconView.setVisibility(View.INVISIBLE);
		}else {
			viewHolder.iconView.setVisibility(View.GONE);
		}

		viewHolder.titleView.setText(item.getTitle());
		// The colour is reset because a footer row sets its own title colour.
		viewHolder.titleView.setTextColor(Color.BLACK);
		if (!TextUtils.isEmpty(item.getDescription())) {
			viewHolder.descView.setText(item.getDescription());
			viewHolder.descView.setVisibility(View.VISIBLE);
		} else {
			viewHolder.descView.setVisibility(View.GONE);
		}

		final String iconUrl = item.getIconUrl();
		if (!TextUtils.isEmpty(iconUrl)) {
			// the tag guards against recycled rows receiving a stale image
			viewHolder.iconView.setTag(iconUrl);
			viewHolder.iconView.setVisibility(View.INVISIBLE);
			ImageLoaderHolder.getInstance().load
					(iconUrl, new ImageLoadCallback() {

						@Override
						public void onBitmapLoaded(String url, Bitmap bitmap) {
							Object tag = viewHolder.iconView.getTag();
							if (tag instanceof String && TextUtils.equals((String) tag, iconUrl)) {
								viewHolder.iconView.setVisibility(View.VISIBLE);
								viewHolder.iconView.setImageBitmap(bitmap);

							}
						}

						@Override
						public void onError(VivoAdError error) {
							Object tag = viewHolder.iconView.getTag();
							if (tag instanceof String && TextUtils.equals((String) tag, iconUrl)) {

								if (visibilityMode == 0){
									viewHolder.iconView.setVisibility(View.INVISIBLE);
								}else {
									viewHolder.iconView.setVisibility(View.GONE);
								}


							}
						}
					});
		} else {
			// A null tag fails the String check, so a callback still pending for an earlier URL
			// cannot touch this row.
			viewHolder.iconView.setTag(null);
		}

		// The arrow is visible only when the item has at least one option.
		if (item.getOptions() == null || item.getOptions().size() <= 0) {
			viewHolder.arrowView.setVisibility(View.INVISIBLE);
		} else {
			viewHolder.arrowView.setVisibility(View.VISIBLE);
		}

		// The last row has no divider beneath it.
		if (position == getCount() - 1) {
			viewHolder.dividerView.setVisibility(View.INVISIBLE);
		} else {
			viewHolder.dividerView.setVisibility(View.VISIBLE);
		}
		// Cleared first because a recycled footer row may have left it clickable.
		viewHolder.rootView.setClickable(false);
		// when enabled, the last row is shown as a clickable footer entry
		if (position == getCount() - 1 && footerEnabled) {
			viewHolder.rootView.setClickable(true);
			// The footer overrides the tint, title text and title colour and hides the
			// description, arrow and divider; the resets above and the else branch undo this when
			// the view is reused for a normal row.
			viewHolder.iconView.setColorFilter(ColorUtils.toColor(StringDecoder.decodeString(new byte[]{}, 4)));
			viewHolder.titleView.setText(StringDecoder.decodeString(new byte[]{}, 22));
			viewHolder.titleView.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 235)));
			viewHolder.descView.setVisibility(View.GONE);
			viewHolder.arrowView.setVisibility(View.INVISIBLE);
			viewHolder.dividerView.setVisibility(View.INVISIBLE);
		} else {
			// Restores the black tint that a footer row may have replaced.
			viewHolder.iconView.setColorFilter(Color.BLACK);

		}

		return view;
	}

	/**
	 * Keeps references to one row's child views so a recycled row can be rebound without looking
	 * them up again.
	 */
	public static class ViewHolder {
		public ImageView iconView;
		public TextView titleView;
		public TextView descView;
		public ImageView dividerView;
		public ImageView arrowView;
		public View rootView;
	}


	/**
	 * Does not call notifyDataSetChanged, so rows already shown keep their old binding until the
	 * list binds them again.
	 */
	public void setFooterEnabled(boolean footerEnabled) {
		this.footerEnabled = footerEnabled;
	}


}
