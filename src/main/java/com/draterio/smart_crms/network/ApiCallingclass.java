package com.draterio.smart_crms.network;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.conn.ConnectTimeoutException;

public class ApiCallingclass
{
	private String response;
	private int statusCode;

    public String[] callApi(List<NameValuePair> nameValuePairs, URL url) throws ConnectTimeoutException, UnknownHostException, ProtocolException, IOException {
        InputStream inputStream = null;
        HttpURLConnection httpURLConnection = null;
        String[] message;
        try{
            response = null;
            statusCode = 0;
            httpURLConnection = (HttpURLConnection) url.openConnection();
            httpURLConnection.setRequestMethod("POST");
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setUseCaches(false);
            if (nameValuePairs != null) {
                OutputStream os = httpURLConnection.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                writer.write(getQueryString(nameValuePairs));
                writer.flush();
                writer.close();
                os.close();
            }
            httpURLConnection.connect();
            statusCode = httpURLConnection.getResponseCode();
            inputStream = httpURLConnection.getInputStream();
            response = BufferReaderMaker.readContentFromIS(inputStream);
            message = new String[]{response, String.valueOf(statusCode)};
        } finally {
            if (inputStream != null) {
                inputStream.close();
            }
            httpURLConnection.disconnect();
        }
        return message;
    }

    private String getQueryString(List<NameValuePair> nameValuePairs) throws UnsupportedEncodingException {
        StringBuilder results = new StringBuilder();
        boolean isFirst = true;
        for (NameValuePair nameValuePair : nameValuePairs) {
            if(isFirst){
                isFirst = false;
            }else{
                results.append("&");
            }

            // Build the string result
            results.append(nameValuePair.getName());
            results.append("=");
            results.append(nameValuePair.getValue());
        }

        return results.toString();
    }
}
