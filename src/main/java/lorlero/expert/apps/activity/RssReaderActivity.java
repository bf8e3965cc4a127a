/*
 * Lists the items of one news source's RSS feed, with an optional dropdown of feed categories, and
 * opens each item's article in ArticalWebview. onCreate reads the source key and name from the
 * intent and loads the feed configuration. It then either builds the category dropdown, whose
 * selection starts a load, or loads the single category at once. loadNews checks for a network and
 * starts FetchTask, which downloads and parses the feed in doInBackground and passes each parsed
 * entry to ArticleAdapter through progress updates. onCreate, the refresh item and the dropdown
 * start a fetch only when fetchTask is null or finished.
 */
package lorlero.expert.apps.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.GooglePlayServicesUtil;

import expert.apps.pakistan.news.R;

import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

import lorlero.expert.apps.callback.NewsCallbacks;
import lorlero.expert.apps.model.NewsEntry;
import lorlero.expert.apps.util.BackgroundTask;
import lorlero.expert.apps.util.NewsHelper;
import lorlero.expert.apps.util.OrderedProperties;
import lorlero.expert.apps.util.RssFeedHandler;

public class RssReaderActivity extends ActionBarActivity implements ActionBar.OnNavigationListener   {

	/**
	 * Handed to RssFeedHandler as its list and cleared before each fetch; the rows the user sees
	 * live in articleAdapter.
	 */
	private ArrayList<NewsEntry> articles;
	private ArticleAdapter articleAdapter;
	private FetchTask fetchTask;
	private View loadingView;
	private Context context;
	/**
	 * A field so that doInBackground's finally block can disconnect the connection it opened.
	 */
	private HttpURLConnection connection = null;
	 OrderedProperties sources;
	 /**
	  * This source's key prefix in the configuration, taken from the "source" extra; it is null
	  * when the intent has none.
	  */
	 String sourceKey=null;
	 /**
	  * The current category title; doInBackground turns it into a code that picks the feed link.
	  */
	 String category="Latest";
	 boolean initialLoad = true;
	 private String newsName = null;
	 private ActionBar actionBar;
	 RssReaderActivity activity;
	 private ArrayList<String> categories=null;
	 /**
	  * Set once loadNews finds no network, and never cleared in this class.
	  */
	 private boolean noNetwork = false;
	 AdView adView;
	 MenuItem refreshItem;
	 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		context = this;
		activity = this;
		articles  = new ArrayList<NewsEntry>();
		setupViews();
		
 
        // Get the action bar.
		actionBar = getSupportActionBar();

        // Show the Up button in the action bar.
        actionBar.setDisplayHomeAsUpEnabled(true);
        // newsName is already set here, because setupViews, called above, reads it from the
        // intent.
        actionBar.setTitle(newsName);

 
 
        // Set up the action bar to show a dropdown list.
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
		
		// Depends on sourceKey and sources, which setupViews fills, so it must run after
		// setupViews.
		categories = NewsHelper.getTitlesForPrefix(sourceKey, sources);
		// In the dropdown branch no fetch starts here; loading waits for onNavigationItemSelected.
		if (categories.size() > 1) {
 
	
			// Specify a SpinnerAdapter to populate the dropdown list.
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
					R.layout.component_dropdown_selectortext_view, categories);
			adapter.setDropDownViewResource(R.layout.component_dropdown_text_view);
			
			actionBar.setListNavigationCallbacks(adapter, this);
 
		} else {
			// Without a source there are no categories, and "Latest" stays.
			if (!categories.isEmpty())
				category = categories.get(0) ;
			// Standard navigation mode.
			actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
			actionBar.setDisplayShowTitleEnabled(true);
			actionBar.setTitle(newsName);
			actionBar.setSubtitle(category);
			
			if (fetchTask == null || fetchTask.getStatus() == BackgroundTask.Status.FINISHED) {
				loadNews();
			}
		}
	}
	 
	
	/**
	 * Builds the ad bar, reads the intent extras, loads the feed configuration, inflates the
	 * loading view and creates the list adapter. onCreate needs all of these in place before it
	 * continues.
	 */
	private void setupViews(){
		final LinearLayout layout = (LinearLayout) findViewById(R.id.adbar);
		layout.setVisibility(View.GONE);
		try {
			int result = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getApplicationContext());
			if (result == 0) {

				adView = new AdView(this);
				adView.setAdSize(AdSize.SMART_BANNER);
				adView.setAdUnitId("YOUR_AD_UNIT_ID");
				AdListener adListener = new AdListener() {
					@Override
					public void onAdLoaded() {
						layout.setVisibility(View.VISIBLE);
						super.onAdLoaded();
					}

					@Override
					public void onAdFailedToLoad(int errorCode) {
						layout.setVisibility(View.GONE);
						super.onAdFailedToLoad(errorCode);
					}
				};
				adView.setAdListener(adListener);

				layout.addView(adView);

				AdRequest adRequest = new AdRequest.Builder().build();

				// Start loading the ad in the background.
				adView.loadAd(adRequest);
			}
		} catch (Exception e1) {
			System.err.println("Issue with google play service" + e1.getMessage());
		}

		
		Bundle extras = this.getIntent().getExtras();
		if (extras != null) {
			sourceKey = extras.getString("source");
			newsName = extras.getString("news");
		}
		if (sources == null || sources.size() == 0)
			sources = NewsHelper.loadProperties(getResources(),
					"configapp.properties");
		// Inflate the loading view from its ViewStub.
		
		loadingView = ((ViewStub) findViewById(R.id.stub_add)).inflate();
		articleAdapter = new ArticleAdapter();

		// After a configuration change, the previous instance's adapter comes back from
		// onRetainCustomNonConfigurationInstance. Its items are copied in so the list is not empty
		// while no fetch runs.
		final ArticleAdapter otherAdapter = (ArticleAdapter) getLastCustomNonConfigurationInstance();
		if (otherAdapter != null) {
			for (int i = 0, count = otherAdapter.getCount(); i < count; i++)
				articleAdapter.add(otherAdapter.getItem(i));
		}

		final ListView list = (ListView) findViewById(R.id.listRssItems);
		list.setAdapter(articleAdapter);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

		// The flag is true only when onSaveInstanceState cancelled a running fetch; in that case
		// the load starts again.
		final boolean importing = savedInstanceState.getBoolean("rss.progress");
		if (importing) {
			loadNews();
		} 
	}

	private void loadNews() {
		final ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		final NetworkInfo info = manager.getActiveNetworkInfo();
		// A network info object that exists but is not connected counts as no network.
		final boolean hasNetwork = info != null && info.isConnected();

		
		if (hasNetwork) {
			fetchTask = (FetchTask) new FetchTask().execute();
		} else {
			noNetwork = true;
			loadingView.setVisibility(View.GONE);
			// The message row is added only to an empty list, so articles already shown stay
			// visible when a refresh finds no network.
			if(articleAdapter.getCount() == 0){
				articleAdapter.add(new NewsEntry("Please check your network connection, perhaps it's not available."));
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// Only a finishing activity cancels its fetch here; when state is saved for any other
		// reason, the task keeps running.
		if (isFinishing()) {
			if (fetchTask != null && fetchTask.getStatus() != BackgroundTask.Status.FINISHED) {
				fetchTask.cancel();
				outState.putBoolean("rss.progress", true);
				fetchTask = null;
			}
		}
	}

	/**
	 * Returns the adapter itself, so its items survive the configuration change and are copied
	 * back in setupViews.
	 */
	@Override
	public Object onRetainCustomNonConfigurationInstance() {
		return articleAdapter;
	}
	
	final void cancelTask(){
		// Called by the loading view's cancel button and by onDestroy. Only a task in the RUNNING
		// state is cancelled and dropped; any other task stays in fetchTask.
		if (fetchTask != null && fetchTask.getStatus() == BackgroundTask.Status.RUNNING ) {
			fetchTask.cancel();
			fetchTask = null;
		}
		System.out.println("cancel task.................");
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		// Kept so that FetchTask can hide it during a fetch. It is null until the menu is created,
		// which is why the task checks it.
		refreshItem = menu.findItem(R.id.refresh);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Take appropriate action for each action item click
		switch (item.getItemId()) {

		case R.id.refresh: {
			// Start the task if it has never been started or it
			// has already finished.
			if (fetchTask == null || fetchTask.getStatus() == BackgroundTask.Status.FINISHED) {
				loadNews();
			}
			break;
		}
		
		default:
			return super.onOptionsItemSelected(item);
		}

		return true;
	}

	@Override
	protected void onDestroy() {
	    // Destroy the AdView.
	    if (adView != null) {
	        adView.destroy();
	    }
		cancelTask();
		
		super.onDestroy();
	}
	
	
	@Override
	public void onPause() {
	    // Pause the AdView.
	    if (adView != null) {
	        adView.pause();
	    }

	    super.onPause();
	}
	
	@Override
	public void onResume() {
	    super.onResume();

	    // Resume the AdView.
	    if (adView != null) {
	        adView.resume();
	    }
	}
	/**
	 * Asynchronous task used to import the list of articles in the background.
	 */
	final class FetchTask extends BackgroundTask implements
			NewsCallbacks.OnEntryListener {
		ArrayList<NewsEntry> results=null;

		@Override
		public void onCancelled() {
			if (refreshItem != null)
				refreshItem.setVisible(true);
			loadingView.setVisibility(View.GONE);
		}

		@Override
		public void onPostExecute() {
			try {
				// An empty list after the fetch means the request failed or the feed had no items.
				// The placeholder's title is the one getView matches to draw a message row.
				if(articleAdapter.getCount() == 0){
					articleAdapter.add(new NewsEntry("Sorry there is some issue, Please try later"));
				}
				if (refreshItem != null)
					refreshItem.setVisible(true);
				
				loadingView.setVisibility(View.GONE);
			} catch (Exception ee) {
				ee.printStackTrace();
			}
		}

		@Override
		public void onPreExecute() {
			if (refreshItem != null)
				refreshItem.setVisible(false);

			loadingView.setVisibility(View.VISIBLE);
			final ProgressBar progress = (ProgressBar) loadingView.findViewById(R.id.progress);
			progress.setIndeterminate(true);

			((TextView) RssReaderActivity.this.findViewById(R.id.label_import)).setText(R.string.loadingNews);
			loadingView.findViewById(R.id.button_cancel).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					cancelTask();
				}
			});

			// Clearing here, before any entry arrives, is what lets onPostExecute treat an empty
			// adapter as a failed or empty fetch.
			articleAdapter.clear();
			articles.clear();
		}
	
		@Override
		public void onProgressUpdate(Object... values) {
			// Values arrive as the NewsEntry array built in onEntry, which is why the cast holds.
			// Each entry is added as it is reported, not all at the end.
			for (NewsEntry item : (NewsEntry[]) values) {					
				articleAdapter.add(item);
			}
		}

		@Override
		public void onEntry(final NewsEntry entry) {
			// Null entries are dropped, and nothing more is published once the task is cancelled.
			if (entry == null || isCancelled())	return;
			publishProgress(new NewsEntry[] { entry });
		}

		@Override
		public Object doInBackground() {
			String sourceLink = "";
			if(sourceKey!=null){
				// The configuration key is the source key, a dot and the code for the current
				// category title: for a source key "k" and code "c" it reads "k.c". Without a
				// source key, no lookup happens.
				String key = sourceKey + "."+NewsHelper.titleToCode.get(category);
				sourceLink = sources.getString(key);
			}
				try {
					connection = (HttpURLConnection) new URL(sourceLink)
							.openConnection();
					// The connection waits at most 8 seconds to connect and 15 seconds for each
					// read. A timeout throws and is printed, leaving the list empty for
					// onPostExecute's message.
					connection.setConnectTimeout(8000);
					connection.setReadTimeout(15000);
					connection
							.setRequestProperty(
									"User-Agent",
									"Mozilla/5.0 (Windows NT 6.1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/30.0.1599.69 Safari/537.36");
					connection.connect();

					final SAXParserFactory factory = SAXParserFactory.newInstance();
					factory.setNamespaceAware(true);
					final SAXParser parser = factory.newSAXParser();
					final XMLReader reader = parser.getXMLReader();

					// Do not resolve external entities declared by the feed.
					reader.setEntityResolver(new EntityResolver() {
						@Override
						public InputSource resolveEntity(String publicId, String systemId) {
							return new InputSource(new StringReader(""));
						}
					});

					reader.setContentHandler(new RssFeedHandler(articles,
							this));
					// Parsing reads straight from the connection. RssFeedHandler gets this task as
					// its entry listener, so entries it reports through onEntry reach the list
					// while the parse is still running.
					reader.parse(new InputSource(connection.getInputStream()));

				
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (connection != null) {
						connection.disconnect();
					}
				}
		
			
			return results;
		}
		
	}

	@Override
	public boolean onNavigationItemSelected(int itemPosition, long itemId) {
		// The dropdown's selection always sets the category; if a fetch is still running, no new
		// load starts for it.
		category = categories.get(itemPosition).toString();
		initialLoad = false;
		if (fetchTask == null || fetchTask.getStatus() == BackgroundTask.Status.FINISHED) {
			loadNews();
		}
		return false;
	}
	
	private final class ArticleAdapter extends ArrayAdapter<NewsEntry> {
		private final LayoutInflater inflater;

		public ArticleAdapter() {
			// Resource id 0 is never used for inflation, because getView inflates its own row
			// layout.
			super(activity, 0);
			inflater = LayoutInflater.from(activity);
		}

		@Override
		public View getView(final int position, final View convertView, final ViewGroup parent) {
			View view = convertView;
			try{
			if (view == null) {
				view = inflater.inflate(R.layout.rsslayout, parent, false);
			}
			
			final NewsEntry entry = this.getItem(position);
			       
	        final TextView title = (TextView) view.findViewById(R.id.txtTitle);
	        final TextView date = (TextView) view.findViewById(R.id.txtDate);	        
	        final TextView descriptionText = (TextView) view.findViewById(R.id.txtdesc);
	        final Button links = (Button) view.findViewById(R.id.morelink);
	        final Button shareNews = (Button) view.findViewById(R.id.shareNews);
	        if (entry.title == null)
	        	entry.title ="";
	        
	        // Placeholder rows are recognised by their exact title text, so changing either
	        // message in loadNews or onPostExecute means changing it here too.
	        if(entry==null || entry.title.equals("Sorry there is some issue, Please try later")
	        		|| entry.title.equals("Please check your network connection, perhaps it's not available."))
	        {
	        	links.setVisibility(View.GONE);
	        	date.setVisibility(View.GONE);
	        	descriptionText.setVisibility(View.GONE);
	        	// After a load with no network, noNetwork stays true, so a later "Sorry..."
	        	// placeholder is drawn with the network message instead.
	        	if(noNetwork)
	        		title.setText("Please check your network connection, perhaps it's not available.");	
	        	else
	        		title.setText("Sorry there is some issue, Please try later");	        		

	        	return view;
	        }
	        // A recycled row may come with these hidden.
	        links.setVisibility(View.VISIBLE);
	        date.setVisibility(View.VISIBLE);
	        descriptionText.setVisibility(View.VISIBLE);
	    
			final String url = entry.url;
			title.setText(entry.title) ;
			
			// The publication date fills the date line, prefixed with "On ".
			if (entry.pubDate != null)
				date.setText("On " + entry.pubDate);
			if (entry.description != null){
				// The description may hold HTML; Html.fromHtml parses it and toString drops the
				// styling, leaving plain text.
				descriptionText.setText(Html.fromHtml(entry.description).toString());
				
				shareNews.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent sharingIntent = new Intent();
						sharingIntent.setAction(Intent.ACTION_SEND);				
						// The shared text uses the unconverted description, followed by the app's
						// invitation line.
						String shareBody = entry.description + "\nPlease have a look at best 'Pakistan News' app - https://play.google.com/store/apps/details?id=expert.apps.pakistan.news";
						sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
						sharingIntent.setType("text/plain");
						startActivity(sharingIntent);
					}
				});
			}
			// A blank link hides the button. Otherwise tapping it opens ArticalWebview with the
			// "newssource" and "newsName" extras that its onCreate reads.
			if (url != null && url.trim().length() > 0){
				links.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent detailsIntent = new Intent(context, ArticalWebview.class);
						detailsIntent.putExtra("newssource", url);
						detailsIntent.putExtra("newsName", newsName);
						startActivity(detailsIntent);
					}
				});
			}
			else{
				links.setVisibility(View.GONE);
			}
			}catch(Exception e){
				e.printStackTrace();
			}
			return view;
		}

		
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Hidden only while a fetch runs: the menu may be prepared after the first fetch is done.
		refreshItem.setVisible(fetchTask == null || fetchTask.getStatus() == BackgroundTask.Status.FINISHED);
	    return super.onPrepareOptionsMenu(menu);
	}
	
}
