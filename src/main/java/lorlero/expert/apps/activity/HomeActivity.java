/*
 * Opens the app with a list of news source names read from a properties file, and starts the feed
 * reader for the name the user taps. onCreate first sets up the search box and the ad service
 * inside a try, so an ad failure still lets the list appear. The menu opens the web news screen,
 * this app's store page, a share chooser or the about screen.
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

import com.searchboxsdk.android.StartAppSearch;
import com.startapp.android.publish.Ad;
import com.startapp.android.publish.AdEventListener;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.banner.Banner;

import expert.apps.pakistan.news.R;

import lorlero.expert.apps.util.NewsHelper;
import lorlero.expert.apps.util.OrderedProperties;
import lorlero.expert.apps.util.StringListAdapter;

public class HomeActivity extends ActionBarActivity {

	private Context context;
	private OrderedProperties newsSources;

	 private StartAppAd startAppAd;  
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_home);
		
 
		try {
		 
		    // Both services get the same developer and app ids. An exception anywhere in this
		    // block leaves startAppAd null, which onResume checks.
		    StartAppSearch.showSearchBox(this);
		    
		    StartAppAd.init(this,"YOUR_DEVELOPER_ID", "YOUR_APP_ID");
		    StartAppSearch.init(this,"YOUR_DEVELOPER_ID", "YOUR_APP_ID");
		    startAppAd = new StartAppAd(this);

		   final Banner banner = (Banner)findViewById(R.id.startAppBanner);
		   // The banner stays hidden until an ad arrives, and is hidden again if one fails to
		   // load.
		   banner.setVisibility(View.GONE);
		    
		    startAppAd.showAd();
		    startAppAd.loadAd(new AdEventListener(){ 
            @Override
            public void onReceiveAd(Ad ad) {
            	banner.setVisibility(View.VISIBLE);
            }

			@Override
			public void onFailedToReceiveAd(Ad ad) {
				banner.setVisibility(View.GONE);
				
			}});
		    
		    
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Assigned after the ad block but before any listener or menu handler that uses it can
		// run.
		context = this;
		
		if (newsSources == null || newsSources.size() == 0)
			newsSources = NewsHelper.loadProperties(getResources(),
					"news_summary_list.properties");
		
		ListView list = (ListView) findViewById(R.id.list);
		// The list shows the property values; the keys stay in newsSources so that a click can map
		// a shown name back to its key.
		StringListAdapter adapter = new StringListAdapter(this, newsSources
				.values().toArray(new String[] {}));
		list.setAdapter(adapter);

		 list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {
					String newsName = (String) parent.getItemAtPosition(position);
					Intent detailsIntent = new Intent(context, RssReaderActivity.class);
					// "source" and "news" are the extras that RssReaderActivity's setupViews
					// reads. The key found for the clicked name becomes the prefix of the feed
					// keys that doInBackground looks up.
					detailsIntent.putExtra("source",  NewsHelper.findKeyByValue(newsSources, newsName));
					detailsIntent.putExtra("news", newsName);
					startActivity(detailsIntent);
					
				}
			});
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.home, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Take appropriate action for each action item click
		switch (item.getItemId()) {

		case R.id.webNewsHome: {			
			this.startActivity(new Intent(context,
					WebNews.class));

			break;
		}
		
		case R.id.rate_app_item:
			final String appId = context.getPackageName();
		       // Opens the store page for this app's package. When no app handles market links,
		       // the start throws and a toast is shown instead.
		       Uri marketUri = Uri.parse("market://details?id=" + appId);
		       Intent marketIntent = new Intent(Intent.ACTION_VIEW,marketUri);
		       try{
		       startActivity(marketIntent);

		       }catch (ActivityNotFoundException e){
		           Toast.makeText(context, "Couldn't launch the market", Toast.LENGTH_LONG).show();
		       }
			break;
			
		case R.id.share_menu_item:
			// A plain-text send intent, so the system lets the user pick the app that shares the
			// message.
			Intent sharingIntent = new Intent();
			sharingIntent.setAction(Intent.ACTION_SEND);				
			String shareBody = "Please have a look at best 'Pakistan News' app - https://play.google.com/store/apps/details?id=expert.apps.pakistan.news";
			sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
			sharingIntent.setType("text/plain");
			startActivity(sharingIntent);
			break;
			
		case R.id.aboutus_menu_item:
			
			this.startActivity(new Intent(context,
					AboutusActivity.class));
			break;		
			
		default:
			return super.onOptionsItemSelected(item);
		}

		return true;
	}

	@Override 
	public void onResume() {
	    super.onResume();
		if (startAppAd != null) {
			startAppAd.onResume();
		}
	}
}
