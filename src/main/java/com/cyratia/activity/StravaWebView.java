/*
 * Shows Strava's OAuth authorization page in a full-screen WebView and hands the authorization
 * code back to the calling activity. onCreate clears cookies and loads the authorize URL with a
 * random state value. The inner client inspects each navigation: when the redirect URL arrives
 * with the matching state, it puts the code into the result intent as extra_access_code and
 * finishes with RESULT_OK.
 */
package com.cyratia.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.math.BigInteger;
import java.security.SecureRandom;

public class StravaWebView extends Activity
{
	/** Strava sign-in page; the start and tests point it at the web stand-in. */
	public static String authorizeUrl = "https://www.strava.com/oauth/authorize";

	WebView webView;
	Handler handler;
	/**
	 * 130 random bits from SecureRandom, written in base 32 (at most 26 digits). The value is sent
	 * as the state parameter and checked again on redirect, so a code from any other authorization
	 * attempt is ignored.
	 */
	private final String oauthState = new BigInteger( 130, new SecureRandom() ).toString( 32 );

	private class AuthWebViewClient extends WebViewClient
	{
		Activity activity;
		
		AuthWebViewClient( Activity _activity )
		{
			activity = _activity;
		}

		@Override
		public void onPageFinished( WebView view, String url )
		{
		}
 

		@Override
		public void onPageStarted( WebView view, String url, Bitmap favicon )
		{
		}

		@Override
		public void onReceivedError( WebView view, int errorCode, String description, String failingUrl)
		{
			handler.post( new ToastMessageTask( StravaWebView.this, StravaWebView.this, 
					"Error: " + description ) );
		}
		
		@Override
		public boolean shouldOverrideUrlLoading( WebView view, String url )
		{
			// Returning true for the redirect URL stops the WebView from loading that address;
			// every other URL returns false and loads normally.
			if( url.startsWith( "http://redirect.example/android/app/strava_auth.cgi" ) )
			{
				// success, close webview activity
				int start = url.indexOf( "code=" );
				// start > 0 requires "code=" to appear after the first character. If it is missing
				// or the state differs, the redirect is still swallowed, but the activity stays
				// open with no result.
				if( start > 0 && oauthState.equals( Uri.parse( url ).getQueryParameter( "state" ) ) )
				{
					// Example: a URL ending "strava_auth.cgi?state=s&code=abc123&scope=x" puts
					// start just past "code=" and end at the next '&', giving the code "abc123".
					start += "code=".length();
			
					// Takes everything after "code=" up to the next parameter or the end of the URL.
					int end = url.indexOf( '&', start );
					String code = end < 0 ? url.substring( start ) : url.substring( start, end );
					Intent intent = new Intent();
					intent.putExtra( "extra_access_code", code );
					activity.setResult( RESULT_OK, intent );
					activity.finish();
				}
				return true;
			}
			else
			{
				return false;
			}
		}
	}
	
	/**
	 * Back never calls setResult, so the caller receives RESULT_CANCELED and no code.
	 */
	@Override public void onBackPressed()
	{
		super.onBackPressed();
		finish();
	}

	@Override public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );

		setTheme( android.R.style.Theme_NoTitleBar );
		handler = new Handler();

		setContentView( webView = new WebView( this ) );

		webView.setWebViewClient( new AuthWebViewClient( this ) );
    
		WebSettings settings = webView.getSettings();
		
		settings.setLoadWithOverviewMode( true );
		settings.setUseWideViewPort( true );
		webView.setVerticalScrollBarEnabled( false );
		webView.setHorizontalScrollBarEnabled( false );
		
		CookieManager cookieManager = CookieManager.getInstance();
		// Every stored cookie is removed first, so the page cannot reuse an earlier Strava login.
		cookieManager.removeAllCookie();

		// https://www.strava.com/oauth/authorize?client_id=[REPLACE_WITH_YOUR_CLIENT_ID]
		// &response_type=code
		// &redirect_uri=[REPLACE_WITH_YOUR_REDIRECT_URI]
		// &scope=[OPTIONAL_COMMA_DELIMITED_SCOPE]
		// &state=[OPTIONAL_STATE]
		// &approval_prompt=[OPTIONAL_AUTO_OR_FORCE]
		
		webView.loadUrl( 
			authorizeUrl + "?client_id=YOUR_CLIENT_ID&response_type=code"
			+ "&redirect_uri=http://redirect.example/android/app/strava_auth.cgi" 
			+ "&scope=activity:write,activity:read&state=" + oauthState + "&approval_prompt=auto" );
		}
}
