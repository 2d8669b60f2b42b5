/*
 * Runs one HTTP request for the stats code on a worker thread and hands the outcome to a callback.
 * The constructor stores the request settings. run() first makes sure the shared client in
 * AnsynHttpRequest exists, then sends a POST or a GET through HttpUtils and turns error-looking
 * replies into null. It then calls callBack.DataCallBack with that result and intUrl, so one
 * callback can tell several requests apart by that number.
 */
package com.hs.dt.tj.http;

import android.content.Context;

import com.hs.dt.tj.util.HttpUtils;

import java.util.Map;

import org.apache.http.Header;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

class MyRunnable implements Runnable{  
        
        /**
         * Optional: when null, the request is still sent but nobody is told the result.
         */
        final CallBack callBack;  
        final int sendType;
        final Context context;  
        final String url;
        final Map<String,String> map;
        Header[] headers;
        /**
         * Passed back unchanged with the result so the receiver knows which request answered.
         */
        final int intUrl;
        public MyRunnable(int sendType,Context context,CallBack callBack,String url,Map<String, String> map,Header[] header,int intUrl){  
                this.sendType=sendType;
            this.context=context;  
            this.callBack=callBack;
            this.url=url;
            this.map=map;
            this.headers=header;
            this.intUrl=intUrl;
        }  
          
        @Override  
        public void run() { 
                String result = null;
                try {  
                	// Both the connect and the read limit are 10000 ms, i.e. ten seconds each.
                	BasicHttpParams timeouts =new BasicHttpParams();  
                	HttpConnectionParams.setConnectionTimeout(timeouts, 10000);
                	HttpConnectionParams.setSoTimeout(timeouts, 10000);
                    // The client is built once and stored in a static field, so later runnables
                    // reuse it. The thread-safe connection manager lets several of them share it
                    // at once.
                    if (AnsynHttpRequest.mHttpClient == null) {
                         DefaultHttpClient client=new DefaultHttpClient(timeouts);
                         ClientConnectionManager mgr=client.getConnectionManager();
                  
                         HttpParams params = client.getParams();
                  
                         AnsynHttpRequest.mHttpClient = new DefaultHttpClient(new ThreadSafeClientConnManager(params, mgr.getSchemeRegistry()), params);
                    }
                

                	// Only AnsynHttpRequest.POST and 2 (GET) send anything; both encode the map as
                	// UTF-8.
                	switch (sendType) {
	                    case AnsynHttpRequest.POST:    
	                    	result=HttpUtils.submitPostData(url,map, "UTF-8");
	                        break;
	                    case 2:
	                    	result=HttpUtils.sendGETRequest(url,map, "UTF-8");
	                        break;
	                }

                	// A reply containing "err" anywhere, or exactly "-1", is treated as a failure,
                	// so the callback gets null just as it does for an exception.
                	if(result.contains("err")  || result.equals("-1")){
                		result=null;
                	}

                } catch (Exception e) {
                	System.out.print(e.getMessage());
                	result=null;
                	
                }
                
                // Callback errors are caught on their own, so a failing callback cannot be
                // confused with a failed request.
                try
                {
	                if(callBack!=null){ 	
	                	callBack.DataCallBack(result,this.intUrl);  
	                }  
                }
                catch(Exception e){
                	System.out.print(e.getMessage());
                	
                }
                
        }  
          
}
