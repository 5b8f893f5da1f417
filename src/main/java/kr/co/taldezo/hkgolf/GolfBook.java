/*
 * Shows HTML pages bundled in the app's assets in a WebView, picking the page from the "DataType"
 * extra. onCreate sets the asset root, configures scripting, zoom and a starting scale from screen
 * width, then adds clients that turn script alerts into toasts, drive the progress bar and load
 * every link in this same view. Pages can call a bridge named "android" to open a URI in another
 * app, but only while an asset page is showing. SetControl must run after the asset root is set,
 * because it builds the start URL from it.
 */
package kr.co.taldezo.hkgolf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import kr.co.taldezo.hkgolf.util.Util;

public class GolfBook extends Activity {
	/**
	 * Log tag used by the bridge and the back-key handler.
	 */
	private final String strTitle = "HKGolf";
	private WebView webView = null;
	private String strDataType;
	private ProgressBar webProgress;
	private final Handler handler = new Handler();
	/**
	 * Set to the asset root in onCreate; SetControl builds URLs on it and the bridge checks the
	 * current URL against it.
	 */
	private static String strBBUrl = "";
	/**
	 * Full width, content height, pinned to the bottom of the content frame where the zoom
	 * controls are placed.
	 */
	private static final FrameLayout.LayoutParams ZOOM_PARAMS =
	        new FrameLayout.LayoutParams(
	            ViewGroup.LayoutParams.FILL_PARENT,
	            ViewGroup.LayoutParams.WRAP_CONTENT,
	            Gravity.BOTTOM);

    /** Called when the activity is first created. */
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.golf_book);
        
        Intent intent = getIntent();
        // BOOK and CCINFO pick fixed pages; any other value is used as a page name under
        // green_info by SetControl.
        strDataType = intent.getStringExtra("DataType");
        	
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE); 
	    Display dsp = wm.getDefaultDisplay(); 
	    int width = dsp.getWidth();
		
		strBBUrl = "file:///android_asset";
		
		webProgress = (ProgressBar)findViewById(R.id.web_progress);
        webView = (WebView)findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        
        
        // The zoom controls are attached to the window's content frame and then hidden.
        FrameLayout mContentView = (FrameLayout) getWindow().getDecorView().findViewById(android.R.id.content);
        View zoom = webView.getZoomControls();
        mContentView.addView(zoom, ZOOM_PARAMS);   //버튼 추가
        zoom.setVisibility(View.GONE);
        
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
        webView.getSettings().setSupportZoom(true); //이부분을 true로!!!!!!!
        webView.getSettings().setBuiltInZoomControls(true);
        // Thresholds are inclusive: a 480-pixel-wide screen gets 55 percent, 600 gets 65, 720
        // falls to the last branch and gets 80.
        if(width <=320) webView.setInitialScale(40);
        else if(width <=480) webView.setInitialScale(55);
        else if(width <=600) webView.setInitialScale(65);
        else webView.setInitialScale(80);
        
        // Exposes the bridge to page scripts as the global object android.
        webView.addJavascriptInterface(new AndroidBridge(), "android");

        webView.setWebChromeClient(new WebChromeClient(){
        	@Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result)
        	{
        		// Confirming the result lets the page script go on; returning true stops the
        		// WebView from showing its own dialog.
        		Util.showToast(GolfBook.this, message);
        		result.confirm();
        		return true;	
        	}
        	@Override
            public void onProgressChanged(WebView view, int progress) {
               // The bar stays visible below 100 and is hidden once loading reports 100.
               if(progress < 100){
                  webProgress.setVisibility(View.VISIBLE);
               }else if(progress == 100) {
                  webProgress.setVisibility(View.GONE);
               }
               webProgress.setProgress(progress);
            }
      });
        webView.setWebViewClient(new WebViewClient(){
         @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
               Util.showToast(GolfBook.this, "오류:" + description);
            }
         
         @Override 
         public boolean shouldOverrideUrlLoading(WebView view, String url){
        	 // Each link is loaded into this WebView; returning true tells the WebView the app has
        	 // handled it.
        	 Util.PrintLogInfo("HKGolf", "Url : " + url);
        	 webView.loadUrl(url);
        	 return true;
         }
         
        });
        
        SetControl();
    }
	private class AndroidBridge
	{
		/**
		 * Script calls arrive off the main thread, so the work is posted to the handler, which was
		 * created on the main thread with the activity.
		 */
		public void callAndroid(final String args)
		{
			Util.PrintLogInfo(strTitle, args);
			handler.post(new Runnable() {
				public void run(){
					String strCurrentUrl = webView.getUrl();
					if(strCurrentUrl == null || !strCurrentUrl.startsWith(strBBUrl + "/")) return;
					Uri uri = Uri.parse(args);
					// ACTION_VIEW lets the system pick the app that handles the URI's scheme.
					Intent it = new Intent(Intent.ACTION_VIEW, uri);			
					startActivity(it);
					
				}
			});

		}
	}
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// A green_info page ends the activity; book.html and ccinfo.html pass the key to the
    	// default handling; other pages step back in the WebView history and consume the key.
    	if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(webView.getUrl().indexOf("green_info") >=0){
            	GolfBook.this.finish();
            }
            if(webView.getUrl().indexOf("book.html") >= 0 || webView.getUrl().indexOf("ccinfo.html") >= 0) return super.onKeyDown(keyCode, event);
            else{
            	Util.PrintLogInfo(strTitle, "url:" + webView.getUrl());
            	webView.goBack();
            	return true;
            }

        }
    	return super.onKeyDown(keyCode, event);
    }

    @Override
	protected void onResume() {
		super.onResume();
	}

    
    @Override
   public void onConfigurationChanged(Configuration newConfig) {
      super.onConfigurationChanged(newConfig);
      // Repeats the width-based starting scale from onCreate for the new screen width; the
      // orientation switch only logs.
      WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE); 
	  Display dsp = wm.getDefaultDisplay(); 
	  int width = dsp.getWidth();
      
      switch (newConfig.orientation) {
      case Configuration.ORIENTATION_PORTRAIT:
          Util.PrintLogInfo("HKGolf", "ORIENTATION_PORTRAIT:" + String.valueOf(width));

          break;
      case Configuration.ORIENTATION_LANDSCAPE:
    	  Util.PrintLogInfo("HKGolf", "ORIENTATION_LANDSCAPE:" + String.valueOf(width));
          break;
          
      default:
          break;
      }
      
      if(width <= 320) webView.setInitialScale(40);
      else if(width <= 480) webView.setInitialScale(55);
      else if(width <= 600) webView.setInitialScale(65);
      else webView.setInitialScale(80);
   }
    
    public void SetControl(){
    	String strUrl = "";
    	if("BOOK".equals(strDataType))
    		strUrl = strBBUrl + "/hkbook/book.html";
    	else if("CCINFO".equals(strDataType))
    		strUrl = strBBUrl + "/ccinfo/ccinfo.html";
    	else
    		strUrl = strBBUrl + "/ccinfo/green_info/" + strDataType + ".html";
    	webView.loadUrl(strUrl);
    	Util.PrintLogInfo("HKGolf", "SetControl : " + strUrl);
    }
    
    
}
