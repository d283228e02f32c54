/*
 * Sends one HTTP request per call and returns its status and body. httpsReqRes builds the request
 * from a method string and copies the caller's headers onto it. It adds any method-specific
 * headers or body, then hands the request to httpsReqResData. That method builds a fresh client
 * through givenAcceptingAllCertificates, executes the request, reads the whole body and closes
 * both. No client or connection outlives a call, so each request opens its own connection.
 */
package com.dorrerio.dashMon.httpClient;

import com.dorrerio.dashMon.constant.Constants;
import com.dorrerio.dashMon.dto.Request;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Collectors;

import javax.net.ssl.SSLContext;

import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.config.Registry;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.conn.ssl.SSLConnectionSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;
import org.apache.http.ssl.SSLContexts;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class TomcatHttpClient {
	
	private static final Logger log = LogManager.getLogger(TomcatHttpClient.class);
	
   private static String ACCEPT = "application/json";
   private static String CONTENT_TYPE = "application/json";
   

   /**
    * Returns a raw map with "response" (body text) and "statusCode" (an Integer). It returns null
    * when reqType is not exactly GET, POST, PUT or DELETE; the match is case-sensitive, so "get"
    * gives null. A non-2xx status is not an error here: it is only recorded in the map for the
    * caller to check.
    */
   public static HashMap httpsReqRes(Request request , String reqType) throws IOException, GeneralSecurityException{
	   log.info("httpsReqRes");
	   log.debug("httpsReqRes | Request Type : {}, Request : {}", reqType, request);
	   
	   if("GET".equals(reqType)) {
		    HttpGet httpGet = new HttpGet(request.getUrl());
		    
		    if(request.getHeader() != null) {
		    	for (Map.Entry<String, String> headerPair : request.getHeader().entrySet()) {
				     httpGet.setHeader(headerPair.getKey(), headerPair.getValue());
				 }
		    }
	    	
		    // The Nodeinfo header is added only to GET requests whose URL contains both the
		    // configured machine IP and node port. setHeader replaces any Nodeinfo the caller
		    // passed.
		    if(request.getUrl().contains(Constants.MACHINE_IP) && request.getUrl().contains(Constants.NODE_PORT)){ 
		    	httpGet.setHeader("Nodeinfo", Constants.NODE_INFO);
		    }
		    
		    log.debug("httpsReqRes | HttpGet Request : {}", httpGet);
		    return httpsReqResData(httpGet , request.getTimeout());
	   }else if("POST".equals(reqType)){
		    HttpPost httpPost = new HttpPost(request.getUrl());
		    
	    	// The payload is sent as UTF-8 text; a null payload throws here, before any request is
	    	// made.
	    	@SuppressWarnings("deprecation")
			StringEntity entity  = new StringEntity(request.getPayload().toString(), StandardCharsets.UTF_8);
	    	httpPost.setEntity(entity);
	    	
		    if(request.getHeader() != null) {
		    	for (Map.Entry<String, String> headerPair : request.getHeader().entrySet()) {
		    		httpPost.setHeader(headerPair.getKey(), headerPair.getValue());
				 }
		    }
	    	
	    	// These are set after the caller's headers, so they replace any Accept or Content-type
	    	// the caller supplied. PUT and DELETE keep whatever the caller set.
	    	httpPost.setHeader("Accept", ACCEPT);
	    	httpPost.setHeader("Content-type", CONTENT_TYPE);
	    	log.debug("httpsReqRes | HttpPost Request : {}", httpPost);
	    	return httpsReqResData(httpPost , request.getTimeout());
	   }else if("PUT".equals(reqType)){
		    HttpPut httpPut = new HttpPut(request.getUrl());
		    
	    	StringEntity entity = new StringEntity(request.getPayload(), StandardCharsets.UTF_8);
	    	httpPut.setEntity(entity);
	    	
	    	if(request.getHeader() != null) {
	    		for (Map.Entry<String, String> headerPair : request.getHeader().entrySet()) {
		    		httpPut.setHeader(headerPair.getKey(), headerPair.getValue());
				 }	
	    	}
	    	
	    	log.debug("httpsReqRes | HttpPut Request : {}", httpPut);
	    	return httpsReqResData(httpPut , request.getTimeout());
	   }else if("DELETE".equals(reqType)) {
		    // DELETE carries no body; the payload is ignored.
		    HttpDelete delete = new HttpDelete(request.getUrl());	
		    if(request.getHeader() != null) {
		    	for (Map.Entry<String, String> headerPair : request.getHeader().entrySet()) {
		    		delete.setHeader(headerPair.getKey(), headerPair.getValue());
				 }	
		    }
		    
		    log.debug("httpsReqRes | HttpDelete Request : {}", delete);
		    return httpsReqResData(delete , request.getTimeout());
	   }else {
		   return null;
	   }
	   
   }
 
   /**
    * IOExceptions from connecting or reading reach the caller. The map is returned only after both
    * the response and the client are closed.
    */
   private static HashMap httpsReqResData(HttpUriRequest httpReq , int timeout)
		   throws IOException, GeneralSecurityException{
      HashMap resp = new HashMap();
      // Closing the client also closes its connection manager; both close on every path.
      try (CloseableHttpClient client = givenAcceptingAllCertificates(timeout);
           CloseableHttpResponse clientHttpRes = client.execute(httpReq)) {
        int respCode = clientHttpRes.getStatusLine().getStatusCode();
        
        // lines() splits on \n, \r or \r\n, so rejoining with "\n" normalises line endings and
        // drops any final terminator. A reply without a body, such as 204, gives "".
        String response = clientHttpRes.getEntity() == null ? "" : new BufferedReader(new InputStreamReader(
            clientHttpRes.getEntity().getContent(), StandardCharsets.UTF_8)).lines().collect(Collectors.joining("\n"));
        resp.put("response", response);
        resp.put("statusCode", respCode);
      }
      log.debug("httpsReqResData | Http Request -> Response : {}", resp);
      return resp;
   }
 
  /**
   * Builds a client that checks server certificates with the default SSL context and host names
   * with the default verifier. Plain http URLs go through an unencrypted socket factory.
   */
  public static CloseableHttpClient givenAcceptingAllCertificates(int tOut) throws GeneralSecurityException {
      SSLContext sslContext = SSLContexts.createDefault();
	  SSLConnectionSocketFactory sslsf = new SSLConnectionSocketFactory(sslContext,
			  SSLConnectionSocketFactory.getDefaultHostnameVerifier());
      Registry<ConnectionSocketFactory> socketFactoryRegistry = RegistryBuilder
                                                .<ConnectionSocketFactory> create().register("https", sslsf)
                                            .register("http", new PlainConnectionSocketFactory()).build();
      // Timeouts are in seconds and fall back to 300 when tOut is zero or negative. Example: tOut
      // 30 gives 30000 ms each for connect, pool wait and socket read, while tOut 0 gives 300000
      // ms.
      int timeout=300;//seconds
      if(tOut > 0) timeout=tOut;
      log.debug("givenAcceptingAllCertificates | Timeout of Request: {}", timeout);
      RequestConfig config = RequestConfig.custom()
    		  				.setConnectTimeout(timeout * 1000)
    		  				.setConnectionRequestTimeout(timeout * 1000)
    		  				.setSocketTimeout(timeout * 1000).build();
      log.debug("givenAcceptingAllCertificates | Request Config : {}", config);
      // A basic manager holds a single connection, which is enough for the one request each client
      // makes.
      BasicHttpClientConnectionManager connectionManager = new BasicHttpClientConnectionManager(
                  socketFactoryRegistry);
      return HttpClients.custom().setSSLSocketFactory(sslsf)
              .setConnectionManager(connectionManager)
              .setDefaultRequestConfig(config)
              .build();
  }

}
