/*
 * Displays the page from the "url" extra in a full-screen WebView with JavaScript and pinch zoom
 * enabled. Links stay in the same view, Back walks the page history before leaving, downloads are
 * handed to another app, load errors become toasts, and each finished page starts a
 * UiThreadAction.
 */
package com.cyratia.share.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.HttpAuthHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.FragmentActivity;

import app.util.text.StringUtils;

public class WebViewActivity1 extends FragmentActivity {
    WebView webView;

    /**
     * onCreate replaces both defaults: url with the "url" extra, and scale with the "scale" extra
     * or 100 when that is absent.
     */
    String  url = "http://www.google.de";
    int     scale = 200;
    
		
    @Override
    public void onBackPressed ()
	{
    	if( webView.canGoBack())
    		webView.goBack();
    	else	    	
    		super.onBackPressed();
    }
		
    @Override
	public void onCreate( Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		 
		webView = new WebView( this);
        setContentView( webView);
        
        getWindow().getDecorView();         
        ((WindowManager)getSystemService( WINDOW_SERVICE)).getDefaultDisplay();

        Intent intent = getIntent();			
        url = intent.getStringExtra( "url");
        scale = intent.getIntExtra( "scale", 100);

        webView.setWebViewClient( new PageWebViewClient());
        webView.setWebChromeClient( new ProgressChromeClient());
        webView.getSettings().setJavaScriptEnabled( true);
        webView.getSettings().setBuiltInZoomControls( true);
        // Built-in zoom stays active for pinch gestures while the on-screen zoom buttons are
        // hidden.
        webView.getSettings().setDisplayZoomControls( false);
        webView.setVerticalScrollBarEnabled( false);
        webView.setHorizontalScrollBarEnabled( false);
        
        // The initial scale is a percentage, so 100 shows the page at 100 percent, while 0 would
        // leave the WebView default.
        webView.setInitialScale( scale);
        webView.setDownloadListener
   		(
   			new DownloadListener()
   			{
				@Override
				public void onDownloadStart( String url,
											 String userAgent,
											 String contentDisposition,
											 String mimetype,
											 long contentLength)
				{
		            // Downloads are not saved here; the URL goes to whatever app handles
		            // ACTION_VIEW, and startActivity throws ActivityNotFoundException if none
		            // does.
		            Intent intent = new Intent( Intent.ACTION_VIEW);
		            intent.setData( Uri.parse( url));
		            startActivity( intent);
				}
   			}
   		);
        webView.loadUrl( url);
    }	
    
    @Override
    public void onResume() {
      super.onResume();
    }
  	
    class PageWebViewClient extends WebViewClient {
    	final WebViewActivity1 activity = WebViewActivity1.this;

    	@Override
    	public void onPageStarted( WebView view, String url, Bitmap favicon) {
    	}

    	@Override
    	public void onPageFinished( WebView view, String url) {
    		// Each finished page, including pages reached by links, runs a new UiThreadAction
    		// built with this client.
    		new UiThreadAction( this).execute();
    	}

    	@Override
    	public boolean shouldOverrideUrlLoading( WebView view, String url) {
    		// Loading the URL itself and returning true tells the WebView the app has handled the
    		// navigation.
    		view.loadUrl( url);
    		return true;
    	}

    	@Override
    	public void onReceivedError( WebView view, int errorCode, String description, String failingUrl) {
    		// runOnUiThread runs the toast at once when already on the UI thread and posts it
    		// otherwise.
    		runOnUiThread(  new ToastRunnable2( WebViewActivity1.this, WebViewActivity1.this, StringUtils.concat( "Error: ", description)));
    	}
    
    	@Override
    	public void onReceivedHttpAuthRequest( WebView view, HttpAuthHandler handler, String host, String realm) {
    		String startUrl = WebViewActivity1.this.url;
    		String startHost = ( startUrl == null) ? null : Uri.parse( startUrl).getHost();
    		if( startHost != null && startHost.equalsIgnoreCase( host))
    			handler.proceed( "root", "YOUR_PASSWORD");
    		else
    			super.onReceivedHttpAuthRequest( view, handler, host, realm);
    	}
    }

    private class ProgressChromeClient extends WebChromeClient {
    	@Override
    	public void onProgressChanged( WebView view, int progress) {
    	}
    }
	
	
}
