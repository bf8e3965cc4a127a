/*
 * Shows one article page in a WebView, with an optional banner ad above it. onCreate reads the
 * page address and title from the starting intent, then sets up the ad bar and the WebView and
 * starts the load. Two inner clients turn page events into a title-bar spinner and a percentage
 * subtitle. The back key steps through the page history before leaving the screen, and finish and
 * onResume pause and restart WebView timers. The ad view follows the activity's pause, resume and
 * destroy calls.
 */
package lorlero.expert.apps.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.GooglePlayServicesUtil;

import expert.apps.pakistan.news.R;

public class ArticalWebview  extends ActionBarActivity {

	/**
	 * Set in onCreate; onKeyDown, finish and onResume check it for null before using it.
	 */
	WebView webView;
	private ActionBar actionBar;
	private Context context;
	ActionBarActivity activity;
	AdView adView;
	
	 /** Called when the activity is first created. */
	   @Override
	   protected void onCreate(Bundle savedInstanceState) {
	   
		   super.onCreate(savedInstanceState);
	      
	        this.context=this;
	        this.activity=this;
	        // Window features must be requested before setContentView, so this order is what lets
	        // the page client toggle the indeterminate spinner.
	        supportRequestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
	        setContentView(R.layout.activity_artical_webview);
	        
			setSupportProgressBarIndeterminateVisibility(true);
			
	    	final LinearLayout layout = (LinearLayout) findViewById(R.id.adbar1);
			// The ad bar stays hidden until the listener below reports a loaded ad, so a failed or
			// missing ad takes no space.
			layout.setVisibility(View.GONE);
			
			try {
				int result = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getApplicationContext());
				// Zero is the success code of the availability check; on any other result no ad
				// view is created and adView stays null, which the lifecycle methods check.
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
				System.err
						.println("Google Play service error :" + e1.getMessage());
			}

			
			// Get the action bar.
			actionBar = getSupportActionBar();
			
			// Show the Up button in the action bar.
			actionBar.setDisplayHomeAsUpEnabled(true);
			
			String source = "";
			Bundle	extras = this.getIntent().getExtras();
						
			// The address comes from "newssource", the key that RssReaderActivity's article rows
			// send. When that value is null or only whitespace, "newswebsource" is tried instead.
			if (extras != null){
				source = extras.getString("newssource");
				String newsName = extras.getString("newsName");
				actionBar.setTitle(newsName) ;
				if(source==null || source.trim().length()==0){
					source = extras.getString("newswebsource");
				}
			}
			
			 webView = (WebView)this.findViewById(R.id.articalwebview);
		        try {
		        
		        WebSettings webSettings = webView.getSettings();
			        webSettings.setJavaScriptEnabled(true);
			        webView.setWebViewClient(new PageWebViewClient());
			        webView.setWebChromeClient(new ProgressChromeClient());
			        webSettings.setBuiltInZoomControls(true);
			        webSettings.setSupportZoom(true);
			        webSettings.setDatabaseEnabled(true);
			        webSettings.setDomStorageEnabled(true);
			        
			        webSettings.setUseWideViewPort(true);
			        // Zero leaves the first zoom level to the WebView, so the wide viewport and
			        // overview mode settings on either side decide how the page first fits the
			        // screen.
			        webView.setInitialScale(0);
			        webSettings.setLoadWithOverviewMode(true);
		      
			       // The load runs inside the try, so a failure while configuring or loading is
			       // only printed and the activity stays open.
			       webView.loadUrl(source);
			       
		        }catch(Exception e){
		        	e.printStackTrace();
		        }
	   }
	   
	   @Override
	    public boolean onCreateOptionsMenu(Menu menu) {
	        // Inflate the menu; this adds items to the action bar if it is present.
	        getMenuInflater().inflate(R.menu.artical_webview, menu);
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
			
			default:
				return super.onOptionsItemSelected(item);
			}

			return true;
		}
	    
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event){
			// Back first steps through pages visited inside this view; only when there is no
			// earlier page does the key fall through and close the activity.
			if(keyCode==KeyEvent.KEYCODE_BACK && webView!=null && webView.canGoBack()){
				webView.goBack();
				return true;
			}
			return super.onKeyDown(keyCode, event);
		}
		
		
		@Override 
	    public void finish(){
			// Blanking the page and clearing history and cache before finishing stops the page's
			// scripts and media from running on. pauseTimers pauses every WebView in the process,
			// not just this one, until onResume of the next article resumes them.
			if(webView!=null){
				webView.clearHistory();
				webView.loadUrl("about:blank");
				webView.clearCache(true);
				webView.freeMemory();
				webView.pauseTimers();
			}
			System.out.println("web task exit ......");
			super.finish();
		}
		   
	    @Override
	    protected void onDestroy() {
	        // Destroy the AdView.
	        if (adView != null) {
	            adView.destroy();
	        }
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
	        // finish() pauses the timers of every WebView in the process; they start again here.
	        if (webView != null) {
	            webView.resumeTimers();
	        }
	    }
	    
	   /**
	    * Keeps every link the user follows inside this WebView: loading the URL here and returning
	    * true stops the system from handing it to another app.
	    */
	   private final class PageWebViewClient extends WebViewClient {
	        @Override
	        public boolean shouldOverrideUrlLoading(WebView view, String url) {
	            view.loadUrl(url);
	            return true;
	        }

	        @Override
	        public void onPageStarted(WebView view, String url, Bitmap favicon) {
	        	// The spinner is turned on again for each new page, because onPageFinished turns
	        	// it off after every load.
	        	ArticalWebview.this.setSupportProgressBarIndeterminateVisibility(true);
	            super.onPageStarted(view, url, favicon);
	        }

	        @Override
	        public void onPageFinished(WebView view, String url) {
	            ArticalWebview.this.setSupportProgressBarIndeterminateVisibility(false);
	            super.onPageFinished(view, url);
	        }
	    }

	/**
	 * To track the web page loading progression.
	 */
	    
	private final class ProgressChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged (WebView webView, int newProgress) {
			// For a progress of 42 the subtitle reads "Loading ...42%". At 100 it is set and then
			// cleared at once, so no subtitle remains after the page loads.
			actionBar.setSubtitle("Loading ..." + newProgress + "%");
			if (newProgress == 100)
				actionBar.setSubtitle(null);

			super.onProgressChanged(webView, newProgress);
			}
		}
}
