/*
 * Shows a list of news-source titles read from a bundled properties file, and opens the chosen
 * source's link in ArticalWebview. onCreate sets up an ad banner that stays hidden until an ad
 * loads, then fills the ListView with titles. A click maps the title back to its properties key
 * and swaps "title" for "link" to find the URL. The options menu offers rating, sharing and an
 * about screen, and onResume passes the resume on to the ad object when it exists.
 */
package lorlero.expert.apps.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.startapp.android.publish.Ad;
import com.startapp.android.publish.AdEventListener;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.banner.Banner;

import expert.apps.pakistan.news.R;

import lorlero.expert.apps.util.NewsHelper;
import lorlero.expert.apps.util.OrderedProperties;
import lorlero.expert.apps.util.StringListAdapter;

public class WebNews extends ActionBarActivity {

	private Context context = null;
	/**
	 * Ordered pairs where each title key has a matching link key: for example, a key a.title goes
	 * with a.link.
	 */
	private OrderedProperties newsLinks = null;
	private StartAppAd startAppAd = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_news);

		context = this;

		try {
			StartAppAd.init(this, "YOUR_DEVELOPER_ID", "YOUR_APP_ID");
			startAppAd = new StartAppAd(this);
			
			final Banner banner = (Banner)findViewById(R.id.startAppBanner);
	        // Hidden first so no empty ad slot shows; the listener below makes it visible only
	        // once an ad arrives.
	        banner.setVisibility(View.GONE);
	        
			startAppAd.loadAd(new AdEventListener() {
						
				@Override
				public void onReceiveAd(Ad ad) {
					banner.setVisibility(View.VISIBLE);
				}
				
				@Override
				public void onFailedToReceiveAd(Ad ad) {
					banner.setVisibility(View.GONE);
				}
			});
			
		} catch (Exception e) {


		}

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// The field starts null on each new instance, so this loads the file on every creation.
		if (newsLinks == null || newsLinks.size() == 0) {
			newsLinks = NewsHelper.loadProperties(getResources(), "web_news_list.properties");
		}

		final ListView listView = (ListView) findViewById(R.id.list);

		listView.setAdapter(new StringListAdapter(this, NewsHelper.getTitles(newsLinks).toArray(new String[0])));

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
				String newsName = (String) parent.getItemAtPosition(position);
				Intent launchNewsActivity = new Intent(context, ArticalWebview.class);

				// Finds the key whose value equals the clicked title, then replaces every "title"
				// in that key with "link", e.g. x.title becomes x.link, whose value is the URL.
				String newsKey = NewsHelper.findKeyByValue(newsLinks, newsName).replace("title", "link");

				launchNewsActivity.putExtra("newswebsource", newsLinks.getString(newsKey));
				launchNewsActivity.putExtra("newsName", newsName);

				startActivity(launchNewsActivity);
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.web_news, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean isMenuClick = false;

		switch (item.getItemId()) {

		case R.id.rate_app_item:

			Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
			Intent rateIntent = new Intent(Intent.ACTION_VIEW, uri);

			// No app may handle the market URI, so the failure becomes a toast instead of a crash.
			try {
				startActivity(rateIntent);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(context, "Couldn't launch the market", Toast.LENGTH_LONG).show();
			}

			isMenuClick = true;
			break;

		case R.id.share_menu_item:

			Intent shareIntent = new Intent();
			shareIntent.setAction(Intent.ACTION_SEND);
			shareIntent
					.putExtra(Intent.EXTRA_TEXT,
							"Please have a look at best 'Pakistan News' app - https://play.google.com/store/apps/details?id=expert.apps.pakistan.news");
			shareIntent.setType("text/plain");
			startActivity(shareIntent);

			isMenuClick = true;
			break;

		case R.id.aboutus_menu_item:

			Intent aboutUsIntent = new Intent(context, AboutusActivity.class);
			startActivity(aboutUsIntent);

			isMenuClick = true;
			break;

		default:
			// Other ids, including the up arrow enabled in onCreate, go to the superclass, whose
			// result is returned.
			isMenuClick = super.onOptionsItemSelected(item);
		}

		return isMenuClick;
	}

	@Override
	protected void onDestroy() {
		if (startAppAd != null)
			startAppAd = null;
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Null if ad setup in onCreate threw before the assignment, or after onDestroy.
		if (startAppAd != null)
			startAppAd.onResume();
	}
}
