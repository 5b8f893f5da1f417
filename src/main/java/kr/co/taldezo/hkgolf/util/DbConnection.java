/*
 * Posts form fields, or files plus text parts, to a URL and reads an XML reply whose `<root>`
 * element holds a result code in its first child and a message in its second; a code starting with
 * "EX" marks a server-side error. Every instance shares one static `DefaultHttpClient`, which the
 * first constructor call creates and every caught failure replaces. Results are not returned but
 * left in public fields (`bError`, `strErrorCode`, `strErrorMsg`, `arrList`, `arrMap`), which each
 * Send call resets or clears at its start. Callers therefore read those fields right after a call,
 * before the next one overwrites them.
 */
package kr.co.taldezo.hkgolf.util;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.CookiePolicy;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/** 
 * Db Connection
 * HTTP POST 요청을 보내고 XML 응답을 파싱한다
 * */
public class DbConnection {

    
    /**
     * Static, so every instance sends through the same client and the same cookie store; a cookie
     * set by one request is sent on later requests from any instance until the client is rebuilt.
     */
    private static DefaultHttpClient httpClient = null;
    /**
     * Parameter name that the constructor and `DbConnectionNew` use to set the browser-compatible
     * cookie policy on the client.
     */
    public  static final String COOKIE_POLICY = "http.protocol.cookie-policy";
    
    public  String strErrorMsg;         //Error Message 값
    public  String strErrorCode;        //Error Code 값
    public  String strDbValue;          //결과 값
    public  boolean bError;             //Error 여부

    private static String strTitle="HKGolf";
    
    /**
     * Holds the text of the reply's first `<root>` child; set to "999999" at the start of each
     * call and overwritten once the reply is parsed.
     */
    private String strValue1;           //Return 값
    /**
     * Rows parsed from `map` elements by `SendData` and `SendData4ListMap`; `SendDataWithImage`
     * clears it but adds nothing.
     */
    public List<ListItem> arrList = new ArrayList<ListItem>();
    /**
     * Rows parsed from `map2` elements, filled only by `SendData4ListMap`.
     */
    public List<ListItem> arrMap = new ArrayList<ListItem>();
    /**
     * Used as both the connect timeout and the socket read timeout, in milliseconds, reapplied to
     * the shared client's params on every request.
     */
    private static int iTimeOut=3000;                 //Time Out 값(3초)
    private Context cDbCon;
    /**
     * One parsed row: the value of a tag goes into the slot whose index is that tag's position in
     * the caller's field-name array, and slots with no matching tag stay null. A match at index 40
     * or above overflows the array and ends up in the generic catch as EXC99999.
     */
    public class ListItem
    {
        //최대 40개 컬럼 설정
        public String strValue[] = new String[40];
        
    }
    
    /**
     * Creates the shared client only if none exists yet, so later instances reuse the existing
     * client and its cookies.
     */
    public DbConnection(Context c)
    {
    	
        cDbCon = c;
        
        if(httpClient==null)
        {
            httpClient = 
                new DefaultHttpClient();
            
            httpClient.getParams().setParameter(
                    COOKIE_POLICY, CookiePolicy.BROWSER_COMPATIBILITY);
        }
    }
    
	// HttpClient 재생성
	public void DbConnectionNew() {
		if (httpClient != null) {
			httpClient = null;
		}
		
		// The fresh client starts with an empty cookie store and default params, so the cookie
		// policy is set again; every catch block calls this so the next request does not reuse the
		// failed client.
		httpClient = new DefaultHttpClient();
		
		httpClient.getParams().setParameter(COOKIE_POLICY,
				CookiePolicy.BROWSER_COMPATIBILITY);
	}
	
	/**
	 * Sends a multipart request and checks only the reply's result code; no rows are parsed, so
	 * `arrList` stays empty after this call.
	 */
	public void SendDataWithImage(Context context, String strTargetUrl, String strField[], String strElement, String strImages[], List<NameValuePair> nameValuePairs )
	 {
		//전송 URL
		String strUrl = strTargetUrl;
		
		Util.PrintLogInfo(strTitle,"** strUrl : " + strUrl);
		//Return Array List Init.
		arrList.clear();
		
		//Return 값
		strValue1 = "999999";
		strErrorMsg = "";
		bError = false;
		
		try{
			HttpPost post = new HttpPost(strUrl);
			MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE );
			
			String strDir = Util.getGolfFolder(context);
			// Image names are resolved against the folder from `Util.getGolfFolder`, and each part
			// is named from its array index plus one; for example, {"a.jpg", null, "c.jpg"} yields
			// parts userImage1 and userImage3.
			for( int tt = 0; tt < strImages.length; tt++ ) {
				if( strImages[tt] != null && !"".equals(strImages[tt]) ) {
					File fImageFile = new File( strDir, strImages[tt] ); 
					FileBody bin = new FileBody(fImageFile);
					reqEntity.addPart( "userImage" + String.valueOf(tt+1), bin );
				}
			}
			
			
			for( NameValuePair nvp : nameValuePairs ) {
				Util.PrintLogInfo(strTitle,"name="+nvp.getName()+" value="+nvp.getValue());
				// A pair with a null value is left out of the request entirely rather than sent as
				// an empty part.
				if( nvp.getValue() != null ) {
					StringBody part = new StringBody(nvp.getValue(), Charset.forName(HTTP.UTF_8));
					reqEntity.addPart( nvp.getName(), part );
				}
			}
			post.setEntity( reqEntity );
			// These params belong to the shared client, so the HTTP/1.1 setting and the timeouts
			// also stay in force for every later request from any instance.
			HttpParams params = httpClient.getParams();
            params.setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
            HttpConnectionParams.setConnectionTimeout(params, iTimeOut);
            HttpConnectionParams.setSoTimeout(params, iTimeOut);
            
            HttpResponse response=httpClient.execute(post);
            HttpEntity resEntity = response.getEntity();
            
			InputStream inStream = resEntity.getContent();
			DocumentBuilderFactory dbf=DocumentBuilderFactory.newInstance();
            DocumentBuilder db=dbf.newDocumentBuilder();
            Document doc=db.parse(inStream);

            // The reply must have a `<root>` element whose first child node is the code element.
            // If whitespace text comes first, `item(0)` is a text node, `getFirstChild` returns
            // null, and the resulting NullPointerException lands in the generic catch.
            NodeList nodeList=doc.getElementsByTagName("root");
            Node node=nodeList.item(0);
            strValue1=node.getChildNodes().item(0).getFirstChild().getNodeValue();
            
            // The `length() > 1` check keeps `substring(0, 2)` from throwing on a one-character
            // code. For example, "EX01" is treated as an error, while "0" or "0000" counts as
            // success.
            if(strValue1.length()>1 && "EX".equals(strValue1.substring(0, 2)))
            {
                bError = true;
                // The error code is the same text as `strValue1`, and the message comes from the
                // second `<root>` child.
                strErrorCode = node.getChildNodes().item(0).getFirstChild().getNodeValue();
                strErrorMsg = node.getChildNodes().item(1).getFirstChild().getNodeValue();
                Util.PrintLogInfo(strTitle,"Error ReadData : " + strErrorMsg + " (" + strValue1 + ")");
                return;
            }  
		}
		catch(IOException e)
        {
            bError = true;
            strErrorMsg = "네트워크 접속이 원활하지 않습니다. 새로고침 메뉴를 클릭해 주세요";
            strErrorCode = "EXC00000";
            Util.PrintLogInfo(strTitle,"Error ReadData : " + strErrorMsg);
            DbConnectionNew();
        }
        catch(Exception e)
        {
            bError = true;
            strErrorMsg = e.getMessage();
            strErrorCode = "EXC99999";
            Util.PrintLogInfo(strTitle,"Error ReadData : " + strErrorMsg);
            DbConnectionNew();
        }
		
		
		Util.PrintLogInfo(strTitle,"arrDetailList.size = " +String.valueOf(arrList.size()));
	}
 
	/**
	 * Posts URL-encoded fields and then follows one of three outcomes: an "EX" error code, a
	 * "^FINISH^" element meaning the reply carries only a message, or parsing rows into `arrList`.
	 */
	public void SendData(String strTargetUrl, String strField[], String strElement, List<NameValuePair> nameValuePairs )
    {
        //전송 URL
        String strUrl = strTargetUrl;
        
        Util.PrintLogInfo(strTitle,"** strUrl : " + strUrl);
        //Return Array List Init.
        arrList.clear();
        
        //Return 값
        strValue1 = "999999";
        strErrorMsg = "";
        bError = false;
        
        try{
        	HttpPost post = new HttpPost(strUrl);
        	UrlEncodedFormEntity ent = new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8);
            post.setEntity( ent );
            HttpParams params = httpClient.getParams();
            params.setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
            HttpConnectionParams.setConnectionTimeout(params, iTimeOut);
            HttpConnectionParams.setSoTimeout(params, iTimeOut);
            
            InputStream inStream=httpClient.execute(post).getEntity().getContent();		            
            DocumentBuilderFactory dbf=DocumentBuilderFactory.newInstance();
            DocumentBuilder db=dbf.newDocumentBuilder();
            Document doc=db.parse(inStream);

            NodeList nodeList=doc.getElementsByTagName("root");
            Node node=nodeList.item(0);
            strValue1=node.getChildNodes().item(0).getFirstChild().getNodeValue();
            
            if(strValue1.length()>1 && "EX".equals(strValue1.substring(0, 2)))
            {
                bError = true;
                strErrorCode = node.getChildNodes().item(0).getFirstChild().getNodeValue();
                strErrorMsg = node.getChildNodes().item(1).getFirstChild().getNodeValue();
                Util.PrintLogInfo(strTitle,"Error SendData : " + strErrorMsg + " (" + strValue1 + ")");
                return;
            }

            //목록 없이 결과 메시지만 받는 경우
            if("^FINISH^".equals(strElement))
            {
                // On success with "^FINISH^", the server message is kept in `strErrorMsg` even
                // though `bError` stays false.
                strErrorMsg = node.getChildNodes().item(1).getFirstChild().getNodeValue();
                Util.PrintLogInfo(strTitle,"Success SendData : " + strErrorMsg + " (" + strValue1 + ")");
                return;
            }  
            
            // If no element with this ID is found, the next lines fall back to every `map` element
            // in the whole document instead of failing.
            Element eElement = doc.getElementById(strElement);
            NodeList nodeList1;
            if(eElement != null) {
            	nodeList1 = eElement.getElementsByTagName("map");
            }
            else {
            	nodeList1 = doc.getElementsByTagName("map");
            }
            
            for(int i=0;i<nodeList1.getLength();i++)
            {
                ListItem item = new ListItem();
                Node node1=nodeList1.item(i);
                for(int j=0;j<node1.getChildNodes().getLength();j++)
                {
                    String strNodeName = node1.getChildNodes().item(j).getNodeName();
                    // Skips whitespace text nodes between tags so that only element children are
                    // matched against the field names.
                    if(!"#text".equals(strNodeName))
                    {
                        int iNo = -1;
                        // Linear search for the tag's position in `strField`, where the first
                        // match wins. For example, with {"name","score"}, a `<score>72</score>`
                        // child sets `strValue[1]` to "72".
                        for(int p=0;p<strField.length;p++)
                        {
                            if(strField[p].equals(strNodeName))
                            {
                                iNo = p;
                                break;
                            }
                        }
                        
                        // Tags not listed in `strField` are ignored, and an empty element such as
                        // `<name/>` has no first child, so its slot stays null.
                        if(iNo!=-1 && node1.getChildNodes().item(j).getFirstChild()!=null)
                        {
                            item.strValue[iNo] = node1.getChildNodes().item(j).getFirstChild().getNodeValue();
                        }
                    }
                }
                // Each `map` element adds one row, even when none of its tags matched a field
                // name.
                arrList.add(item);
            }
        }
        catch(IOException e)
        {
            bError = true;
            strErrorMsg = "네트워크 접속이 원활하지 않습니다. 새로고침 메뉴를 클릭해 주세요";
            strErrorCode = "EXC00000";
            Util.PrintLogInfo(strTitle,"Error ReadData : " + strErrorMsg);
            DbConnectionNew();
        }
        catch(Exception e)
        {
            bError = true;
            strErrorMsg = e.getMessage();
            strErrorCode = "EXC99999";
            Util.PrintLogInfo(strTitle,"Error ReadData : " + strErrorMsg);
            DbConnectionNew();
        }
        
        
        Util.PrintLogInfo(strTitle,"arrList.size = " +String.valueOf(arrList.size()));
    }
    
    
    /**
     * Works like `SendData` but fills two lists from two ID-selected sections: `map` rows into
     * `arrList` using `strField`, and `map2` rows into `arrMap` using `strField2`. Passing
     * "^FINISH^" for either element name skips that section.
     */
    public void SendData4ListMap(String strTargetUrl, String strField[], String strElement,
    		String strElement4Map, String strField2[], List<NameValuePair> nameValuePairs )
    {
        //전송 URL
        String strUrl = strTargetUrl;
        
        Util.PrintLogInfo(strTitle,"** strUrl : " + strUrl);
        //Return Array List Init.
        arrList.clear();
        arrMap.clear();
        
        // Only this method resets `strDbValue`.
        strDbValue = "";
        //Return 값
        strValue1 = "999999";
        strErrorMsg = "";
        bError = false;
        
        try{
        	HttpPost post = new HttpPost(strUrl);
        	UrlEncodedFormEntity ent = new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8);
            post.setEntity( ent );
            HttpParams params = httpClient.getParams();
            params.setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
            HttpConnectionParams.setConnectionTimeout(params, iTimeOut);
            HttpConnectionParams.setSoTimeout(params, iTimeOut);
            
            InputStream inStream=httpClient.execute(post).getEntity().getContent();		            
            DocumentBuilderFactory dbf=DocumentBuilderFactory.newInstance();
            DocumentBuilder db=dbf.newDocumentBuilder();
            Document doc=db.parse(inStream);

            NodeList nodeList=doc.getElementsByTagName("root");
            Node node=nodeList.item(0);
            strValue1=node.getChildNodes().item(0).getFirstChild().getNodeValue();
            
            if(strValue1.length()>1 && "EX".equals(strValue1.substring(0, 2)))
            {
                bError = true;
                strErrorCode = node.getChildNodes().item(0).getFirstChild().getNodeValue();
                strErrorMsg = node.getChildNodes().item(1).getFirstChild().getNodeValue();
                Util.PrintLogInfo(strTitle,"Error ReadData : " + strErrorMsg + " (" + strValue1 + ")");
                return;
            }

            NodeList nodeList1;
            Node node1;
            
            if(!"^FINISH^".equals(strElement))
            {
	            Element eElement = doc.getElementById(strElement);
	
	            int i;
	            // Unlike `SendData`, there is no fallback here: an unknown ID makes `eElement`
	            // null, and the call ends as EXC99999.
	            nodeList1 = eElement.getElementsByTagName("map");
	            for(i=0;i<nodeList1.getLength();i++)
	            {
	                ListItem item = new ListItem();
	                node1=nodeList1.item(i);
	                for(int j=0;j<node1.getChildNodes().getLength();j++)
	                {
	                    String strNodeName = node1.getChildNodes().item(j).getNodeName();
	                    if(!"#text".equals(strNodeName))
	                    {
	                        int iNo = -1;
	                        for(int p=0;p<strField.length;p++)
	                        {
	                            if(strField[p].equals(strNodeName))
	                            {
	                                iNo = p;
	                                break;
	                            }
	                        }
	                        
	                        if(iNo!=-1 && node1.getChildNodes().item(j).getFirstChild()!=null)
	                        {
	                            item.strValue[iNo] = node1.getChildNodes().item(j).getFirstChild().getNodeValue();
	                        }
	                    }
	                }
	                arrList.add(item);
	            }
            }
            
            // The `map2` section is parsed after the `map` section, so if it fails, `arrList`
            // keeps the rows already added while `bError` is set.
            if(!"^FINISH^".equals(strElement4Map))
            {
	            Element eElement = doc.getElementById(strElement4Map);
	
	            int i;
	            // Row tags here are `map2`, and tag names are matched against `strField2`, not
	            // `strField`.
	            nodeList1 = eElement.getElementsByTagName("map2");
	        
	            for(i=0;i<nodeList1.getLength();i++)
	            {
	                ListItem item4map = new ListItem();
	                node1=nodeList1.item(i);
	                for(int j=0;j<node1.getChildNodes().getLength();j++)
	                {
	                    String strNodeName = node1.getChildNodes().item(j).getNodeName();
	                    if(!"#text".equals(strNodeName))
	                    {
	                        int iNo = -1;
	                        for(int p=0;p<strField2.length;p++)
	                        {
	                            if(strField2[p].equals(strNodeName))
	                            {
	                                iNo = p;
	                                break;
	                            }
	                        }
	                        
	                        if(iNo!=-1 && node1.getChildNodes().item(j).getFirstChild()!=null)
	                        {
	                            item4map.strValue[iNo] = node1.getChildNodes().item(j).getFirstChild().getNodeValue();
	                        }
	                    }
	                }
	                arrMap.add(item4map);
	            }
            }
        }
        catch(IOException e)
        {
            // Same handling as the other methods: EXC00000 for I/O failures and EXC99999 for
            // anything else, and in both cases the shared client is rebuilt.
            bError = true;
            strErrorMsg = "네트워크 접속이 원활하지 않습니다. 새로고침 메뉴를 클릭해 주세요";
            strErrorCode = "EXC00000";
            Util.PrintLogInfo(strTitle,"Error ReadData : " + strErrorMsg);
            DbConnectionNew();
        }
        catch(Exception e)
        {
            bError = true;
            strErrorMsg = e.getMessage();
            strErrorCode = "EXC99999";
            Util.PrintLogInfo(strTitle,"Error ReadData : " + strErrorMsg);
            DbConnectionNew();
        }
        
        // Only the `arrList` size is logged; the `arrMap` count is not shown here.
        Util.PrintLogInfo(strTitle,"arrList.size = " +String.valueOf(arrList.size()));
    }
}
