/*
 * Downloads a JavaScript bundle over HTTP with Volley and saves it in app-private storage under a
 * name derived from its URL. A caller creates a manager with a listener and calls loadBundle. The
 * response is written to disk and the listener receives the absolute path, or else an error or
 * cancel message. Every path that notifies the listener clears it afterwards, so each listener
 * receives at most one of complete, error or canceled. The Volley queue is static, created from
 * the first context given and shared by all managers.
 */
package com.calletro.reactnative;

import android.content.Context;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;

public class ReactManager {
	protected static final String  TAG           = "React manager";
	/**
	 * Created by the first constructor call and reused by every later instance.
	 */
	private static RequestQueue   requestQueue;

	public interface ReactManagerListener	{
		public void onReactManagerComplete(Boolean success, String localPath);
		public void onReactManagerError(String error);
		public void onReactManagerCanceled();
	}
	
	private ReactManagerListener 	listener;
	private WeakReference<Context>	contextRef;
	private String 					url;
	private StringRequest request;
	
	public ReactManager(Context context, ReactManagerListener listener) {
		this.listener = listener;
		this.contextRef = new WeakReference<Context>(context);
		if ( requestQueue == null ) {
			requestQueue = Volley.newRequestQueue(context);
		}
	}
	
	//Saves the downloaded bundle to the local file system
	private void saveBundle(Context context, String fileName, String contents) {
		// MODE_PRIVATE replaces any earlier file of the same name, so reloading a URL overwrites
		// its saved bundle.
		try (FileOutputStream fileWriter = context.openFileOutput(fileName, Context.MODE_PRIVATE)) {
			File file = context.getFileStreamPath(fileName);
			// Encodes with the platform default charset.
			OutputStreamWriter outWriter = new OutputStreamWriter(fileWriter);
		    outWriter.write(contents);
		    outWriter.close();
		    fileWriter.flush();
		    fileWriter.close();
		    
		    String localPath = file.getAbsolutePath();
		    // Success is reported from inside the try, so a failure in any earlier step goes to
		    // notifyError instead.
		    if ( listener != null ) {
		    	listener.onReactManagerComplete(true,localPath);
		    	listener = null;
		    }
		}	catch (Exception e) {
		   notifyError("There was problem saving the bundle locally: " + e);
		} 
	}
	
	private void notifyError(String error) {
		if ( listener != null ) {
			listener.onReactManagerError(error);
			listener = null;
		}
	}
	
	private String toLocalFileName(String url) {
		String fileName = null;
		try {
			// The whole URL is percent-encoded into one flat file name, so "a/b" becomes "a%2Fb"
			// and then "a%2Fb.js".
			fileName = URLEncoder.encode(url, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			Log.e(TAG,"Url encode failed");
		}
		
		return new StringBuilder(fileName).append(".js").toString();
	}
	
	public void cancel() {
		// Only a request that has been started can be canceled. Before loadBundle there is nothing
		// to cancel and no callback fires.
		if ( request != null ) {
			request.cancel();
			if ( listener != null ) {
		    	listener.onReactManagerCanceled();
		    	listener = null;
		    }
		}
	}
	
	public void loadBundle(String url) {
		// Drops any earlier request from this manager first, firing onReactManagerCanceled if its
		// listener is still set.
		cancel();
		
		this.url = url;
		//Since the request queue is a singleton maintained in a static 
		//reference, the queue could survive the activity. So a weak 
		//reference is used for the callbacks.
		final WeakReference<ReactManager> weakThis = new WeakReference<ReactManager>(this);
		
		//File name is encoded version of the url
		final String fileName = toLocalFileName(this.url);
		
		//Something went wrong in creating the local file name
		if ( fileName == null ) {
			notifyError("There was a problem creating local path for URL: " + this.url);
			return;
		}
		
		request = new StringRequest(this.url, 
						new Response.Listener() {
        					@Override
        					public void onResponse(Object response) {
        						handleBundle((String)response);
        					}
        					
        					public void handleBundle(String bundle) {
        						// If the manager has been collected, the response is dropped with
        						// no callback. The context is also read through a weak reference;
        						// if it is null, openFileOutput throws inside saveBundle's try and
        						// the failure is reported as a save error.
        						ReactManager parent = weakThis.get();
        						if ( parent != null ) {
        							parent.saveBundle(parent.contextRef.get(), fileName, bundle);
        						}
        					}
        			   }, 
        			   new Response.ErrorListener() {
        					@Override
        					public void onErrorResponse(VolleyError error) {
        						ReactManager parent = weakThis.get();
        						if ( parent != null ) {
        							parent.notifyError("There is a problem downloading the bundle: " + error);
        						}
        					}
        			   });
		// Adding the request to the shared queue starts the download. The listeners run later,
		// after loadBundle has returned.
		requestQueue.add(request);
	}
}
