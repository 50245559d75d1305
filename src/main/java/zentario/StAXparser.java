/*
 * Reads an XML submission with a StAX cursor and turns its elements into comma-separated result
 * strings, one per call. The constructor opens the file and stores the reader in a static field,
 * so all state is shared by every instance and call, including the current topic, file, path and
 * result type, and a new instance replaces the reader for all callers. getRunLabel and
 * getNextResult pull events from the same cursor, so getRunLabel has to be called first: once
 * getNextResult has moved past the inex-submission element, the label can no longer be found.
 */
package zentario;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

public class StAXparser {
	
   static XMLStreamReader parser; //this is the StAX parser
   /**
    * Topic, File and Path keep the most recent values seen and carry over into later results until
    * a new topic, file or path element replaces them.
    */
   static String Topic = "";
   static String File = "";
   static String Path = "";
   static String participantID = "";
   static String runID;
   static String Result;
   /**
    * Kind of the pending result: 1 while a path waits to be emitted at the end of its result
    * element, 2 for a passage, 3 for a fol, and 0 after a path result has been emitted.
    */
   static int type;

   public StAXparser(String input) {
      try {
         // The input is a local file path turned into a file URL; a malformed URL raises
         // MalformedURLException, which is an IOException and is handled below.
         URL u = new URL("file:" + input); 
         InputStream in = u.openStream();
         XMLInputFactory factory = XMLInputFactory.newInstance( );
         // Stops the reader from resolving external entities declared in the document.
         factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
         parser = factory.createXMLStreamReader(in);
      }
      catch (XMLStreamException ex) { 
         System.out.println("IOException in StAXparser constructor while constructing parser for " + input);
         System.out.println(ex);
         // Both failures are rethrown as IllegalArgumentException, so a failed open never returns
         // normally.
         throw new IllegalArgumentException("Cannot parse " + input, ex);
      }
      catch (IOException ex) {
    	  ex.printStackTrace();
          System.out.println("IOException in StAXparser constructor while accessing " + input);
          throw new IllegalArgumentException("Cannot read " + input, ex);
      }
   }

   public static String getNextResult() {
	   try {
         for (int event = parser.next(); 
              event != XMLStreamConstants.END_DOCUMENT; 
              event = parser.next( )) {
           
            switch (event) {
            case XMLStreamConstants.START_ELEMENT:
               String localName = parser.getLocalName( );
               if (isTopic(localName)){
            	   // Takes the first attribute of topic as the topic id, whatever that attribute
            	   // is called, so the id has to be listed first.
            	   Topic = parser.getAttributeValue(0);
               }
               else if (isFile(localName)){
            	   // getElementText reads the element's text and leaves the cursor on its end tag,
            	   // so the loop resumes after the element.
            	   File = parser.getElementText();
               }
               else if (isPath(localName)){ //usually only one
            	    type = 1;
            	    Path = parser.getElementText();
               }
               else if (isPassage(localName)){
            	   type = 2;
            	   // Emitted straight from the start tag as "2,topic,file,a0,a1", where a0 and a1
            	   // are the first two attributes in document order; for example, topic 101 and
            	   // file 12345 give "2,101,12345,a0,a1".
            	   Result = type + "," + Topic + "," + File + "," + parser.getAttributeValue(0) + "," + parser.getAttributeValue(1);
            	   return Result ;
               }
               else if (isFOL(localName)){
            	   type = 3;
            	   // Same layout with type 3; the two attributes are passed through unchanged.
            	   Result = type + "," + Topic + "," + File + "," + parser.getAttributeValue(0) + "," + parser.getAttributeValue(1) ;
            	   return Result;
               }
              
               break; // case XMLStreamConstants.START_ELEMENT: 
            case XMLStreamConstants.END_ELEMENT:
               localName = parser.getLocalName( );
               if (isResult(localName)){
            	   // type is reset once a path result is emitted, so a later result without a path
            	   // does not repeat it.
            	   if (type == 1){ // path
            		   type = 0;
            		   Result = "1," + Topic + "," + File + "," + Path ;
            		   return Result;
            	   }
               }
               break; // case XMLStreamConstants.END_ELEMENT: 
            }

         }
      } // try
      catch (XMLStreamException ex) {
         System.out.println("IOException while parsing");
         System.out.println(ex);
       
      }
	   // An empty string is returned both at the end of the document and after a parse error.
	   return "";
   }

   public static String getRunLabel() {
	      try {
	         for (int event = parser.next(); 
	              event != XMLStreamConstants.END_DOCUMENT; 
	              event = parser.next( )) {
	           
	            switch (event) {
	            case XMLStreamConstants.START_ELEMENT:
	               String localName = parser.getLocalName( );
	               // Both ids are cleared first, so a missing attribute yields an empty part of
	               // the label rather than a value left from an earlier call.
	               if (isInexSubmission(localName)){
	            	   runID = "";
	            	   participantID = "";
	            	   int n = parser.getAttributeCount();
	            	   for (int i = 0; i < n; i++) {
	            		   String attrName = parser.getAttributeLocalName( i );
	            		   if (attrName.equals("run-id")){
	            			   runID = parser.getAttributeValue(i);
	            		   }
	            		   else if (attrName.equals("participant-id")){
	            			   participantID = parser.getAttributeValue(i);
	            		   }
	            	   }
	            	   // Drops every character that is not an ASCII letter or digit, then keeps
	            	   // the first 10; run-id "abc-def-ghi-jkl" becomes "abcdefghijkl" and then
	            	   // "abcdefghij", so participant 12 gives "p12-abcdefghij".
	            	   runID = runID.replaceAll("[^A-Za-z0-9]", "");
	            	   if (runID.length() > 10) //truncate to 10 characters
	            		   runID = runID.substring(0, 10);
	            		   
	            	   return "p" + participantID + "-" + runID;
	               }
	               break; // case XMLStreamConstants.START_ELEMENT: 
	            }

	         }
	      } // try
	      catch (XMLStreamException ex) {
	         System.out.println("IOException while parsing");
	         System.out.println(ex);
	       
	      }
		   // Also returned when the document ends without an inex-submission element.
		   return "";
	   }

   /**
    * Each of these helpers compares the local name exactly and case-sensitively, so namespace
    * prefixes play no part.
    */
   private static boolean isResult(String name) {
      if (name.equals("result")) return true;
      else return false;
   }

   private static boolean isTopic(String name) {
	      if (name.equals("topic")) return true;
	      else return false;
   }

   private static boolean isFile(String name) {
	      if (name.equals("file")) return true;
	      else return false;
   }
   
   private static boolean isPath(String name) {
	      if (name.equals("path")) return true;
	      else return false;
   }
   private static boolean isPassage(String name) {
	      if (name.equals("passage")) return true;
	      else return false;
   }  
   private static boolean isInexSubmission(String name) {
	      if (name.equals("inex-submission")) return true;
	      else return false;
   }  
   
   private static boolean isFOL(String name) {
	      if (name.equals("fol")) return true;
	      else return false;
   }
}
